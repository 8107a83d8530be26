/*
 * Runs a query through the Facebook SDK's asynchronous runner to list photos attached to the
 * user's news feed, and collects a grid URL in src and a larger URL in big for each photo. After
 * parsing, the listener posts to the UI-thread handler, which starts init; init launches downloads
 * for the first forty grid URLs. Each successful download records its source index in posi and
 * appends its bitmap to pic, which MyAdapter shows four to a row. Once the download tagged 39 has
 * reported, reaching the list's end launches eight more downloads. A tap opens the larger URL in
 * FullScreen, and a long press shows it in a dialog sized from the thumbnail's aspect ratio.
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

/**
 * 
 * The class that loads the photos of the news feed
 */
public class PhtoDisplayNews extends ActivityGroup {
	/**
	 * Selects post ids and attachments of up to 100 unhidden posts from the user's newsfeed stream
	 * filters; PhotoRequestListener reads only attachment.media[].photo.images from each row.
	 */
	public static String query = "SELECT post_id, attachment FROM stream WHERE filter_key in (SELECT filter_key FROM stream_filter WHERE uid=me() AND type='newsfeed') AND is_hidden = 0 limit 100";
	public static PhtoDisplayNews newsp;
	private AsyncFacebookRunner mAsync;

	private Bitmap[] updatelist;

	/**
	 * Thumbnails in the order their downloads finished, shared with MyAdapter as its data, so an
	 * index into this list is a grid position.
	 */
	private ArrayList<Bitmap> pic;
	/**
	 * Assigned the same list object as src, so URLs the listener appends to src also appear here.
	 */
	private ArrayList<String> l1;
	/**
	 * src and big are parallel: entry k of each comes from the same photo, and both are replaced
	 * in onCreate.
	 */
	public static ArrayList<String> src;
	public static ArrayList<String> big;
	/**
	 * Maps a grid position to an index into src/big, because downloads finish out of order; if URL
	 * 5 finishes first, posi[0] is 5.
	 */
	private int[] posi;
	private MyAdapter m;

	private ListView l;
	private ProgressBar p1;

	private myDialog dd;
	private ProgressDialog pdialog;
	private ProgressBar pdl;

	private TextView des;

	private int screen_width;
	/**
	 * A quarter of the screen width, so four square cells fill one row.
	 */
	private int image_size;

	/**
	 * Large-photo URL passed from loadPhoto to downloadbp; a later loadPhoto call overwrites it.
	 */
	private String url;

	/**
	 * Created during construction on the main thread, so runnables posted to it run on the UI
	 * thread.
	 */
	private Handler notifyFlag = new Handler();
	/**
	 * Next index into l1 for paged loading; it starts at 40 because init launches indices 0 to 39.
	 */
	private int counter_a = 40;
	/**
	 * Next free slot in posi; it advances together with pic.add in downloadBitmap, so posi[k]
	 * describes pic[k].
	 */
	private int counter_p = 0;

	/**
	 * The scroll listener loads more only while both flags are true: updateFlag drops while
	 * loadnew launches and rises after each successful download, and updateFlag1 is set by change
	 * and cleared by warning.
	 */
	private boolean updateFlag = true;
	private boolean updateFlag1 = false;

