/*
 * Lists the entries of the CaldeRel folder by name and opens a detail screen for the one tapped.
 * onCreate sets path and f and starts LoadBackups, whose onPostExecute sets them again, fills
 * files with full paths and backupNames with the text after the last slash, and binds backupNames
 * to MyAdapter. A row click splits that row's name with the same pattern the adapter uses for its
 * label and passes five of the parts as string extras to ViewBackupDetailActivity. backupNames is
 * the one list shared by the task, the adapter and the click handler.
 */
package com.calderel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

/**
 * Lists the backup file names in the CaldeRel folder. Tapping a row opens
 * ViewBackupDetailActivity with the five parts of that name.
 */
public class ViewBackupActivity extends Activity {

	ImageView imgbackarrowviewbackup;
	
		/**
		 * Bare names in the order listFiles returned them; row position p in the list is index p
		 * here.
		 */
		ArrayList<String> backupNames;
		ListView lstviewbackup;
		
		ArrayList<String> files;
		
		MyAdapter myad ;
		TextView Norecorddelete ;

		String path ;
		File f ;
		
		AlertDialog.Builder ad ;
		
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_view_backup);
			

			
			ad =new AlertDialog.Builder(ViewBackupActivity.this);
			
			lstviewbackup = (ListView)findViewById(R.id.lstviewbackup);
			files = new ArrayList<String>(); 
			backupNames = new ArrayList<String>();
			
			
			
			Norecorddelete =(TextView)findViewById(R.id.Norecorddelete);
			
			imgbackarrowviewbackup = (ImageView)findViewById(R.id.imgbackarrowviewbackup);
			
			imgbackarrowviewbackup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			

			File sdCard = Environment.getExternalStorageDirectory();
			f = new File( sdCard+"/CaldeRel/");
			Log.d("Mymessage", "OOO   "+sdCard+"/CaldeRel/");
			path = sdCard+"/CaldeRel/";
			
			
			// Started once, after path and f are set; files and backupNames are never cleared.
			new LoadBackups().execute();
			
			lstviewbackup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		        @Override
		        public void onItemClick(AdapterView<?> arg0, View arg1, int p, long arg3) {
		            // Any time the Item in the ListView is clicked
		            // this method will be executed. int p will
		            // have the position of the item that was clicked

		        	  String fileName = backupNames.get(p);
		              Log.d("XML file name : ", fileName);
		        	
		              // Full path of the tapped entry, only logged; the detail screen receives
		              // name parts, not this path.
		              String filePath = f + "/" + backupNames.get(p);
		              Log.d("XML file name : ", filePath);
		              
		              // Backup file names hold their details separated by "XXXXX&"
		              String [] records = fileName.split("\\XXXXX&");

		              // A name with fewer than five parts is not a backup, so it opens nothing.
		              if (records.length < 5) {
		            	  return;
		              }
		              Log.d("Records[0] ",records[0]);
		              Log.d("Records[1] ",records[1]);
		              Log.d("Records[2] ",records[2]);
		              Log.d("Records[3] ",records[3]);
		              Log.d("Records[4] ",records[4]);
		              
		        	// Each extra key takes one part by position: parts a, b, c, d, e send FileName
		        	// a, hrminsec b, daymonthyear c, noofcontacts d and VCF e. A sixth or later
		        	// part is not passed on.
		        	Intent i = new Intent(ViewBackupActivity.this,ViewBackupDetailActivity.class);
		        	i.putExtra("FileName", records[0]);
		        	i.putExtra("hrminsec", records[1]);
		        	i.putExtra("daymonthyear", records[2]);
		        	i.putExtra("noofcontacts", records[3]);
		        	i.putExtra("VCF", records[4]);
		        
		                startActivity(i);
		               
		            
		        }
		        
		    });
			 
		}
		

		/**
		 * Shows a progress dialog, does no work in doInBackground, and lists the folder in
		 * onPostExecute on the main thread.
		 */
		private class LoadBackups extends AsyncTask<Void, Void, Void> {
			 private ProgressDialog progress = null;
		

		  @Override
		  protected void onPreExecute() {
		   progress = ProgressDialog.show(ViewBackupActivity.this, null, "Loading ...");
		   super.onPreExecute();
		  }

		  @Override
		  protected Void doInBackground(Void... params) {
		  return null;
		  }

		  @Override
		  protected void onPostExecute(Void result) {
			
			  // Sets f and path again, to the same values onCreate gave them, before the listing
			  // reads them.
			  File sdCard = Environment.getExternalStorageDirectory();
				f = new File( sdCard+"/CaldeRel/");
				Log.d("Mymessage", "OOO   "+sdCard+"/CaldeRel/");
				path = sdCard+"/CaldeRel/";
				
				if (f.isDirectory())
				 
			    {
			        File destination = new File(path);
			        File[] files1 = destination.listFiles();
			        
			            
			       for (int i = 0; i < files1.length; ++i) {
			    	   
			        	files.add(files1[i].getAbsolutePath());
			        	
			               Log.d("Mymessage", "PATHS   "+files1[i].getAbsolutePath());
			               
			        }
			       
			        // Keeps the text after the last slash; a path with no slash gives index 0 and
			        // is kept whole.
			        for (int  i = 0; i < files.size(); i++) {
			        	String name = files.get(i);
			        	Log.d("Mymessage", name);
	
			        	int index = name.lastIndexOf("/")+1;
			        	name = name.substring(index);
			        	Log.d("Mymessage", "AFTER SUBSTRING   "+name);
			        	backupNames.add(name);	
			       		
			    	}
			        // An existing but empty folder also shows the empty-state text; the adapter
			        // below is set in every case.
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
	
		   myad = new MyAdapter(ViewBackupActivity.this, R.layout.custom_viewbackup, backupNames);
		   lstviewbackup.setAdapter(myad);
		   // Dismisses the dialog from onPreExecute once the adapter is set.
		   progress.dismiss();
		   super.onPostExecute(result);
		  }

		  @Override
		  protected void onProgressUpdate(Void... values) {
		   super.onProgressUpdate(values);
		  }

		 }

		/**
		 * It reaches the activity only through the context passed in. getView sets its holder before
		 * every use.
		 */
		public static class MyAdapter extends BaseAdapter {
			ViewHolder holder ;
			
			Context context ;

			ArrayList<String> backupNames = null;

			public MyAdapter(Context context, int textViewResourceId,
					ArrayList<String> backupNames) {
				this.context = context;
				// Holds the caller's list, not a copy, so getCount and getItem read the same list
				// the row click indexes.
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
				// Position times ten, so row 4 gives 40; the row click handler uses the position,
				// not this id.
				return arg0 * 10;
			}

			@Override
			public View getView(final int arg0, View convertView, ViewGroup arg2) {

				// Inflates and wires a row only when none is offered for reuse; a recycled row
				// brings its holder back through its tag.
				if (convertView == null) {
					holder = new ViewHolder();
							convertView = ((LayoutInflater) context
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
									R.layout.custom_viewbackup, null);
					holder.tv1 = (TextView) convertView.findViewById(R.id.tv_cviewbackup);
					holder.img =(ImageView)convertView.findViewById(R.id.imgg);
				


					holder.img.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Clicking the icon does nothing
						}
					});
					
					
					
					convertView.setTag(holder);
				} else {
		    		holder=(ViewHolder)convertView.getTag();

				}

				try
				{   
					//get the Value in ArrayList
					Log.d("Value in View method : ", backupNames.get(arg0));
					
					String name[] = backupNames.get(arg0).split("\\XXXXX&");
					
					Log.d("Name[0]", name[0]);
					Log.d("Name[1]", name[1]);
					Log.d("Name[2]", name[2]);
					Log.d("Name[3]", name[3]);
					Log.d("Name[4]", name[4]);

					// Shows parts 0, 1 and 4; for parts a, b, c, d, e the label reads "a be".
					holder.tv1.setText(name[0] + " " +name[1]+name[4]);
					
								
				}
				catch(Exception e)
				{
					// A name with fewer parts is shown whole, so a recycled view drops its old label.
					holder.tv1.setText(backupNames.get(arg0));
					Log.d("MyException1",e.toString());
				}
				return convertView;

			}
			
			public static class ViewHolder {
				TextView tv1;
				ImageView img;
			}
		}	


}
