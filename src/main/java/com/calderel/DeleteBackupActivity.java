/*
 * Lists the backup files in the CaldeRel folder and deletes the ones the user confirms. onCreate
 * sets the static path, dialog builder and empty-state view, then starts LoadBackups. LoadBackups
 * lists the folder in onPostExecute, keeps the bare file names in backupNames and hands that list
 * to MyAdapter. A delete can start from a row tap or from the row's icon; both confirm with the
 * shared builder, delete path plus the name, remove the entry and show Norecorddelete once the
 * list is empty.
 */
package com.calderel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class DeleteBackupActivity extends Activity {
	ListView lstdeletebackup;
	/**
	 * These fields are static so the static MyAdapter can reach them; they hold whatever the
	 * latest onCreate set.
	 */
	static TextView Norecorddelete;
	MyAdapter myad;
	/**
	 * files holds absolute paths and backupNames only the part after the last slash; an index into
	 * backupNames is also a list row position.
	 */
	ArrayList<String> files, backupNames;
	File f;
	static String path;
	ImageView imgbackarrowdelete;
	static AlertDialog.Builder ad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_backup);
		ad = new AlertDialog.Builder(this);
		lstdeletebackup = (ListView)findViewById(R.id.lstdeletebackup);
		files = new ArrayList<String>();
		backupNames = new ArrayList<String>();
		Norecorddelete = (TextView) findViewById(R.id.Norecorddelete);
		imgbackarrowdelete = (ImageView)findViewById(R.id.imgbackarrowdelete);
		File SDCardRoot = Environment.getExternalStorageDirectory();
		f = new File(SDCardRoot + "/CaldeRel/");
		Log.d("Mymessage", "OOO   "+SDCardRoot + "/CaldeRel/");
		// Ends with a slash, so appending a bare file name gives the full path to delete.
		path = SDCardRoot + "/CaldeRel/";
		
		imgbackarrowdelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		lstdeletebackup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ad.setMessage("Are u sure you want to Delete ?");
				ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The tapped row position is captured when the dialog is built and used
						// only if OK is pressed.
						String s = backupNames.get(position);
						Log.d("Mymessage", "DeleteBackup"+s);
						File f = new File(path+s);
						Log.d("Mymesssage", "f is"+f);
						f.delete();
						// remove(int) removes by index and shifts later names down one place.
						backupNames.remove(position);
						// A new adapter over the same list makes the ListView redraw every row
						// with the shifted positions.
						myad = new MyAdapter(DeleteBackupActivity.this, R.layout.custom_deletebackup, backupNames);
						lstdeletebackup.setAdapter(myad);
						if(backupNames.size()==0){
							Norecorddelete.setVisibility(View.VISIBLE);
						}
						
					}
				});
				ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				ad.show();
			}
		});
		new LoadBackups().execute();
	}
	private class LoadBackups extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progress = null;
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// If the folder is missing or is not a directory, the empty-state text shows and the
			// list stays empty.
			if (f.isDirectory())
			{
				File directory = new File(path);
				// listFiles gives no guaranteed order, so rows appear in whatever order the file
				// system returns them.
				File[] filelist = directory.listFiles();
				for (int i = 0; i < filelist.length; i++) {
					files.add(filelist[i].getAbsolutePath());
					Log.d("Mymessage", "PATHS   "+filelist[i].getAbsolutePath());
				}
				for (int i = 0; i < files.size(); i++) {
					String s = files.get(i);
					Log.d("Mymessage", s);
					// Keeps only the name after the last slash, so /x/CaldeRel/a.xml becomes
					// a.xml.
					int index = s.lastIndexOf("/");
					s = s.substring(index+1);
					Log.d("Mymessage", "AFTER SUBSTRING   "+s);
					backupNames.add(s);
				}
				if(backupNames.size()==0){
					Norecorddelete.setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < backupNames.size(); i++) {
					String name = backupNames.get(i);
					Log.d("Mymessage","Name : : "+name);
				}
			} else {
				Norecorddelete.setVisibility(View.VISIBLE);
			}
			myad = new MyAdapter(DeleteBackupActivity.this, R.layout.custom_deletebackup, backupNames);
			lstdeletebackup.setAdapter(myad);
			// progress was set in onPreExecute, which always runs before onPostExecute.
			progress.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(DeleteBackupActivity.this, null,"Loading ..." );
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}      
	}

	/**
	 * Shows one row per name in the list it is given. It keeps that list object itself, so a
	 * removal made by the activity or by the icon handler is seen by both.
	 */
	public static class MyAdapter extends BaseAdapter
	{
		public MyAdapter(Context context, int textViewResourceId,
				ArrayList<String> objects) {
			this.context = context;
			backupNames= objects;
		}

		Context context;
		ArrayList<String> backupNames;
		/**
		 * A single holder shared by all instances; it is set again at the start of each getView
		 * call before any use.
		 */
		static ViewHolder holder;

		public int getCount() {
			return backupNames.size();
		}

		public Object getItem(int position) {
			return backupNames.get(position);
		}

		public long getItemId(int position) {
			// The id is position × 10, so row 3 has id 30, and ids change when a delete shifts the
			// rows.
			return position*10;
		}

		public static class ViewHolder{
			ImageView img;
			TextView  tv1;


		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				holder = new ViewHolder();
				convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_deletebackup, null);
				holder.tv1 = (TextView)convertView.findViewById(R.id.tv_cdelete);
				holder.img = (ImageView)convertView.findViewById(R.id.deleteimg);
				// The listener is attached only when a row view is first inflated, so it cannot
				// capture a position. Recycled views show other rows, so it reads the current
				// position from the icon's tag instead.
				holder.img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The row that this icon shows now, as getView last tagged it
						final int position = (Integer) v.getTag();
						ad.setMessage("Are u sure you want to Delete ?");
						ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								String s = backupNames.get(position);
								Log.d("Mymessage", "DeleteBackup"+s);
								File f = new File(path+s);
								Log.d("Mymesssage", "f is"+f);
								f.delete();
								backupNames.remove(position);
								notifyDataSetChanged();
								if(backupNames.size()==0){
									Norecorddelete.setVisibility(View.VISIBLE);
								}
							}
						});
						ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						ad.show();
					}
				});
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// Re-tagging on every call keeps the icon's tag equal to the row it currently shows.
			holder.img.setTag(position);
			try{
				Log.d("Value in View method : ", backupNames.get(position));
				// file name parts: name, time, date, contact count
				String tot = backupNames.get(position);
				// For a name made by the backup screen, the last part after the final separator is
				// the extension, so the row shows the base name, the time and the extension.
				String name[] = tot.split("\\XXXXX&");
				Log.d("Name[0]", name[0]);
				Log.d("Name[1]", name[1]);
				Log.d("Name[2]", name[2]);
				Log.d("Name[3]", name[3]);
				Log.d("Name[4]", name[4]);
				holder.tv1.setText(name[0]+" "+name[1]+name[4]);
			} catch(Exception e) {
				holder.tv1.setText(backupNames.get(position));
				Log.d("MyException1", e.toString());
			}
			return convertView;
		}
	}
}
