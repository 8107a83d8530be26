/*
 * Shows a friend's Facebook albums as a list. onCreate sends one FQL multiquery for the albums of
 * `owner` and their cover photos. AlbumRequestListener parses the reply, fills the album lists,
 * and posts Runnables through h1 so the views change on the UI thread. Each visible row starts a
 * downloadBitmap task for its cover. Tapping a row stores a photo query in PhotoDisplayTest.query
 * and swaps FriendGroup's content to PhotoDisplayTest.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fdAlbumDisplay extends ActivityGroup{
	/**
	 * Read only in onCreate and pasted unquoted into the album query, so it must be set before
	 * this activity is created.
	 */
	public static String owner;
	/**
	 * These lists are read at the same position by the adapter and the click listener, so index i
	 * must mean the same album in each of them.
	 */
	private ArrayList<String> namelist;
	private ArrayList<String> coversrclist;
	private ArrayList<String> albumId;
	private ArrayList<Integer> numberlist;
	private ListView al;
	private ProgressBar p1;
	/**
	 * Built on the UI thread with the activity, so Runnables the request listener posts here run
	 * on that thread.
	 */
	private Handler h1 = new Handler();
	private myAdapter adapter;
	private TextView albumno;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ablum);
		namelist = new ArrayList<String>();
		coversrclist = new ArrayList<String>();
		albumId = new ArrayList<String>();
		numberlist = new ArrayList<Integer>();
		p1 = (ProgressBar)findViewById(R.id.progressBarAlbum);
		al = (ListView)findViewById(R.id.Abulmlist);
		
		albumno = (TextView)findViewById(R.id.albumnofound);
		albumno.setVisibility(View.INVISIBLE);
		
		
		Bundle params = new Bundle();
		JSONObject jsonFQL = new JSONObject();
        try
        {
        	jsonFQL.put("query1", "SELECT aid, name, cover_pid,size FROM album WHERE owner="+owner);
            // `#query1` refers to the first query's results, so both must go in the same
            // multiquery request.
            jsonFQL.put("query2", "SELECT pid, src FROM photo WHERE pid IN (SELECT cover_pid FROM #query1)");
        }
        catch(JSONException e)
		{
			e.printStackTrace();
		}
        // The reply is an array with one result object per query, in order; the listener reads
        // index 0 for albums and index 1 for covers.
        params.putString("method", "fql.multiquery");
        params.putString("queries",jsonFQL.toString());
        Log.v("Tag",params.getString("queries"));
        AsyncFacebookRunner mAsync = new AsyncFacebookRunner(FacebookConnectIxnoLorActivity.facebook);
		mAsync.request(null, params, new AlbumRequestListener());
		// This is safe after the request is sent because `change` runs through h1 only after
		// onCreate returns, and the adapter holds these same list objects rather than copies.
		adapter = new myAdapter(this, coversrclist, namelist);
	}
	

	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, LocalActivityManager destroys any existing "Photodisplay"
	 * activity and starts a new one, so it reads the newly set query.
	 */
	private void goToDisplay()
	{
		CreateTab.showfdphoto = true;
		Intent i1 = new Intent(fdAlbumDisplay.this,PhotoDisplayTest.class);
		Window w1 = FriendGroup.group.getLocalActivityManager().startActivity("Photodisplay",
		i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View v1 = w1.getDecorView();
		((FriendGroup) FriendGroup.group).replaceView(v1);

	}

	@Override
	public void onBackPressed() {
		Log.v("Tag","herer!");
		super.onBackPressed();
	}


	/**
	 * Loads one cover image: params[0] is the URL and params[1] is the row position. The bitmap is
	 * set only if decoding produced one.
	 */
	private class downloadBitmap extends AsyncTask<String,Void,Bitmap>{
		private ImageView imageView;
		private int IdofPic;
		
		
		public downloadBitmap(ImageView imageView)
		{
			this.imageView = imageView;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			if(result!=null)
			{
				imageView.setImageBitmap(result);
			}
			
			
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			URL imgurl;
			HttpURLConnection connection = null;
			InputStream is = null;
			BufferedInputStream bis = null;
			Bitmap bitmap = null;
			// A null URL is passed when no cover row matched the album; the image view then keeps
			// its layout default.
			if(params[0]==null)
			{
				return null;
			}
				try
				{
					imgurl = new URL(params[0]);
					connection = (HttpURLConnection) imgurl.openConnection();
					connection.connect();
					is = connection.getInputStream();
					bis = new BufferedInputStream(is);
					// decodeStream returns null for data it cannot decode, and onPostExecute then
					// leaves the view unchanged.
					bitmap = BitmapFactory.decodeStream(bis);
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					try
					{
						if(bis!=null)
						{
							bis.close();
						}
						if(is!=null)
						{
							is.close();
						}
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			if(connection!=null)
			{
				connection.disconnect();
			}
			IdofPic = Integer.parseInt(params[1]);
			return bitmap;
		}
		
	}
	
	private class myAdapter extends BaseAdapter
	{
		private ArrayList<String> srclist;
		private ArrayList<String> namelist;
		private Context context;
		public myAdapter(Context context_,ArrayList<String> list,ArrayList<String> name)
		{
			context = context_;
			srclist = list;
			namelist = name;
		}
		@Override
		public int getCount() {
			// The count comes from namelist, but getView also indexes srclist and numberlist, so
			// those lists must be at least as long.
			return namelist.size();
		}

		@Override
		public Object getItem(int position) {
			return namelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View albumentry;
			LayoutInflater ab = ((Activity)context).getLayoutInflater();
			// convertView is ignored, so each call inflates a new row and starts a new download,
			// including when a row scrolls back into view.
			albumentry = ab.inflate(R.layout.albumentry, null);
			ImageView img = (ImageView)albumentry.findViewById(R.id.imageViewPreview);
			TextView name = (TextView)albumentry.findViewById(R.id.textViewName);
			TextView pcount = (TextView)albumentry.findViewById(R.id.textViewPNum);
			new downloadBitmap(img).execute(srclist.get(position),String.valueOf(position));
			name.setText(namelist.get(position));
			// For example, an album with size 12 is shown as "(12)".
			pcount.setText("("+String.valueOf(numberlist.get(position))+")");
		    return albumentry;
		}
		
	}
	
	private class updatenofound implements Runnable
	{

		@Override
		public void run() {
			albumno.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	
	private class change implements Runnable
	{

		@Override
		public void run() {
			// Runs on the UI thread once parsing is done; the progress bar is hidden even when no
			// albums were found.
			al.setAdapter(adapter);
			al.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The clicked position indexes albumId as it indexes namelist.
					String aid = albumId.get(position);
					// The album id is quoted as an FQL string. The query reaches PhotoDisplayTest
					// through a static field that must be set before goToDisplay starts it.
					String query = "SELECT pid, src, src_big, owner FROM photo WHERE aid='"+aid+"'";
					PhotoDisplayTest.query = query;
					goToDisplay();
				}
			});
			p1.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
		
	}

	private class AlbumRequestListener extends BaseRequestListener
	{

		@Override
		public void onComplete(String response, Object state) {
			// wrap the multiquery result array so it parses as an object
			String newjson = "{\"data\":"+response+"}";
			Log.v("TAG", newjson);
			JSONObject json;
			try
			{
				// Any parse failure shows the warning toast and drops the whole reply.
				json = Util.parseJson(newjson);
			}
			catch(Exception e)
			{
				h1.post(new warn());
				return;
			}
			JSONArray jas1;
			try {
				jas1 = json.getJSONArray("data");
			}
			catch(JSONException e)
			{
				h1.post(new warn());
				return;
			}
			try {
				// There is no return here, so the loop runs zero times and `change` is still
				// posted, leaving an empty list with the message shown.
				if(jas1.getJSONObject(0).getJSONArray("fql_result_set").length()==0)
				{
					Log.v("Tag","No photo found!");
					h1.post(new updatenofound());
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return;
			}
			
			try
			{
				for(int i = 0;i < jas1.getJSONObject(0).getJSONArray("fql_result_set").length();i++)
				{
					JSONObject jsonobj1 = null;
					try {
						jsonobj1 = jas1.getJSONObject(0).getJSONArray("fql_result_set").getJSONObject(i);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					String name = null;
					String cover_pic=null;
					int number = 0;
					try
					{
						name = jsonobj1.getString("name");
						cover_pic = jsonobj1.getString("cover_pid");
						number = jsonobj1.getInt("size");
						namelist.add(name);
						albumId.add(jsonobj1.getString("aid"));
						numberlist.add(number);
					}
					catch(JSONException e)
					{
						e.printStackTrace();
						// A missing name, cover_pid or size skips the album before anything is
						// added to the lists.
						continue;
					}
					
					String src = null;
					try
					{
						// The cover URL is taken from the query2 row whose pid is this album's
						// cover_pid.
						JSONArray covers = jas1.getJSONObject(1).getJSONArray("fql_result_set");
						for(int j = 0;j < covers.length();j++)
						{
							// Without a break, the last matching pid wins. If nothing matches, src
							// stays null.
							if(covers.getJSONObject(j).getString("pid").equals(cover_pic))
								src = covers.getJSONObject(j).getString("src");
						}
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
					
					// The value is added even when null so that coversrclist stays aligned with
					// namelist.
					coversrclist.add(src);
				}
				
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				return;
			}
			h1.post(new change());
		}
		
	}

	private class warn implements Runnable
	{

		@Override
		public void run() {
			Toast t = Toast.makeText(fdAlbumDisplay.this, "Facebook return error information, please check your connnection and try again later.", Toast.LENGTH_SHORT);
			t.show();
		}
		
	}
}
