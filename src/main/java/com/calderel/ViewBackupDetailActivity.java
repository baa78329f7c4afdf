/*
 * Shows one backup's details: onCreate reads five string extras and puts the name with its
 * extension, the date, the time and the contact count into four text views, and the OK button
 * closes the screen.
 */
package com.calderel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ViewBackupDetailActivity extends Activity {
	TextView filename ,date,time,size;
	Button btn ;
	String dayMonthYear, hourMinSec, contactCount, name, extension;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_backup_detail);
		
		filename = (TextView)findViewById(R.id.filename);
		date = (TextView)findViewById(R.id.date);
		time = (TextView)findViewById(R.id.time);
		size = (TextView)findViewById(R.id.size);
		btn = (Button)findViewById(R.id.ok);
		
		Intent in = getIntent();
		
		 // A missing extra yields null; the concatenation below then shows the word null for a
		 // missing name or extension.
		 name = in.getStringExtra("FileName");
		 hourMinSec = in.getStringExtra("hrminsec");
		 dayMonthYear = in.getStringExtra("daymonthyear");
		 contactCount = in.getStringExtra("noofcontacts");
		 extension = in.getStringExtra("VCF");
		 
		 Log.d("Mymessage", "HourMinSec "+hourMinSec);
		 Log.d("Mymessage", "DayMonthYear "+dayMonthYear);
		 Log.d("Mymessage", "No of Contacts "+contactCount);
	
		 // The name and its extension (the "VCF" extra) are joined with no space.
		 filename.setText(name + "" + extension);
		 date.setText(dayMonthYear);
		 time.setText(hourMinSec);
		 size.setText(contactCount);
		 
		 // Only closes this screen; nothing is saved.
		 btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();	
				}
			});
		
	}

}
