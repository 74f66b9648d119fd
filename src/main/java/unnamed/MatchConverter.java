/*
 * Holds only static conversions with no state of its own. Server match beans become Match
 * entities, Match and Video lists become history and album rows, and play sessions and day
 * statistics become the practice list and the histogram counts. Strings come from the application
 * context, the signed-in user from UserSessionManager and match courts from DBManager. A row
 * builder that adds nothing ends with a single placeholder row, while toMatches and
 * toVideoItemDataList return an empty list instead.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.data.remote.ReportDetail;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;
import com.ixbetia.tennis.R;
import com.ixbetia.video_list.VideoItemData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns stored and downloaded data into the rows of the history lists: practice sessions grouped
 * by month, match rows, album groups, and the five stroke category counts of a day.
 */
public class MatchConverter {

    /**
     * Stroke counts of the day in the histogram's bar order: forehand, backhand, smash, serve,
     * volley. A null day gives five zeros.
     */
    public static List<Long> dayStatsToList(DayStats dayStats) {
        // There are five slots, one per bar, so each category index must be 0 to 4 or the set call
        // below throws. Example: two entries mapped to category 0 with 30 and 12 strokes give 42
        // in slot 0.
        List<Long> counts = new ArrayList<>(Collections.nCopies(5, 0L));
        if (dayStats != null && dayStats.getSwingTypeStatses() != null) {
            for (DailySwingTypeStats stats : dayStats.getSwingTypeStatses()) {
                int category = DailyReportManager.getSwingCategory(stats.getSwingType(), stats.getHandType());
                counts.set(category, counts.get(category) + stats.getTotalSwingCnt());
            }
        }
        return counts;
    }

    public static List<Long> toDataMap(DayStats dayStats) {
        // Returns the same list as dayStatsToList; no map is built.
        return dayStatsToList(dayStats);
    }

    /**
     * Newest start time first when descending, oldest first otherwise.
     */
    public static Comparator<PlaySession> sessionComparator(final boolean descending) {
        return new Comparator<PlaySession>() {
            @Override
            public int compare(PlaySession lhs, PlaySession rhs) {
                // Long.compare avoids the overflow that subtracting two millisecond times could
                // cause, and it yields -1, 0 or 1, so negating the result is safe.
                int order = Long.compare(lhs.getStartTime(), rhs.getStartTime());
                return descending ? -order : order;
            }
        };
    }

    /**
     * One header row (type 13, selected, named after the month) per month in the map's order, each
     * followed by its sessions newest first (type 3). A session row holds its name, its time range
     * (avatarUrl), its stroke count (gender) with the unit (nickname), its local id (userId) and its
     * flag (age). An empty map gives the single "no practice" row (type 4).
     */
    public static List<UserInfo> flattenSessions(Map<Integer, List<PlaySession>> sessionsByMonth) {
        List<UserInfo> items = new ArrayList<>();
        Context context = ZPApplication.getAppContext();
        for (Map.Entry<Integer, List<PlaySession>> entry : sessionsByMonth.entrySet()) {
            // The list is copied so that sorting does not reorder the caller's lists; an empty
            // month is skipped and gets no header.
            List<PlaySession> sessions = new ArrayList<>(entry.getValue());
            if (sessions.isEmpty()) {
                continue;
            }
            // Collections.sort is stable, so sessions with the same start time keep their order
            // from the map.
            Collections.sort(sessions, sessionComparator(true));

            UserInfo header = new UserInfo(RecyclerItem.HISTORY_GROUP);
            // After the descending sort, index 0 is the newest session, so the header takes its
            // month from that session.
            header.setName(DateUtils.formatMonthYearOfMillis(sessions.get(0).getStartTime()));
            header.setSelected(true);
            items.add(header);

            for (PlaySession session : sessions) {
                UserInfo item = new UserInfo(RecyclerItem.GAME_HISTORY);
                // An empty name becomes null, so the row only has to handle one no-name case.
                item.setName(TextUtils.isEmpty(session.getName()) ? null : session.getName());
                item.setAvatarUrl(DateUtils.formatTimeRangeLabel(session.getStartTime(), session.getEndTime(),
                        DateUtils.SHORT_DATE_PATTERN, context.getString(R.string.str_filter_today)));
                item.setGender(countStrokes(session));
                item.setNickname(context.getString(R.string.str_strokes_unit));
                item.setUserId(session.get_id());
                item.setAge(session.getFlag());
                items.add(item);
            }
        }
        // This is checked after the loop, so a map that holds only empty lists also ends with the
        // placeholder; a null map throws before this point.
        if (items.isEmpty()) {
            items.add(new UserInfo(RecyclerItem.NO_HISTORY));
        }
        return items;
    }

