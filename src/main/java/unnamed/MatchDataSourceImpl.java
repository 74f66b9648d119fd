/*
 * Bridges match actions to the server request manager and mirrors server results into the local
 * database. startMatch and recordMatch build a request from session state, send it, and on success
 * turn the response into a new local Match row whose local id is emitted, or -1 on failure.
 * fetchMatchReport merges a server report into an existing or new local Match, rewrites its player
 * rows, then adds report videos not already stored. endMatch sends the stored scores and writes
 * back whether the server accepted the end, while most other calls forward straight to the request
 * manager.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.JoinVideoWithUser;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.Rally;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.net.request.AddPlayerRequest;
import com.ixbetia.baseapp.net.request.PlayerBean;
import com.ixbetia.baseapp.net.request.ZeppEndMatchRequest;
import com.ixbetia.baseapp.net.request.ZeppModifyMatchScoreRequest;
import com.ixbetia.baseapp.net.request.ZeppRecordMatchRequest;
import com.ixbetia.baseapp.net.request.ZeppStartMatchRequest;
import com.ixbetia.baseapp.net.request.ZeppUploadMatchReportRequest;
import com.ixbetia.baseapp.net.response.AcceptScoreKeeperResponse;
import com.ixbetia.baseapp.net.response.BaseResponse;
import com.ixbetia.baseapp.net.response.CheckInVenueResponse;
import com.ixbetia.baseapp.net.response.CommonResponse;
import com.ixbetia.baseapp.net.response.ZeppStartMatchResponse;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;
import com.ixbetia.toolbox.video.VideoType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no per-instance state: match settings come from the MatchSessionManager singleton, the
 * signed-in user from UserSessionManager, and persistence goes through the DBManager singleton.
 */
public class MatchDataSourceImpl implements MatchDataSource2 {
	/**
	 * Log tag used by the report logging in applyReportToMatch.
	 */
	private static final String TAG = MatchDataSourceImpl.class.getSimpleName();

	/**
	 * Builds the whole start request from current MatchSessionManager state, so the session must
	 * already hold type, rules, players and a non-null current user before this is called. Failure
	 * is reported in-band: the observable emits -1 instead of erroring, so subscribers must check
	 * the value.
	 */
	@Override
	public Observable<Long> startMatch() {
		final ZeppStartMatchRequest request = new ZeppStartMatchRequest();
		request.setStarted_at(System.currentTimeMillis());
		request.setMatch_type(MatchSessionManager.getInstance().getMatchType());
		request.setGames_in_set(MatchSessionManager.getInstance().getWinSet());
		// The server takes flags as integers, so each boolean rule is sent as 1 or 0, and the
		// tiebreak flag below is sent the same way.
		request.setNo_advantage(MatchSessionManager.getInstance().isNoAdvantage() ? 1 : 0);
		User user = MatchSessionManager.getInstance().getCurrentUser();
		request.setScorekeeper_id(user.getSId());
		request.setTiebreak(MatchSessionManager.getInstance().isTieBreakEnabled() ? 1 : 0);

		Location location = MatchSessionManager.getInstance().getLocation();
		// Coordinates and venue are sent only for a known venue (id above 0); a location without a
		// venue id sends no position at all.
		if (location != null && location.getVenueId() > 0) {
			request.setLatitude(location.getLatitude());
			request.setLongitude(location.getLongitude());
			// The venue id is narrowed to int for this request, while recordMatch passes it
			// without a cast.
			request.setVenue_id((int) location.getVenueId());

		}


		//setting players
		List<MatchUser> players = MatchSessionManager.getInstance().getMatchUsers();
		ArrayList<PlayerBean> playerBeans = new ArrayList<>();
		// Each session player becomes one bean, in session order, carrying user id, position and
		// sensor address.
		for (MatchUser user2 :
				players) {
			PlayerBean playerBean = new PlayerBean();
			playerBean.setUser_id(user2.getUserId());
			playerBean.setPosition(user2.getPosition());
			playerBean.setSensor(user2.getSensorAddress());

			// The sensor display name is looked up only when a sensor address is set, so players
			// without a sensor send no name.
			if(!TextUtils.isEmpty(user2.getSensorAddress())){
				String resolveName = SensorConnectionManager.getInstance().resolveName(user2.getSensorAddress());
				playerBean.setSensor_name(resolveName);
			}
			playerBeans.add(playerBean);
		}

		request.setPlayers(playerBeans);
		// createMatchFromStart runs inside this map, so the database insert happens on whichever
		// thread delivers the server response.
		return ZeppRequestManager.getInstance().startMatch(request).map(new Func1<ZeppStartMatchResponse, Long>() {
			@Override
			public Long call(ZeppStartMatchResponse zeppStartMatchResponse) {
				if (ResponseHandler.isSuccess(zeppStartMatchResponse)) {
					return MatchDataSourceImpl.this.createMatchFromStart(request, zeppStartMatchResponse);

				} else {
					return (long) -1;
				}
			}
		});
	}

