/*
 * Builds a full-screen screen with four tabs (album, friend, my photo, news feed), each backed by
 * its own activity, and draws its own tab indicators whose backgrounds show which tab is pressed.
 * The selected index is kept in the static currentTab, which the tab listener updates and
 * onBackPressed reads together with the static show flags to decide whether back closes the screen
 * or steps back inside a child group. The gallery and camera buttons start picker activities.
 * Their results, through a crop step for the camera, end in FullScreen with the image path stored
 * in WelcomeActivity.filepath.
 */
package com.ixnolor.facesketch;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;

import java.io.File;

public class CreateTab extends TabActivity {
	/**
	 * Static and assigned in onCreate, so it holds the host of the most recently created instance.
	 */
	public static TabHost tabHost;
	private AsyncFacebookRunner mAsyncRunner;
	/**
	 * Custom indicator views; the tab listener swaps their background drawables to show the
	 * pressed tab.
	 */
	private TextView album, fd, myph, news;
	/**
	 * True on API 11 (Honeycomb) and later; it selects the "11" variants of the left and right
	 * indicator drawables.
	 */
	private boolean largethan11;
	/**
	 * Read by onBackPressed to tell whether a tab is showing a nested page; within this class they
	 * are only ever reset to false.
	 */
	public static boolean showphoto = false, showfdphoto = false, showalbum = false;
	public static Context display, childfdalbum, childc, childfd;
	/**
	 * Index of the selected tab, in the order tabs are added: 0 album, 1 friend, 2 my photo, 3
	 * news. It starts at 2 to match the initial tab.
	 */
	public static int currentTab = 2;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tabview);
		tabHost = getTabHost();

		AlbumDisplay.owner = "me()";
		// Adds the tabcontent layout, which holds the gallery and camera buttons looked up below,
		// to the tab content area.
		LayoutInflater.from(this).inflate(R.layout.tabcontent, tabHost.getTabContentView(), true);

		Intent albumintent = new Intent(this, AlbumGroup.class);
		Intent friendintent = new Intent(this, FriendGroup.class);

		// Static query read by the my-photo tab's activity, so it is set before that tab is added
		// and started.
		PhotoDisplayActivity.query = "SELECT pid, src, src_big, owner FROM photo WHERE pid IN (SELECT pid FROM photo_tag WHERE subject=me())";

		Intent myphoto = new Intent(this, PhotoDisplayActivity.class);
		Intent newsphoto = new Intent(this, PhtoDisplayNews.class);
		largethan11 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
		album = new TextView(this);
		album.setText(getString(R.string.album));
		album.setPadding(0, 5, 5, 0);
		if (!largethan11) {
			album.setBackgroundResource(R.drawable.buttonleft);
		} else {
			album.setBackgroundResource(R.drawable.buttonleft11);
		}
		album.setTextSize(15);
		album.setGravity(Gravity.CENTER);
		album.setTextColor(Color.WHITE);

		fd = new TextView(this);
		fd.setText(getString(R.string.friend));
		fd.setPadding(0, 5, 5, 0);
		fd.setBackgroundResource(R.drawable.buttonmiddle);
		fd.setTextSize(15);
		fd.setGravity(Gravity.CENTER);
		fd.setTextColor(Color.WHITE);

		myph = new TextView(this);
		myph.setText(getString(R.string.myphoto));
		myph.setPadding(0, 5, 5, 0);
		// Starts in the pressed state because tab 2 is selected first, before the listener exists
		// to set it.
		myph.setBackgroundResource(R.drawable.buttonmiddlepressed);
		myph.setTextSize(15);
		myph.setGravity(Gravity.CENTER);
		myph.setTextColor(Color.WHITE);

		news = new TextView(this);
		news.setText(getString(R.string.newsfeed));
		news.setPadding(0, 5, 5, 0);

		if (!largethan11) {
			news.setBackgroundResource(R.drawable.buttonright);

		} else {
			news.setBackgroundResource(R.drawable.buttonright11);
		}
		news.setTextSize(15);
		news.setGravity(Gravity.CENTER);
		news.setTextColor(Color.WHITE);

		// The order of these four addTab calls fixes the indices 0 to 3 that currentTab and
		// setCurrentTab(2) rely on.
		tabHost.addTab(tabHost.newTabSpec("albumtab").setIndicator(album).setContent(albumintent));

		tabHost.addTab(tabHost.newTabSpec("friendtab").setIndicator(fd).setContent(friendintent));

		tabHost.addTab(tabHost.newTabSpec("phototab").setIndicator(myph).setContent(myphoto));

		tabHost.addTab(tabHost.newTabSpec("newstab").setIndicator(news).setContent(newsphoto));

		// This runs before the listener is attached, so the initial selection is not routed
		// through onTabChanged; currentTab is set to it here, also when a CreateTab is created
		// again in the same process.
		tabHost.setCurrentTab(2);
		currentTab = 2;

		tabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Reset the indicators from the previous tab onward to their unpressed look
				switch (currentTab) {
				// The cases have no breaks, so each one falls through to every later case. For
				// example, with currentTab 2, myph and then news are reset, while album and fd are
				// left as they are.
				case 0:
					if (!largethan11) {
						album.setBackgroundResource(R.drawable.buttonleft);
						fd.setBackgroundResource(R.drawable.buttonmiddle);
						myph.setBackgroundResource(R.drawable.buttonmiddle);
					} else {
						album.setBackgroundResource(R.drawable.buttonleft11);
						fd.setBackgroundResource(R.drawable.buttonmiddle);
						myph.setBackgroundResource(R.drawable.buttonmiddle);
					}

				case 1:
					fd.setBackgroundResource(R.drawable.buttonmiddle);
					myph.setBackgroundResource(R.drawable.buttonmiddle);

				case 2:
					myph.setBackgroundResource(R.drawable.buttonmiddle);

				case 3:
					if (!largethan11) {
						news.setBackgroundResource(R.drawable.buttonright);
					} else {
						news.setBackgroundResource(R.drawable.buttonright11);
					}

				default:
					break;
				}

				// Marks the newly selected tab as pressed and records its index. An id matching
				// none of the four leaves currentTab unchanged, with the old indicators already
				// reset.
				if (tabId.equals("albumtab")) {
					currentTab = 0;
					if (!largethan11) {

						album.setBackgroundResource(R.drawable.buttonleftpressed);
					} else {
						album.setBackgroundResource(R.drawable.buttonleftpressed11);
					}
				}

				if (tabId.equals("friendtab")) {
					currentTab = 1;
					fd.setBackgroundResource(R.drawable.buttonmiddlepressed);
				}

				if (tabId.equals("phototab")) {
					currentTab = 2;
					myph.setBackgroundResource(R.drawable.buttonmiddlepressed);
				}

				if (tabId.equals("newstab")) {
					currentTab = 3;
					if (!largethan11) {
						news.setBackgroundResource(R.drawable.buttonrightpressed);

					} else {
						news.setBackgroundResource(R.drawable.buttonrightpressed11);
					}

				}

			}
		});

		final ImageButton gallery = (ImageButton) findViewById(R.id.imageButtongallery);
		final ImageButton camera = (ImageButton) findViewById(R.id.imageButtoncamera);

		gallery.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Down shows a highlight; up clears it and starts the picker. Returning true
				// consumes every event, and the picker starts on any ACTION_UP, wherever the
				// finger is lifted.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					gallery.setBackgroundResource(R.drawable.buttonbackground);
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					gallery.setBackgroundColor(Color.TRANSPARENT);
					Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
					getImage.addCategory(Intent.CATEGORY_OPENABLE);
					getImage.setType("image/jpeg");
					// Request code 123 is handled by the gallery branch of onActivityResult.
					startActivityForResult(getImage, 123);
				}

				return true;
			}
		});

		camera.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					camera.setBackgroundResource(R.drawable.buttonbackground);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					camera.setBackgroundColor(Color.TRANSPARENT);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the photo to temp.jpg on external storage, the same path
					// the 111 branch of onActivityResult reads back.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp.jpg")));
					startActivityForResult(intent, 111);
				}

				return true;
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Passes the new configuration on to whichever of the three display activities' static
		// instances are non-null.
		Log.v("Tag", "Configuration changed!");
		super.onConfigurationChanged(newConfig);
		if (PhotoDisplayActivity.fdp != null) {
			PhotoDisplayActivity.fdp.onConfigurationChanged(newConfig);
		}

		if (PhotoDisplayTest.albft != null) {
			PhotoDisplayTest.albft.onConfigurationChanged(newConfig);
		}

		if (PhtoDisplayNews.newsp != null) {
			PhtoDisplayNews.newsp.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Camera result: only RESULT_OK proceeds, and the saved photo is sent to cropping, which
		// comes back as request code 3.
		if (requestCode == 111 && resultCode == RESULT_OK) { // Load photo from camera
			File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			startPhotoZoom(Uri.fromFile(picture));

		}
		// Gallery result: the result code is not checked, so a cancelled pick is handled only by
		// the null data or null URI returns.
		if (requestCode == 123) { // load photo from gallery
			if (data == null) {
				return;
			}
			Uri originalUri = data.getData();

			if (originalUri == null) {
				return;
			}
			Log.v("Tag", "The path from originalUri is " + originalUri.getPath());
			WelcomeActivity.filepath = getRealPathFromURI(originalUri);
			if (WelcomeActivity.filepath == null) {
				return;
			}

			Intent i = new Intent(this, FullScreen.class);
			i.putExtra("isLocal", true);
			// Closing this activity first means FullScreen replaces it instead of stacking above
			// it.
			finish();
			startActivity(i);

		}

		// Crop result: the cropped image was written to temp_c.jpg by startPhotoZoom, so that path
		// is used rather than anything in the returned data.
		if (requestCode == 3) {
			super.onActivityResult(requestCode, resultCode, data);
			if (data != null) {
				data.getExtras();

				Intent i = new Intent(this, FullScreen.class);
				i.putExtra("isLocal", true);
				WelcomeActivity.filepath = Environment.getExternalStorageDirectory() + "/temp_c.jpg";

				Log.v("Tag", "Evyerthing went fine here!");
				finish();
				startActivity(i);
			}

		}

	}

	public void startPhotoZoom(Uri uri) {

		// Asks a crop activity to write its output to temp_c.jpg. With return-data false, the
		// image comes back as that file instead of in the result extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");

		intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_c.jpg")));
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 3);
	}

	/**
	 * Returns the DATA column of the first row of the query on contentUri; null, with a toast,
	 * when there is no cursor, no such column or no row.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// managedQuery ties the cursor to this activity's lifecycle. A null cursor, a missing
			// column or an empty result throws here or below and ends in the catch.
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.imageparsefailed), Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	@Override
	public void onBackPressed() {
		System.gc();
		// Back leaves the screen on tabs 2 and 3, and on tabs 0 and 1 when no nested page is
		// showing. Otherwise the matching group steps back. For example, on tab 1 with showalbum
		// and showfdphoto both true, FriendGroup steps back and only showfdphoto is cleared, so
		// the next back press pops the album through the third branch.
		if ((!showphoto && currentTab == 0) || (!showalbum && currentTab == 1) || currentTab == 2 || currentTab == 3) {
			super.onBackPressed();
		} else {
			if (childfdalbum == childc) {
				Log.v("Tag", "error!!");
			}

			if (showfdphoto && showalbum && currentTab == 1) {
				((FriendGroup) FriendGroup.group).back();
				showfdphoto = false;
			} else if (currentTab == 0) {
				Log.v("Tag", "back my album");
				showphoto = false;
				((AlbumGroup) AlbumGroup.group).back();
			} else if (showalbum && !showfdphoto && currentTab == 1) {
				((FriendGroup) FriendGroup.group).back();
				showalbum = false;
			} else
				Log.v("Tab", "tab back");
		}
	}

	public void logout() {
		// Clears the login flag before returning to the login activity and closing this one.
		Intent in = new Intent(this, FacebookConnectIxnoLorActivity.class);
		FacebookConnectIxnoLorActivity.isloginflag = false;
		startActivity(in);
		finish();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		// Menu actions depend on item order in main_menu: item 0 logs out and item 1 finishes this
		// activity.
		MenuItem item = menu.getItem(0);
		item.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				logout();
				return true;
			}
		});

		item = menu.getItem(1);
		item.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				finish();
				return true;
			}
		});

		return true;
	}
}
