/*
 * Lets the user tag a recorded video with one shot outcome (ace, double fault, winner, forced or
 * unforced error) for either side, and saves that tag when the panel's close view is clicked.
 * onViewCreated loads the video using the id passed through newInstance, binds the ten TagButtons
 * to this fragment as their listener, groups them into host and guest lists, restores an earlier
 * tag and fills the two player views. onTagClick keeps at most one button styled active and
 * updates selectedButton. onClickClose turns that selection into a numeric event id, links or
 * clears the tagged players and saves the video locally. If the video has a server id it also
 * pushes the tags remotely, then posts a close event.
 */
package com.ixbetia.tennis.feature.match_recording.fragment;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.TagEventType;
import com.ixbetia.tennis.feature.match.view.MatchUserView;
import com.ixbetia.tennis.feature.match.view.TagButton;
import com.ixbetia.toolbox.video.VideoType;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

import unnamed.AnalyticsTracker;
import unnamed.AvatarLoader;
import unnamed.BaseFragment2;
import unnamed.FragmentCloseEvent;
import unnamed.MatchManager;
import unnamed.VideoRepository;
import unnamed.Logger;

public class VideoTagFragment extends BaseFragment2 implements TagButton
        .OnTagClickListener {
    @BindView(R.id.host_ace) TagButton mHostAce;
    @BindView(R.id.opponent_ace) TagButton mGuestAce;
    @BindView(R.id.host_double_fault) TagButton mHostDoubleFault;
    @BindView(R.id.opponent_double_fault) TagButton mGuestDoubleFault;
    @BindView(R.id.host_winner) TagButton mHostWinner;
    @BindView(R.id.opponent_winner) TagButton mGuestWinner;
    @BindView(R.id.host_forced_error) TagButton mHostForcedError;
    @BindView(R.id.opponent_forced_error) TagButton mGuestForcedError;
    @BindView(R.id.host_unforced_error) TagButton mHostUnforcedError;
    @BindView(R.id.opponent_unforced_error) TagButton mGuestUnforcedError;
    @BindView(R.id.user_view_host) MatchUserView mMatchUserViewHost;
    @BindView(R.id.user_view_opponent) MatchUserView mMatchUserViewOpponent;
    @BindView(R.id.iv_close) ImageView mIvClose;

    /**
     * Loaded from videoRepository by videoId in onViewCreated; restoreTaggedSelection returns
     * early when it is null.
     */
    private Video video;
    /**
     * Read from the arguments; the value 2 makes updatePlayerViews hide both player views.
     */
    private int captureMode;
    private long videoId;

    /**
     * Both lists hold one button per outcome in the same order (ace, double fault, winner, forced
     * error, unforced error); they are used to find a restored tag and to reset styles on click.
     */
    private ArrayList<TagButton> hostButtons;
    private ArrayList<TagButton> guestButtons;

    private MatchManager matchManager;
    private VideoRepository videoRepository;
    /**
     * Loaded in restoreTaggedSelection from the video's local match id and read later by
     * updatePlayerViews.
     */
    private Match match;
    /**
     * selectedButton is the tag saved on close; initialButton keeps the one restored at start, so
     * onClickClose can tell a changed tag from a first tag for analytics.
     */
    private TagButton selectedButton;
    private TagButton initialButton;
    /**
     * Filled by updatePlayerViews only when the player views are shown; onClickClose links players
     * only when it is non-null, so in capture mode 2 or for quick highlights no users are linked
     * and the links are cleared.
     */
    private List<MatchUser> matchUsers;

    /**
     * Avatars and names start as empty strings, so a position missing from the match passes ""
     * rather than null to setUsers.
     */
    private String hostAvatar = "";

    private String opponentAvatar = "";

    private String hostPartnerAvatar = "";

    private String opponentPartnerAvatar = "";

    private String hostName = "";
    private String opponentName = "";

    private String hostPartnerName = "";
    private String opponentPartnerName = "";

    public VideoTagFragment() {

    }

    /**
     * Stores the video id and capture mode in the argument bundle, which onViewCreated reads back
     * under the same keys; the framework keeps arguments when it re-creates the fragment.
     */
    public static VideoTagFragment newInstance(long videoId, int captureMode) {
        VideoTagFragment fragment = new VideoTagFragment();
        Bundle args = new Bundle();
        args.putLong("video_id", videoId);
        args.putInt("video_capture_mode", captureMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_match_video_tag, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created here so they exist before restoreTaggedSelection and updatePlayerViews use them.
        this.matchManager = new MatchManager();
        this.videoRepository = new VideoRepository();

        mIvClose.setVisibility(View.GONE);

        videoId = getArguments().getLong("video_id");
        captureMode = getArguments().getInt("video_capture_mode");

        video = videoRepository.getVideo(videoId);

        // The third argument marks the host side and comes back as isHost in onTagClick.
        mHostAce.bind(TagEventType.HOST_ACE, this, true);
        mGuestAce.bind(TagEventType.GUEST_ACE, this, false);
        mHostDoubleFault.bind(TagEventType.HOST_DOUBLE_FAULT, this, true);
        mGuestDoubleFault.bind(TagEventType.GUEST_DOUBLE_FAULT, this, false);
        mHostWinner.bind(TagEventType.HOST_WINNER, this, true);
        mGuestWinner.bind(TagEventType.GUEST_WINNER, this, false);
        mHostForcedError.bind(TagEventType.HOST_FORCED_ERROR, this, true);
        mGuestForcedError.bind(TagEventType.GUEST_FORCED_ERROR, this, false);
        mHostUnforcedError.bind(TagEventType.HOST_UNFORCED_ERROR, this, true);
        mGuestUnforcedError.bind(TagEventType.GUEST_UNFORCED_ERROR, this, false);

        hostButtons = new ArrayList<>();
        guestButtons = new ArrayList<>();
        hostButtons.add(mHostAce);
        guestButtons.add(mGuestAce);
        hostButtons.add(mHostDoubleFault);
        guestButtons.add(mGuestDoubleFault);
        hostButtons.add(mHostWinner);
        guestButtons.add(mGuestWinner);
        hostButtons.add(mHostForcedError);
        guestButtons.add(mGuestForcedError);
        hostButtons.add(mHostUnforcedError);
        guestButtons.add(mGuestUnforcedError);

        // Must run after the lists are built, since it scans them; it also sets match, which
        // updatePlayerViews reads, so these two calls must stay in this order.
        restoreTaggedSelection();

        updatePlayerViews();
    }

    /**
     * Re-highlights the button matching the event id already stored on the video. The first tagged
     * user picks the side: position 1 or 2 picks the host list, anyone else picks the guest list,
     * and no tagged users also picks the guest list. An eventId of 0 means no tag, so
     * selectedButton and initialButton stay null.
     */
    private void restoreTaggedSelection() {
        if (video == null) {
            return;
        }

        int eventId = video.getTaggedEventId();

        // Loaded even when eventId is 0, because updatePlayerViews needs the match either way.
        match = matchManager.getMatch(video.getLMatchId());
        if (eventId != 0) {
            List<User> taggedUsers = video.getTaggedUsers();
            if (taggedUsers.size() > 0) {
                if (isHostUser(taggedUsers.get(0), match.getMatchUsers())) {
                    for (TagButton button : hostButtons) {
                        // Each list has one button per event id, so at most one button matches;
                        // for example, eventId 308 selects the winner button of the chosen side.
                        if (matchesTagEvent(button.getType().getValue(), eventId)) {
                            selectedButton = button;
                            selectedButton.setActiveStyle();
                        }
                    }
                } else {
                    for (TagButton button : guestButtons) {
                        if (matchesTagEvent(button.getType().getValue(), eventId)) {
                            selectedButton = button;
                            selectedButton.setActiveStyle();
                        }
                    }
                }
            } else {
                for (TagButton button : guestButtons) {
                    if (matchesTagEvent(button.getType().getValue(), eventId)) {
                        selectedButton = button;
                        selectedButton.setActiveStyle();
                    }
                }
            }

            // Stays null if no button in the chosen list matched eventId.
            initialButton = selectedButton;
        }
    }

    /**
     * Maps a button type to a stored event id regardless of side: both ace types match 301, double
     * faults 309, winners 308, forced errors 310 and unforced errors 311; any other pair gives
     * false. The same mapping is used in onClickClose, so the two must change together.
     */
    private boolean matchesTagEvent(int type, int eventId) {
        if ((type == TagEventType.HOST_ACE.getValue() || type ==
                TagEventType.GUEST_ACE.getValue()) && eventId == 301) {
            return true;
        } else if ((type == TagEventType.HOST_DOUBLE_FAULT.getValue() || type ==
                TagEventType.GUEST_DOUBLE_FAULT.getValue()) && eventId == 309) {
            return true;
        } else if ((type == TagEventType.HOST_WINNER.getValue() || type ==
                TagEventType.GUEST_WINNER.getValue()) && eventId == 308) {
            return true;
        } else if ((type == TagEventType.HOST_FORCED_ERROR.getValue() || type ==
                TagEventType.GUEST_FORCED_ERROR.getValue()) && eventId == 310) {
            return true;
        } else if ((type == TagEventType.HOST_UNFORCED_ERROR.getValue() || type ==
                TagEventType.GUEST_UNFORCED_ERROR.getValue()) && eventId == 311) {
            return true;
        }

        return false;
    }

    /**
     * Compares the user's server id with each MatchUser's user id; positions 1 and 2 are the host
     * and host partner, as in updatePlayerViews. A user not found in the list counts as guest.
     */
    private boolean isHostUser(User user, List<MatchUser> matchUsers) {
        for (MatchUser matchUser : matchUsers) {
            if (matchUser.getUserId() == user.getSId()) {
                if (matchUser.getPosition() == 1 || matchUser.getPosition() == 2) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Updates only while both player views are bound; after unbind they are null and the call only
     * logs.
     */
    public void refreshPlayers() {
        if (mMatchUserViewHost != null && mMatchUserViewOpponent != null) {
            updatePlayerViews();
        } else {
            Logger.logDebug(className, "ScorePanelFragment in front but mScoreBoardView is null, not refreshPlayers ");
        }
    }

    /**
     * Positions 1 and 3 are host and opponent, and in doubles 2 and 4 are their partners. Fields
     * keep values from an earlier call when a position is absent this time. Match types other than
     * single or double leave the views untouched, though matchUsers is still set.
     */
    public void updatePlayerViews() {
        // Capture mode 2 or a quick-highlight video hides both views and returns before matchUsers
        // is set.
        if (captureMode == 2 ||
                video.getVideoType() == VideoType.QUICK_HIGHLIGHT.getValue()) {
            mMatchUserViewHost.setVisibility(View.GONE);
            mMatchUserViewOpponent.setVisibility(View.GONE);
            return;
        }

        matchUsers = match.getMatchUsers();
        int matchType = match.getMatchType();

        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            for (MatchUser matchUser : matchUsers) {
                String name = AvatarLoader.joinName(matchUser.getUser().getFirstName(), matchUser.getUser().getLastName());
                if (matchUser.getPosition() == 1) {
                    hostAvatar = matchUser.getUser().getAvatar();
                    hostName = name;
                }
                if (matchUser.getPosition() == 3) {
                    opponentAvatar = matchUser.getUser().getAvatar();
                    opponentName = name;
                }
            }
            // Singles pass null for both partner avatar and partner name.
            mMatchUserViewHost.setUsers(matchType, hostAvatar, null, hostName, null);
            mMatchUserViewOpponent.setUsers(matchType, opponentAvatar, null, opponentName, null);
        } else if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
            for (MatchUser matchUser : matchUsers) {
                String name = AvatarLoader.joinName(matchUser.getUser().getFirstName(), matchUser.getUser().getLastName());
                if (matchUser.getPosition() == 1) {
                    hostAvatar = matchUser.getUser().getAvatar();
                    hostName = name;
                }
                if (matchUser.getPosition() == 3) {
                    opponentAvatar = matchUser.getUser().getAvatar();
                    opponentName = name;
                }
                if (matchUser.getPosition() == 2) {
                    hostPartnerAvatar = matchUser.getUser().getAvatar();
                    hostPartnerName = name;
                }
                if (matchUser.getPosition() == 4) {
                    opponentPartnerAvatar = matchUser.getUser().getAvatar();
                    opponentPartnerName = name;
                }
            }
            mMatchUserViewHost.setUsers(matchType, hostAvatar, hostPartnerAvatar, hostName, hostPartnerName);
            mMatchUserViewOpponent.setUsers(matchType, opponentAvatar, opponentPartnerAvatar, opponentName, opponentPartnerName);
        }
    }

    /**
     * Sets every button except the source to inactive, leaving the source's own style to
     * TagButton. Only a guest-side click is stored in selectedButton; a host-side click sets it to
     * null.
     */
    @Override
    public void onTagClick(TagButton source, TagEventType type, boolean isHost) {
        for (TagButton button : hostButtons) {
            if (button != source) {
                button.setInactiveStyle();
            }
        }

        for (TagButton button : guestButtons) {
            if (button != source) {
                button.setInactiveStyle();
            }
        }

        if (isHost) {
            selectedButton = null;
        } else {
            selectedButton = source;
        }
    }

    /**
     * Saves the tag and closes. The event id uses the same type mapping as matchesTagEvent, and 0
     * is stored when nothing is selected. Player ids come from the side given by
     * selectedButton.isChecked(): checked adds positions 1 and 2, unchecked adds positions 3 and
     * 4.
     */
    @OnClick(R.id.iv_close_in_panel)
    public void onClickClose() {
        int eventId = 0;
        if (selectedButton != null) {
            if (selectedButton.getType().getValue() == TagEventType.HOST_ACE.getValue() ||
                    selectedButton.getType().getValue() == TagEventType.GUEST_ACE.getValue()) {
                eventId = 301;
            } else if (selectedButton.getType().getValue() == TagEventType.HOST_DOUBLE_FAULT.getValue() ||
                    selectedButton.getType().getValue() == TagEventType.GUEST_DOUBLE_FAULT.getValue()) {
                eventId = 309;
            } else if (selectedButton.getType().getValue() == TagEventType.HOST_WINNER.getValue() ||
                    selectedButton.getType().getValue() == TagEventType.GUEST_WINNER.getValue()) {
                eventId = 308;
            } else if (selectedButton.getType().getValue() == TagEventType.HOST_FORCED_ERROR.getValue() ||
                    selectedButton.getType().getValue() == TagEventType.GUEST_FORCED_ERROR.getValue()) {
                eventId = 310;
            } else if (selectedButton.getType().getValue() == TagEventType.HOST_UNFORCED_ERROR.getValue() ||
                    selectedButton.getType().getValue() == TagEventType.GUEST_UNFORCED_ERROR.getValue()) {
                eventId = 311;
            }
        }
        // Set on the in-memory video; updateVideo below persists it.
        video.setTaggedEventId(eventId);

        List<Long> ids = new ArrayList<>();
        // Any exception is printed, and the ids gathered before it are still used below.
        try {
            if (selectedButton != null && matchUsers != null) {
                if (selectedButton.isChecked()) {
                    for (MatchUser user : matchUsers) {
                        if (user.getPosition() == 1 || user.getPosition() == 2) {
                            ids.add(user.getUserId());
                        }
                    }
                } else {
                    for (MatchUser user : matchUsers) {
                        if (user.getPosition() == 3 || user.getPosition() == 4) {
                            ids.add(user.getUserId());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // With players, links them to the video's local id and resets the tagged users cached on
        // the video; with none, clears that video's player links.
        if (ids.size() > 0) {
            matchManager.saveJoinVideos(ids, video.get_id().longValue());
            video.resetTaggedUsers();
        } else {
            matchManager.clearMatchUsers(video.get_id());
        }

        // Remote update runs only for videos that have a server id, and it is started without
        // waiting for its result, on the io scheduler.
        if (video.getSId() > 0) {
            videoRepository.updateVideoTagsRemote(video.get_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe();
        }

        // The local save follows the link changes above, then the close event goes to subscribers
        // on the default EventBus.
        videoRepository.updateVideo(video);
        EventBus.getDefault().post(new FragmentCloseEvent());

        // Tracks true when a restored tag was changed, including to no tag, and false when a first
        // tag is set; saving the same tag again, or no tag where there was none, tracks nothing.
        if (initialButton != null) {
            if (initialButton != selectedButton) {
                AnalyticsTracker.trackVideoTagged(true);
            }
        } else {
            if (selectedButton != null) {
                AnalyticsTracker.trackVideoTagged(false);
            }
        }
    }
}
