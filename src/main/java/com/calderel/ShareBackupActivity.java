/*
 * Lists every entry of the CaldeRel folder on external storage and lets the user send one as an
 * attachment through a narrowed share chooser. onCreate sets path and the folder field f, then
 * starts LoadBackups. The task's onPostExecute fills files with full paths and backupNames with
 * the text after the last slash, then hands backupNames to MyAdapter. A row click and a row's
 * share icon both rebuild the file as path plus the chosen name and run the same chooser steps.
 * backupNames is the one list shared by the activity, the task and the adapter, so row positions
 * match across all three.
 */
package com.calderel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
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
import java.util.List;

/**
 * Lists the files in the CaldeRel folder on external storage. Tapping a row, or a row's share
 * icon, offers that file only to share targets picked by the filter below.
 */
public class ShareBackupActivity extends Activity {

	/**
	 * Full paths of the folder's entries, in the order listFiles returned them; filled once by
	 * LoadBackups and then read only to derive backupNames.
	 */
	ArrayList<String> files;
	/**
	 * Bare names, one per entry of files at the same index; row position p in the list is index p
	 * here.
	 */
	ArrayList<String> backupNames;
	ListView lstsharebackup;
	ImageView imgbackarrowsharebackup ;
	TextView Norecorddelete ;
	MyAdapter myad ;

	/**
	 * Folder path with a trailing slash; it must be set before LoadBackups runs, because
	 * onPostExecute and both share handlers build paths from it.
	 */
	String path ;
	File f ;
	
