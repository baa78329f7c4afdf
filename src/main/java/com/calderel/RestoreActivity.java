/*
 * Lists the backup files in the CaldeRel folder on external storage and restores contacts from the
 * one the user taps. LoadBackups fills backupNames on a worker thread, and MyAdapter then shows
 * that same list. A tap rebuilds the file's path and starts RestoreFile. RestoreFile reads the
 * file line by line and inserts each contact whose number no existing phone entry matches. Both
 * tasks share this activity's fields, so a restore should start only after the list has loaded.
 */
package com.calderel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserFactory;

public class RestoreActivity extends Activity {

	/**
	 * Each outcome of a restore uses its own builder: acad for success, cad for nothing new and
	 * ad1 for failure. show() builds a fresh dialog from the builder each time.
	 */
	AlertDialog.Builder ad, ad1, cad, acad;
	/**
	 * Written by RestoreFile on its worker thread and read there to choose which dialog to show.
	 */
	int c = 0;
	File f;
	File file;
	ListView lstcontacts;
	ImageView imgbackarrowrestore;
	TextView Norecorddelete;
	MyAdapter myad;
	XmlPullParserFactory pullParserFactory;
	List<String> MessageList, AddressList;
	/**
	 * Absolute paths found by LoadBackups, in the order File.listFiles returned them, which has no
	 * guaranteed sort order.
	 */
	ArrayList<String> files;
	ArrayList<String> backupNames;
	boolean flag = false;
	/**
	 * Raw lines of the backup being restored, replaced with a new list by each RestoreFile run.
	 */
	ArrayList<String> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restore);

		imgbackarrowrestore = (ImageView) findViewById(R.id.imgbackarrowrestore);
		Norecorddelete = (TextView) findViewById(R.id.Norecorddelete);
		lstcontacts = (ListView) findViewById(R.id.lstcontacts);
		files = new ArrayList<String>();
		backupNames = new ArrayList<String>();
		AddressList = new ArrayList<String>();
		MessageList = new ArrayList<String>();
		// Listing and restore both build paths from this root plus "/CaldeRel/", so the two
		// must stay in step.
		file = Environment.getExternalStorageDirectory();
		f = new File(file + "/CaldeRel/");

		ad = new AlertDialog.Builder(RestoreActivity.this);
		ad1 = new AlertDialog.Builder(RestoreActivity.this);
		cad = new AlertDialog.Builder(RestoreActivity.this);
		acad = new AlertDialog.Builder(RestoreActivity.this);

		imgbackarrowrestore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lstcontacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {

				// The adapter wraps this same list, so the clicked position indexes the name shown
				// in that row.
				String fileName = backupNames.get(pos);
				Log.d("XML file name : ", fileName);

				// Rebuilds the full path from the stored bare file name, which LoadBackups
				// cut from the absolute path.
				String filePath = file + "/CaldeRel/"
						+ backupNames.get(pos);
				Log.d("XML file name : ", filePath);

				new RestoreFile(filePath).execute();
			}
		});
		// The list's click handler reads backupNames, which stays empty until this task finishes.
		new LoadBackups().execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Lists the CaldeRel folder on a worker thread; the adapter is attached only in
	 * onPostExecute, on the UI thread.
	 */
	private class LoadBackups extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progress = null;

		@Override
		protected Void doInBackground(Void... params) {
			Log.d("Mymessage", "OOO   " + file + "/CaldeRel/");
			String path = file + "/CaldeRel/";

			// If the folder is missing, backupNames stays empty; onPostExecute shows the no-record text.
			if (f.isDirectory()) {
				File f1 = new File(path);
				File[] file1 = f1.listFiles();

				for (int i = 0; i < file1.length; i++) {
					files.add(file1[i].getAbsolutePath());
					Log.d("Mymessage", "PATHS   " + file1[i].getAbsolutePath());
				}
				for (int i = 0; i < files.size(); i++) {
					String s = files.get(i);
					Log.d("Mymessage", s);
					// Keeps only the part after the last slash, e.g. "/storage/CaldeRel/abc"
					// gives "abc".
					int pos = s.lastIndexOf("/") + 1;
					s = s.substring(pos);
					Log.d("Mymessage", "AFTER SUBSTRING   " + s);
					backupNames.add(s);
				}
				// This covers a folder that exists but is empty. A missing folder is handled in
				// onPostExecute, since this branch is skipped then.
				if (backupNames.size() == 0) {
					// Views may only be changed on the UI thread
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Norecorddelete.setVisibility(View.VISIBLE);
						}
					});
				}
				for (int i = 0; i < backupNames.size(); i++) {
					String name = backupNames.get(i);
					Log.d("Mymessage", "Name : : " + name);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The adapter keeps a reference to backupNames itself, not a copy.
			myad = new MyAdapter(RestoreActivity.this,
					R.layout.custom_row_file, backupNames);
			lstcontacts.setAdapter(myad);
			if (!f.isDirectory()) {
				Norecorddelete.setVisibility(View.VISIBLE);
			}
			// progress was created in onPreExecute, which runs before doInBackground, so it is set
			// here.
			progress.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(RestoreActivity.this, null,
					"Loading ...");
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

	public static class MyAdapter extends BaseAdapter {

		Context context;
		ArrayList<String> backupNames;
		/**
		 * Each getView call sets it before use.
		 */
		ViewHolder holder;

		/**
		 * The layout is inflated by name in getView, not taken from textViewResourceId.
		 */
		public MyAdapter(Context context, int textViewResourceId,
				ArrayList<String> objects) {
			this.context = context;
			this.backupNames = objects;

		}

		public int getCount() {

			return backupNames.size();
		}

		public Object getItem(int position) {

			return backupNames.get(position);
		}

		public long getItemId(int position) {

			// Ids follow the position, not the item; for example, position 3 gives id 30.
			return position * 10;
		}

		public View getView(int pos, View v, ViewGroup parent) {

			// A recycled row already carries its ViewHolder as a tag, so only new rows are
			// inflated and looked up.
			if (v == null) {
				holder = new ViewHolder();
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.custom_row_file, null);

				holder.tv1 = (TextView) v.findViewById(R.id.tv_custom);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			try {
				Log.d("Value in View method : ", backupNames.get(pos));
				// The text shows parts 0, 1 and 4, so a name needs at least five parts. With
				// fewer, the whole name is shown.
				String[] name = backupNames.get(pos).split("\\XXXXX&");

				Log.d("Name 0 in Restore Activity : ", name[0]);
				Log.d("Name 1 in Restore Activity : ", name[1]);
				Log.d("Name 2 in Restore Activity : ", name[2]);
				Log.d("Name 3 in Restore Activity : ", name[3]);
				Log.d("Name 4 in Restore Activity : ", name[4]);

				holder.tv1.setText((name[0])+" "+(name[1])+(name[4]));

			} catch (Exception m) {
				holder.tv1.setText(backupNames.get(pos));
				Log.d("MyException1", m.toString());
			}

			return v;
		}

		public static class ViewHolder {
			TextView tv1;

		}
	}

	/**
	 * Each line of the backup is read as fields split on "&": field 0 is the phone number, field 1
	 * the display name and field 2 the value stored as the phone row's _ID. For example,
	 * "5551234&Ann&7" gives ["5551234", "Ann", "7"].
	 */
	private class RestoreFile extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progress = null;
		String path;

		public RestoreFile(String path) {
			this.path = path;
		}

		@Override
		protected Void doInBackground(Void... params) {

			data = new ArrayList<String>();
			String aDataRow = "", aBuffer = "";

			try {
				File myFile = new File(path);
				FileInputStream fIn = new FileInputStream(myFile);
				BufferedReader myReader = new BufferedReader(
						new InputStreamReader(fIn));

				// readLine drops the line ending, so each list entry holds one contact row with no
				// trailing newline.
				while ((aDataRow = myReader.readLine()) != null) {
					aBuffer += aDataRow;
					Log.d(" Data : ", aDataRow);
					data.add(aDataRow);
				}

				Log.d("Buffer Data : ", aBuffer);
				myReader.close();

				Log.d("size : ", data.size() + "");
				// c becomes 1 once any line is inserted
				c = 0;
				for (int i = 0; i < data.size(); i++) {

					int check = 0;
					String row = data.get(i);
					Log.d("data  split +++ ", row);

					String[] Contact = row.split("\\&");

					// A row with fewer than three fields throws here. The catch below then shows
					// the failure dialog, and rows inserted before it stay inserted.
					Log.d("split +++ ", Contact[0] + "/" + Contact[1] + "/"
							+ Contact[2]);

					Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

					String[] projection = new String[] {
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER,
							ContactsContract.CommonDataKinds.Phone._ID };

					// All phone rows are queried again for every backup line, so the work grows
					// with lines times existing phones.
					Cursor people = getContentResolver().query(uri, projection,
							null, null, null);

					int indexNumber = people
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

					if (people.getCount() > 0) {
						String count = Integer.toString(people.getCount());
						Log.d("Count", count);
						// Look for the backed-up number among the existing phone entries
						while (people.moveToNext()) {

							String number = people.getString(indexNumber);

							Log.d("Number : ", number);
							Log.d("Array 0 : ", Contact[0]);

							// The numbers must match exactly apart from letter case, so "555-1234"
							// and "5551234" count as different and the contact would be inserted
							// again.
							if (people.getString(indexNumber).equalsIgnoreCase(
									Contact[0])) {
								check = 1;
							}

						}// end while
					}// end if
					people.close();
					// Inserts in two steps through the legacy Contacts.People provider: first a
					// person row holding the name, then a mobile phone row in that person's phones
					// directory, addressed by the Uri the first insert returned.
					if (check != 1) {
						c = 1;
						ContentValues contact = new ContentValues();

						contact.put(Contacts.People.NAME, Contact[1]);

						Uri ur = getContentResolver().insert(Contacts.People.CONTENT_URI,
								contact);

						Uri phonesUri = Uri.withAppendedPath(ur, Contacts.People.Phones.CONTENT_DIRECTORY);
						contact.clear();

						contact.put(Contacts.People.Phones.TYPE, Contacts.People.TYPE_MOBILE);
						contact.put(Contacts.People.NUMBER, Contact[0]);
						contact.put(Contacts.People.Phones._ID, Contact[2]);

						getContentResolver().insert(phonesUri, contact);

					}
				}
				// The dialog and its text must be used on the UI thread, so each result is posted
				// there from this worker thread.
				if (c == 1) {
					runOnUiThread(new Runnable() {

						@SuppressWarnings("deprecation")
						@Override
						public void run() {

							acad.setMessage("Contacts restored successfully!!");

							acad.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {

										}
									});
							acad.show();
						}
					});
				} else {
					c = 0;
					runOnUiThread(new Runnable() {

						@SuppressWarnings("deprecation")
						@Override
						public void run() {

							cad.setMessage("Contacts already restored!!");

							cad.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {

										}
									});
							cad.show();
						}
					});
				}
			} catch (Exception e) {
				Log.d("MyException", e.toString());
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ad1.setMessage("Restore failed!!");
						ad1.setPositiveButton("OK", null);
						ad1.show();
					}
				});
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs after doInBackground returns. The result dialog was already posted to the UI
			// thread, so it may appear before this dismissal.
			progress.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(RestoreActivity.this, null,
					"Restoring your backup...");
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

}