	@Override
	public void saveMatch(Match match) {

	}

	@Override
	public void saveMatchUser(MatchUser matchUser) {

	}

	@Override
	public User getUserById(long userId) {
		return null;
	}

	@Override
	public Match getMatch(long matchId) {
		return null;
	}

	@Override
	public Match getCurrentMatch() {
		return null;
	}

	@Override
	public void saveJoinVideo(JoinVideoWithUser videoWithUser) {

	}

	@Override
	public void clearMatchUsers(long matchId) {

	}

	/**
	 * Creates the local row for a newly started match: server id from the response, creator and
	 * scorekeeper both set to the signed-in user, and type, start time and venue copied from the
	 * request that was sent. Context 1 separates it from recorded matches, which use 2. Returns
	 * the id produced by insertMatch.
	 */
	private Long createMatchFromStart(final ZeppStartMatchRequest request, final ZeppStartMatchResponse zeppStartMatchResponse) {
		Match match = new Match();
		match.setSId(zeppStartMatchResponse.getMatch().getId());
		match.setCreatorId(UserSessionManager.getInstance().getCurrentUser().getSId());
		match.setScoreKeeper(UserSessionManager.getInstance().getCurrentUser().getSId());
		match.setMatchType(request.getMatch_type());

		match.setStartTime(request.getStarted_at());
		match.setVenueId(request.getVenue_id());
		match.setContext(1);
		return DBManager.getInstance().insertMatch(match);
	}

	@Override
	public void clearMatch(long matchId) {

	}

	@Override
	public List<Swing> loadSwings(long matchId, long setSeq, long gameSeq, long rallySeq) {
		return null;
	}

	@Override
	public Match getMatchById(long matchId) {
		return null;
	}

	@Override
	public void resetMatch(long matchId) {

	}

	@Override
	public Observable<CommonResponse> discardMatch(long matchId) {
		// Discarding maps to the request manager's commonMatchAction; no local row is removed
		// here.
		return ZeppRequestManager.getInstance().commonMatchAction(matchId);
	}

	@Override
	public Observable<CommonResponse> addPlayer(long matchId, final long userId, String address, int position) {
		// Sends one player (user, sensor address, position) for an existing server match id. It
		// uses AddPlayerRequest's nested bean, not the PlayerBean used by startMatch, and the
		// local database is not touched.
		final AddPlayerRequest request = new AddPlayerRequest();
		request.setMatch_id(matchId);
		AddPlayerRequest.PlayerBean playerBean = new AddPlayerRequest.PlayerBean();
		playerBean.setUser_id(userId);
		playerBean.setSensor(address);
		playerBean.setPosition(position);
		request.setPlayer(playerBean);


		return ZeppRequestManager.getInstance().addPlayer(request);
	}

	/**
	 * This and the following calls only forward to the request manager and return its observable
	 * unchanged; subscribing, threading and any local update are left to whoever subscribes.
	 */
	@Override
	public Observable<CommonResponse> joinMatch(long matchId, String name) {
		return ZeppRequestManager.getInstance().joinMatch(matchId, name);
	}

	@Override
	public Observable<CommonResponse> leaveMatch(long matchId) {
		return ZeppRequestManager.getInstance().leaveMatch(matchId);
	}