    private static int countStrokes(PlaySession session) {
        int strokes = 0;
        // Parses the session's JSON details on every call and adds up their strokes; no details
        // give 0.
        for (ReportDetail detail : ReportDetailParser.parseDetails(session.getJsonDetails())) {
            strokes += detail.strokes;
        }
        return strokes;
    }

    /**
     * One row (type 3) per match, in the given order; the row keeps the start time in matchId, for
     * its date, and the server id in scoreKeeperId, which its click opens. No match gives the single
     * "no match" row (type 4).
     */
    public static List<HistoryListItem> toMatchItems(List<Match> matches) {
        List<HistoryListItem> items = new ArrayList<>();
        // A null list is treated like an empty one and yields the placeholder.
        if (matches != null) {
            for (Match match : matches) {
                MatchInfo info = new MatchInfo(RecyclerItem.GAME_HISTORY);
                info.setMatchId(match.getStartTime());
                info.setScoreKeeperId(match.getSId());
                info.setCreatorId(match.getCreatorId());
                info.setLabel(match.getCoverImage());
                info.setMatchType(match.getMatchType());
                info.setSetScores(ScoreParser.parseSets(match.getScores()));
                info.setStatus(match.getStatus());
                info.setMatchUsers(match.getMatchUsers());
                items.add(info);
            }
        }
        if (items.isEmpty()) {
            items.add(new MatchInfo(RecyclerItem.NO_HISTORY));
        }
        return items;
    }

    /**
     * Matches as the server lists them, each with its players and their users. For the signed-in
     * user's own list (mine), a match the user has removed from it is left out.
     */
    public static List<Match> toMatches(List<ZeppUploadMatchReportResponse.MatchBean> beans, boolean mine) {
        List<Match> matches = new ArrayList<>();
        // Unlike the row builders, a null list of beans gives an empty list, not a placeholder.
        if (beans == null) {
            return matches;
        }
        // This is read whenever beans is non-null, so a signed-in user is needed even when mine is
        // false or beans is empty.
        long currentUserId = UserSessionManager.getInstance().getCurrentUser().getSId();
        for (ZeppUploadMatchReportResponse.MatchBean bean : beans) {
            if (mine && bean.getUser_id_list_removed_match() != null) {
                boolean removed = false;
                for (Integer id : bean.getUser_id_list_removed_match()) {
                    // Null ids are skipped before unboxing, and the int id is widened to long for
                    // the comparison. Example: a current user id of 42 and a removed list of [7,
                    // 42] drop the match.
                    if (id != null && id == currentUserId) {
                        removed = true;
                    }
                }
                if (removed) {
                    continue;
                }
            }
            matches.add(toMatch(bean));
        }
        return matches;
    }

