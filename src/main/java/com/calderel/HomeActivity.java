/*
 * Main menu that starts the backup, restore, view, share, delete and about screens or opens a
 * store page, and can also delete every contact on the device. Exit goes through a confirmation
 * dialog that is rebuilt in onResume and shown as managed dialog 0, from either the back arrow or
 * the back key. Confirming relaunches this activity with CLEAR_TOP and an EXIT extra, which
 * onCreate checks in order to finish. Deleting all contacts asks twice, through ad and then ad1,
 * before DeleteContacts removes each contact by lookup key and reports the result through ad3.
 */
package com.calderel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class HomeActivity extends Activity {
	String vfile, file1;
	File f;
	ArrayList<String> vCard;
	ContentResolver contentResolver;
	Cursor cursor;
	FileOutputStream mFileOutputStream = null;
	ImageView imgbackarrowheader;
	Button btnRestorects = null, btnBackupCts = null;
	AlertDialog.Builder ad;
	AlertDialog.Builder ad1;
	AlertDialog.Builder ad2;
	AlertDialog.Builder ad3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		imgbackarrowheader=(ImageView) findViewById(R.id.imgbackarrowheader);

		// When launched by the exit confirmation, the activity finishes at once; the rest of
		// onCreate still runs before it closes.
		if(getIntent().getBooleanExtra("EXIT", false)) {
			finish();
		}
		imgbackarrowheader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Dialog 0 is built in onCreateDialog from ad2, the exit confirmation.
				showDialog(0);
			}
		});

		contentResolver = getContentResolver();

		ad = new AlertDialog.Builder(this);
		// ad2 is replaced again in every onResume, which always follows onCreate, so its buttons
		// are set there rather than here.
		ad2 = new AlertDialog.Builder(this);
		ad1 = new AlertDialog.Builder(this);
		ad3 = new AlertDialog.Builder(this);
	}
	//-------------------------------------For Backup------------------------------------
	public void onBackup(View v){
		Intent in = new Intent(this,CaldeRelActivity.class);
		startActivity(in);
	}

	//-------------------------------------For Restoring------------------------------------
	public void onRestore(View v){
		Intent in = new Intent(this,RestoreActivity.class);
		startActivity(in);
	}

	//-------------------------------------For Viewing------------------------------------
	public void onViewBackup(View v){
		Intent in = new Intent(this,ViewBackupActivity.class);
		startActivity(in);
	}

	//-------------------------------------For Sharing------------------------------------
	public void onShare(View v){
		Intent in = new Intent(this,ShareBackupActivity.class);
		startActivity(in);
	}

	//-------------------------------------For Deleting------------------------------------
	public void onDelete(View v){
		Intent in = new Intent(this,DeleteBackupActivity.class);
		startActivity(in);
	}

	//-------------------------------------For Ratings------------------------------------
	public void onRateus(View v){
		String str="https://play.google.com/store/apps/details?id=com.calderel";
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
	}

	//-------------------------------------For About Us------------------------------------
	public void onAboutus(View v){
		Intent in = new Intent(this,AboutUsActivity.class);
		startActivity(in);
	}

	//-------------------------------------For Our Other Applications------------------------------------
	public void onOurOtherApps(View v){
		String str="https://play.google.com/store/apps/developer?id=ExampleDeveloper";
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Managed dialogs are created only once per id, so after the first showDialog(0) these
		// rebuilds of ad2 no longer change the dialog that appears.
		ad2 = new AlertDialog.Builder(this);	
		Log.d("nsb","Dialogue Box Created");
		ad2.setMessage("Are you sure you want to exit?");
		ad2.setPositiveButton("YES",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
				// CLEAR_TOP finishes the activities above the existing HomeActivity in the task,
				// and the EXIT extra makes the instance that receives it finish in onCreate.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EXIT", true);
				startActivity(intent);
				HomeActivity.this.finish();	
			}
		});
		ad2.setNegativeButton("NO", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alert = null;
		// Only id 0 has a dialog; any other id returns null.
		switch(id) {
		case 0:
			alert = ad2.create();

			break;
		default:
			break;

		}
		return alert;
	}

	@Override
	public void onBackPressed() {
		Log.d("Mymessage", "onBackPressed Called");
		// super is not called, so the back key never leaves this screen directly; leaving goes
		// through the YES button.
		showDialog(0);
	}
	
	//-------------------------------------For Deleting Contacts------------------------------------
	public void onDeleteContacts(View v){

		ad.setMessage("Are you sure you want to delete all Contacts on the phone?");
		ad.setTitle("Backup My Contacts");
		ad.setIcon(R.drawable.vcfimage);
		ad.setPositiveButton("OK",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The first OK only opens a second warning; nothing is deleted until that warning
				// is also confirmed.
				confirmDeleteContacts();
				
			}
		});
		ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ad.show();
	}
	public void confirmDeleteContacts(){
		ad1.setMessage("Are you sure you want to delete all Contacts on the phone?");
		ad1.setTitle("Backup My Contacts");
		ad1.setIcon(R.drawable.warning);
		ad1.setPositiveButton("Panic",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Runs only after both confirmations have been given.
				new DeleteContacts().execute();
			}
		});
		ad1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ad1.show();
	}

	//----------------------------Deleting All the contacts------------------------
	private class DeleteContacts extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progress = null;

		@Override
		protected Void doInBackground(Void... params) {

			// A null projection returns all columns, but only LOOKUP_KEY is read.
			cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			while (cursor.moveToNext()) {
				String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
				// Deleting through the lookup URI removes the whole aggregated contact, including
				// its raw contacts and data rows.
				Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
				contentResolver.delete(uri, null, null);
			}
			cursor.close();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// progress was set in onPreExecute, so it exists by the time the deletion loop has
			// finished.
			progress.dismiss();
			ad3.setMessage("Contacts deleted successfully!!");
				ad3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
			ad3.show();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(HomeActivity.this, null,
					"Deleting your contacts..." );
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}      

	}

}