	@Override
	public Observable<CommonResponse> confirmScore(long matchId, long matchUserId) {
		return ZeppRequestManager.getInstance().confirmScore(matchId, matchUserId);
	}

	@Override
	public Observable<AcceptScoreKeeperResponse> acceptScoreKeeper(long matchId) {
		return ZeppRequestManager.getInstance().acceptScoreKeeper(matchId);
	}

	@Override
	public Observable<CommonResponse> cancelMatch(long matchId) {
		return ZeppRequestManager.getInstance().cancelMatch(matchId);
	}

	@Override
	public Observable<ZeppUploadMatchReportResponse> uploadMatchReport(ZeppUploadMatchReportRequest request) {
		return ZeppRequestManager.getInstance().uploadMatchReport(request);
	}


	@Override
	public Observable<Pair<Match, String>> fetchMatchReport(long matchId) {
		// Maps each report response to a pair: on success the first element holds the merged local
		// Match, on failure the second holds the server's reason.
		return ZeppRequestManager.getInstance().fetchMatchReport(matchId).map(new Func1<ZeppUploadMatchReportResponse, Pair<Match, String>>() {
			// Kept as fields of the mapping function because the anonymous callbacks below cannot
			// assign the method's local variables.
			Match match;
			String reason;

			@Override
			public Pair<Match, String> call(final ZeppUploadMatchReportResponse response) {
				// This runs on the caller's io thread, so a failure is not shown here; the reason
				// goes back in the pair.
				ResponseHandler.handle(response, false, new ResponseHandler.ResponseCallback() {
					@Override
					public void onResult() {
						// The order matters: saveVideosFromReport looks the match up by server id,
						// and applyReportToMatch is what inserts that row when it does not yet
						// exist locally.
						match = applyReportToMatch(response);
						saveVideosFromReport(response);
					}
				}, new ResponseHandler.ResponseCallback() {
					@Override
					public void onResult() {
						reason = response.getReason();
					}
				});
				return new Pair<>(match, reason);

			}
		});
	}

	/**
	 * Adds report media not yet stored for the match, using shot time as the duplicate key; a null
	 * or empty media list does nothing. Example: stored videos with clientCreatedTime 1000 and
	 * 2000 and report files shot at 2000 and 3000 leave only the 3000 file to be saved. The stored
	 * list is read once before the loop, so files saved in this loop are not compared with each
	 * other.
	 */
	private void saveVideosFromReport(ZeppUploadMatchReportResponse response) {
		ArrayList<ZeppUploadMatchReportResponse.MediaFileBean> mediaFiles = response.getMedia_files();
		if (mediaFiles != null && mediaFiles.size() > 0) {
			VideoRepository repository2 = new VideoRepository();
			// Relies on the local match row already existing for this server id, since its local
			// id keys the stored video list.
			Match match = DBManager.getInstance().queryMatchBySId(response.getMatch().getId());
			List<Video> mediaList = repository2.getVideoList(match.get_id());
			for (ZeppUploadMatchReportResponse.MediaFileBean bean : mediaFiles) {
				boolean isExist = false;
				for (Video media : mediaList) {
					if (media.getClientCreatedTime() == bean.getShot_at()) {
						isExist = true;
					}
				}
				if (!isExist) {
					repository2.saveVideo(buildVideo(bean, match));
				}
			}
		}
	}

