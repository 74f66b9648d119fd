/*
 * Builds the highlight lists for a match's video report. loadMatchVideos looks up the match,
 * stores its videos in the videos field and hands them to the view. Each loadTop method then sorts
 * that same shared list by one metric, takes its first two entries and turns each one whose metric
 * is above zero into a ReportVideoItem for one of six view groups. The private helpers choose
 * local or remote media paths, build the set-and-game subtitle with any tag, and format speeds.
 * Because every group sorts the one shared list again, each group method orders the list itself
 * before reading from it.
 */
package unnamed;

import android.text.TextUtils;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.TagEventType;
import com.ixbetia.toolbox.util.UnitUtil;
import com.ixbetia.toolbox.video.VideoType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HighlightPresenterImpl implements VideoListContract.VideoListPresenter {

    private VideoListContract.VideoListView view;
    /**
     * Shared by all group methods and by hasRallyVideos; it is replaced only when loadMatchVideos
     * finds a match.
     */
    private List<Video> videos;

    private MatchManager matchRepository;
    private VideoRepository videoRepository;


    /**
     * Each presenter creates its own match and video repositories, so nothing is injected apart
     * from the view.
     */
    public HighlightPresenterImpl(VideoListContract.VideoListView view) {
        this.view = view;
        matchRepository = new MatchManager();
        videoRepository = new VideoRepository();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadMatchVideos(long entityId) {
        // When no match exists for the id, nothing happens: the previous list stays in place and
        // the view is not called.
        Match match = matchRepository.getMatchById(entityId);

        if (match != null) {
            // Every group method below reads this list, so loadMatchVideos must have loaded a
            // non-empty list before any of them runs.
            videos = videoRepository.getVideoList(match.get_id());
            view.showVideos(videos);
        }
    }

    @Override
    public boolean hasRallyVideos() {
        // Returns on the first video whose type equals the rally value. It gives false for a null
        // or empty list and for a list with no rally video.
        boolean result = false;
        if (videos != null && videos.size() > 0) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getVideoType() == VideoType.RALLY.getValue()) {
                    return true;
                }
            }
        }
        return result;

    }


    // show group one list view
    @Override
    public void loadTopServeSpeedVideos() {
        // After the sort, the code reads entries 0 and 1 as the top two, so the order the sorter
        // leaves is what decides the group.
        VideoSorter.sortByServeSpeed(videos);

        ArrayList<ReportVideoItem> itemList = new ArrayList<>();

        ReportVideoItem item = new ReportVideoItem();
        Video video = videos.get(0);
        // The second video is looked at only when the first has a positive serve speed. The group
        // can therefore hold zero, one or two items, and an empty list is still passed to
        // showGroupOne.
        if (video.getServeSpeed() > 0) {
            item.setVideoId(video.get_id());

            // Groups one and two prefer the stored large thumbnail URL and fall back to a local
            // large-thumbnail path built from the creation time. They never set a video URL,
            // unlike groups three to six.
            if (!TextUtils.isEmpty(video.getLargeThumbUrl())) {
                item.setThumbUrl(video.getLargeThumbUrl());
            } else {
                item.setThumbUrl(VideoPathUtils.getLargeThumbPath(ZPApplication.getAppContext(), video.getClientCreatedTime()));
            }
            // The stored speed goes through UnitUtil.convertSpeed before formatting, and the title
            // is that number plus the upper-cased unit label, for example "123.5" followed by the
            // label text.
            String speed = formatSpeed(UnitUtil.convertSpeed(video.getServeSpeed()));
            item.setTitle(speed + " " + ZPApplication.getAppContext().getString(UnitUtil.getUnitLabelResId()).toUpperCase());

            item.setSubtitle(buildTitle(video));
            itemList.add(item);

            // A single-video match yields at most one item, because the bounds check keeps get(1)
            // from running.
            if (videos.size() > 1) {
                Video t = videos.get(1);

                if (t.getServeSpeed() > 0) {
                    ReportVideoItem item2 = new ReportVideoItem();
                    item2.setVideoId(t.get_id());
                    if (!TextUtils.isEmpty(t.getLargeThumbUrl())) {
                        item2.setThumbUrl(t.getLargeThumbUrl());
                    } else {
                        item2.setThumbUrl(VideoPathUtils.getLargeThumbPath(ZPApplication.getAppContext(), t.getClientCreatedTime()));
                    }
                    String speed2 = formatSpeed(UnitUtil.convertSpeed(t.getServeSpeed()));
                    item2.setTitle(speed2 + " " + ZPApplication.getAppContext().getString(UnitUtil.getUnitLabelResId()).toUpperCase());
                    item2.setSubtitle(buildTitle(t));
                    itemList.add(item2);
                }

            }
        }

        view.showGroupOne(itemList);

    }

    // show group two list view
    @Override
    public void loadTopRallyStrokeVideos() {
        // Ranked by stroke count; the title is the integer count followed by the strokes label,
        // with no unit conversion.
        VideoSorter.sortByRallyStrokes(videos);
        ArrayList<ReportVideoItem> itemList = new ArrayList<>();

        ReportVideoItem item = new ReportVideoItem();
        Video video = videos.get(0);

        // A top video with zero strokes leaves the list empty, even when the second video has
        // strokes.
        if (video.getRallyStrokes() > 0) {
            item.setVideoId(video.get_id());
            if (!TextUtils.isEmpty(video.getLargeThumbUrl())) {
                item.setThumbUrl(video.getLargeThumbUrl());
            } else {
                item.setThumbUrl(VideoPathUtils.getLargeThumbPath(ZPApplication.getAppContext(), video.getClientCreatedTime()));
            }
            item.setTitle(String.valueOf(video.getRallyStrokes()) + " " + ZPApplication.getAppContext().getString(R.string.ht_activity_strokes));
            item.setSubtitle(buildTitle(video));
            itemList.add(item);

            if (videos.size() > 1) {
                Video t = videos.get(1);

                if (t.getRallyStrokes() > 0) {
                    ReportVideoItem item2 = new ReportVideoItem();
                    item2.setVideoId(t.get_id());
                    if (!TextUtils.isEmpty(t.getLargeThumbUrl())) {
                        item2.setThumbUrl(t.getLargeThumbUrl());
                    } else {
                        item2.setThumbUrl(VideoPathUtils.getLargeThumbPath(ZPApplication.getAppContext(), t.getClientCreatedTime()));
                    }
                    item2.setTitle(String.valueOf(t.getRallyStrokes()) + " " + ZPApplication.getAppContext().getString(R.string.ht_activity_strokes));
                    item2.setSubtitle(buildTitle(t));
                    itemList.add(item2);
                }
            }
        }

        view.showGroupTwo(itemList);
    }

    // show group three list view
    @Override
    public void loadTopForehandSpeedVideos() {
        VideoSorter.sortByForehandSpeed(videos);
        ArrayList<ReportVideoItem> itemList = new ArrayList<>();

        ReportVideoItem item = new ReportVideoItem();
        Video video = videos.get(0);
        if (video.getForehandSpeed() > 0) {
            item.setVideoId(video.get_id());
            // From this group on, each item also carries a playable path, and its small thumbnail
            // comes from getThumbPath instead of the large thumbnail URL.
            item.setVideoUrl(getVideoPath(video));
            item.setThumbUrl(getThumbPath(video));

            String speed = formatSpeed(UnitUtil.convertSpeed(video.getForehandSpeed()));
            item.setTitle(speed + " " + ZPApplication.getAppContext().getString(UnitUtil.getUnitLabelResId()).toUpperCase());
            item.setSubtitle(buildTitle(video));
            itemList.add(item);

            if (videos.size() > 1) {
                Video t = videos.get(1);

                if (t.getForehandSpeed() > 0) {
                    ReportVideoItem item2 = new ReportVideoItem();
                    item2.setVideoId(t.get_id());
                    item2.setVideoUrl(getVideoPath(t));
                    item2.setThumbUrl(getThumbPath(t));
                    String speed2 = formatSpeed(UnitUtil.convertSpeed(t.getForehandSpeed()));
                    item2.setTitle(speed2 + " " + ZPApplication.getAppContext().getString(UnitUtil.getUnitLabelResId()).toUpperCase());
                    item2.setSubtitle(buildTitle(t));

                    itemList.add(item2);
                }
            }
        }

        view.showGroupThree(itemList);
    }

    // show group four list view
    @Override
    public void loadTopBackhandSpeedVideos() {
        // Follows the same steps as the forehand group but reads getBackhandSpeed for the check,
        // the sort key and the title.
        VideoSorter.sortByBackhandSpeed(videos);

        ArrayList<ReportVideoItem> itemList = new ArrayList<>();

        ReportVideoItem item = new ReportVideoItem();
        Video video = videos.get(0);
        if (video.getBackhandSpeed() > 0) {
            item.setVideoId(video.get_id());
            item.setVideoUrl(getVideoPath(video));
            item.setThumbUrl(getThumbPath(video));
            String speed = formatSpeed(UnitUtil.convertSpeed(video.getBackhandSpeed()));
            item.setTitle(speed + " " + ZPApplication.getAppContext().getString(UnitUtil.getUnitLabelResId()).toUpperCase());

            item.setSubtitle(buildTitle(video));
            itemList.add(item);

            if (videos.size() > 1) {
                Video t = videos.get(1);

                if (t.getBackhandSpeed() > 0) {
                    ReportVideoItem item2 = new ReportVideoItem();
                    item2.setVideoId(t.get_id());
                    item2.setVideoUrl(getVideoPath(t));
                    item2.setThumbUrl(getThumbPath(t));
                    String speed2 = formatSpeed(UnitUtil.convertSpeed(t.getBackhandSpeed()));
                    item2.setTitle(speed2 + " " + ZPApplication.getAppContext().getString(UnitUtil.getUnitLabelResId()).toUpperCase());

                    item2.setSubtitle(buildTitle(t));
                    itemList.add(item2);
                }
            }
        }
        view.showGroupFour(itemList);
    }

    // show group five list view
    @Override
    public void loadTopForehandSpinVideos() {
        VideoSorter.sortByForehandSpin(videos);
        ArrayList<ReportVideoItem> itemList = new ArrayList<>();

        ReportVideoItem item = new ReportVideoItem();
        Video video = videos.get(0);
        if (video.getForehandSpin() > 0) {
            item.setVideoId(video.get_id());
            item.setVideoUrl(getVideoPath(video));
            item.setThumbUrl(getThumbPath(video));
            // The spin value is cast to int, which truncates rather than rounds: 2345.9 is shown
            // as "2345", followed by the upper-cased spin unit label.
            item.setTitle(String.valueOf((int) video.getForehandSpin()) + " " + ZPApplication.getAppContext().getString(R.string.str_goal_spin_unit).toUpperCase());

            item.setSubtitle(buildTitle(video));
            itemList.add(item);

            if (videos.size() > 1) {
                Video t = videos.get(1);

                if (t.getForehandSpin() > 0) {
                    ReportVideoItem item2 = new ReportVideoItem();
                    item2.setVideoId(t.get_id());
                    item2.setVideoUrl(getVideoPath(t));
                    item2.setThumbUrl(getThumbPath(t));
                    item2.setTitle(String.valueOf((int) t.getForehandSpin()) + " " + ZPApplication.getAppContext().getString(R.string.str_goal_spin_unit).toUpperCase());

                    item2.setSubtitle(buildTitle(t));
                    itemList.add(item2);
                }
            }
        }
        view.showGroupFive(itemList);

    }

    // show group six list view
    @Override
    public void loadTopBackhandSpinVideos() {
        // Uses the same steps as group five with backhand spin. As in every group, the shared list
        // stays in this new order until another group method sorts it again.
        VideoSorter.sortByBackhandSpin(videos);

        ArrayList<ReportVideoItem> itemList = new ArrayList<>();

        ReportVideoItem item = new ReportVideoItem();
        Video video = videos.get(0);
        if (video.getBackhandSpin() > 0) {
            item.setVideoId(video.get_id());
            item.setVideoUrl(getVideoPath(video));
            item.setThumbUrl(getThumbPath(video));
            item.setTitle(String.valueOf((int) video.getBackhandSpin()) + " " + ZPApplication.getAppContext().getString(R.string.str_goal_spin_unit).toUpperCase());

            item.setSubtitle(buildTitle(video));
            itemList.add(item);

            if (videos.size() > 1) {
                Video t = videos.get(1);

                if (t.getBackhandSpin() > 0) {
                    ReportVideoItem item2 = new ReportVideoItem();
                    item2.setVideoId(t.get_id());
                    item2.setVideoUrl(getVideoPath(t));
                    item2.setThumbUrl(getThumbPath(t));

                    item2.setTitle(String.valueOf((int) t.getBackhandSpin()) + " " + ZPApplication.getAppContext().getString(R.string.str_goal_spin_unit).toUpperCase());
                    item2.setSubtitle(buildTitle(t));
                    itemList.add(item2);
                }
            }
        }

        view.showGroupSix(itemList);
    }

    // Falls back to the remote video URL when the local file is missing.
    private String getVideoPath(Video video) {
        String path;
        // The local path is derived from the video type and the client creation time. When
        // FileUtils reports that no file is there, the remote URL is returned as it is, which may
        // be null or empty.
        path = VideoPathUtils.getVideoPath(ZPApplication.getAppContext(), video.getVideoType(), video.getClientCreatedTime());
        if (!FileUtils.fileExists(path)) {
            path = video.getVideoUrl();
        }
        return path;

    }

    // Falls back to the remote thumbnail URL when the local file is missing.
    private String getThumbPath(Video video) {
        String path;
        // Unlike the large thumbnail in groups one and two, this checks for a local small
        // thumbnail first and only then uses the remote thumbnail URL.
        path = VideoPathUtils.getSmallThumbPath(ZPApplication.getAppContext(), video.getClientCreatedTime());

        if (!FileUtils.fileExists(path)) {
            path = video.getThumbUrl();
        }
        return path;
    }

    private String buildTitle(Video video) {
        // The set and game sequence numbers fill the two placeholders of the localized title
        // format, in that order.
        String title = String.format(ZPApplication.getAppContext().getString(R.string.zt_all_video_title), String.valueOf(video.getSetSeq()), String.valueOf(video.getGameSeq()));
        String tagEventType = "";
        // A tagged event id of 0 means no tag, and the subtitle then stays the plain set and game
        // text.
        if (video.getTaggedEventId() != 0) {
            tagEventType = TagEventType.getNameByType(video.getTaggedEventId());
            // Names are appended only for exactly one or two tagged users. With three or more,
            // only the event name follows, for example "Ace" rather than "Ace@A , B".
            if (video.getTaggedUsers().size() == 1) {
                tagEventType += "@" + video.getTaggedUsers().get(0).getName();
            } else if (video.getTaggedUsers().size() == 2) {
                tagEventType += "@" + video.getTaggedUsers().get(0).getName() + " , " + video.getTaggedUsers().get(1).getName();
            }
        }

        // The separator is added only when there is tag text; an empty event name from
        // getNameByType also leaves the title unchanged.
        if (!TextUtils.isEmpty(tagEventType)) {
            title = title + " | " + tagEventType;
        }

        return title;
    }

    private String formatSpeed(float value) {
        String result = "0";
        // An exact zero returns "0" without formatting. Other values get one decimal digit, for
        // example 123.456 becomes "123.5". Because the pattern has no required integer digit, 0.5
        // becomes ".5", and the decimal separator follows the default locale.
        if (value != 0) {
            DecimalFormat df = new DecimalFormat(".0");
            result = df.format(value);
        }

        return result;
    }

}