	/**
	 * call when the orientation of the screen is changed
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.v("Tag", "Configuration changed!");
		super.onConfigurationChanged(newConfig);

		Display display = getWindowManager().getDefaultDisplay();
		screen_width = display.getWidth();
		// Rows read image_size when they are built, and resetting the adapter rebuilds them at the
		// new width.
		image_size = screen_width / 4;
		l.setAdapter(m);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.v("Tag", "This activity is finish");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
         CreateTab.display=this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		newsp = this;

		Display display = getWindowManager().getDefaultDisplay();
		screen_width = display.getWidth();
		image_size = screen_width / 4;
		Log.v("Tag", "This is new one!");

		// Both lists must exist before requestphoto, because its listener appends to them when the
		// response arrives.
		src = new ArrayList<String>();
		big = new ArrayList<String>();

		requestphoto();

		pic = new ArrayList<Bitmap>();
		m = new MyAdapter(this, pic);
		l1 = src;

		l = (ListView) this.findViewById(R.id.listViewPic);

		RelativeLayout footer = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.list_foot, null);

		// The footer carries the loading spinner and the end-of-feed text; it is added before
		// setAdapter, which older ListView versions require.
		l.addFooterView(footer);

		p1 = (ProgressBar) footer.findViewById(R.id.progressBar1);
		p1.setVisibility(View.VISIBLE);
		des = (TextView) footer.findViewById(R.id.textView1);
		des.setTextColor(Color.GRAY);

		l.setAdapter(m);

		l.setOnScrollListener(new UpdateScrollListner(this));

	}

	private void requestphoto() {
		Bundle params = new Bundle();
		params.putString("method", "fql.query");
		params.putString("query", query);
		Log.v("Tag", params.getString("query"));

		mAsync = new AsyncFacebookRunner(
				FacebookConnectIxnoLorActivity.facebook);
		// The runner performs the request on a background thread, so the listener hands its UI
		// work to notifyFlag.
		mAsync.request(null, params, new PhotoRequestListener());
	}

	/**
	 * get the URI of the big photo and display the full screen activity
	 * 
	 * @param ID
	 */
	private void displayBig(int ID) {
		Log.v("TAG", String.valueOf(ID) + " " + String.valueOf(big.size()));
		// ID is a grid position taken from the cell's view id, and posi turns it into an index
		// into big; for grid position 2 with posi[2] = 7, FullScreen receives index 7.
		if (ID < big.size()) {

			FullScreen.index = posi[ID];
			FullScreen.isLocalflag = false;
			FullScreen.from=2;
			Intent i = new Intent(this, FullScreen.class);

			startActivity(i);

		}
	}

