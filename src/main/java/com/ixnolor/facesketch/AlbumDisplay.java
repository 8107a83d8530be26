/*
 * Lists the photo albums of the user whose id is in the static owner field, and opens a chosen
 * album in the photo view. onCreate sends one FQL multiquery through AsyncFacebookRunner. The
 * first query reads each album's id, name, cover photo id and size, and the second fetches the
 * source URLs of those cover photos. AlbumRequestListener parses the reply on its own thread into
 * parallel lists, then posts change to h1, which binds the adapter, installs the click handler and
 * hides the progress bar. A parse failure posts warn instead, and each row's cover is fetched by
 * its own downloadBitmap task.
 */
package com.ixnolor.facesketch;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDisplay extends ActivityGroup {
	
	
	/**
	 * Parallel lists filled by AlbumRequestListener: namelist, numberlist and albumId get one
	 * entry per album, and coversrclist gets its entry after the cover lookup. The adapter and the
	 * click handler index all of them by the same row position.
	 */
	private ArrayList<String> namelist;
	private ArrayList<Integer> numberlist;
	private ArrayList<String> coversrclist;
	private ArrayList<String> albumId;
	private ListView al;
	private myAdapter adapter;
	/**
	 * Created with the activity on the UI thread, so runnables posted from the request listener's
	 * thread run where views may be touched.
	 */
	private Handler h1 = new Handler();
	/**
	 * Must be set before this activity starts, since onCreate splices it straight into the album
	 * query.
	 */
	public static String owner;
	private ProgressBar p1;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ablum);
		
		namelist = new ArrayList<String>();
		coversrclist = new ArrayList<String>();
		albumId = new ArrayList<String>();
		numberlist = new ArrayList<Integer>();
		
		p1 = (ProgressBar)findViewById(R.id.progressBarAlbum);
		al = (ListView)findViewById(R.id.Abulmlist);
		
		Bundle params = new Bundle();
		JSONObject jsonFQL = new JSONObject();
		try {
			// query2 refers to query1's results through #query1, so only the cover photos of the
			// listed albums come back.
			jsonFQL.put("query1", "SELECT aid, name, cover_pid,size FROM album WHERE owner="+owner);
			jsonFQL.put("query2", "SELECT pid, src FROM photo WHERE pid IN (SELECT cover_pid FROM #query1)");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.putString("method", "fql.multiquery");
		params.putString("queries", jsonFQL.toString());
		Log.v("Tag", params.getString("queries"));
		AsyncFacebookRunner mAsync = new AsyncFacebookRunner(FacebookConnectIxnoLorActivity.facebook);
		mAsync.request(null, params, new AlbumRequestListener());
		Log.v("Tag", "Starting requesting albums");
		// The adapter holds the same list objects the listener fills, so notifyDataSetChanged in
		// change shows the new rows without copying.
		adapter = new myAdapter(this,coversrclist,namelist);
	}
	
	private void goToDisplay(){
		Intent intent = new Intent(this, PhotoDisplayTest.class);
		CreateTab.childc = this;
		CreateTab.showphoto=true;
		replaceContentView("photodisplay", intent);
	}
	
	/**
	 * Starts PhotoDisplayTest in AlbumGroup's local activity manager under the key "Photodisplay"
	 * and hands its decor view to AlbumGroup.replaceView. CLEAR_TOP makes each album pick finish
	 * the instance already running under that key and start a new one.
	 */
	public void replaceContentView(String id, Intent newIntent) {
		View view = AlbumGroup.group.getLocalActivityManager()
                    .startActivity("Photodisplay", 
                    new Intent(this,PhotoDisplayTest.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        .getDecorView();
		((AlbumGroup)(AlbumGroup.group)).replaceView(view);
	}
	
	/**
	 * Runs on the UI thread through h1 only after every album row was read; until then the list
	 * has no adapter and the progress bar stays visible.
	 */
	private class change implements Runnable{
		public void run(){
			al.setAdapter(adapter);
			
			al.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The clicked position indexes albumId as it indexes namelist. This local
					// owner holds an album id, not the static field.
					String owner = albumId.get(position);
					// The album id goes in single quotes into the photo query handed to
					// PhotoDisplayTest through its static field.
					PhotoDisplayTest.query = "SELECT pid, src, src_big, owner FROM photo WHERE aid='"+owner+"'";
					goToDisplay();
				}
			});
			p1.setVisibility(ProgressBar.GONE);
			adapter.notifyDataSetChanged();
			
		}
	}
	
	private class warn implements Runnable{
		public void run(){
			Toast.makeText(AlbumDisplay.this, "Facebook return error information, please check your connnection and try again later.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Fetches one cover image: params[0] is the URL and params[1] the row position as text. A null
	 * URL or an IOException yields null, and onPostExecute then leaves the ImageView unchanged.
	 */
	private class downloadBitmap extends AsyncTask<String, Void, Bitmap>{
		private ImageView des;
		private int IdofPic;
		public downloadBitmap(ImageView target){
			des = target;
			
		}
		
		protected void onPostExecute(Bitmap bm){
			if (bm!=null){
				des.setImageBitmap(bm);
			}
		}
		
		@Override
		protected Bitmap doInBackground(String... params) {
			if (params[0]==null) return null;
			HttpURLConnection conn = null;
	        InputStream input = null;
	        BufferedInputStream stream = null;
			Bitmap bm = null;
				try {
					URL source = new URL(params[0]);
					conn = (HttpURLConnection) source.openConnection();
					conn.connect();
					input = conn.getInputStream();
					stream = new BufferedInputStream(input);
					bm = BitmapFactory.decodeStream(stream);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try{
						if (stream != null) stream.close();
						if (input != null) input.close();
					}catch (IOException e){
						e.printStackTrace();
					}
					
				}
				if (conn != null) conn.disconnect();
				IdofPic = Integer.parseInt(params[1]);
				
			return bm;
		}
		
	}
	
	
	private class myAdapter extends BaseAdapter{
		private ArrayList<String> srclist;
		private ArrayList<String> namelist;
		private Context context;
		public myAdapter(Context context_,ArrayList<String> list, ArrayList<String> name){
			super();
			context = context_;
			srclist = list;
			namelist = name;
		}
		
		public int getCount(){
			return namelist.size();
		}
		
		@Override
		public Object getItem(int arg0) {
			return namelist.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		

		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {
			// Inflates a new row on every call instead of reusing view, so every call also starts
			// its own cover download.
			view = ((Activity)context).getLayoutInflater().inflate(R.layout.albumentry, null);
			ImageView preview = (ImageView)view.findViewById(R.id.imageViewPreview);
			TextView name = (TextView)view.findViewById(R.id.textViewName);
			TextView number = (TextView)view.findViewById(R.id.textViewPNum);
			try{
				// When the AsyncTask executor refuses more work, the exception is logged and this
				// row shows no cover.
				new downloadBitmap(preview).execute(new String[]{srclist.get(arg0),String.valueOf(arg0)});
			}catch (RejectedExecutionException e){
				Log.w("Tag", e.toString());
			}
			name.setText(namelist.get(arg0));
			// The photo count is shown in parentheses; for example, a size of 12 gives "(12)".
			number.setText("("+String.valueOf(numberlist.get(arg0))+")");
			return view;
		} 
	}
	
	private class AlbumRequestListener extends BaseRequestListener {

		@Override
		public void onComplete(final String response, final Object state) {
			// The multiquery result is an array; wrap it so it parses as an object
			String jsonc = "{\"data\":"+response+"}";
			Log.v("TAG", jsonc);
			
			JSONObject jsonc1 = null;
			try {
				// If parseJson throws FacebookError, jsonc1 stays null and the next step's
				// NullPointerException posts warn, so both kinds of failure end the same way.
				jsonc1 = Util.parseJson(jsonc);
			} catch (FacebookError e) {
				e.printStackTrace();
			}catch(Exception e){
				h1.post(new warn());
				return;
			}
			JSONArray jsonc2=null;
			try{
				jsonc2= jsonc1.getJSONArray("data");
				}catch(Exception e){
					h1.post(new warn());
					return;
				}
			JSONObject album;
			try {
				// Element 0 of data is taken as query1's album rows and element 1 as query2's
				// cover rows, by their position in the reply.
				int number = jsonc2.getJSONObject(0).getJSONArray("fql_result_set").length();
				for (int i=0;i<number;i++){
					try{
						album=jsonc2.getJSONObject(0).getJSONArray("fql_result_set").getJSONObject(i);
					}catch(Exception e){

						h1.post(new warn());
						return;
					}
					String name;
					String albumCover;
					String src;
					int pnumber;
					try {
						name = album.getString("name");
						albumCover = album.getString("cover_pid");
						pnumber = album.getInt("size");
						namelist.add(name);
						albumId.add(album.getString("aid"));
						numberlist.add(pnumber);
					} catch (JSONException e) {
						e.printStackTrace();
						// An album missing a field is skipped; covers are matched by pid, not by
						// index.
						continue;
					}
					try {
						// Takes the query2 row whose pid is this album's cover_pid. An album
						// without such a row gets a null src, and downloadBitmap skips it.
						src = null;
						JSONArray covers = jsonc2.getJSONObject(1).getJSONArray("fql_result_set");
						// The scan does not stop at a match, so if two rows share a pid, the last
						// one's src is used.
						for (int j=0;j<covers.length();j++){
							if (covers.getJSONObject(j).getString("pid").equals(albumCover)) src = covers.getJSONObject(j).getString("src");
						}
					} catch (JSONException e2) {
						e2.printStackTrace();
						src = null;
					}
					// Appended even when src is null, keeping coversrclist at the same index as
					// the album it belongs to.
					coversrclist.add(src);
				}
			} catch (Exception e2) {
				h1.post(new warn());
				return;
			}
			
			// Reached only when no row failed; every earlier failure returned after posting warn.
			h1.post(new change());
			return;
		}
		
		
	}
	
}
