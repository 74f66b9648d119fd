/*
 * Declares the tennis backend calls as Retrofit POST endpoints, each method bound to one path;
 * ApiClient.createService turns the interface into a proxy and keeps it as the tennis service.
 * Bodies and replies pass through Gson with lower-case-with-underscores naming, so a field named
 * matchId would travel as match_id. Observable methods are cold: a request goes out on
 * subscription and runs on the RxJava io scheduler. The two sensor log methods return Call instead
 * and are run by the caller.
 */
package unnamed;

import com.ixbetia.baseapp.hardware.SensorDeviceInfoRequest;
import com.ixbetia.baseapp.hardware.SensorErrorLogRequest;
import com.ixbetia.baseapp.net.request.AddPlayerRequest;
import com.ixbetia.baseapp.net.request.AddUserRacketRequest;
import com.ixbetia.baseapp.net.request.AddUserRacketResponse;
import com.ixbetia.baseapp.net.request.AssignScoreKeeperRequest;
import com.ixbetia.baseapp.net.request.CheckInVenueRequest;
import com.ixbetia.baseapp.net.request.CommonMatchActionRequest;
import com.ixbetia.baseapp.net.request.CommonUserRacketRequest;
import com.ixbetia.baseapp.net.request.ConfirmScoreRequest;
import com.ixbetia.baseapp.net.request.DownloadDailyReportRequestBody;
import com.ixbetia.baseapp.net.request.FeedbackRequest;
import com.ixbetia.baseapp.net.request.GetMatchesByUidRequest;
import com.ixbetia.baseapp.net.request.GetRacketsByMakerIdRequest;
import com.ixbetia.baseapp.net.request.GetRacketsByUidRequest;
import com.ixbetia.baseapp.net.request.JoinMatchRequest;
import com.ixbetia.baseapp.net.request.LogTimelineEventRequest;
import com.ixbetia.baseapp.net.request.RemoveMediaRequest;
import com.ixbetia.baseapp.net.request.RemoveSessionRequest;
import com.ixbetia.baseapp.net.request.RequestMapImageRequest;
import com.ixbetia.baseapp.net.request.SearchUsersRequest;
import com.ixbetia.baseapp.net.request.SessionDetailRequest;
import com.ixbetia.baseapp.net.request.SessionsRequest;
import com.ixbetia.baseapp.net.request.SetCurrentRacketRequest;
import com.ixbetia.baseapp.net.request.UpdateCoverImageRequest;
import com.ixbetia.baseapp.net.request.UpdateMountTypeRequest;
import com.ixbetia.baseapp.net.request.UpdateSessionNameRequest;
import com.ixbetia.baseapp.net.request.UpdateUserRequest;
import com.ixbetia.baseapp.net.request.UpdateVenueRequest;
import com.ixbetia.baseapp.net.request.UpdateVideoTagRequest;
import com.ixbetia.baseapp.net.request.UploadDailyReportRequestBody;
import com.ixbetia.baseapp.net.request.UploadMediaRequest;
import com.ixbetia.baseapp.net.request.UploadPlaySessionRequest;
import com.ixbetia.baseapp.net.request.UploadSwingDogsRequest;
import com.ixbetia.baseapp.net.request.UserMatchRequest;
import com.ixbetia.baseapp.net.request.UserRacketListResponse;
import com.ixbetia.baseapp.net.request.UserSettingRequest;
import com.ixbetia.baseapp.net.request.VenueListRequest;
import com.ixbetia.baseapp.net.request.ZeppEndMatchRequest;
import com.ixbetia.baseapp.net.request.ZeppModifyMatchScoreRequest;
import com.ixbetia.baseapp.net.request.ZeppRecordMatchRequest;
import com.ixbetia.baseapp.net.request.ZeppStartMatchRequest;
import com.ixbetia.baseapp.net.request.ZeppUploadMatchReportRequest;
import com.ixbetia.baseapp.net.response.AcceptScoreKeeperResponse;
import com.ixbetia.baseapp.net.response.ActionRequiredResponse;
import com.ixbetia.baseapp.net.response.BaseResponse;
import com.ixbetia.baseapp.net.response.BrandListResponse;
import com.ixbetia.baseapp.net.response.CheckInVenueResponse;
import com.ixbetia.baseapp.net.response.CommonResponse;
import com.ixbetia.baseapp.net.response.CommonUsersResponse;
import com.ixbetia.baseapp.net.response.DailyReportResponse;
import com.ixbetia.baseapp.net.response.MapImageRespponse;
import com.ixbetia.baseapp.net.response.RacketListResponse;
import com.ixbetia.baseapp.net.response.SessionDetailResponse;
import com.ixbetia.baseapp.net.response.SessionsResponse;
import com.ixbetia.baseapp.net.response.UpdateUserResponse;
import com.ixbetia.baseapp.net.response.UploadDailySuccessResponse;
import com.ixbetia.baseapp.net.response.UploadMediaResponse;
import com.ixbetia.baseapp.net.response.UploadPlaySessionResponse;
import com.ixbetia.baseapp.net.response.UserMatchesResponse;
import com.ixbetia.baseapp.net.response.UserSettingResponse;
import com.ixbetia.baseapp.net.response.VenuesResponse;
import com.ixbetia.baseapp.net.response.ZeppStartMatchResponse;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TennisApi {
    /**
     * Returns a plain Call with its body discarded as Void, so nothing is sent until the caller
     * runs execute or enqueue, and the io scheduler set in ApiClient does not apply.
     */
    @POST("/api/2/log/tennis_sensor_info")
    Call<Void> logSensorInfo(@Body SensorDeviceInfoRequest entity);

    /**
     * A non-2xx status here is not thrown; execute returns a Response whose isSuccessful is false.
     */
    @POST("/api/2/log/tennis_sensor_error")
    Call<Void> logSensorError(@Body SensorErrorLogRequest entity);

    @POST("/api/2/tennis/matches/action_required_matches")
    Observable<ActionRequiredResponse> getActionRequiredMatches();

    @POST("/api/2/tennis/matches/add_player")
    Observable<CommonResponse> addPlayer(@Body AddPlayerRequest body);

    /**
     * Unlike the other racket edits, the reply is a typed AddUserRacketResponse rather than
     * CommonResponse.
     */
    @POST("/api/2/tennis/rackets/add")
    Observable<AddUserRacketResponse> addUserRacket(@Body AddUserRacketRequest body);

    @POST("/api/2/tennis/matches/assign_scorekeeper")
    Observable<CommonResponse> assignScoreKeeper(@Body AssignScoreKeeperRequest body);

    /**
     * Each subscription sends a separate request, so subscribing twice checks in twice.
     */
    @POST("/api/2/venues/checkin")
    Observable<CheckInVenueResponse> checkInVenue(@Body CheckInVenueRequest body);

    /**
     * Shares CommonMatchActionRequest with rejectMatch, the two scorekeeper replies,
     * getMatchReport, quitMatch and rejectReport, so only the path tells the server which action
     * to take.
     */
    @POST("/api/2/tennis/matches/discard_match")
    Observable<CommonResponse> discardMatch(@Body CommonMatchActionRequest body);

    @POST("/api/2/tennis/rackets/remove")
    Observable<CommonResponse> removeUserRacket(@Body CommonUserRacketRequest body);

    @POST("/api/2/tennis/matches/confirm_score")
    Observable<CommonResponse> confirmScore(@Body ConfirmScoreRequest body);

    /**
     * Download and upload of daily reports use separate body and reply types, both serialized with
     * the same snake_case naming.
     */
    @POST("/api/2/tennis/users/download_daily_reports")
    Observable<DailyReportResponse> downloadDailyReports(@Body DownloadDailyReportRequestBody body);

    @POST("/api/2/feedback/create")
    Observable<CommonResponse> createFeedback(@Body FeedbackRequest body);

    /**
     * Returns the same UserMatchesResponse as getUserMatches but under a user-scoped path with a
     * uid-based body, so a change to that response type affects both.
     */
    @POST("/api/2/user/tennis_matches")
    Observable<UserMatchesResponse> getUserMatchesByUid(@Body GetMatchesByUidRequest body);

    /**
     * Lists rackets for a maker as RacketListResponse, while getUserRackets and listUserRackets
     * return UserRacketListResponse.
     */
    @POST("/api/2/tennis/rackets/list")
    Observable<RacketListResponse> listRacketsByMakerId(@Body GetRacketsByMakerIdRequest body);

    /**
     * Differs from listUserRackets by path and by taking a body; both parse into
     * UserRacketListResponse.
     */
    @POST("/api/2/user/tennis_rackets")
    Observable<UserRacketListResponse> getUserRackets(@Body GetRacketsByUidRequest body);

    @POST("/api/2/tennis/matches/join_match")
    Observable<CommonResponse> joinMatch(@Body JoinMatchRequest body);

    @POST("/api/2/tennis/matches/log_timeline_event")
    Observable<CommonResponse> logTimelineEvent(@Body LogTimelineEventRequest body);

    @POST("/api/2/media/remove_media")
    Observable<CommonResponse> removeMedia(@Body RemoveMediaRequest body);

    /**
     * No leading slash: Retrofit resolves this against the base URL's path, so a base URL ending
     * in /v1/ gives .../v1/api/2/tennis/engage/remove_session, whereas the slash-prefixed paths
     * here drop that /v1/ and keep only scheme and host.
     */
    @POST("api/2/tennis/engage/remove_session")
    Observable<BaseResponse> removeSession(@Body RemoveSessionRequest body);

    @POST("/api/2/venues/request_map_image")
    Observable<MapImageRespponse> requestMapImage(@Body RequestMapImageRequest body);

    @POST("/api/2/head-tennis/users/search")
    Observable<CommonUsersResponse> searchUsers(@Body SearchUsersRequest body);

    /**
     * Relative path like removeSession, so it follows any path in the base URL.
     */
    @POST("api/2/tennis/engage/session_detail")
    Observable<SessionDetailResponse> getSessionDetail(@Body SessionDetailRequest body);

    /**
     * Also relative; every engage session call and logSwings share this resolution rule.
     */
    @POST("api/2/tennis/engage/sessions")
    Observable<SessionsResponse> getSessions(@Body SessionsRequest body);

    @POST("/api/2/tennis/rackets/set_as_current")
    Observable<CommonResponse> setCurrentRacket(@Body SetCurrentRacketRequest body);

    @POST("/api/2/tennis/matches/update_cover_image")
    Observable<CommonResponse> updateCoverImage(@Body UpdateCoverImageRequest body);

    @POST("/api/2/tennis/rackets/update")
    Observable<CommonResponse> updateRacketMountType(@Body UpdateMountTypeRequest body);

    /**
     * Returns BaseResponse like removeSession and updateVenue, not CommonResponse.
     */
    @POST("api/2/tennis/engage/update_session_name")
    Observable<BaseResponse> updateSessionName(@Body UpdateSessionNameRequest body);

    /**
     * Writes settings under /tennis/update_settings, while getUserSettings reads them from
     * /tennis/users/settings with a different body and reply type.
     */
    @POST("/api/2/tennis/update_settings")
    Observable<UpdateUserResponse> updateUserSettings(@Body UpdateUserRequest body);

    @POST("/api/2/tennis/matches/update_venue")
    Observable<BaseResponse> updateVenue(@Body UpdateVenueRequest body);

    @POST("/api/2/media/update_tags")
    Observable<CommonResponse> updateVideoTags(@Body UpdateVideoTagRequest body);

    @POST("/api/2/tennis/users/upload_daily_report")
    Observable<UploadDailySuccessResponse> uploadDailyReport(@Body UploadDailyReportRequestBody body);

    /**
     * Sent through the Gson converter as one JSON body, not as a multipart upload, so any media
     * data in UploadMediaRequest is serialized into that JSON.
     */
    @POST("/api/2/media/upload_media")
    Observable<UploadMediaResponse> uploadMedia(@Body UploadMediaRequest body);

    @POST("api/2/tennis/engage/upload_play_session")
    Observable<UploadPlaySessionResponse> uploadPlaySession(@Body UploadPlaySessionRequest body);

    /**
     * Relative path, resolved like the engage session calls.
     */
    @POST("api/2/tennis/swings/log_engage_swings")
    Observable<CommonResponse> logSwings(@Body UploadSwingDogsRequest body);

    @POST("/api/2/tennis/matches/user_matches")
    Observable<UserMatchesResponse> getUserMatches(@Body UserMatchRequest body);

    @POST("/api/2/tennis/users/settings")
    Observable<UserSettingResponse> getUserSettings(@Body UserSettingRequest body);

    @POST("/api/2/venues/list")
    Observable<VenuesResponse> listVenues(@Body VenueListRequest body);

    @POST("/api/2/tennis/matches/end_match")
    Observable<CommonResponse> endMatch(@Body ZeppEndMatchRequest body);

    @POST("/api/2/tennis/matches/update_scores")
    Observable<CommonResponse> updateMatchScores(@Body ZeppModifyMatchScoreRequest body);

    /**
     * Returns ZeppStartMatchResponse, the same type as startMatch, so both calls parse their reply
     * the same way.
     */
    @POST("/api/2/tennis/matches/record_match")
    Observable<ZeppStartMatchResponse> recordMatch(@Body ZeppRecordMatchRequest body);

    @POST("/api/2/tennis/matches/start_match")
    Observable<ZeppStartMatchResponse> startMatch(@Body ZeppStartMatchRequest body);

    /**
     * Its reply type is shared with getMatchReport, which fetches a report by
     * CommonMatchActionRequest instead of uploading one.
     */
    @POST("/api/2/tennis/matches/upload_report")
    Observable<ZeppUploadMatchReportResponse> uploadMatchReport(@Body ZeppUploadMatchReportRequest body);

    /**
     * No body, like getActionRequiredMatches and listBrands, so an empty POST is sent.
     */
    @POST("/api/2/tennis/rackets/user_rackets")
    Observable<UserRacketListResponse> listUserRackets();

    @POST("/api/2/tennis/matches/reject_match")
    Observable<CommonResponse> rejectMatch(@Body CommonMatchActionRequest body);

    /**
     * Bodiless POST; the reply parses into BrandListResponse.
     */
    @POST("/api/2/tennis/rackets/list_bands")
    Observable<BrandListResponse> listBrands();

    /**
     * Accepting a scorekeeper returns a typed AcceptScoreKeeperResponse, while rejectScoreKeeper
     * returns CommonResponse for the same body type.
     */
    @POST("/api/2/tennis/matches/accept_scorekeeper")
    Observable<AcceptScoreKeeperResponse> acceptScoreKeeper(@Body CommonMatchActionRequest commonMatchActionRequest);

    @POST("/api/2/tennis/matches/reject_scorekeeper")
    Observable<CommonResponse> rejectScoreKeeper(@Body CommonMatchActionRequest commonMatchActionRequest);

    @POST("/api/2/tennis/matches/get_report")
    Observable<ZeppUploadMatchReportResponse> getMatchReport(@Body CommonMatchActionRequest commonMatchActionRequest);


    @POST("/api/2/tennis/matches/quit_match")
    Observable<CommonResponse> quitMatch(@Body CommonMatchActionRequest commonMatchActionRequest);

    @POST("/api/2/tennis/matches/reject_report")
    Observable<CommonResponse> rejectReport(@Body CommonMatchActionRequest commonMatchActionRequest);
}
