/*
 * A base fragment for video playback that keeps the play position and play state across pause and
 * resume through the shared VolumeSettings singleton. onPause saves the current position and
 * whether the video was playing, then pauses it. onResume installs a prepared listener that seeks
 * to the saved position and, once the seek completes, restores start, pause or stop and shows the
 * controller. Subclasses must set videoView and videoController before onResume runs.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.ixbetia.www.video.KTVideoView;
import com.ixbetia.www.video.VideoController;

/**
 * 用于播放视频的fragment
 */

public class VideoPlaybackFragment extends WakeLockFragment {
  /**
   * Both views are assigned by subclasses; this class only reads them.
   */
  protected KTVideoView videoView;
  protected VideoController videoController;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Every new view resets the shared VolumeSettings (mode = position, volume = play state, as
    // the full-screen player keeps them), so a fresh video starts at 0 and, with state 0, plays.
    VolumeSettings positionState = VolumeSettings.getInstance();
    positionState.setVolume(0);
    positionState.setMode(0);

  }

  @Override
  public void onResume() {
    super.onResume();
    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(final MediaPlayer mp) {
        VolumeSettings positionState = VolumeSettings.getInstance();
        int lastPosition = positionState.getMode();
        final int selectedPosition = positionState.getVolume();
        // 之前在播放时 回退 2 秒继续播放
        if (lastPosition > 2000 &&
            selectedPosition == 0) {
          videoView.seekTo(lastPosition - 2000);
        } else {
          videoView.seekTo(lastPosition);

        }
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
          @Override
          public void onSeekComplete(MediaPlayer mediaPlayer) {
            // The listener removes itself, so later seeks such as the user's own don't run the
            // state restore again.
            mediaPlayer.setOnSeekCompleteListener(null);
            // 0 starts, 1 pauses and 2 stops; any other value leaves the player as it is after the
            // seek.
            switch (selectedPosition) {
              case 0:
                videoView.start();
                break;
              case 1:
                videoView.pause();
                break;
              case 2:
                videoView.stop();
                break;
            }
            // Shows the controller for 2000 ms with the restored state.
            videoController.show(2000, selectedPosition);
          }
        });
      }
    });
  }

  @Override
  public void onPause() {
    super.onPause();
    VolumeSettings positionState = VolumeSettings.getInstance();
    int lastPosition = videoView.getCurrentPosition();
    positionState.setMode(lastPosition);
    // 0: 播放中, 1: 已暂停
    if (videoView.isPlaying()) {
      videoView.pause();
      positionState.setVolume(0);
    } else {
      positionState.setVolume(1);
    }
  }
}
