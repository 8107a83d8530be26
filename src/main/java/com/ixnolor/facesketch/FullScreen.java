/*
 * Shows one picture full screen and turns it into pencil or colour sketches. The picture comes
 * from a URL in one of three address lists, picked by the static from and index, or from
 * WelcomeActivity.filepath when isLocalflag is set. handleinit starts the download task, which
 * fills pic and orignal and then posts update. The first update starts previewTask, which builds
 * nine rounded thumbnails in showPreview; updatePreview puts them in the strip. Tapping a
 * thumbnail calls paint, which resets pic to orignal and runs a Sketch or ColorSketch task that
 * posts update again. The save, print and upload actions all use pic, so they act on the version
 * last shown.
 */
package com.ixnolor.facesketch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FullScreen extends Activity {
	private ImageViewTouch full;
	private ImageButton upload;
	private ImageButton savelocal;
	private ImageButton printout;
	private ImageButton goback;
	private ImageView[] ilist;
	public ImageView nextindi;
	public ImageView previndi;

	private NativeLib nativeLib = new NativeLib();
	private Handler handler = new Handler();
	public ProgressDialog dialog;

	/**
	 * Picks the address list that handleinit and showPreview read: 0, 1 or 2. Any other value
	 * matches no case there.
	 */
	public static int from;
	private Bundle save;
	private download downloadp;
	/**
	 * Position of the picture in the chosen list. handleinit also uses it to hide the next and
	 * previous indicators at the ends.
	 */
	public static int index;
	public String src = null;
	private Bitmap bitmap = null;
	private Bitmap preview;
	private Bitmap pic;
	private BufferedInputStream bis;
	private FileOutputStream fos;
	private GestureDetector mGestureDetector;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * The unfiltered picture. Every filter starts from it, so results never stack on an earlier
	 * result.
	 */
	private Bitmap orignal;
	/**
	 * Set once the thumbnails are built, so that showing a filter result through update does not
	 * start previewTask again. handleinit clears it for a new picture.
	 */
	private boolean previewflag=false;

	private RoundProgressBar progressBar;
	private previewTask prTask;

	private LinearLayout.LayoutParams store;
	private int storepadding;

	/**
	 * True when the picture is a local file and not a URL. onCreate reads it from the "isLocal"
	 * extra only when the intent has extras; otherwise the static keeps its last value.
	 */
	public static boolean isLocalflag = false;

	private FrameLayout[] iFrame;

	/**
	 * Set to the current instance in onCreate.
	 */
	public static FullScreen df;

	// 9 means no preview frame is selected
	private int selectedId=9;

	/**
	 * The nine thumbnails, in the same order as ilist and the ids that paint handles.
	 */
	private Bitmap[] temp;

	/**
	 * Converts dp to whole pixels using the display metrics, cutting off any fraction; at density
	 * 1.5, 10 dp gives 15.
	 */
	private int dp2px(int dp) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
		return (int) px;
	}

	private HttpURLConnection conn;

	/**
	 * Downloads and decodes the image at bitmapUrl. Progress goes 5, 15 and 20 through setup, then
	 * 20 to 100 by bytes read, and only when a task is given; showPreview passes null. The bytes
	 * are written to temp.jpg on external storage and decoded from that file, which is then
	 * deleted. The buttons are disabled after connecting and enabled again in the finally block.
	 */
	public Bitmap downloadBitmap(URL bitmapUrl, download task)
			throws IOException {
		InputStream is = null;
		bis = null;
		Bitmap bm;
		try {
			conn = (HttpURLConnection) bitmapUrl.openConnection();
			if (task != null)
				task.doProgress(5);
			conn.connect();
			handler.post(new disablebuttons());
			if (task != null)
				task.doProgress(15);
			is = conn.getInputStream();
			int length = conn.getContentLength();
			byte[] rawImage;

			if (task != null)
				task.doProgress(20);
			bis = new BufferedInputStream(is);

			// A negative content length means the server sent no size. Then the download ends
			// here, and the task tells the user on the UI thread and finishes the activity.
			if (length >= 0) {
				rawImage = new byte[length];

			} else {
				throw new IOException(getString(R.string.connectionfail));
			}
			// Reads and writes in 1 KB chunks.
			byte[] data = new byte[1024];

			int numread = 0;
			long total = 0;
			// Stream the image into a temporary file, then decode it
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			fos = new FileOutputStream(temp);
			// Progress is total*80/length+20; with length 1000 and 500 bytes read, that is
			// 500*80/1000+20 = 60.
			while ((numread = bis.read(data)) != -1) {
				total += numread;

				if (task != null)
					task.doProgress((int) ((total * 80) / length) + 20);
				fos.write(data, 0, numread);
			}

			fos.close();
			System.gc();
			// Returns null when the file cannot be decoded; for the main picture, the download
			// task then reports failure and finishes.
			bm = BitmapFactory.decodeFile(Environment
					.getExternalStorageDirectory() + "/temp.jpg");
			temp.delete();
		} catch (IOException e) {
			Log.e("BitmapUtil", e.toString());
			throw e;
		} finally {
			// A failed download, too, releases the connection and enables the buttons again.
			if (conn != null)
				conn.disconnect();
			handler.post(new enablebuttons());
			try {
				if (fos != null) {
					fos.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				Log.v("Tag", e.toString());
				throw e;
			}
		}
		return bm;
	}

	/**
	 * requestWindowFeature must come before setContentView. ilist and iFrame are filled before
	 * handleinit, because handleinit clears the thumbnails. The buttons are looked up after
	 * handleinit, but the download's disablebuttons is posted to the main thread, so it runs only
	 * after onCreate returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fullscreen);
		WelcomeActivity.isatuo = true;
		df = this;

		full = (ImageViewTouch) findViewById(R.id.imageViewfull);
		nextindi = (ImageView) findViewById(R.id.nextindic);
		previndi = (ImageView) findViewById(R.id.preindic);
		ilist = new ImageView[9];
		Log.v("Tag", "Created!");
		ilist[0] = (ImageView) findViewById(R.id.imageViewp1);
		ilist[1] = (ImageView) findViewById(R.id.imageViewp2);
		ilist[2] = (ImageView) findViewById(R.id.imageViewp3);
		ilist[3] = (ImageView) findViewById(R.id.imageViewp4);
		ilist[4] = (ImageView) findViewById(R.id.imageViewp5);
		ilist[5] = (ImageView) findViewById(R.id.imageViewp6);
		ilist[6] = (ImageView) findViewById(R.id.imageViewp7);
		ilist[7] = (ImageView) findViewById(R.id.imageViewp8);
		// Slot 8 holds imageViewp0, which shows the plain preview (temp[8]) and maps to paint case
		// 8.
		ilist[8] = (ImageView) findViewById(R.id.imageViewp0);

		iFrame = new FrameLayout[9];
		iFrame[0] = (FrameLayout) findViewById(R.id.Framep1);
		iFrame[1] = (FrameLayout) findViewById(R.id.Framep2);
		iFrame[2] = (FrameLayout) findViewById(R.id.Framep3);
		iFrame[3] = (FrameLayout) findViewById(R.id.Framep4);
		iFrame[4] = (FrameLayout) findViewById(R.id.Framep5);
		iFrame[5] = (FrameLayout) findViewById(R.id.Framep6);
		iFrame[6] = (FrameLayout) findViewById(R.id.Framep7);
		iFrame[7] = (FrameLayout) findViewById(R.id.Framep8);
		iFrame[8] = (FrameLayout) findViewById(R.id.Framep0);
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		Log.v("Tag", "Starting next Activty!");
		if (getIntent().getExtras() != null) {
			isLocalflag = getIntent().getExtras().getBoolean("isLocal");
		}
		handleinit();

		upload = (ImageButton) findViewById(R.id.buttonLike);
		// Asks for a caption; OK passes the text to uploadthisPhoto and Cancel does nothing.
		upload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder editDialog = new AlertDialog.Builder(
						FullScreen.this);
				editDialog.setTitle(getString(R.string.entercaption));
				final EditText editText = new EditText(FullScreen.this);
				editDialog.setView(editText);
				editDialog.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								uploadthisPhoto(editText.getText().toString());
							}
						});
				editDialog.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
							}
						});
				editDialog.show();

			}
		});
		savelocal = (ImageButton) findViewById(R.id.buttonSaveLocal);
		savelocal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				savePhotolocal();
			}
		});
		printout = (ImageButton) findViewById(R.id.buttonPrintOut);
		printout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				printOut();
			}
		});
		// Cancels both running tasks before finishing. For a local picture it also reopens
		// WelcomeActivity, as onBackPressed does.
		goback = (ImageButton) findViewById(R.id.buttonPreview);
		goback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (downloadp != null)
					downloadp.cancel(true);
				if (prTask != null)
					prTask.cancel(true);
				FullScreen.this.finish();
				if (isLocalflag == true) {
					Intent i = new Intent(FullScreen.this, WelcomeActivity.class);

					startActivity(i);
				}
			}
		});
	}

	/**
	 * Resets the screen for the current index and starts a new download. The indicators are only
	 * ever hidden here, never shown. With 5 pictures, index 4 gives 4 >= 4 and hides next, and
	 * index 0 hides previous. For a local picture size stays 0, so next is hidden by this test
	 * too.
	 */
	public void handleinit() {
		previewflag=false;
		int size = 0;
		if (isLocalflag == false) {

			switch (from) {

			case 0:
				src = PhotoDisplayTest.big.get(index);
				size = PhotoDisplayTest.big.size();
				break;
			case 1:
				src = PhotoDisplayActivity.big.get(index);
				size = PhotoDisplayActivity.big.size();
				break;
			case 2:
				src = PhtoDisplayNews.big.get(index);
				size = PhtoDisplayNews.big.size();
				break;

			}

		}

		progressBar = (RoundProgressBar) findViewById(R.id.progressBarDownload);
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);

		full.setVisibility(View.INVISIBLE);

		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		// Clears the old thumbnails so they do not show while the new picture loads.
		for (int i = 0; i < 9; i++) {
			ilist[i].setImageBitmap(null);
		}
		if (isLocalflag == true) {
			nextindi.setVisibility(View.INVISIBLE);
			previndi.setVisibility(View.INVISIBLE);
		}
		if (index >= (size - 1)) {
			nextindi.setVisibility(View.INVISIBLE);
		}
		if (index <= 0) {
			previndi.setVisibility(View.INVISIBLE);
		}
		downloadp = new download();
		downloadp.execute(src);
		// Removes the highlight of a previously chosen thumbnail.
		if(selectedId!=9){
			iFrame[selectedId].setBackgroundColor(Color.TRANSPARENT);
			selectedId=9;
		}
		
		// Only list 0 is told that the full-screen view is open.
		switch (from) {
		case 0:
			PhotoDisplayTest.isOpenfull = true;
			break;
		}

	}

	/**
	 * Writes pic as a quality-100 JPEG into /sdcard/pic_arts, named by the current time to the
	 * second. A second write in the same second deletes the earlier file first. The media-mounted
	 * broadcast asks for a rescan of external storage. The dialog's OK button then opens the
	 * print-order page in a browser.
	 */
	protected void printOut() {
		File myDir = new File("/sdcard/pic_arts");
		if (!myDir.exists())
			myDir.mkdir();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy_MM_dd_HH_mm_ss");
		Date now = new Date();
		String currentDateTimeString = formatter.format(now);
		Log.v("Tag", currentDateTimeString);
		String fname = currentDateTimeString + ".jpg";
		File file = new File(myDir, fname);
		if (file.exists()) {
			Log.v("Tag", "deleted file!");
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			pic.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));
		} catch (Exception e) {
			// Nothing was written, so there is nothing to order.
			e.printStackTrace();
			return;
		}
		AlertDialog alertDialog; // create alert dialog
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getString(R.string.attention));
		alertDialog
				.setMessage(getString(R.string.printout));
		alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://printshop.example/index.php/Order/create"));
		    	  startActivity(browserIntent);
		    	  
		      }
		      
		   });
		alertDialog.setButton2(getString(R.string.cancel), new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	 
		      }
		   });
		alertDialog.show(); 
	}

	/**
	 * Writes the file the same way as printOut. The confirmation dialog is built and shown only
	 * after the write succeeds; a failure is only printed.
	 */
	protected void savePhotolocal() {
		File myDir = new File("/sdcard/pic_arts");
		if (!myDir.exists())
			myDir.mkdir();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy_MM_dd_HH_mm_ss");
		Date now = new Date();
		String currentDateTimeString = formatter.format(now);
		Log.v("Tag", currentDateTimeString);
		String fname = currentDateTimeString + ".jpg";
		File file = new File(myDir, fname);
		if (file.exists())
			file.delete();

		try {
			FileOutputStream out = new FileOutputStream(file);
			pic.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			AlertDialog alertDialog; // create alert dialog
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.savetitle));
			alertDialog
					.setMessage(getString(R.string.savecontent));
			alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    	 
			      }
			   });
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));
			alertDialog.show(); 
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads the main picture in the background. doProgress exposes publishProgress, which is
	 * protected, so downloadBitmap can report progress.
	 */
	private class download extends AsyncTask<String, Integer, String> {
		public void doProgress(int value) {
			publishProgress(value);
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				if (isLocalflag == false) {
					pic = downloadBitmap(new URL(urls[0]), this);
				} else {
					Log.v("Tag", WelcomeActivity.filepath);
					File temp = new File(WelcomeActivity.filepath);
					String fname = temp.getAbsolutePath();
					Log.v("Tag", fname);
					System.gc();
					doProgress(20);
					pic = BitmapFactory.decodeFile(fname);
					doProgress(40);
					if (pic == null) {
						Log.v("Tag", "pic is null");
					}
					int width = 0, height = 0;
					if (pic != null) {
						width = pic.getWidth();
						height = pic.getHeight();
					} else {
						// An unreadable local file sends the user back to WelcomeActivity.
						// cancel(false) makes the task run onCancelled instead of onPostExecute,
						// so no failure toast is shown.
						Intent i = new Intent(FullScreen.this,
								WelcomeActivity.class);
						startActivity(i);
						FullScreen.this.finish();
						cancel(false);
						return null;
					}
					// A side larger than 1280 forces a downsampled decode. For 3000x2000,
					// 3000/1280 = 2.34 rounds to 2, giving 1500x1000. BitmapFactory rounds sample
					// sizes down to a power of two.
					boolean withinBounds = (width <= 1280 && height <= 1280);
					doProgress(60);
					if (!withinBounds) {
						pic = null;
						System.gc();
						int maxDim = (width > height ? width : height);
						float sampleSizeF = (maxDim / 1280.0f);
						int sampleSize = Math.round(sampleSizeF);

						BitmapFactory.Options resample = new BitmapFactory.Options();
						doProgress(70);
						resample.inJustDecodeBounds = false;
						resample.inDither = false;
						resample.inSampleSize = sampleSize;
						Log.v("Tag", "The sample size is "
								+ String.valueOf(sampleSize));
						pic = BitmapFactory.decodeFile(
								WelcomeActivity.filepath, resample);
						doProgress(80);
					} else {
						doProgress(70);
					}

				}
				publishProgress(100);
				// Keeps the unfiltered picture for paint to return to.
				orignal = pic;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// No picture came: the download failed or gave no picture. The user is told, and the
			// activity finishes.
			if (pic == null) {
				Toast.makeText(FullScreen.this,
						getString(R.string.connectionfail), Toast.LENGTH_SHORT)
						.show();
				FullScreen.this.finish();
				return;
			}
			handler.post(new update());

		}

		/**
		 * Closes the streams held in the shared fields when the download is cancelled.
		 */
		@Override
		protected void onCancelled() {
			Log.v("Tag", "AsyncTask cancelled");
			try {
				if (fos != null)
					fos.close();
				if (bis != null)
					bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread with the values sent by doProgress.
			progressBar.setProgress(values[0]);
		}

	}

	/**
	 * Runs on previewTask's background thread. A remote picture takes its thumbnail URL from the
	 * src list picked by from and index, downloaded without progress. A local picture is decoded
	 * again with a sample size of round(maxDim/128); for a 1280-wide picture that is 10, used as 8
	 * by the decoder, giving 160 pixels.
	 */
	protected void showPreview() throws MalformedURLException, IOException {
		temp = new Bitmap[9];
		if (isLocalflag == false) {
			String in = null;
			try {
				
				switch (from) {
				case 0:
					in = PhotoDisplayTest.src.get(index);
					break;
				case 1:
					in = PhotoDisplayActivity.src.get(index);
					break;
				case 2:
					in = PhtoDisplayNews.src.get(index);
					break;
				}
			} catch (Exception e) {
				// This runs in the background task, so the toast is shown on the UI thread.
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(FullScreen.this, getString(R.string.tryagain),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
			preview = downloadBitmap(new URL(in), null);
		} else {
			Log.v("Tag", WelcomeActivity.filepath);
			File temp = new File(WelcomeActivity.filepath);
			String fname = temp.getAbsolutePath();
			int maxDim = (pic.getWidth() > pic.getHeight() ? pic.getWidth()
					: pic.getHeight());
			float sampleSizeF = (maxDim / 128.0f);
			int sampleSize = Math.round(sampleSizeF);

			BitmapFactory.Options resample = new BitmapFactory.Options();
			resample.inJustDecodeBounds = false;
			resample.inDither = false;
			resample.inSampleSize = sampleSize;
			preview = BitmapFactory.decodeFile(fname, resample);
		}
		// The rounded preview gets the same eight filter settings as paint cases 0 to 7, so each
		// thumbnail shows what a tap produces; temp[8] keeps it unfiltered.
		preview = ImageHelper.getRoundedCornerBitmap(preview, 15);
		temp[0] = sketch(preview, 10);
		temp[1] = sketch(preview, 50);
		temp[2] = ColorSketch(preview, 30, 90);
		temp[3] = ColorSketch(preview, 10, 50);
		temp[4] = ColorSketch(preview, 50, 20);
		temp[5] = ColorSketch(preview, 90, 30);
		temp[6] = ColorSketch(preview, 50, 90);
		temp[7] = ColorSketch(preview, 20, 30);
		temp[8] = preview;

	}

	/**
	 * Shows a modal dialog that cannot be cancelled while the thumbnails are built. On finishing,
	 * it posts updatePreview and sets previewflag.
	 */
	private class previewTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(FullScreen.this);
			dialog.setMessage(getString(R.string.preparepreview));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onCancelled() {
			if (dialog != null)
				if (dialog.isShowing())
					dialog.dismiss();
		}

		@Override
		protected Void doInBackground(String... arg0) {
			try {
				FullScreen.this.showPreview();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			handler.post(new updatePreview());
			dialog.dismiss();
			previewflag=true;

		}

	}

	/**
	 * params[0] is the sharpness, parsed as an int. pic is replaced by the result, and the posted
	 * update shows it. previewflag is already set by then, so the thumbnails are not rebuilt.
	 */
	private class Sketch extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(FullScreen.this);
			dialog.setMessage(getString(R.string.sketching));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			if (pic != null) {
				pic = sketch(pic, Integer.parseInt(params[0]));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			handler.post(new update());
			dialog.dismiss();

		}

	}

	/**
	 * Like Sketch, but takes sharpness in params[0] and saturation in params[1].
	 */
	private class ColorSketch extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(FullScreen.this);
			dialog.setMessage(getString(R.string.colorsketching));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			if (pic != null) {
				pic = ColorSketch(pic, Integer.parseInt(params[0]),
						Integer.parseInt(params[1]));

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			handler.post(new update());
			dialog.dismiss();

		}

	}

	/**
	 * Hides the progress ring and passes pic to the full-size view. previewTask starts only while
	 * previewflag is false.
	 */
	private class update implements Runnable {

		public void run() {

			progressBar.setVisibility(View.GONE);
			full.setImageBitmapReset(pic, true);
			full.setVisibility(View.VISIBLE);
			if(previewflag==false){
				prTask = new previewTask();
				prTask.execute("");
			}
		}
	}

	/**
	 * Each view's id is set to its slot index, so a tap can use v.getId() both to index iFrame and
	 * as the paint id. The highlight moves from the old frame to the tapped one.
	 */
	private class updatePreview implements Runnable {

		public void run() {
			for (int i = 0; i < 9; i++) {
				ilist[i].setId(i);
				ilist[i].setImageBitmap(temp[i]);
				ilist[i].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(selectedId!=9){
							iFrame[selectedId].setBackgroundColor(Color.TRANSPARENT);
							iFrame[v.getId()].setBackgroundResource(R.drawable.buttonpressed);
						}else{
							iFrame[v.getId()].setBackgroundResource(R.drawable.buttonpressed);
						}	
						 selectedId=v.getId();
						paint(v.getId());
					}
				});
				horizontalScrollView.setVisibility(View.VISIBLE);

			}
		}

	}


	/**
	 * Each case first resets pic to orignal, so filters never stack. Case 8 shows the original
	 * without a task.
	 */
	protected void paint(int id) {
		switch (id) {
		case 0:
			pic = orignal;
			new Sketch().execute("10");
			break;
		case 1:
			pic = orignal;
			new Sketch().execute("50");
			break;
		case 2:
			pic = orignal;
			new ColorSketch().execute("30", "90");
			break;
		case 3:
			pic = orignal;
			new ColorSketch().execute("10", "50");
			break;
		case 4:
			pic = orignal;
			new ColorSketch().execute("50", "20");
			break;
		case 5:
			pic = orignal;
			new ColorSketch().execute("90", "30");
			break;
		case 6:
			pic = orignal;
			new ColorSketch().execute("50", "90");
			break;
		case 7:
			pic = orignal;
			new ColorSketch().execute("20", "30");
			break;
		case 8:
			pic = orignal;
			handler.post(new update());
			break;

		}
	}

	/**
	 * saturation scales the colours: 100 leaves the native result unchanged, 0 gives grayscale,
	 * and 90 gives 0.9.
	 */
	protected Bitmap ColorSketch(Bitmap editBitmap, int sharpness, int saturation) {
		// Copies the pixels row by row (stride colSize) into one int array; a 200x100 bitmap gives
		// 20000 ints. It passes rows, columns and sharpness to the native filter, then wraps the
		// result as an ARGB_8888 bitmap. That bitmap is drawn through a saturation matrix onto a
		// new bitmap of the same size.
		int rowSize = editBitmap.getHeight();
		int colSize = editBitmap.getWidth();
		int[] intArray = new int[rowSize * colSize];
		editBitmap.getPixels(intArray, 0, colSize, 0, 0, colSize, rowSize);
		int[] resultArray = nativeLib.ColorSketch(intArray, rowSize, colSize,
				sharpness);
		intArray = null;
		System.gc();
		Bitmap bitmap = Bitmap.createBitmap(resultArray, colSize, rowSize,
				Bitmap.Config.ARGB_8888);
		 Bitmap temp = Bitmap.createBitmap(bitmap.getWidth(), bitmap
		 .getHeight(), bitmap.getConfig());
		 Canvas canvas = new Canvas(temp);
		 Paint paint = new Paint();
		 ColorMatrix cm = new ColorMatrix();
		 cm.setSaturation(saturation / 100.0f);
		 ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		 paint.setColorFilter(f);
		 canvas.drawBitmap(bitmap, 0, 0, paint);
		return temp;
	}

	/**
	 * Same pixel round trip as ColorSketch, but with the native Sketch filter and no saturation
	 * step.
	 */
	protected Bitmap sketch(Bitmap editBitmap, int sharpness) {
		int rowSize = editBitmap.getHeight();
		int colSize = editBitmap.getWidth();
		int[] intArray = new int[rowSize * colSize];
		editBitmap.getPixels(intArray, 0, colSize, 0, 0, colSize, rowSize);
		int[] resultArray = nativeLib.Sketch(intArray, rowSize, colSize,
				sharpness);
		intArray = null;
		return Bitmap.createBitmap(resultArray, colSize, rowSize,
				Bitmap.Config.ARGB_8888);
	}

	/**
	 * Compresses pic to quality-100 JPEG bytes and sends them with the caption as a POST to
	 * me/photos. UploadListener dismisses the progress dialog. Without a valid session, the
	 * parameters are kept in save and the login activity starts with request code 11;
	 * onActivityResult then retries the upload.
	 */
	protected void uploadthisPhoto(String message) {
		dialog = new ProgressDialog(FullScreen.this);
		dialog.setMessage(getString(R.string.uploadphoto));
		dialog.setIndeterminate(true);
		dialog.show();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		pic.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] data = baos.toByteArray();
		Bundle params = new Bundle();
		params.putString("message", message);
		params.putByteArray("picture", data);
		if (FacebookConnectIxnoLorActivity.facebook.isSessionValid()) {
			AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(
					FacebookConnectIxnoLorActivity.facebook);
			mAsyncRunner.request("me/photos", params, "POST",
					new UploadListener(), null);
		} else {
			save = params;
			Intent i = new Intent(FullScreen.this,
					FacebookConnectIxnoLorActivity.class);
			FacebookConnectIxnoLorActivity.isloginflag = true;
			startActivityForResult(i, 11);
		}
	}

	/**
	 * Cancels both tasks and finishes; a local picture reopens WelcomeActivity.
	 */
	@Override
	public void onBackPressed() {
		if (downloadp != null)
			downloadp.cancel(true);
		if (prTask != null)
			prTask.cancel(true);
		System.gc();
		this.finish();
		if (isLocalflag == true) {
			Intent i = new Intent(FullScreen.this, WelcomeActivity.class);
			startActivity(i);

		}
	}

	/**
	 * Logs the upload response and closes the progress dialog shown by uploadthisPhoto.
	 */
	private class UploadListener extends BaseRequestListener {

		public void onComplete(final String response, final Object state) {

			Log.v("Tag", response);

			dialog.dismiss();
		}
	}

	/**
	 * Posted through handler once the download connects, so the actions wait for the picture.
	 */
	public class disablebuttons implements Runnable {
		public void run() {
			upload.setEnabled(false);
			savelocal.setEnabled(false);
			printout.setEnabled(false);
		}
	}

	/**
	 * Posted from downloadBitmap's finally block, so it runs after both success and failure.
	 */
	public class enablebuttons implements Runnable {
		public void run() {
			upload.setEnabled(true);
			savelocal.setEnabled(true);
			printout.setEnabled(true);
		}
	}

	/**
	 * The result goes to authorizeCallback only when the session is already valid. For request
	 * code 11, the saved upload is sent if login worked; otherwise a failure toast is shown.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (FacebookConnectIxnoLorActivity.facebook.isSessionValid()) {
			FacebookConnectIxnoLorActivity.facebook.authorizeCallback(
					requestCode, resultCode, data);
		}

		if (requestCode == 11) {
			if (FacebookConnectIxnoLorActivity.facebook.isSessionValid()) {
				AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(
						FacebookConnectIxnoLorActivity.facebook);
				mAsyncRunner.request("me/photos", save, "POST",
						new UploadListener(), null);
			} else
				Toast.makeText(FullScreen.this, getString(R.string.uploadfail),
						Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Logs the response of a Graph request.
	 */
	private class OpenGraphListener extends BaseRequestListener {

		public void onComplete(final String response, final Object state) {
			Log.v("TAG", response);
		}
	}
}
