/*
 * Backs up every phone number in the device contacts to a text file in a CaldeRel folder on
 * external storage. onCreate creates the folder if needed and fills the name field with a default
 * that ends in the current millisecond time. Pressing OK builds a time-and-date suffix and starts
 * BackupContact, which shows a progress dialog, reads the Phone rows in onPostExecute into
 * arraylist and passes them to writeBackupFile. The boolean it returns picks the message, and the
 * activity finishes when that message is dismissed.
 */
package com.calderel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CaldeRelActivity extends Activity {
	EditText et;
	Button btnOk, btnCancel;
	ProgressDialog mProgressDialog;
	String vfile, vfile2;
	/**
	 * Filled by BackupContact and written out by writeBackupFile; nothing in this class clears it
	 * between presses of OK.
	 */
	List<String> arraylist;
	ArrayList<String> smsBuffer;
	int count;
	AlertDialog.Builder ad;
	String smsFile;
	File f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_backup);

		File SDCardRoot = Environment.getExternalStorageDirectory();
		// All backups go into this folder, and writeBackupFile builds the same folder path from
		// the storage root, so the two names must stay in step.
		f = new File(SDCardRoot + "/CaldeRel" );
		if(f.exists()) {
			Log.d("Mymessage", "Folder Already Exists...");
		}
		else{
			f.mkdir();
			Log.d("Mymessage", "Folder Created Successfully...");
		}
		ad = new AlertDialog.Builder(this);

		arraylist = new ArrayList<String>();

		smsBuffer = new ArrayList<String>();
		et = (EditText) findViewById(R.id.edtxt);
		btnOk = (Button) findViewById(R.id.btnok);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		// The default base name is "Contact_" followed by the epoch milliseconds; the user may
		// overwrite it before pressing OK.
		vfile = "Contact_"+ System.currentTimeMillis();
		et.setText(vfile);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				int date = c.get(Calendar.DATE);
				// Calendar.MONTH counts from 0, so one is added to give 1 to 12.
				int month = c.get(Calendar.MONTH)+1;
				int year = c.get(Calendar.YEAR);
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				int seconds = c.get(Calendar.SECOND);
				Log.d("Date : ", date+"");
				Log.d("Month : ", month+"");
				Log.d("Year : ", year+"");
				Log.d("Hour : ", hour+"");
				Log.d("Minute : ", minute+"");
				Log.d("Seconds : ", seconds+"");
				// time and date parts of the backup file name, separated by "XXXXX&"
				String val = "XXXXX&"+hour+"hr_"+minute+"min_"+seconds+"secXXXXX&"+date+"_"+month+"_"+year+"XXXXX&";
				// trim drops spaces around the typed name; an empty field gives a file name that
				// begins directly with the time part.
				vfile2 = et.getText().toString().trim();
				// A new task is created on each press because an AsyncTask instance can only be
				// executed once.
				new BackupContact(vfile2, val).execute();
			}
		});
	}

	/**
	 * Takes the base name and time-and-date suffix from the OK handler, reads the contacts and
	 * writes the file; all of the real work runs in onPostExecute.
	 */
	private class BackupContact extends AsyncTask<Void, Void, Void> {
		String name, number ;
		String vfilename, val;
		int indexName, indexNumber;

		public BackupContact(String vfile2, String val) {
			this.vfilename = vfile2;
			this.val = val; 
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("Alex", "In PreExecute Method");
			mProgressDialog = new ProgressDialog(CaldeRelActivity.this);
			mProgressDialog.setMessage("Initialising the backup process...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setProgress(0);
			mProgressDialog.show();
			// Turning off cancel keeps back presses and outside taps from closing the dialog, so
			// it stays up until onPostExecute dismisses it.
			mProgressDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Columns are later looked up through projection[0], [1] and [2], so this order fixes
			// which value is name, number and id.
			String[] projection = new String[] {
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone._ID,
			};

			Uri resultUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

			Cursor people = getContentResolver().query(resultUri,projection, null, null, null);  

			// With no rows the loop is skipped, but the file is still written, holding no lines
			// and a count of 0.
			if (people.getCount()>0)
			{
				String test = Integer.toString(people.getCount());
				Log.d("Count", test);
				while (people.moveToNext()) {
					String name = people.getString(people.getColumnIndex(projection[0]));
					String number = people.getString(people.getColumnIndex(projection[1]));
					String id = people.getString(people.getColumnIndex(projection[2]));

					// One line per phone row, with the fields joined by & in the order number,
					// name, id.
					arraylist.add(number+"&"+name+"&"+id);

				}
			}
			people.close();
			Log.d("zzzzz",arraylist.size()+""); 
			for (int i = 0; i < arraylist.size(); i++) {
				String entry = arraylist.get(i);
				Log.i("array data+++", entry);
			}

			// The list size becomes the count part of the file name, so 12 rows give a name ending
			// in 12XXXXX&.xml.
			boolean written = writeBackupFile(arraylist, vfilename, val, arraylist.size());
			mProgressDialog.dismiss();
			ad.setMessage(written ? "Backup Process Complete!!" : "Backup failed!!");
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			ad.show();

		}

	}

	/**
	 * Writes each entry followed by a newline to CaldeRel/filename + val + count + "XXXXX&.xml".
	 * It returns true only after flush and close succeed; any failure is logged and false is
	 * returned.
	 */
	public boolean writeBackupFile (List<String> mContactList, String filename, String val, int count)
	{
		try {
			try {

				String storage_path = Environment.getExternalStorageDirectory().toString()+"/CaldeRel/"+filename+val+count+"XXXXX&"+ ".xml";

				Log.d("Storage Path : ", storage_path);
				FileWriter write = new FileWriter(storage_path);

				for (String string : mContactList) {
					write.append(string);
					write.append('\n');

				}
				write.flush();
				write.close();
				return true;

			} 

			catch(Exception e) {
				// This catch already takes every Exception thrown while writing, so the outer
				// handlers only see failures raised by this handler itself.
				Log.d("Exception here ;; ; ; ; ; ", e.getMessage() );

			}
		}
		catch (NullPointerException npe) {
			System.out.println("Nullpointer Exception "+npe);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}



}