	/**
	 * Copies server media fields and tags onto a new Video linked to both the server and the local
	 * match id; tags must be present because every tag getter is called on them. The same
	 * thumbnail URL fills both the normal and the large thumbnail.
	 */
	private Video buildVideo(ZeppUploadMatchReportResponse.MediaFileBean bean, Match match) {
		Video video = new Video();
		video.setSId(bean.getId());
		video.setSMatchId(match.getSId());
		video.setLMatchId(match.get_id());
		video.setCreatorId(bean.getCreator_id());
		video.setClientCreatedTime(bean.getShot_at());
		video.setLength(bean.getDuration());
		video.setWidth(bean.getWidth());
		video.setHeight(bean.getHeight());
		video.setVideoUrl(bean.getVideo());
		video.setThumbUrl(bean.getThumbnail());
		video.setLargeThumbUrl(bean.getThumbnail());
		video.setSetSeq(bean.getTags().getSet());
		video.setGameSeq(bean.getTags().getGame());
		video.setRallySeq(bean.getTags().getRally());
		video.setTaggedEventId(bean.getTags().getEvent());

		video.setServeSpeed(bean.getTags().getServe_speed());
		video.setForehandSpeed(bean.getTags().getForehand_speed());
		video.setBackhandSpeed(bean.getTags().getBackhand_speed());
		video.setForehandSpin(bean.getTags().getForehand_spin());
		video.setBackhandSpin(bean.getTags().getBackhand_spin());
		video.setRallyStrokes(bean.getTags().getRally_strokes());
		video.setFps(bean.getFps());

		// Type choice: a collection flag of 1 gives AUTO_COLLECTION; otherwise a rally number
		// above 0 gives RALLY, else HIGHLIGHT. Example: flag 0 with rally 3 gives RALLY, flag 0
		// with rally 0 gives HIGHLIGHT.
		if (bean.getIs_collection() == 1) {
			video.setVideoType(VideoType.AUTO_COLLECTION.getValue());
		} else {
			if (bean.getTags().getRally() > 0) {
				video.setVideoType(VideoType.RALLY.getValue());
			} else {
				video.setVideoType(VideoType.HIGHLIGHT.getValue());
			}
		}
		return video;
	}


