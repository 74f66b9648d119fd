/*
 * A lazily created singleton that wraps two service interfaces taken from ApiClient. TennisApi
 * serves match, racket, media, session, venue and user calls, and SportSummaryApi serves sport
 * summaries. Most methods either pass the given request straight through, or build a small request
 * body from scalar arguments, and return the service's Observable unchanged. Subscribing,
 * threading and error handling are left to the caller. The two sensor-log methods instead enqueue
 * a Retrofit Call at once and ignore its outcome.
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
import com.ixbetia.baseapp.net.response.GetSportSummaryResponse;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;

public class ZeppRequestManager {

    /**
     * Set by the first getInstance call and kept for the rest of the process.
     */
    private static ZeppRequestManager instance;

    private final String tag = this.getClass().getSimpleName();
    /**
     * Both service references are fetched once in the constructor. A service that ApiClient hands
     * out later is not seen by this instance.
     */
    private TennisApi api;
    private SportSummaryApi summaryApi;

    private ZeppRequestManager() {
        api = ApiClient.getInstance().getTennisService();
        summaryApi = ApiClient.getInstance().getSportService();
    }

    /**
     * Creates the instance on first use with a plain null check and no locking. Every later call
     * returns the same object.
     */
    public static ZeppRequestManager getInstance() {

        if (instance == null) {
            instance = new ZeppRequestManager();
        }
        return instance;
    }

    public Observable<ZeppStartMatchResponse> startMatch(ZeppStartMatchRequest request) {
        return api.startMatch(request);
    }

    public Observable<CommonResponse> endMatch(ZeppEndMatchRequest request) {
        return api.endMatch(request);
    }

    /**
     * Wraps only the match id in a CommonMatchActionRequest and sends it to api.discardMatch.
     */
    public Observable<CommonResponse> commonMatchAction(long matchId) {

        CommonMatchActionRequest request = new CommonMatchActionRequest();
        request.setMatch_id(matchId);
        return api.discardMatch(request);
    }

    public Observable<CommonResponse> addPlayer(AddPlayerRequest request) {

        return api.addPlayer(request);
    }

    /**
     * Sends the match id together with the sensor address to api.joinMatch.
     */
    public Observable<CommonResponse> joinMatch(long matchId, String sensorAddress) {

        JoinMatchRequest request = new JoinMatchRequest();
        request.setMatch_id(matchId);
        request.setSensor_address(sensorAddress);
        return api.joinMatch(request);
    }

    /**
     * Sends the match id to api.rejectMatch.
     */
    public Observable<CommonResponse> leaveMatch(long matchId) {

        CommonMatchActionRequest request = new CommonMatchActionRequest();
        request.setMatch_id(matchId);
        return api.rejectMatch(request);
    }

    /**
     * Sends the match id to api.acceptScoreKeeper. It is the only single-id match action that
     * returns AcceptScoreKeeperResponse.
     */
    public Observable<AcceptScoreKeeperResponse> acceptScoreKeeper(long matchId) {

        CommonMatchActionRequest request = new CommonMatchActionRequest();
        request.setMatch_id(matchId);
        return api.acceptScoreKeeper(request);
    }

    /**
     * Sends the match id to api.rejectScoreKeeper.
     */
    public Observable<CommonResponse> cancelMatch(long matchId) {

        CommonMatchActionRequest request = new CommonMatchActionRequest();
        request.setMatch_id(matchId);

        return api.rejectScoreKeeper(request);
    }

    public Observable<ZeppUploadMatchReportResponse> uploadMatchReport(ZeppUploadMatchReportRequest request) {
        return api.uploadMatchReport(request);
    }

    /**
     * Fetches a report by match id through api.getMatchReport. It shares the
     * ZeppUploadMatchReportResponse type with uploadMatchReport.
     */
    public Observable<ZeppUploadMatchReportResponse> fetchMatchReport(long matchId) {
        CommonMatchActionRequest request = new CommonMatchActionRequest();
        request.setMatch_id(matchId);
        return api.getMatchReport(request);
    }

    /**
     * pause match
     */
    public Observable<CommonResponse> pauseMatch(long matchId) {

        // The id-only body goes to api.quitMatch.
        CommonMatchActionRequest request = new CommonMatchActionRequest();
        request.setMatch_id(matchId);
        return api.quitMatch(request);

    }

    public Observable<CommonResponse> logTimelineEvent(LogTimelineEventRequest request) {

        return api.logTimelineEvent(request);
    }

    /**
     * resume match
     */
    public Observable<CommonResponse> resumeMatch(long matchId) {

        // The id-only body goes to api.rejectReport.
        CommonMatchActionRequest request = new CommonMatchActionRequest();
        request.setMatch_id(matchId);
        return api.rejectReport(request);

    }

    public Observable<CommonResponse> modifyMatchScore(ZeppModifyMatchScoreRequest modifyMatchScoreRequest) {

        return api.updateMatchScores(modifyMatchScoreRequest);
    }

    /**
     * confirm match score
     */
    public Observable<CommonResponse> confirmScore(long matchId, long set_scores_updated_at) {

        // Both arguments are copied unchanged into ConfirmScoreRequest and sent to
        // api.confirmScore.
        ConfirmScoreRequest request = new ConfirmScoreRequest();
        request.setMatch_id(matchId);
        request.setSet_scores_updated_at(set_scores_updated_at);
        return api.confirmScore(request);
    }

    /**
     * record match
     */
    public Observable<ZeppStartMatchResponse> recordMatch(ZeppRecordMatchRequest recordMatchRequest) {

        return api.recordMatch(recordMatchRequest);
    }

    /**
     * Takes no arguments and calls api.getActionRequiredMatches.
     */
    public Observable<ActionRequiredResponse> getActionRequired() {

        return api.getActionRequiredMatches();
    }

    /**
     * assign score keeper
     */
    public Observable<CommonResponse> assignScoreKeeper(long matchId, long scoreKeeperId) {

        AssignScoreKeeperRequest request = new AssignScoreKeeperRequest();
        request.setMatch_id(matchId);
        request.setScorekeeper_id(scoreKeeperId);
        return api.assignScoreKeeper(request);
    }

    /**
     * Passes the request body unchanged to api.downloadDailyReports.
     */
    public Observable<DailyReportResponse> downloadDailyReport(DownloadDailyReportRequestBody requestBody) {

        return api.downloadDailyReports(requestBody);
    }

    public Observable<UploadDailySuccessResponse> uploadDailyReport(UploadDailyReportRequestBody requestBody) {

        return api.uploadDailyReport(requestBody);
    }

    /**
     * 品牌
     */
    public Observable<BrandListResponse> getBrandList() {

        // Takes no arguments and calls api.listBrands.
        return api.listBrands();
    }

    /**
     * Builds a GetRacketsByMakerIdRequest from the maker id and calls api.listRacketsByMakerId.
     */
    public Observable<RacketListResponse> getRacketsByMakerId(int makerId) {

        GetRacketsByMakerIdRequest request = new GetRacketsByMakerIdRequest();
        request.setMaker_id(makerId);

        return api.listRacketsByMakerId(request);
    }

    /**
     * Calls api.listUserRackets with no arguments. getRacketsByUid returns the same response type
     * for a given user id.
     */
    public Observable<UserRacketListResponse> getUserRacketList() {

        return api.listUserRackets();
    }

    /**
     * Sends the racket id and mount type to api.addUserRacket.
     */
    public Observable<AddUserRacketResponse> addUserRacket(long racketId, int mountType) {

        AddUserRacketRequest request = new AddUserRacketRequest();
        request.setRacket_id(racketId);
        request.setMount_type(mountType);

        return api.addUserRacket(request);
    }

    /**
     * Sends the user racket id to api.removeUserRacket.
     */
    public Observable<CommonResponse> deleteUserRacket(long userRacketId) {

        CommonUserRacketRequest commonUserRacketRequest = new CommonUserRacketRequest();
        commonUserRacketRequest.setUser_racket_id(userRacketId);

        return api.removeUserRacket(commonUserRacketRequest);
    }

    /**
     * Sends the user racket id and sport type to api.setCurrentRacket.
     */
    public Observable<CommonResponse> setCurrentRacket(long userRacketId, int sportType) {

        SetCurrentRacketRequest request = new SetCurrentRacketRequest();
        request.setUser_racket_id(userRacketId);
        request.setSport_type(sportType);
        return api.setCurrentRacket(request);
    }

    public Observable<UserRacketListResponse> getRacketsByUid(long userId) {

        GetRacketsByUidRequest request = new GetRacketsByUidRequest();
        // The long id is narrowed to int, so values above Integer.MAX_VALUE wrap around, for
        // example 2147483648 becomes -2147483648.
        request.setUser_id((int) userId);
        return api.getUserRackets(request);
    }

    /**
     * Sends the user racket id and new mount type to api.updateRacketMountType.
     */
    public Observable<CommonResponse> updateMountType(long userRacketId, int mountType) {

        UpdateMountTypeRequest request = new UpdateMountTypeRequest();
        request.setUser_racket_id(userRacketId);
        request.setMount_type(mountType);

        return api.updateRacketMountType(request);
    }

    public Observable<UploadMediaResponse> uploadMedia(UploadMediaRequest uploadMediaRequest) {

        return api.uploadMedia(uploadMediaRequest);
    }

    /**
     * Sends the media id to api.removeMedia.
     */
    public Observable<CommonResponse> removeMedia(long mediaId) {

        RemoveMediaRequest request = new RemoveMediaRequest();
        request.setMedia_id(mediaId);
        return api.removeMedia(request);
    }

    public Observable<CommonResponse> updateVideoTag(UpdateVideoTagRequest updateVideoTagRequest) {

        return api.updateVideoTags(updateVideoTagRequest);
    }

    public Observable<CommonResponse> updateCoverImage(long uid, String key) {

        UpdateCoverImageRequest request = new UpdateCoverImageRequest();
        // The first argument is stored as the request's match id, and key is stored as the cover
        // key.
        request.setMatch_id(uid);
        request.setCover_key(key);

        return api.updateCoverImage(request);
    }

    /**
     * Passes the request unchanged to api.searchUsers.
     */
    public Observable<CommonUsersResponse> searchUsers(SearchUsersRequest request) {

        return api.searchUsers(request);
    }

    public Observable<UserMatchesResponse> getUserMatches(UserMatchRequest request) {

        return api.getUserMatches(request);
    }

    /**
     * Shares the UserMatchesResponse type with getUserMatches but calls api.getUserMatchesByUid.
     */
    public Observable<UserMatchesResponse> getMatchesByUid(GetMatchesByUidRequest request) {

        return api.getUserMatchesByUid(request);
    }

    /**
     * Passes the request to api.updateUserSettings.
     */
    public Observable<UpdateUserResponse> updateUser(UpdateUserRequest updateUserRequest) {

        return api.updateUserSettings(updateUserRequest);
    }

    public Observable<CommonResponse> sendFeedback(FeedbackRequest request) {

        return api.createFeedback(request);
    }

    /**
     * Enqueues the call asynchronously and returns at once. Both callbacks are empty, so success,
     * error responses and network failures all go unreported to the caller.
     */
    public void uploadSensorDeviceInfo(SensorDeviceInfoRequest request) {

        Call<Void> apiCall = api.logSensorInfo(request);
        apiCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Sends through api.logSensorError. It behaves like uploadSensorDeviceInfo: queued and
     * returned at once, with no result or failure passed back.
     */
    public void uploadSensorErrorLog(SensorErrorLogRequest request) {

        Call<Void> apiCall = api.logSensorError(request);
        apiCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * This and the session calls below pass their request through unchanged. removeSession and
     * updateSessionName return BaseResponse rather than CommonResponse.
     */
    public Observable<BaseResponse> removeSession(RemoveSessionRequest request) {

        return api.removeSession(request);
    }

    public Observable<SessionsResponse> getSessions(SessionsRequest request) {

        return api.getSessions(request);
    }

    public Observable<SessionDetailResponse> getSessionDetail(SessionDetailRequest request) {

        return api.getSessionDetail(request);
    }

    public Observable<UploadPlaySessionResponse> uploadPlaySession(UploadPlaySessionRequest request) {

        return api.uploadPlaySession(request);
    }

    public Observable<BaseResponse> updateSessionName(UpdateSessionNameRequest request) {

        return api.updateSessionName(request);
    }

    /**
     * Passes the request to api.logSwings.
     */
    public Observable<CommonResponse> uploadSwingDogs(UploadSwingDogsRequest request) {

        return api.logSwings(request);
    }

    public Observable<VenuesResponse> getVenues(double lat, double lng, int distance, int sportType) {

        VenueListRequest request = new VenueListRequest();
        // The center is built as a two-element list in the order lat, then lng. For example, 31.2
        // and 121.5 become [31.2, 121.5]. The distance argument becomes the request radius.
        List<Double> center = new ArrayList<>();
        center.add(lat);
        center.add(lng);
        request.setCenter(center);
        request.setSport_type(sportType);
        request.setRadius(distance);

        return api.listVenues(request);
    }

    /**
     * Unlike getVenues, the coordinates arrive as a ready array and are set as given, so the
     * caller fixes their order and length.
     */
    public Observable<CheckInVenueResponse> checkInVenue(int venueId
            , String venueName, String venueAddress, double[] loc, int sportType) {

        CheckInVenueRequest request = new CheckInVenueRequest();
        request.setSport_type(sportType);
        request.setVenue_name(venueName);
        request.setVenue_address(venueAddress);
        request.setCoordinates(loc);
        request.setVenue_id(venueId);

        return api.checkInVenue(request);
    }

    /**
     * Sets only the coordinates on the request and calls api.requestMapImage.
     */
    public Observable<MapImageRespponse> requestMapImage(double[] loc) {

        RequestMapImageRequest request = new RequestMapImageRequest();
        request.setCoordinates(loc);

        return api.requestMapImage(request);
    }

    /**
     * Sends the match id and venue id to api.updateVenue.
     */
    public Observable<BaseResponse> updateVenue(long matchId, long venueId) {

        UpdateVenueRequest request = new UpdateVenueRequest();
        request.setMatch_id(matchId);
        request.setVenue_id(venueId);

        return api.updateVenue(request);
    }

    /**
     * The only call that goes through summaryApi. The three strings go to getSportSummaries as
     * separate arguments rather than a request body.
     */
    public Observable<GetSportSummaryResponse> getSportSummary(String startDate, String endDate, String timeZone) {

        return summaryApi.getSportSummaries(startDate, endDate, timeZone);
    }

    /**
     * Passes the request to api.getUserSettings.
     */
    public Observable<UserSettingResponse> getUserSetting(UserSettingRequest request) {

        return api.getUserSettings(request);
    }
}