    private static Match toMatch(ZeppUploadMatchReportResponse.MatchBean bean) {
        Match match = new Match();
        match.setSId(bean.getId());
        match.setMatchType(bean.getMatch_type());
        match.setStartTime(bean.getStarted_at());
        // An end time of 0 or less leaves the end time and the server-end flag at their defaults.
        if (bean.getEnded_at() > 0) {
            match.setEndTime(bean.getEnded_at());
            match.setIsServerEnd(true);
        }
        match.setCoverImage(bean.getCover_image());
        match.setStatus(bean.getStatus());
        match.setContext(bean.getContext());
        match.setScores(bean.getScores());
        match.setWinSet(bean.getGames_in_set());
        // Only the value 1 turns these options on; 0 or any other value gives false.
        match.setNoAdvantage(bean.getNo_advantage() == 1);
        match.setTieBreakEnabled(bean.getTiebreak() == 1);
        // Creator, scorekeeper and location may be absent, and their fields then stay unset.
        if (bean.getCreator() != null) {
            match.setCreatorId(bean.getCreator().getId());
        }
        if (bean.getScorekeeper() != null) {
            match.setScoreKeeper(bean.getScorekeeper().getId());
        }
        if (bean.getLocation() != null) {
            match.setCourtName(bean.getLocation().getName());
            match.setVenueId(bean.getLocation().getId());
        }

        // Each player yields a User and a MatchUser that is linked to that User and to the server
        // match id; a match with no players gets an empty list.
        List<MatchUser> matchUsers = new ArrayList<>();
        if (bean.getPlayers() != null) {
            for (ZeppUploadMatchReportResponse.MatchPlayersBean player : bean.getPlayers()) {
                User user = new User();
                user.setSId(player.getUser_id());
                user.setAvatar(player.getAvatar_url());
                user.setUserName(player.getUsername());
                user.setName(player.getName());
                UserSessionManager.getInstance().setNameFields(user);

                MatchUser matchUser = new MatchUser();
                matchUser.setUserId(player.getUser_id());
                matchUser.setSMatchId(bean.getId());
                matchUser.setPosition(player.getPosition());
                matchUser.setRelationship(player.getRelationship());
                matchUser.setSensorAddress(player.getSensor_address());
                matchUser.setUser(user);
                matchUsers.add(matchUser);
            }
        }
        match.tempSetMatchUsers(matchUsers);
        return match;
    }

    /**
     * The album: the videos grouped by match in the given order, a group titled with the match's
     * court and dated with its first video. No video gives the single "no video captured" row
     * (type 11).
     */
    public static List<HistoryListItem> toVideoItems(Context context, List<Video> videos) {
        List<HistoryListItem> items = new ArrayList<>();
        // LinkedHashMap keeps the groups in the order in which each match first appears. Example:
        // videos with match ids 5, 7, 5 give group 5 with the first and third video, then group 7.
        Map<Long, List<Video>> videosByMatch = new LinkedHashMap<>();
        if (videos != null) {
            for (Video video : videos) {
                List<Video> group = videosByMatch.get(video.getLMatchId());
                if (group == null) {
                    group = new ArrayList<>();
                    videosByMatch.put(video.getLMatchId(), group);
                }
                group.add(video);
            }
        }
        for (Map.Entry<Long, List<Video>> entry : videosByMatch.entrySet()) {
            // This runs one database query per group; a match missing locally, or one with an
            // empty court name, gets the unknown-court title.
            Match match = DBManager.getInstance().queryMatchByLocalId(entry.getKey());
            VideoGroup group = new VideoGroup(RecyclerItem.ALBUM_CAPTURED_VIDEO);
            String court = match == null ? null : match.getCourtName();
            group.setTitle(TextUtils.isEmpty(court) ? context.getString(R.string.str_album_unknown_court) : court);
            // The date comes from the group's first video in input order, which is not necessarily
            // its earliest.
            group.setSubtitle(DateUtils.formatMonthDay(entry.getValue().get(0).getClientCreatedTime()));
            group.setVideos(entry.getValue());
            items.add(group);
        }
        if (items.isEmpty()) {
            items.add(new VideoGroup(RecyclerItem.ALBUM_NO_VIDEO));
        }
        return items;
    }

    /**
     * The videos as the video list plays them, in the same order.
     */
    public static List<VideoItemData> toVideoItemDataList(List<Video> videos) {
        List<VideoItemData> items = new ArrayList<>();
        // A null list gives an empty list, with no placeholder row.
        if (videos == null) {
            return items;
        }
        Context context = ZPApplication.getAppContext();
        for (Video video : videos) {
            VideoItemData item = new VideoItemData();
            item.video_id = video.get_id();
            // Every item starts as not playing.
            item.isPlaying = false;
            item.length = DateUtil.formatMinutesSeconds((long) video.getLength());
            // Both the thumbnail and the video path are derived from the creation time, and the
            // video type also helps choose the video path.
            item.thumbnail = VideoPathUtils.getLargeThumbPath(context, video.getClientCreatedTime());
            item.video_path = VideoPathUtils.getVideoPath(context, video.getVideoType(), video.getClientCreatedTime());
            item.isFavorite = video.getIsFavorite();
            item.favoriteUserId = video.getFavoriteUserId();
            items.add(item);
        }
        return items;
    }
}
