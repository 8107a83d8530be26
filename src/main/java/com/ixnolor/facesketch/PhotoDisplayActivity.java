/*
 * Runs an FQL query through the Facebook SDK, stores each result's "src" and "src_big" URLs in the
 * parallel static lists src and big, and shows the thumbnails four to a row in a ListView. The
 * response listener posts AsyncThread, which starts init; init starts up to 40 downloadBitmap
 * tasks, and each decoded bitmap is appended to bitmaps, with its source index recorded in
 * positions. When the download for index 39 finishes, change sets updateFlag1, and from then on
 * scrolling to the end starts loadnew, which fetches eight more. A tap opens FullScreen for that
 * photo, and a long press shows the large image in a dialog. Background threads reach the views
 * only by posting Runnables to notifyFlag.
 */
package com.ixnolor.facesketch;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoDisplayActivity extends ActivityGroup {

	/**
	 * Same list object as src, so URLs the listener adds after onCreate are visible through it.
	 */
	private ArrayList<String> sources;// the source to extract
	/**
	 * init loads indices 0 to 39 itself, so the first scroll batch starts at 40.
	 */
	private int nextSourceIndex = 40;
	/**
	 * Maps a grid cell index to an index in sources and big. It is filled in the order downloads
	 * complete, so grid order can differ from query order.
	 */
	private int[] positions;
	/**
	 * Next free slot in positions, advanced once per decoded bitmap.
	 */
	private int positionCount = 0;
	private boolean updateFlag = true;//this is a flag to control the updating function
	/**
	 * Both this and updateFlag must be true for the scroll listener to start a batch. change sets
	 * it, and warning clears it once the URLs run out.
	 */
	private boolean updateFlag1 = false;
	private Bitmap[] updateBitmaps;
	private ListView photoList;
	/**
	 * Created on the UI thread with the activity, so Runnables posted from background tasks run on
	 * that thread.
	 */
	private Handler notifyFlag = new Handler();
	private MyAdapter adapter;
	/**
	 * Decoded thumbnails in arrival order. Its size decides the adapter's row count.
	 */
	private ArrayList<Bitmap> bitmaps;
	public static ArrayList<String> src;
	public static ArrayList<String> big;
	public static PhotoDisplayActivity fdp;
	private myDialog photoDialog;
	private String url;
	public static String query;
	private ProgressBar downloadProgress,footerProgress;
	private TextView footerText;
	/**
	 * A quarter of the screen width, so four square cells fill one row. For example, 480 px gives
	 * 120 px cells.
	 */
	private int image_size;
	private int screen_width;
	private ProgressDialog pdialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		Display display = getWindowManager().getDefaultDisplay();
		fdp = this;
		screen_width = display.getWidth();
		image_size = screen_width / 4;
		Log.v("Tag", "This is new one!");
		src = new ArrayList<String>();
		big = new ArrayList<String>();
		// The request is asynchronous, so the adapter and list below exist before the response is
		// handled. Note that query must already be set.
		requestphoto();

		bitmaps = new ArrayList<Bitmap>();
		adapter = new MyAdapter(this, bitmaps);
		sources=src;
		photoList = (ListView) findViewById(R.id.listViewPic);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.list_foot, null);
		// The footer shows a spinner until the first batch ends, and later the all-loaded text.
		photoList.addFooterView(layout);
		footerProgress = (ProgressBar) layout.findViewById(R.id.progressBar1);
		footerProgress.setVisibility(View.VISIBLE);
		footerText = (TextView) layout.findViewById(R.id.textView1);
		footerText.setTextColor(Color.GRAY);
		photoList.setAdapter(adapter);
		photoList.setOnScrollListener(new UpdateScrollListner(this));
	}
	/**
	 * Each row shows four consecutive entries of srclist, and each cell uses itself as its own
	 * click and long-click handler.
	 */
	private class MyAdapter extends BaseAdapter implements View.OnClickListener,
			View.OnLongClickListener {
		private Context context;
		private ArrayList<Bitmap> srclist;

		public MyAdapter(Context context_, ArrayList<Bitmap> list) {
			context = context_;
			srclist = list;
		}

		public int getCount() {
			// Rounds up. For example, 9 bitmaps give 2 + 1 = 3 rows, and 0 bitmaps give no rows.
			return (srclist.size() % 4 == 0) ? srclist.size() / 4
					: srclist.size() / 4 + 1;


		}

		public Object getItem(int position) {
			return null;// ignore it.

		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, so ids and visibility never carry over from
			// another row.
			View v = ((Activity) context).getLayoutInflater().inflate(
					R.layout.photorow, null);
			FrameLayout.LayoutParams screen = new FrameLayout.LayoutParams(image_size,
					image_size);
			ImageView imageView1 = (ImageView) v.findViewById(R.id.imageView1);
			ImageView imageView2 = (ImageView) v.findViewById(R.id.imageView2);
			ImageView imageView3 = (ImageView) v.findViewById(R.id.imageView3);
			ImageView imageView4 = (ImageView) v.findViewById(R.id.imageView4);
			// Each cell's id becomes its grid index, which the click handlers read back. For
			// example, row 2 gets ids 8 to 11.
			imageView1.setId(position * 4);
			imageView2.setId(position * 4 + 1);
			imageView3.setId(position * 4 + 2);
			imageView4.setId(position * 4 + 3);

			imageView1.setLayoutParams(screen);
			imageView2.setLayoutParams(screen);
			imageView3.setLayoutParams(screen);
			imageView4.setLayoutParams(screen);
			imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView4.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// The nested checks hide the trailing cells of a partial last row. With 10 bitmaps,
			// row 2 shows cells 8 and 9 and hides 10 and 11.
			if (srclist.size() > position * 4) {
				imageView1.setImageBitmap(srclist.get(position * 4));
				if (srclist.size() > position * 4 + 1) {
					imageView2.setImageBitmap(srclist.get(position * 4 + 1));
					if (srclist.size() > position * 4 + 2) {
						imageView3.setImageBitmap(srclist.get(position * 4 + 2));
						if (srclist.size() > position * 4 + 3) {
							imageView4.setImageBitmap(srclist
									.get(position * 4 + 3));
						} else
							imageView4.setVisibility(View.INVISIBLE);

					} else {
						imageView3.setVisibility(View.INVISIBLE);
						imageView4.setVisibility(View.INVISIBLE);
					}
				} else {
					imageView2.setVisibility(View.INVISIBLE);
					imageView3.setVisibility(View.INVISIBLE);
					imageView4.setVisibility(View.INVISIBLE);
				}
			}
			imageView1.setOnClickListener(this);
			imageView2.setOnClickListener(this);
			imageView3.setOnClickListener(this);
			imageView4.setOnClickListener(this);
			imageView1.setOnLongClickListener(this);
			imageView2.setOnLongClickListener(this);
			imageView3.setOnLongClickListener(this);
			imageView4.setOnLongClickListener(this);

			return v;
		}

		@Override
		public void onClick(View v) {
			displayBig(v.getId());
		}

		@Override
		public boolean onLongClick(View v) {
			// A new preview opens only when none has been created yet or the last one is no longer
			// showing.
			if (photoDialog == null) {
				try {
					loadPhoto(v.getId());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (!photoDialog.isShowing()) {
				try {
					loadPhoto(v.getId());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Returning true consumes the long press, so onClick does not also fire.
			return true;
		}
	}

	private void displayBig(int ID){
		Log.v("TAG",String.valueOf(ID)+" "+String.valueOf(big.size()));
		// ID is a grid index. It is translated through positions into the source index that
		// FullScreen reads from its static fields.
		if(ID<big.size()){
		FullScreen.index=positions[ID];
		FullScreen.isLocalflag=false;
		FullScreen.from=1;
		Intent i = new Intent(PhotoDisplayActivity.this,FullScreen.class);
		startActivity(i);
		}
	}
	public class PhotoRequestListener extends BaseRequestListener {
		public void onComplete(final String response, final Object state) {
			// The FQL reply is a bare JSON array. Wrapping it, for example "[{..}]" into
			// {"data":[{..}]}, lets Util.parseJson return an object from which the array is read
			// back.
			String wrapped = "{\"data\":" + response + "}";
			Log.v("Tag", "The reposne of my photo is " + wrapped);
			JSONObject json = null;
			JSONArray d = null;
			try {
				json = Util.parseJson(wrapped);
			} catch (FacebookError e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (json == null) {
				// Parse errors are reported by a toast posted to the UI thread, and nothing is
				// loaded.
				notifyFlag.post(new warn());
				return;
			}
			try {
				d = json.getJSONArray("data");
			} catch (JSONException e) {
				// When there is no "data" array, warn shows a toast.
				notifyFlag.post(new warn());
				return;
			}
			int l = d.length();
			for (int i = 0; i < l; i++) {
				JSONObject o = null;
				String s;
				String b;

				try {
					o = d.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Both strings are read before either add, so an entry missing one of them is
				// skipped and src and big stay index-aligned.
				try {
					s = o.getString("src");
					b = o.getString("src_big");
					big.add(b);
					src.add(s);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			Log.v("Tag", "Evyer data proceesed!");
			// init is executed from a posted Runnable so that AsyncTask.execute is called on the
			// UI thread.
			notifyFlag.post(new AsyncThread());

		}

	}

	public class AsyncThread implements Runnable {

		@Override
		public void run() {
			new init().execute("");

		}

	}

	public void requestphoto() {
		Bundle params = new Bundle();
		// Uses the legacy REST method fql.query with a null graph path. The listener receives the
		// raw response text.
		params.putString("method", "fql.query");
		params.putString("query", query);
		Log.v("Tag", params.getString("query"));
		AsyncFacebookRunner mAsync = new AsyncFacebookRunner(
				FacebookConnectIxnoLorActivity.facebook);
		mAsync.request(null, params, new PhotoRequestListener());
	}

	private class init extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			// Sized to the URL count at this moment, which bounds how many grid cells can be
			// recorded.
			positions = new int[sources.size()];
			for (int i = 0; i < 40; i++) {

				// With fewer than 40 URLs, the list is refreshed and the footer switched to the
				// end text, and the loop stops.
				if (i >= sources.size()) {
					notifyFlag.post(new singlepicchange());
					notifyFlag.post(new warning(PhotoDisplayActivity.this));
					break;
				}
				try {
					new downloadBitmap().execute(sources.get(i),
							String.valueOf(i));
				} catch (RejectedExecutionException e) {
					Log.w("Tag", e.toString());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}

	}

	private class change implements Runnable {

		@Override
		public void run() {
			adapter.notifyDataSetChanged();
			footerProgress.setVisibility(View.GONE);
			// Posted when the download for index 39 returns, whether or not the other 39 have
			// finished. From then on, scroll loading is allowed.
			updateFlag1 = true;

		}

	}

	private class singlepicchange implements Runnable {

		@Override
		public void run() {
			// Hiding and reshowing the list around the notification forces it to redraw its rows.
			photoList.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			photoList.setVisibility(View.VISIBLE);

		}

	}

	private class notify implements Runnable {
		Context c;

		public notify(Context context) {
			c = context;
		}

		@Override
		public void run() {
			// Copies up to eight buffered bitmaps and skips empty slots, then re-enables scroll
			// loading.
			for (int i = 0; i < 8; i++) {
				if (updateBitmaps[i] != null) {
					bitmaps.add(updateBitmaps[i]);

				}
			}
			adapter.notifyDataSetChanged();
			updateFlag = true;
		}

	}

	private class loadnew extends AsyncTask<String, Void, String> {
		Context c;

		public loadnew(Context context) {
			c = context;
		}

		@Override
		protected void onPreExecute() {
			Log.v("Tag", "Update start!");
			// Runs on the UI thread before the batch starts, so the scroll listener cannot start a
			// second batch meanwhile.
			updateFlag = false;
			footerProgress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			Log.v("Tag", "Update stop!");
			// Runs once the downloads have been started, not when they finish.
			footerProgress.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {

			// A fresh eight-slot buffer for each batch.
			updateBitmaps = new Bitmap[8];
			updateFlag = false;

			for (int i = 0; i < 8; i++) {
				if (nextSourceIndex < sources.size()) {
					// Passing "0" as the index keeps these downloads from posting change again.
					new downloadBitmap().execute(sources.get(nextSourceIndex),
							"0");
					nextSourceIndex++;
				} else
					notifyFlag.post(new warning(c));
			}
			Log.v("tag", "add one time");

			return null;
		}

	}

	private class warning implements Runnable {
		Context c;

		public warning(Context context) {
			c = context;
		}

		@Override
		public void run() {
			// Clearing updateFlag1 stops any further scroll-triggered batches.
			updateFlag1 = false;
			footerProgress.setVisibility(View.GONE);
			footerText.setVisibility(View.VISIBLE);
			footerText.setTextColor(Color.GRAY);
			footerText.setText(getString(R.string.photoallloaded));

		}

	}

	private class downloadBitmap extends AsyncTask<String, Void, Bitmap> {
		private int IdofPic;

		@Override
		protected Bitmap doInBackground(String... params) {
			// indexOf returns the first match, so duplicate URLs all map to the earliest index.
			IdofPic = sources.indexOf(params[0]);
			Bitmap bm = null;
			HttpURLConnection conn = null;
			InputStream is = null;
			BufferedInputStream bis = null;
			try {
				URL u = new URL(params[0]);
				conn = (HttpURLConnection) u.openConnection();
				conn.connect();
				is = conn.getInputStream();
				bis = new BufferedInputStream(is);
				// decodeStream yields null when the data is not an image, and bm stays null after
				// an IOException. Either way, the result is dropped in onPostExecute.
				bm = BitmapFactory.decodeStream(bis);
			} catch (IOException e) {
				Log.e("BitmapUtil", e.toString());
				try {
					throw e;
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} finally {
				try {
					if (bis != null)
						bis.close();
					if (is != null)
						is.close();
					

					if (conn != null)
						conn.disconnect();
				} catch (IOException e) {
					try {
						throw e;
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
			// Only the task started for index 39 by init carries "39".
			if(Integer.parseInt(params[1])==39)
				notifyFlag.post(new change());
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// posing result is helpful to update the list view
			if (result != null) {
				// Only non-null results reach here, so positions and bitmaps grow in step and a
				// grid index matches both.
				positions[positionCount++] = IdofPic;
				bitmaps.add(result);
				notifyFlag.post(new singlepicchange());
				
				updateFlag = true;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.v("Tag", "Configuration changed!");
		super.onConfigurationChanged(newConfig);
		Display display = getWindowManager().getDefaultDisplay();
		screen_width = display.getWidth();
		// Recomputes the cell size for the new width. Setting the adapter again rebuilds every row
		// with it.
		image_size = screen_width / 4;
		photoList.setAdapter(adapter);
	}

	private class warn implements Runnable {

		@Override
		public void run() {
			Toast.makeText(PhotoDisplayActivity.this,
					getString(R.string.facebookerror), Toast.LENGTH_SHORT)
					.show();

		}

	}

	private class UpdateScrollListner implements AbsListView.OnScrollListener {

		private boolean loading = true;
		private int previousTotal = 0;
		private int currentPage = 0;
		Context c;

		public UpdateScrollListner(Context context) {
			c = context;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (updateFlag && updateFlag1) {
				// totalItemCount includes the footer row. The first growth past previousTotal arms
				// the trigger.
				if (loading && (totalItemCount > previousTotal)) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
				// Fires when the last item is visible. For example, with total 11, visible 5 and
				// first 6, 11 - 5 = 6 <= 6 starts a batch.
				if (!loading
						&& (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
					loading = true;
					new loadnew(c).execute("");

				}
			}
		}

	}

	public boolean loadPhoto(int i) throws MalformedURLException, IOException {
		long starttime = System.currentTimeMillis();
		// Both the progress dialog and the preview are created on AlbumGroup.group's context
		// rather than this activity.
		pdialog=new ProgressDialog(AlbumGroup.group);
		pdialog.setMessage("Downloading...");
		pdialog.setIndeterminate(true);
		pdialog.show();
		Log.v("Tag",String.valueOf(pdialog.isShowing()));
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_fullimage_dialog,
				(ViewGroup) findViewById(R.id.layout_root));
		ImageView image = (ImageView) layout.findViewById(R.id.fullimage);
		downloadProgress = (ProgressBar) layout
				.findViewById(R.id.progressBardl);
		// url is read by downloadbp in the background, so it must be set before that task is
		// executed.
		url = big.get(positions[i]);

		new downloadbp().execute(image);
		// The cell index is stored in the image's id, so the touch handler can step to the next
		// cell.
		image.setId(i);
		image.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Tapping the preview closes it and opens the next grid index, as long as a
				// bitmap is loaded at that index.
				if (v.getId() + 1 < bitmaps.size()) {
					photoDialog.dismiss();
					try {
						loadPhoto(v.getId() + 1);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		});

		System.gc();
		float width = bitmaps.get(i).getWidth();
		float height = bitmaps.get(i).getHeight();
		// The aspect ratio comes from the thumbnail, because the large image is still downloading.
		float wh = height / width;
		photoDialog  = new myDialog(AlbumGroup.group, wh);
		photoDialog.setContentView(layout);
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = photoDialog.getWindow().getAttributes();
		// In portrait, width is 80% of the screen width. For example, on a 480x800 screen with wh
		// 1.5, the preview is 384x576. In landscape at 800x480, the height is 384 and the width is
		// 384 / 1.5 = 256.
		if (d.getWidth() < d.getHeight()) {
			lp.width = (int) (d.getWidth() * 0.8f);
			lp.height = (int) (d.getWidth() * 0.8f * wh);
		} else {
			lp.width = (int) (d.getHeight() * 0.8f / wh);
			lp.height = (int) (d.getHeight() * 0.8f);
		}

		Log.v("Tag",
				"The comsumed time is "
						+ String.valueOf(System.currentTimeMillis()
								- starttime));
		// Dismissed once the dialog is built. The large image appears later through downloadbp and
		// updatep.
		pdialog.dismiss();
		photoDialog.show();
		// The size is applied after show.
		photoDialog.getWindow().setAttributes(lp);
		return true;
	}

	private class downloadbp extends AsyncTask<ImageView, Void, Void> {

		@Override
		protected void onPreExecute() {
			// downloadProgress is replaced by every loadPhoto call, so this spinner belongs to the
			// most recently built dialog.
			downloadProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(ImageView... paramss) {
			try {
				URL url1 = new URL(url);

				Bitmap b = FacebookConnectIxnoLorActivity.downloadBitmap(url1);
				// The bitmap is handed to the UI thread, which sets it on the dialog's ImageView.
				notifyFlag.post(new updatep(paramss[0], b));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void b) {
			downloadProgress.setVisibility(View.INVISIBLE);
		}

	}

	private class updatep implements Runnable {
		private ImageView image;
		private Bitmap bp;

		public updatep(ImageView i, Bitmap b) {
			image = i;
			bp = b;
		}

		@Override
		public void run() {
			image.setImageBitmap(bp);
		}

	}
	
	/**
	 * Uses the custom dialog style and closes when touched outside its window.
	 */
	private class myDialog extends Dialog {

		public myDialog(Context context, float ratio) {
			super(context, R.style.mydialogstyle);
			setCanceledOnTouchOutside(true);
		}

	}
}
