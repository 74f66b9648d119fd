/*
 * Lets the user pick which part of a video frame to keep for a target width-to-height ratio, then
 * returns either offsets or the path of a cropped video. Settings arrive as intent extras. If the
 * video already has the target ratio, the result is returned at once; otherwise, a frame is
 * decoded in the background and shown in a CalcOffsetLayout. The done button reads the layout's
 * offsets and either returns them or, when cropping, composes a cropped copy on a worker thread.
 * Cancelling or a failed decode ends with result code 3.
 */
package com.ixbetia.offset_calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.DialogUtils;
import unnamed.IntValueHolder;
import unnamed.Logger;
import unnamed.VideoComposer;
import unnamed.VideoUtils;

public class CalcOffsetActivity extends Activity {

    private static final String TAG = CalcOffsetActivity.class.getSimpleName();

    // image target width / height
    private float desiredRatio;
    // video frame (at time)
    private long frameTimeMillis;
    // video path
    private String videoPath;

    CalcOffsetLayout layout;
    TextView doneButton;

    private Dialog progressDialog;
    private boolean useCrop;
    private int borderColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("key_video_local_path");
        // When extras are absent, the defaults are a ratio of 1.0, a frame at 500 ms and the golf
        // main colour as the border.
        desiredRatio = intent.getFloatExtra("key_video_desired_width_height_rate", 1.0f);
        frameTimeMillis = intent.getLongExtra("key_video_frame_at_time_in_millis", 500L);
        borderColor = intent.getIntExtra("key_video_border_color", getResources().getColor(R.color.golf_main_color));
        useCrop = intent.getBooleanExtra("key_use_crop", false);

        // The colour is stored before setContentView, so it is already set while the layout's
        // views are created.
        IntValueHolder.getInstance().setValue(borderColor);
        setContentView(R.layout.activity_offset_calculator);
        setupViews();
    }

    private void setupViews() {
        float originalRatio = VideoUtils.getWidthHeightRatio(videoPath);
        // Only an exactly equal float ratio skips the editor. In that case nothing needs cutting,
        // so the source path itself is returned when cropping, or offsets of zero otherwise.
        if (originalRatio == desiredRatio) {
            int[] offsets = new int[]{0, 0};
            if (useCrop) {
                Intent intent = new Intent();
                intent.putExtra("output_path", videoPath);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                returnOffsets(offsets);
            }
        } else {
            layout = (CalcOffsetLayout) findViewById(R.id.calc_offset_view);
            doneButton = (TextView) findViewById(R.id.btn_done);
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before the crop is laid over the frame has no offsets yet.
                    if (!layout.hasPositions()) {
                        return;
                    }
                    // The dialog is shown before the work starts and stays up until the activity
                    // finishes.
                    showProgress();
                    int[] offsets = layout.getOffsets();
                    Logger.logDebug(TAG, "xOffset=" + offsets[0] + ", yOffset=" + offsets[1]);
                    if (useCrop) {
                        composeVideo(offsets);
                    } else {
                        returnOffsets(offsets);
                    }
                }
            });
            // The ratio must be set before the frame arrives, because the layout sizes the crop
            // window from it once the image is shown.
            layout.setRadio(desiredRatio);
            // Decoding runs off the main thread. The bitmap is then either shown or, if it is
            // null, the activity cancels.
            new DecodeTask().execute(videoPath, frameTimeMillis);
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancel();
                }
            });
        }
    }

    /**
     * Its parameters are the path as a String and the frame time as a Long, in that order,
     * matching the execute call in setupViews.
     */
    class DecodeTask extends AsyncTask<Object, Integer, Bitmap> {
        private DecodeTask() {
        }

        @Override
        protected Bitmap doInBackground(Object[] params) {
            return decodeFrame(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showFrame(bitmap);
        }

        protected Bitmap decodeFrame(Object... params) {
            return VideoUtils.extractFrame((String) params[0], (Long) params[1]);
        }

        protected void showFrame(Bitmap bitmap) {
            if (bitmap == null) {
                // A frame that cannot be extracted ends the screen with the cancel result code,
                // rather than leaving an empty editor.
                CalcOffsetActivity.this.cancel();
            } else {
                layout.setImage(bitmap);
            }
        }
    }

    private void composeVideo(int[] offsets) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file is named after the current time in milliseconds, so each composition
                // writes a new file in the cache directory.
                final String outputPath = getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp4";

                VideoComposer.ProgressListener listener = new VideoComposer.ProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        Log.d(TAG, "compose progress: " + progress + "%");
                    }

                    @Override
                    public void onFinished() {
                        // finishWithPath posts to the UI thread before setting the result, so it
                        // can be called from whichever thread reports completion.
                        finishWithPath(outputPath);
                    }
                };

                final VideoComposer videoComposer = new VideoComposer(listener);
                try {
                    // One of these two offsets is always 0, since the layout only offsets along
                    // the axis the crop slides on.
                    int x = offsets[0];
                    int y = offsets[1];
                    // Width and height are rounded down to even numbers by integer division; for
                    // example, 1081 becomes 1080.
                    VideoComposer.CropRect cropRect = new VideoComposer.CropRect(
                            x,
                            y,
                            layout.getCropWidth() / 2 * 2,
                            layout.getCropHeight() / 2 * 2);
                    videoComposer.compose(videoPath, outputPath, cropRect);
                } catch (final Exception e) {
                    // just finish
                    e.printStackTrace();
                    // On failure, the activity finishes without calling setResult, so the caller
                    // receives RESULT_CANCELED and no data.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CalcOffsetActivity.this, getString(R.string.s_crop_fail_tip), Toast.LENGTH_SHORT)
                                    .show();
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    private void finishWithPath(final String outputPath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("output_path", outputPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The offsets are returned under the keys x_offset and y_offset, in source-frame pixels as
     * computed by the layout.
     */
    private void returnOffsets(int[] offsets) {
        Intent intent = new Intent();
        intent.putExtra("x_offset", offsets[0]);
        intent.putExtra("y_offset", offsets[1]);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Used both by the cancel button and when a frame cannot be decoded.
     */
    private void cancel() {
        // result code 3 tells the caller that nothing was chosen
        setResult(3, null);
        finish();
    }

    private void showProgress() {
        progressDialog = DialogUtils.showLoadingDialog(this);
    }
}
