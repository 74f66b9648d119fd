/*
 * Demo screen with two buttons that each build an upload request for fixed files under
 * /sdcard/1zepp and hand it to the shared UploadManager singleton. The manager is given the
 * application context in onCreate, before any button can fire. Each request carries a listener
 * that logs start, throttled progress and the final result under its own tag.
 */
package com.ixbetia.tennis.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixbetia.tennis.R;

import unnamed.Logger;
import unnamed.UploadManager;
import unnamed.UploadRequest;
import unnamed.UploadResult;

public class DemoFileUploaderActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo_fileuploader);

		// The application context is passed so the singleton keeps no reference to this activity,
		// and the config it already holds is set back on it.
		UploadManager.getInstance().setContext(getApplicationContext()).setConfig(UploadManager.getInstance().getConfig());

		findViewById(R.id.btn_demo_fileuploader).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UploadRequest request = new UploadRequest();
				request.setType("feed_video");
				// Each file path is paired with a role string; this video request sends three
				// files, while the photo request below sends two.
				request.addFile("/sdcard/1zepp/test.mp4", "video");
				request.addFile("/sdcard/1zepp/tl.jpg", "screenshot");
				request.addFile("/sdcard/1zepp/ts.jpg", "thumbnail");
				request.setAsync(false);
				request.setRetry(false);
				request.setListener(new UploadManager.UploadListener() {

					// Holds the last reported progress so onResult can log it alongside the
					// result.
					long size = 0;
					@Override
					public void onStart() {
						Logger.logDebug("demoupload", "onStart");
					}

					@Override
					public void onProgress(long progress) {
						size = progress;
						// Only exact multiples of 1000 are logged, so 3000 is printed but 3500 is
						// not, which keeps the log from flooding during an upload.
						if (progress % 1000 == 0) {
							Logger.logDebug("demoupload", "onProgress === " + progress);
						}
					}

					@Override
					public void onResult(UploadResult result) {
						Logger.logDebug("demoupload", size + " = size, result === " + result.toString());
					}
				});
				UploadManager.getInstance().upload(request);
			}
		});

		findViewById(R.id.btn_demo_fileuploader2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UploadRequest request = new UploadRequest();
				request.setType("feed_photo");
				request.addFile("/sdcard/1zepp/tl.jpg", "photo");
				request.addFile("/sdcard/1zepp/ts.jpg", "thumbnail");
				request.setAsync(false);
				request.setRetry(false);
				request.setListener(new UploadManager.UploadListener() {

					long size = 0;
					@Override
					public void onStart() {
						Logger.logDebug("demoupload2", "onStart");
					}

					@Override
					public void onProgress(long progress) {
						size = progress;
						if (progress % 1000 == 0) {
							Logger.logDebug("demoupload2", "onProgress === " + progress);
						}
					}

					@Override
					public void onResult(UploadResult result) {
						Logger.logDebug("demoupload2", size + " = size, result === " + result.toString());
					}
				});
				UploadManager.getInstance().upload(request);
			}
		});
	}
}
