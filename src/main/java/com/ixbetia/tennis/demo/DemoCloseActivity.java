/*
 * Shows a single button, relabelled Close on a reused layout, that finishes the activity when
 * tapped; it reports transition type 10002 to the base activity and leaves back handling to the
 * base class.
 */
package com.ixbetia.tennis.demo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.tennis.R;

public class DemoCloseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo_left);
		final Button btn = (Button) findViewById(R.id.btn_demo_left);
		btn.setText("Close");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoCloseActivity.this.finish();
			}
		});
	}

	@Override
	public int getTransitionType() {
		return 10002;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