	AlertDialog.Builder ad ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_backup);
		ad =new AlertDialog.Builder(ShareBackupActivity.this);
		
		lstsharebackup = (ListView)findViewById(R.id.lstsharebackup);
		imgbackarrowsharebackup = (ImageView)findViewById(R.id.imgbackarrowsharebackup);
		Norecorddelete = (TextView)findViewById(R.id.Norecorddelete);
		
		imgbackarrowsharebackup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		files = new ArrayList<String>(); 
		backupNames = new ArrayList<String>();
		
		File sdCard = Environment.getExternalStorageDirectory();
		// path ends with "/" so that path + file name is a full file path. For example,
		// ".../CaldeRel/" + "a.xml" gives ".../CaldeRel/a.xml".
		f = new File( sdCard+"/CaldeRel/");
		Log.d("Mymessage", "OOO   "+sdCard+"/CaldeRel/");
		path = sdCard+"/CaldeRel/";
		
		
		// Started only after f and path are set, since onPostExecute reads both; it runs once
		// here, and files and backupNames are never cleared.
		new LoadBackups().execute();
		
	lstsharebackup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int p, long arg3) {
            // Any time the Item in the ListView is clicked
            // this method will be executed. int p will
            // have the position of the item that was clicked
        	
            String fileName = backupNames.get(p);
            Log.d("Filename : ", fileName);
            // This local f shadows the folder field. Row p maps to backupNames.get(p) because the
            // adapter is built on that same list.
            File  f= new File(path +fileName);
            
            
            // Builds one ACTION_SEND intent per matching target, each pinned to that target's
            // package, so the chooser offers only those targets.
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Lists every activity that accepts a text/plain ACTION_SEND; if the list is empty the
            // click does nothing.
            List<ResolveInfo> resInfo= getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()){
                for (ResolveInfo resolveInfo : resInfo) {
                    String packageName =resolveInfo.activityInfo.packageName;

                    Log.v("alex", "packageName:"+ packageName);

                    Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShareIntent.setType("text/plain");
                    // Only Bluetooth and Gmail targets get the backup file attached
                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains("blue") || resolveInfo.activityInfo.name.toLowerCase().contains("gmail")) 
                    {
                        targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT,"Backup My Contact");
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "Hello, Please find an attached CaldeRel File ");
                        Log.v("jordan", f.getAbsolutePath()+"");
                        targetedShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                        Log.d("Path : :  :  : ", f.getAbsolutePath());
                        targetedShareIntent.setPackage(packageName);
                        targetedShareIntents.add(targetedShareIntent);
                         
                        // setPackage returns the intent itself, so this sets the same package
                        // again and logs that intent.
                        Log.v("alex", "targetedShareIntent.setPackage(packageName);:"+ targetedShareIntent.setPackage(packageName));
                    }
                    Log.v("alex", "After If targetedShareIntents:"+ targetedShareIntents);
                }

                // With no matching target the click does nothing. Otherwise the first intent
                // becomes the chooser's main intent and the rest go in as initial intents; for
                // example, three matches give one main intent and an array of two.
                if (!targetedShareIntents.isEmpty()) {
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select Backup to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));

                Log.v("alex", "chooserIntent:"+ chooserIntent);
                startActivity(chooserIntent);
                }
            }
        }
    });
	
		
	}
	
	
	    /**
	     * Shows a progress dialog, does no work in doInBackground, and does the folder listing in
	     * onPostExecute, which runs on the main thread after doInBackground returns.
	     */
	    private class LoadBackups extends AsyncTask<Void, Void, Void> {
		 private ProgressDialog progress = null;
	
		

	  @Override
	  protected void onPreExecute() {
	   // onPreExecute runs on the main thread before doInBackground, so the dialog is up before
	   // the listing starts; onPostExecute dismisses it.
	   progress = ProgressDialog.show(ShareBackupActivity.this, null, "Loading ...");
	   super.onPreExecute();
	  }

	  @Override
	  protected Void doInBackground(Void... params) {
	   return null;
	  }
	

	  @Override
	  protected void onPostExecute(Void result) {
		  // When the folder is missing or is not a directory, backupNames stays empty, the empty-state
		  // text is shown and an empty adapter is still set.
		  if (f.isDirectory())
			 
		    {
		        File destination = new File(path);
		        File[] files1 = destination.listFiles();
		        
		            
		       // Copies each entry's absolute path into files, keeping the order listFiles gave.
		       for (int i = 0; i < files1.length; ++i) {
		    	   
		        	files.add(files1[i].getAbsolutePath());
		        	
		               Log.d("Mymessage", "PATHS   "+files1[i].getAbsolutePath());
		               
		        }
		       	int count = files1.length;

		       
		        // If a path held no slash, lastIndexOf gives -1, index becomes 0 and the whole
		        // string is kept.
		        for (int  i = 0; i < files.size(); i++) {
		        	String name = files.get(i);
		        	Log.d("Mymessage", name);

		        	// Keeps the text after the last "/". For example, "/x/CaldeRel/a.xml"
		        	// becomes "a.xml".
		        	int index = name.lastIndexOf("/")+1;
		        	name = name.substring(index);
		        	Log.d("Mymessage", "AFTER SUBSTRING   "+name);
		        	backupNames.add(name);	
		       		
		    	}
		        // An existing but empty folder also shows the empty-state text.
		        if(backupNames.size()==0){
			        	Norecorddelete.setVisibility(View.VISIBLE);

		        }
		        
		       for (int  i = 0; i < backupNames.size(); i++) {
		    	   
		    	   String name = backupNames.get(i);
		    	   Log.d("Mymessage", "Name : : "+name);
		    	   
		    	}
		       
		       
		        
		    } else {
		    	Norecorddelete.setVisibility(View.VISIBLE);
		    }
	   // The adapter holds the same backupNames object that the click handlers read.
	   myad = new MyAdapter(ShareBackupActivity.this, R.layout.custom_sharebackup, backupNames);
	   lstsharebackup.setAdapter(myad);
	   // Dismissed only after the adapter is set, so the list is filled when the dialog goes away.
	   progress.dismiss();
	   super.onPostExecute(result);
	  }

	  @Override
	  protected void onProgressUpdate(Void... values) {
	   super.onProgressUpdate(values);
	  }

	 }

	/**
	 * Non-static, so the share icon's listener can call getPackageManager and startActivity on the
	 * activity and read its path field.
	 */
	public class MyAdapter extends BaseAdapter {
		ViewHolder holder ;
		
		Context context ;

		ArrayList<String> backupNames = null;

		public MyAdapter(Context context, int textViewResourceId,
				ArrayList<String> backupNames) {
			this.context = context;
			// Stores the caller's list reference, so getCount and getItem read the same list the
			// click handlers index.
			this.backupNames = backupNames;
		}

		@Override
		public int getCount() {
			return backupNames.size();
		}

		@Override
		public Object getItem(int arg0) {
			return backupNames.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Id is the position times ten, so row 3 gives 30; neither click handler reads the id.
			return arg0 * 10;
		}

		@Override
		public View getView(final int arg0, View convertView, ViewGroup arg2) {

			// A row is inflated only when no view is offered for reuse; its holder is stored as
			// the view's tag and read back when the view is recycled.
			if (convertView == null) {
				holder = new ViewHolder();
						convertView = ((LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
								R.layout.custom_sharebackup, null);
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv_cshare);
				holder.img =(ImageView)convertView.findViewById(R.id.shareimg);
				


				// This listener is created once per inflated row, so it finds its row through the
				// icon's tag rather than a captured position.
				holder.img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					
						
						
					// The row that this icon shows now, as getView last tagged it
					String fileName = backupNames.get((Integer) v.getTag());
			File  f= new File(path +fileName);
			
			Log.d("MyMesaggggE", "fILE pATH IS :"+f);
		            
			 List<Intent> targetedShareIntents = new ArrayList<Intent>();
	            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	            shareIntent.setType("text/plain");
	            List<ResolveInfo> resInfo= getPackageManager().queryIntentActivities(shareIntent, 0);
	            if (!resInfo.isEmpty()){
	                for (ResolveInfo resolveInfo : resInfo) {
	                    String packageName =resolveInfo.activityInfo.packageName;

	                    Log.v("sam", "packageName:"+ packageName);

	                    Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
	                    targetedShareIntent.setType("text/plain");
	                    if (resolveInfo.activityInfo.packageName.toLowerCase().contains("blue") || resolveInfo.activityInfo.name.toLowerCase().contains("gmail")) 
	                    {
	                        targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT,"Backup My Contact");
	                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "Hello, Please find an attached CaldeRel File ");
	                        Log.v("jordan", f.getAbsolutePath()+"");
	                        targetedShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
	                        targetedShareIntent.setPackage(packageName);
	                        targetedShareIntents.add(targetedShareIntent);
	                         
	                        Log.v("alex", "targetedShareIntent.setPackage(packageName);:"+ targetedShareIntent.setPackage(packageName));
	                    }
	                    Log.v("alex", "After If targetedShareIntents:"+ targetedShareIntents);
	                }

	                if (!targetedShareIntents.isEmpty()) {
	                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select Backup to share");
	                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));

	                Log.v("alex", "chooserIntent:"+ chooserIntent);
	                startActivity(chooserIntent);
	                }
	            }
					}
				});
				
				
				
				convertView.setTag(holder);
			} else {
	    		holder=(ViewHolder)convertView.getTag();

			}
			// Set on every call, new or recycled, so a reused icon points at the row it now shows;
			// a view built for row 0 and reused for row 12 is retagged 12.
			holder.img.setTag(arg0);

			try
			{   
				//get the Value in ArrayList
				Log.d("Value in View method : ", backupNames.get(arg0));
				
				// The name must split into at least five parts. With fewer, an index below throws
				// and the catch shows the whole name.
				String name[] = backupNames.get(arg0).split("\\XXXXX&");
				
				Log.d("Name[0]", name[0]);
				Log.d("Name[1]", name[1]);
				Log.d("Name[2]", name[2]);
				Log.d("Name[3]", name[3]);
				Log.d("Name[4]", name[4]);

				// Shows parts 0, 1 and 4 only; for parts a, b, c, d, e the label reads "a be".
				holder.tv1.setText(name[0] + " " +name[1]+name[4]);
				
							
			}
			catch(Exception e)
			{
				holder.tv1.setText(backupNames.get(arg0));
				Log.d("MyException1",e.toString());
			}
			return convertView;

		}
		
		public class ViewHolder {
			TextView tv1;
			ImageView img;
		}
	}
	
}
