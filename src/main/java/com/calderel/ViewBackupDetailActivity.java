package com.calderel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows one backup's details from the five string extras put by ViewBackupActivity. getStringExtra
 * returns null for a missing key.
 */
public class ViewBackupDetailActivity extends Activity {
	TextView filename ,date,time,size;
	Button btn ;
	String s,r,n,f ,v;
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
		
		 f = in.getStringExtra("FileName");
		 r = in.getStringExtra("hrminsec");
		 s = in.getStringExtra("daymonthyear");
		 n = in.getStringExtra("noofcontacts");
		 v = in.getStringExtra("VCF");
		 
		 Log.d("Mymessage", "HourMinSec "+r);
		 Log.d("Mymessage", "DayMonthYear "+s);
		 Log.d("Mymessage", "No of Contacts "+n);
	
		 // File name and VCF part are joined with no space. With both extras missing the text is
		 // "nullnull".
		 filename.setText(f + "" + v);
		 date.setText(s);
		 time.setText(r);
		 size.setText(n);
		 
		 btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();	
				}
			});
		
	}

}