	/**
	 * load full size photo on dialog with specific ID
	 * 
	 * @param index
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public boolean loadPhoto(final int index) throws MalformedURLException,
			IOException {

		long starttime = System.currentTimeMillis();
		// This progress dialog is shown and dismissed within this same call; the wait for the
		// photo itself is shown by pdl inside the photo dialog.
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("Downloading...");
		pdialog.setIndeterminate(true);
		pdialog.show();
		Log.v("Tag", String.valueOf(pdialog.isShowing()));

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_fullimage_dialog,
				(ViewGroup) findViewById(R.id.layout_root));
		ImageView image = (ImageView) layout.findViewById(R.id.fullimage);

		pdl = (ProgressBar) layout.findViewById(R.id.progressBardl);

		// posi converts the grid position into the index of the matching large URL.
		url = big.get(posi[index]);
		// The download runs asynchronously, so the dialog opens before the bitmap arrives and
		// updatep fills in the image later.
		new downloadbp().execute(image);

		// The view id stores the grid position so the touch handler can find the next photo.
		image.setId(index);

		image.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the enlarged image closes it and opens the next photo in grid order,
				// while one is loaded.
				if (v.getId() + 1 < pic.size()) {
					// The current dialog is dismissed first because loadPhoto replaces dd with a
					// new dialog.
					dd.dismiss();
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

		float width = pic.get(index).getWidth();
		float height = pic.get(index).getHeight();

		// Height over width of the thumbnail; a 300 by 200 thumbnail gives 0.667.
		float ratio = height / width;
		dd = new myDialog(this, ratio);
		dd.setContentView(layout);

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dd.getWindow().getAttributes();

		// In portrait the width is 80% of the screen width and the height follows the ratio, so
		// 480x800 with ratio 0.75 gives 384x288. In landscape the height is 80% of the screen
		// height, so 800x480 gives 512x384.
		if (d.getWidth() < d.getHeight()) {
			p.width = (int) (d.getWidth() * 0.8f);
			p.height = (int) (d.getWidth() * 0.8f * ratio);
		} else {
			p.width = (int) (d.getHeight() * 0.8f / ratio);
			p.height = (int) (d.getHeight() * 0.8f);
		}

		Log.v("Tag", "The comsumed time is "
				+ String.valueOf(System.currentTimeMillis() - starttime));
		pdialog.dismiss();

		dd.show();

		dd.getWindow().setAttributes(p);

		return true;
	}

	/**
	 * Downloads the large photo from the url field and posts it through updatep so that the
	 * ImageView is set on the UI thread; on an exception it only logs, and the spinner is still
	 * hidden.
	 */
	private class downloadbp extends AsyncTask<ImageView, Void, Void> {
		@Override
		protected void onPreExecute() {
			pdl.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(ImageView... params) {

			try {
				Bitmap bp = FacebookConnectIxnoLorActivity
						.downloadBitmap(new URL(url));
				notifyFlag.post(new updatep(params[0], bp));

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pdl.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * runnable that execute after the request of the picture url is finished
	 * 
	 */
	public class AsyncThread implements Runnable {

		/**
		 * Posted by the listener after all URLs are collected, so init is started from the UI
		 * thread, as AsyncTask.execute requires.
		 */
		@Override
		public void run() {

			new init().execute("");

		}
	}

	/**
	 * downloads the bitmap of one picture url and adds it to the grid
	 */
	private class downloadBitmap extends AsyncTask<String, Void, Bitmap> {
		private int IdofPic;

		@Override
		protected Bitmap doInBackground(String... params) {
			// indexOf returns the first match, so a URL that appears twice always maps to its
			// first index.
			IdofPic = l1.indexOf(params[0]);
			HttpURLConnection conn = null;
			InputStream is = null;
			BufferedInputStream bis = null;

			Bitmap bm = null;
			try {
				conn = (HttpURLConnection) ((new URL(params[0])).openConnection());
				conn.connect();
				is = conn.getInputStream();
				bis = new BufferedInputStream(is);

				// The bitmap stays null when the connection fails or the data cannot be decoded,
				// and onPostExecute then skips it.
				bm = BitmapFactory.decodeStream(bis);

			} catch (IOException e) {
				Log.e("BitmapUtil", e.toString());
				e.printStackTrace();

			} finally {
				try {
					if (bis != null)
						bis.close();
					if (is != null)
						is.close();
					if (conn != null)
						conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			// params[1] is init's loop index, and loadnew always passes "0", so only init's
			// fortieth task posts change; it does so whether or not its own download succeeded.
			if (Integer.parseInt(params[1]) == 39)
				notifyFlag.post(new change());

			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// Failed downloads add nothing, so pic and posi stay dense and in step.
			if (result != null) {
				posi[counter_p++] = IdofPic;
				pic.add(result);
				notifyFlag.post(new singlepicchange());
				updateFlag = true;
			}
		}
	}

	@SuppressWarnings("unused")
	private class change implements Runnable {

		@Override
		public void run() {
			// Refreshes the grid, hides the footer spinner and allows paging by scrolling.
			m.notifyDataSetChanged();
			p1.setVisibility(View.GONE);
			updateFlag1 = true;
		}

	}

	@SuppressWarnings("unused")
	private class singlepicchange implements Runnable {

		@Override
		public void run() {
			l.setVisibility(android.view.View.GONE);
			m.notifyDataSetChanged();
			l.setVisibility(android.view.View.VISIBLE);

		}

	}

	@SuppressWarnings("unused")
	private class updatep implements Runnable {
		private ImageView image;
		private Bitmap bp;

		public updatep(ImageView i, Bitmap b) {
			image = i;
			bp = b;
		}

		@Override
		public void run() {
			// Runs on the UI thread through notifyFlag and puts the downloaded large photo into
			// the dialog's ImageView.
			image.setImageBitmap(bp);
		}

	}

	/**
	 * the Async task that starts loading the first forty pictures
	 * 
	 */

	private class init extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// Sized to every collected URL, because no more downloads than that can fill it.
			posi = new int[l1.size()];

			for (int i = 0; i < 40; i++) {
				// With fewer than forty URLs the grid is refreshed and the footer shows that all
				// photos are loaded; no task receives tag 39 then, so change is never posted.
				if (i >= l1.size()) {
					notifyFlag.post(new singlepicchange());
					notifyFlag.post(new warning(PhtoDisplayNews.this));
					break;
				}

				try {
					new downloadBitmap().execute(l1.get(i), String.valueOf(i));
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

	private class warning implements Runnable {
		Context c;

		public warning(Context context) {
			c = context;
		}

		@Override
		public void run() {
			// Turns off further paging and replaces the footer spinner with the all-loaded text.
			updateFlag1 = false;
			p1.setVisibility(View.GONE);
			des.setVisibility(View.VISIBLE);
			des.setTextColor(Color.GRAY);
			des.setText(getString(R.string.photoallloaded));
		}

	}

	private class warn implements Runnable {

		@Override
		public void run() {
			// Shown when the query response cannot be parsed or lacks its data array.
			Toast.makeText(PhtoDisplayNews.this,
					getString(R.string.facebookerror), Toast.LENGTH_SHORT)
					.show();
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
			// Blocks the scroll listener until a download completes and sets updateFlag again.
			updateFlag = false;
			p1.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			Log.v("Tag", "Update stop!");
			// Runs as soon as the downloads are launched, not when they finish.
			p1.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... arg0) {

			updatelist = new Bitmap[8];
			updateFlag = false;
			// Starts up to eight downloads tagged "0", and posts warning for each slot past the
			// end; with 45 URLs and counter_a at 40 it starts 40 to 44 and posts warning three
			// times.
			for (int i = 0; i < 8; i++) {
				if (counter_a < l1.size()) {
					new downloadBitmap().execute(l1.get(counter_a),
							String.valueOf(0));
					counter_a++;
				} else {
					notifyFlag.post(new warning(c));
				}
			}
			Log.v("tag", "add one time");

			return null;
		}
	}

	// adds the pictures of the update list to the grid

	@SuppressWarnings("unused")
	private class notify implements Runnable {
		Context c;

		public notify(Context context) {
			c = context;
		}

		@Override
		public void run() {
			for (int i = 0; i < 8; i++) {
				if (updatelist[i] != null) {
					pic.add(updatelist[i]);
				}
			}
			m.notifyDataSetChanged();
			updateFlag = true;
		}

	}

	private class MyAdapter extends BaseAdapter implements View.OnClickListener,
			View.OnLongClickListener {

		private Context context;
		private ArrayList<Bitmap> srclist;

		public MyAdapter(Context context_, ArrayList<Bitmap> list) {

			this.context = context_;
			this.srclist = list;

		}

		@Override
		public int getCount() {

			// Rows are the bitmap count divided by four, rounded up, so 10 bitmaps give 3 rows;
			// the footer is not counted.
			if (srclist.size() % 4 == 0)
				return srclist.size() / 4;
			else
				return (srclist.size() / 4) + 1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {

			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// A new row is inflated on every call; the recycled view in arg1 is not reused.
			View rowView = inflater.inflate(R.layout.photorow, null);

			FrameLayout.LayoutParams screen = new FrameLayout.LayoutParams(image_size, image_size);

			ImageView icon1 = (ImageView) rowView.findViewById(R.id.imageView1);
			ImageView icon2 = (ImageView) rowView.findViewById(R.id.imageView2);
			ImageView icon3 = (ImageView) rowView.findViewById(R.id.imageView3);
			ImageView icon4 = (ImageView) rowView.findViewById(R.id.imageView4);

			// Cell ids are grid positions, which onClick and onLongClick pass on as indexes into
			// pic and posi.
			icon1.setId(arg0 * 4);
			icon2.setId(arg0 * 4 + 1);
			icon3.setId(arg0 * 4 + 2);
			icon4.setId(arg0 * 4 + 3);

			icon1.setLayoutParams(screen);
			icon2.setLayoutParams(screen);
			icon3.setLayoutParams(screen);
			icon4.setLayoutParams(screen);

			icon1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			icon2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			icon3.setScaleType(ImageView.ScaleType.CENTER_CROP);
			icon4.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// Cells past the end of pic are made invisible; with 10 bitmaps, row 2 shows positions
			// 8 and 9 and hides 10 and 11.
			if (srclist.size() > arg0 * 4) {
				icon1.setImageBitmap(srclist.get(arg0 * 4));

				if (srclist.size() > arg0 * 4 + 1) {
					icon2.setImageBitmap(srclist.get(arg0 * 4 + 1));

					if (srclist.size() > arg0 * 4 + 2) {
						icon3.setImageBitmap(srclist.get(arg0 * 4 + 2));

						if (srclist.size() > arg0 * 4 + 3) {
							icon4.setImageBitmap(srclist.get(arg0 * 4 + 3));

						} else {
							icon4.setVisibility(View.INVISIBLE);
						}

					} else {
						icon3.setVisibility(View.INVISIBLE);
						icon4.setVisibility(View.INVISIBLE);
					}

				} else {
					icon2.setVisibility(View.INVISIBLE);
					icon3.setVisibility(View.INVISIBLE);
					icon4.setVisibility(View.INVISIBLE);
				}

			}

			icon1.setOnClickListener(this);
			icon2.setOnClickListener(this);
			icon3.setOnClickListener(this);
			icon4.setOnClickListener(this);

			icon1.setOnLongClickListener(this);
			icon2.setOnLongClickListener(this);
			icon3.setOnLongClickListener(this);
			icon4.setOnLongClickListener(this);

			return rowView;
		}

		@Override
		public void onClick(View v) {
			displayBig(v.getId());

		}

		@Override
		public boolean onLongClick(View v) {

			// A new dialog opens only when none exists or the current one is closed.
			if (dd == null) {
				try {
					loadPhoto(v.getId());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				if (!(dd.isShowing())) {
					try {
						loadPhoto(v.getId());
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Returning true consumes the long press so that onClick does not also fire.
			return true;
		}

	}

	public class PhotoRequestListener extends BaseRequestListener {
		@Override
		public void onComplete(String response, final Object state) {
			Log.v("Tag",response);
			// The response is wrapped in an object under "data" so that Util.parseJson, which
			// parses an object, can read it.
			String data = "{\"data\":" + response + "}";

			JSONObject jObject = null;

			try {
				jObject = Util.parseJson(data);
			} catch (FacebookError e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// the response could not be parsed, warn
			if (jObject == null) {
				notifyFlag.post(new warn());
				return;
			}

			JSONArray jarray = null;

			try {
				jarray = jObject.getJSONArray("data");
			} catch (JSONException e) {
				notifyFlag.post(new warn());
				return;
			}

			int size = jarray.length();

			for (int i = 0; i < size; i++) {
				JSONObject post = null;
				try {
					post = jarray.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONObject attach = null;
				try {
					attach = post.getJSONObject("attachment");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Posts with no attachment, or attachments with no media, are skipped.
				if (attach == null) {
					continue;
				}
				JSONArray media = null;
				try {
					media = attach.getJSONArray("media");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (media == null) {
					continue;
				}
				for (int j = 0; j < media.length(); j++) {
					JSONObject photo = null;
					try {
						photo = media.getJSONObject(j).getJSONObject("photo");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (photo == null) {
						continue;
					}
					Log.v("Tag", "It has photo!");
					JSONArray images = null;
					try {
						images = photo.getJSONArray("images");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String src1 = null, src_big = null;
					if (images != null) {
						// With one image the same URL serves both uses; otherwise the first image
						// goes to the grid and the second to the large view.
						if (images.length() == 1) {
							try {
								src1 = images.getJSONObject(0).getString("src");
								src_big = src1;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							try {
								src1 = images.getJSONObject(0).getString("src");
								src_big = images.getJSONObject(1).getString(
										"src");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					if (src != null && src_big != null) {
						big.add(src_big);
						src.add(src1);
					}
				}

			}

			// Posts the next step to the UI thread, which starts loading the thumbnails.
			notifyFlag.post(new AsyncThread());

		}
	}

	private class myDialog extends Dialog {

		public myDialog(Context context, float ratio) {
			super(context, R.style.mydialogstyle);

			// A touch outside the dialog closes it, and onLongClick then allows opening another.
			setCanceledOnTouchOutside(true);

		}

	}

	private class UpdateScrollListner implements AbsListView.OnScrollListener {
		/**
		 * Starts true so that the first rise in the item count marks a page as arrived before any
		 * load is triggered.
		 */
		private boolean loading = true;

		private int previousTotal = 0;
		private int currentPage = 0;

		Context c;

		public UpdateScrollListner(Context context) {
			c = context;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (updateFlag && updateFlag1) {
				// When the row count grows past the last recorded total, the pending page has
				// arrived and loading is cleared.
				if (loading && (totalItemCount > previousTotal)) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
				// Loads more once the last item is visible; 11 items including the footer with 5
				// visible and the first at 6 gives 6 <= 6.
				if (!loading
						&& (totalItemCount - visibleItemCount <= firstVisibleItem)) {
					loading = true;
					new loadnew(c).execute("");

				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

	}

}
