/*
 * Shows a non-cancelable dialog with a guide video, a title, a description and up to two buttons.
 * The caller sets the texts and passes a video path to playVideo, which sets the source and shows
 * an early frame as a thumbnail; it can then call startDelayedPlayback. After that, taps on the
 * play icon, the video area and the top button start, resume, pause or dismiss. Dismissing records
 * the playback position and stops the video, and completion resets the position and shows the play
 * icon again.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetia.baseapp.R;
import com.ixbetia.www.video.KTVideoView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * EDIT VIDEO-GUIDE DIALOG
 */
public class VideoGuideDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private KTVideoView videoView;
    private TextView descriptionView;
    private Button topButton, bottomButton;
    private ImageView playButton;
    private View videoLayout;
    private ImageView thumbView;
    private TextView titleView;

    /**
     * playback position saved on dismiss, reset on completion
     */
    private int savedPosition;

    public VideoGuideDialog(@NonNull Context context) {
        // Uses the shared dialog theme. The layout is inflated without a parent and set as the
        // content, and neither back presses nor outside touches close the dialog.
        super(context, R.style.theme_common_dialog);
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_edit_video_guide, null);
        videoView = (KTVideoView) contentView.findViewById(R.id.videoview);
        descriptionView = (TextView) contentView.findViewById(R.id.tv_desc);
        topButton = (Button) contentView.findViewById(R.id.btn_top);
        bottomButton = (Button) contentView.findViewById(R.id.btn_bottom);
        playButton = (ImageView) contentView.findViewById(R.id.iv_play);
        videoLayout = contentView.findViewById(R.id.layout_video);
        thumbView = (ImageView) contentView.findViewById(R.id.iv_video_thumb);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);

        setContentView(contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setupListeners();
    }

    private void setupListeners() {
        topButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The position is read before stopVideo, so it reflects where playback was.
                savedPosition = videoView.getCurrentPosition();
                videoView.stopVideo();
            }
        });
        videoLayout.setOnClickListener(this);
    }

    public void playVideo(String videoPath) {
        // The completion listener is installed before the source is set, so it is in place for
        // this video.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                savedPosition = 0;
                playButton.setVisibility(View.VISIBLE);
            }
        });
        videoView.setVideoAndAudio(videoPath, "");
        MediaMetadataRetriever media = null;
        try {
            media = new MediaMetadataRetriever();
            media.setDataSource(videoPath);
            // getFrameAtTime takes microseconds, so 1 asks for a frame at the very start. A
            // failure is only printed and leaves the thumbnail unchanged.
            Bitmap bitmap = media.getFrameAtTime(1);
            thumbView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released whether or not the frame was read, and a failing
                // release is only printed.
                if (media != null) media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTopButtonText(String text) {
        topButton.setText(text);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setDescriptionText(String text) {
        descriptionView.setText(text);
    }

    public void hideBottomButton() {
        bottomButton.setVisibility(View.GONE);
    }

    public void startDelayedPlayback() {
        // Playback starts on the main thread 200 ms after the call; errors are only logged.
        Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                videoView.start();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The top button dismisses the dialog, which triggers the dismiss listener's save and
        // stop.
        if (view.getId() == R.id.btn_top) {
            dismiss();
        } else if (view.getId() == R.id.layout_video) {
            // Tapping the video area pauses only while the video is playing, and shows the play
            // icon again.
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.iv_play) {

            if (videoView != null) {
                // Tapping play hides both the play icon and the thumbnail. A video that is not
                // playing starts after startDelayedPlayback's delay.
                playButton.setVisibility(View.GONE);
                thumbView.setVisibility(View.GONE);
                if (videoView.isPlaying()) {
                    videoView.resumePlayback();
                } else {
                    startDelayedPlayback();
                }
            }
        }
    }
}