	/**
	 * Merges the report into the local match with the same server id, creating one if none exists,
	 * then rewrites its players. Reported scalar fields overwrite local ones, scores are merged so
	 * a change can be flagged, and the row is written twice for a new match: inserted to get its
	 * id, then updated at the end.
	 */
	private Match applyReportToMatch(final ZeppUploadMatchReportResponse response) {
		Match match = DBManager.getInstance().queryMatchBySId(response.getMatch().getId());
		if (null == match) match = new Match();
		match.setSId(response.getMatch().getId());

		// An end time above 0 means the server has ended the match; otherwise the server-end flag
		// is cleared, even when it was set locally before.
		if (response.getMatch().getEnded_at() > 0) {
			match.setEndTime(response.getMatch().getEnded_at());
			match.setIsServerEnd(true);
		} else {
			match.setIsServerEnd(false);
		}
		match.setMatchType(response.getMatch().getMatch_type());
		match.setStartTime(response.getMatch().getStarted_at());
		match.setCoverImage(response.getMatch().getCover_image());
		match.setCreatorId(response.getMatch().getCreator().getId());
		match.setStatus(response.getMatch().getStatus());
		match.setContext(response.getMatch().getContext());

		// Court coordinates arrive as strings and are parsed only when both are non-empty;
		// otherwise an existing row keeps its stored court position.
		if (!TextUtils.isEmpty(response.getMatch().getLatitude()) && !TextUtils.isEmpty(response.getMatch().getLongitude())) {
			match.setCourtLatitude(Float.parseFloat(response.getMatch().getLatitude()));
			match.setCourtLongitude(Float.parseFloat(response.getMatch().getLongitude()));
		}


		// The order matters: the reported scorekeeper is applied first, then context 2 overrides
		// it with the creator, so in that context the creator wins even when a scorekeeper is
		// reported.
		if (response.getMatch().getScorekeeper() != null) {
			match.setScoreKeeper(response.getMatch().getScorekeeper().getId());
		}

		if (response.getMatch().getContext() == 2) {
			match.setScoreKeeper(response.getMatch().getCreator().getId());
		}

		match.setWinSet(response.getMatch().getGames_in_set());
		match.setNoAdvantage(response.getMatch().getNo_advantage() == 1);
		match.setTieBreakEnabled(response.getMatch().getTiebreak() == 1);
		if (response.getMatch().getPending_scorekeeper() != null) {
			match.setPendingScorekeeper(response.getMatch().getPending_scorekeeper().getId());
		}

		match.setCreatorId(response.getMatch().getCreator().getId());
		// Nested report parts are stored as JSON strings on the row and logged as they are set.
		match.setConfirmation_info(GsonUtils.toJson(response.getMatch().getConfirmation_info()));
		Log.d(TAG, "goto report Confirmation_info : " + match.getConfirmation_info());
		match.setReportStatisticsDataState(MatchTypeCalculator.computeMatchType(response));
		match.setHead2HeadReport(GsonUtils.toJson(response.getMatch().getHead_to_head_report()));
		Log.d(TAG, "goto report Head2HeadReport : " + match.getHead2HeadReport());
		match.setPlayerReports(GsonUtils.toJson(response.getMatch().getPlayer_reports()));
		Log.d(TAG, "goto report PlayerReports : " + match.getPlayerReports());

		match.setScore_update_by(response.getMatch().getScores_updated_by());
		match.setScore_update_at(response.getMatch().getScores_updated_at());
		match.setReportPointsInfo(response.getMatch().getPoints());
		// Scores are replaced only by a non-empty reported value. With no local scores they are
		// just copied; with different local scores the isScoreUpdated flag is also set. Example:
		// local "x" and reported "y" set the flag and store "y"; equal or empty reported scores
		// change nothing, and the flag is never cleared here.
		if (!TextUtils.isEmpty(response.getMatch().getScores())) {
			if (TextUtils.isEmpty(match.getScores())) {
				match.setScores(response.getMatch().getScores());
			} else {
				if (!match.getScores().equals(response.getMatch().getScores())) {
					match.setIsScoreUpdated(true);
					match.setScores(response.getMatch().getScores());
				}
			}
		}

		match.setAllRelatedPlayers(GsonUtils.toJson(response.getMatch().getPlayers()));
		Log.d(TAG, "goto report AllRelatedPlayers : " + match.getAllRelatedPlayers());

		// A reported venue is also saved as a Location so the match can refer to it by venue id;
		// coordinate index 0 is read as latitude and index 1 as longitude.
		ZeppUploadMatchReportResponse.LocationBean owner_venue = response.getMatch().getLocation();
		if (owner_venue != null) {
			Location location = new Location();
			location.setVenueId(owner_venue.getId());
			location.setMap_image(owner_venue.getMap_image());
			location.setName(owner_venue.getName());
			location.setLatitude(Float.parseFloat(owner_venue.getCoordinates().get(0)));
			location.setLongitude(Float.parseFloat(owner_venue.getCoordinates().get(1)));
			new LocationRepository().saveLocation(location);
			match.setVenueId(owner_venue.getId());
		}

		long matchId;

		// A new row has no local id yet and is inserted to get the id the player rows need; an
		// existing row keeps its id and first drops players missing from the report.
		if (match.get_id() == null) {
			matchId = DBManager.getInstance().insertMatch(match);
			match.set_id(matchId);
		} else {
			matchId = match.get_id();

			for (MatchUser matchU : match.getMatchUsers()) {
				if (!isUserInReport(matchU, response.getMatch().getPlayers())) {
					DBManager.getInstance().deleteMatchUser(matchU);
				}
			}
		}

		// Users are insert-or-replace, so a repeated report refreshes names and avatars; a
		// MatchUser linked to the local id is inserted for each reported player.
		for (int i = 0; i < response.getMatch().getPlayers().size(); i++) {
			User user = buildUser(response.getMatch().getPlayers().get(i));
			DBManager.getInstance().insertOrReplaceUser(user);
			DBManager.getInstance().insertMatchUser(buildMatchUser(matchId,
					match.getSId(), response.getMatch().getPlayers().get(i)));
		}
		match.resetMatchUsers();
		// Persists every merged field; for a new row this also stores changes made after the
		// insert, such as its id.
		DBManager.getInstance().updateMatch(match);

		return match;

	}

