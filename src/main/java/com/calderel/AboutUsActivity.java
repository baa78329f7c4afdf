/*
 * Shows the about screen from its layout; a click on its back-arrow image calls finish(), so this
 * screen closes and the screen that opened it shows again.
 */
package com.calderel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class AboutUsActivity extends Activity {
	ImageView imgbackarrowaboutus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		imgbackarrowaboutus = (ImageView) findViewById(R.id.imgbackarrowaboutus);
		imgbackarrowaboutus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
