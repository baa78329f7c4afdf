package com.calderel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class PoweredByTrigmaActivity extends Activity {


	Context context;
	private static final int SPLASH_DURATION = 3000;
	private boolean mIsBackButtonPressed;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_powered_by_trigma);

		context = this;

		handler = new Handler();

		// The delayed task closes this screen after SPLASH_DURATION ms, unless it was destroyed
		// first; it opens HomeActivity only if back was not pressed during the wait.
		handler.postDelayed(new Runnable() {
			public void run() {
				finish();
				if (!mIsBackButtonPressed) {
					Intent intent = new Intent(PoweredByTrigmaActivity.this,HomeActivity.class);
					startActivity(intent);
				}
			}
		}, SPLASH_DURATION);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		mIsBackButtonPressed = true;
		super.onBackPressed();
	}
}