	/**
	 * Linear search by user id. An empty player list returns false, so with no reported players
	 * every local MatchUser of an existing match is deleted.
	 */
	private boolean isUserInReport(MatchUser match, List<ZeppUploadMatchReportResponse.MatchPlayersBean> players) {
		boolean ret = false;
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).getUser_id() == match.getUserId()) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Links the reported player to both the local row id and the server match id; the attached
	 * User is a fresh object built the same way as the one stored just before.
	 */
	private MatchUser buildMatchUser(long matchId, long sMatchId, ZeppUploadMatchReportResponse.MatchPlayersBean match) {
		MatchUser matchUser = new MatchUser();
		matchUser.setPosition(match.getPosition());
		matchUser.setLMatchId(matchId);
		matchUser.setSMatchId(sMatchId);
		matchUser.setUserId(match.getUser_id());
		matchUser.setUser(buildUser(match));
		return matchUser;
	}

	/**
	 * Keys the User by the server user id, so insertOrReplaceUser updates the same user across
	 * reports.
	 */
	private User buildUser(ZeppUploadMatchReportResponse.MatchPlayersBean match) {
		User user = new User();
		user.setSId(match.getUser_id());
		user.setAvatar(match.getAvatar_url());
		user.setUserName(match.getUsername());
		user.setName(match.getName());
		UserSessionManager.getInstance().setNameFields(user);
		return user;
	}

	@Override
	public Observable<CommonResponse> pauseMatch(long matchId) {
		return ZeppRequestManager.getInstance().pauseMatch(matchId);
	}

	@Override
	public Observable<CommonResponse> modifyMatchScore(long matchId, String scores) {
		// Sends the scores string unchanged against the server match id; the local Match row is
		// not changed here.
		ZeppModifyMatchScoreRequest request = new ZeppModifyMatchScoreRequest();
		request.setMatch_id(matchId);
		request.setScores(scores);
		return ZeppRequestManager.getInstance().modifyMatchScore(request);
	}


	@Override
	public Observable<Long> recordMatch(String scores, Location location) {
		final ZeppRecordMatchRequest request = new ZeppRecordMatchRequest();
		request.setMatch_type(MatchSessionManager.getInstance().getMatchType());
		request.setScores(scores);

		// As in startMatch, coordinates and venue are sent only when the venue id is above 0.
		// Players carry no sensor data here.
		if (location != null && location.getVenueId() > 0) {
			request.setLatitude(location.getLatitude());
			request.setLongitude(location.getLongitude());
			request.setVenue_id(location.getVenueId());
		}


		//setting players
		List<MatchUser> players = MatchSessionManager.getInstance().getMatchUsers();
		List<ZeppRecordMatchRequest.MatchPlayersBean> playerBeans = new ArrayList<>();
		for (MatchUser user2 :
				players) {
			ZeppRecordMatchRequest.MatchPlayersBean playerBean = new ZeppRecordMatchRequest.MatchPlayersBean();
			playerBean.setUser_id(user2.getUserId());
			playerBean.setPosition(user2.getPosition());
			playerBeans.add(playerBean);
		}

		request.setPlayers(playerBeans);

		// The record call answers with the same response type as a start, and failure again maps
		// to -1 rather than an error.
		return ZeppRequestManager.getInstance().recordMatch(request).map(new Func1<ZeppStartMatchResponse, Long>() {
			@Override
			public Long call(ZeppStartMatchResponse zeppStartMatchResponse) {
				if (ResponseHandler.isSuccess(zeppStartMatchResponse)) {
					return MatchDataSourceImpl.this.createMatchFromRecord(request, zeppStartMatchResponse);

				} else {
					return (long) -1;
				}
			}
		});
	}

	@Override
	public MatchUser getMatchUser(long matchId, long userId) {
		return null;
	}

	@Override
	public Observable<CommonResponse> assignScoreKeeper(long matchId, long matchUserId) {
		return ZeppRequestManager.getInstance().assignScoreKeeper(matchId, matchUserId);
	}

	@Override
	public Observable<CommonResponse> updateCoverImage(long matchId, String coverImage) {
		return ZeppRequestManager.getInstance().updateCoverImage(matchId, coverImage);
	}

	@Override
	public List<Rally> getRallies(long matchId) {
		return null;
	}

	@Override
	public Observable<CommonResponse> resumeMatch(long matchId) {
		return ZeppRequestManager.getInstance().resumeMatch(matchId);
	}

	@Override
	public int countRallies(long matchId, long setSeq, long gameSeq) {
		return 0;
	}

	@Override
	public void updateVenue(long matchId, long venueId) {
		// Subscribes itself on the io scheduler and returns at once; the caller gets no result and
		// no local Match row is updated.
		ZeppRequestManager.getInstance().updateVenue(matchId, venueId).subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io()).subscribe(new Subscriber() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Object o) {
				BaseResponse response = (BaseResponse) o;
				handleResponse(response);
			}

			private void handleResponse(BaseResponse response) {

			}
		});

	}

	@Override
	public Match getMatchByPair(long matchId, long matchUserId) {
		return null;
	}

	@Override
	public void checkInVenue(int venueId, String name, String address, double[] coordinate, int status) {
		// Runs the check-in in the background on the io scheduler; no result reaches the caller.
		ZeppRequestManager.getInstance().checkInVenue(venueId, name, "", coordinate, 3).subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io()).subscribe(new Subscriber() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Object o) {
				CheckInVenueResponse response = (CheckInVenueResponse) o;
				handleResponse(response);
			}

			private void handleResponse(CheckInVenueResponse response) {

			}
		});

	}

	/**
	 * Inserts the row first to get the local id the player rows need, then adds one MatchUser per
	 * request player linked to both the local and server ids. Start and end time are both set to
	 * the same current time, so the stored duration is 0.
	 */
	private Long createMatchFromRecord(ZeppRecordMatchRequest request, ZeppStartMatchResponse zeppStartMatchResponse) {
		Match match = new Match();
		match.setSId(zeppStartMatchResponse.getMatch().getId());
		match.setCreatorId(UserSessionManager.getInstance().getCurrentUser().getSId());
		match.setMatchType(request.getMatch_type());
		match.setScores(request.getScores());
		// A recorded match is over when it is stored: context 2, ended here and at the server.
		match.setContext(2);
		match.setStartTime(System.currentTimeMillis());
		match.setEndTime(match.getStartTime());
		match.setIsServerEnd(true);
		match.setVenueId(request.getVenue_id());
		long lId = DBManager.getInstance().insertMatch(match);
		// A match recorded without a court has no stored venue to link.
		Location venue = new LocationRepository().getLocation(match.getVenueId());
		if (venue != null) {
			match.setVenue(venue);
		}

		for (int i = 0; i < request.getPlayers().size(); i++) {
			MatchUser matchUser = new MatchUser();
			matchUser.setLMatchId(lId);
			matchUser.setSMatchId(zeppStartMatchResponse.getMatch().getId());
			matchUser.setPosition(request.getPlayers().get(i).getPosition());
			matchUser.setUserId(request.getPlayers().get(i).getUser_id());
			DBManager.getInstance().insertMatchUser(matchUser);
		}
		return lId;
	}

	@Override
	public long deleteMatchRecord(Match match) {
		return 0;
	}

	@Override
	public void endMatch(long matchId) {
		final ZeppEndMatchRequest request = new ZeppEndMatchRequest();
		final Match match = DBManager.getInstance().queryMatchByLocalId(matchId);
		request.setMatch_id(match.getSId());
		request.setScores(match.getScores());
		ZeppRequestManager.getInstance().endMatch(request).subscribe(new Subscriber() {
			@Override
			public void onCompleted() {
				// onNext always comes before onCompleted, so the saved flag already reflects the
				// server's answer.
				DBManager.getInstance().updateMatch(match);
			}

			@Override
			public void onError(Throwable e) {
				ErrorToaster.showError(e);
				e.printStackTrace();
				match.setIsServerEnd(false);
			}

			@Override
			public void onNext(Object o) {
				CommonResponse response = (CommonResponse) o;
				handleResponse(response);
			}

			private void handleResponse(CommonResponse response) {
				ResponseHandler.handle(response, new ResponseHandler.ResponseCallback() {
					@Override
					public void onResult() {
						match.setIsServerEnd(true);
					}
				}, new ResponseHandler.ResponseCallback() {
					@Override
					public void onResult() {
						match.setIsServerEnd(false);
					}
				});
			}
		});

	}

}
