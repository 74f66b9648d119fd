/*
 * Wraps a KTVideoView with a progress bar that shows from setSource until the player is prepared;
 * then playback starts on its own and the bar hides.
 */
package com.ixbetia.sharelibrary;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixbetia.www.video.KTVideoView;

public class WithLoadingVideoView extends RelativeLayout {

	private KTVideoView videoView;
	private ProgressBar loadingBar;

	public WithLoadingVideoView(Context context) {
		// Both shorter constructors chain to the three-argument one, so the layout is inflated
		// once.
		this(context, null);
	}

	public WithLoadingVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WithLoadingVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflated without a parent, then added as this layout's child.
		View view = inflate(context, R.layout.layout_with_loading_video_view, null);
		videoView = view.findViewById(R.id.video_view);
		loadingBar = view.findViewById(R.id.pb_loading);
		addView(view);
	}

	public void setSource(String url) {
		videoView.setVideoAndAudio(url, "");
		loadingBar.setVisibility(VISIBLE);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				mediaPlayer.start();
				loadingBar.setVisibility(GONE);
			}
		});
	}

	/**
	 * Forwards the repeat flag to the inner KTVideoView.
	 */
	public void setRepeat(boolean isRepeat) {
		videoView.setRepeat(isRepeat);
	}
}
