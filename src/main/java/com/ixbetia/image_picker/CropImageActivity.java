/*
 * Shows the image given by the "uri" extra in a crop view and returns the cropped result to the
 * caller. The crop button writes a 720x720 JPEG at quality 100 into ImagePicker's image directory
 * on an IO thread. On success it sets RESULT_OK with the file path as the intent data; on failure
 * it sets RESULT_CANCELED. Cancel and back finish without setting a result. The crop subscription
 * is held in a CompositeSubscription that is unsubscribed in onDestroy, so a crop that completes
 * after the screen is gone is not delivered.
 */
package com.ixbetia.image_picker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lyft.android.scissors.CropView;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.ImagePicker;

public class CropImageActivity extends Activity implements View.OnClickListener {

    CompositeSubscription subscriptions = new CompositeSubscription();

    private CropView cropView;
    private TextView cancelButton;
    private TextView cropButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_crop_image);

        cropView = (CropView) findViewById(R.id.crop_view);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cropButton = (TextView) findViewById(R.id.tv_crop);
        cropButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        Uri imageFileUri = getIntent()
                .getParcelableExtra("uri");

        cropView.extensions().load(imageFileUri);
    }

    public void cropImage() {
        // Prefixing the name with the current time in milliseconds gives each crop its own file,
        // for example 1700000000000_temp_img_cropped.jpg.
        final File croppedFile = new File(ImagePicker.getInstance().getImageDirPath(),
                System.currentTimeMillis() + "_temp_img_cropped.jpg");

        // into(...) returns a Void future; Observable.from waits on it when subscribed, and
        // subscribeOn(io) keeps that wait off the main thread.
        Observable<Void> cropBitmap = Observable.from(cropView.extensions().crop()
                .outputSize(720, 720)
                .quality(100)
                .format(Bitmap.CompressFormat.JPEG)
                .into(croppedFile));

        subscriptions.add(
                cropBitmap
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                onCropSuccess(aVoid);
                            }

                            public void onCropSuccess(Void aVoid) {
                                Intent data = getIntent();
                                // Reuses the launching intent, so its extras go back with the
                                // result; the data is a bare file path with no scheme.
                                data.setData(Uri.parse(croppedFile.toString()));
                                setResult(Activity.RESULT_OK, data);
                                close();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onCropError(throwable);
                            }

                            public void onCropError(Throwable throwable) {
                                Intent data = getIntent();
                                // The error itself is not passed back; the caller only sees a
                                // cancelled result.
                                setResult(Activity.RESULT_CANCELED, data);
                                close();
                            }
                        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    public void close() {
        finish();
    }

    /**
     * No result is set on this path, so the caller receives the default RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        close();
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id.
        if (v.getId() == R.id.tv_cancel) {
            close();
        } else if (v.getId() == R.id.tv_crop) {
            cropImage();
        }
    }
}
