package com.ixnolor.facesketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class AppTest extends Hosted {

	/** The gallery's media store: every image it is asked for is at path; without a path it has no row. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so that a test can set it before the app queries the provider; null makes every
		 * query return an empty cursor, the "no row" case.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// addRow needs one value per column, so this answers only a projection of a single
			// column, such as the file path the app asks for.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (path != null) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Writes a JPEG of w by h pixels made by Host.jpeg and returns the same file, so a call can be
	 * used where a path or Uri is wanted.
	 */
	private static File image(File file, int w, int h) throws Exception {
		Files.write(file.toPath(), Host.jpeg(file.getName(), w, h));
		return file;
	}

	private static void tap(View view) {
		// A down and an up at the same point with no move between them reach the view as a click.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The welcome screen as sign-out leaves it. */
	private static WelcomeActivity welcome() {
		// Set as showWelcome sets it before starting WelcomeActivity, because the static may still
		// hold a value from an earlier test.
		WelcomeActivity.isatuo = false;
		return Host.launch(WelcomeActivity.class, null);
	}

	/** Follows the app to FullScreen and returns the picture it shows once its strip is ready. */
	static Bitmap fullScreenShows() throws Exception {
		return Host.shown(Host.ready((FullScreen) Host.follow()));
	}

	/** Chooses the options menu's item at position, as the menu does. */
	private static void choose(Activity activity, int position) {
		// A PopupMenu provides a real Menu without showing any window; after the activity fills
		// it, performIdentifierAction runs the item as a tap would. Item 0 signs out and item 1
		// exits.
		Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
		activity.onCreateOptionsMenu(menu);
		menu.performIdentifierAction(menu.getItem(position).getItemId(), 0);
	}

	@Test
	public void launchSignsInAndOpensTheTabsOnMyPhoto() throws Exception {
		// A launcher start goes from the welcome screen straight to sign-in, then to CreateTab
		// with four tabs, opening on "phototab".
		Host.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		assertTrue(Host.follow() instanceof FacebookConnectIxnoLorActivity);
		CreateTab tabs = (CreateTab) Host.follow();
		assertTrue(FacebookConnectIxnoLorActivity.facebook.isSessionValid());
		TabHost host = tabs.getTabHost();
		assertEquals(4, host.getTabWidget().getTabCount());
		assertEquals("phototab", host.getCurrentTabTag());
	}

	@Test
	public void signInOpensTheTabsOrReturnsOkToItsCaller() throws Exception {
		// The flag is static and read in onCreate; true selects sign-in rather than sign-out.
		FacebookConnectIxnoLorActivity.isloginflag = true;
		assertTrue(Host.launch(FacebookConnectIxnoLorActivity.class, null).isFinishing());
		assertTrue(FacebookConnectIxnoLorActivity.facebook.isSessionValid());
		assertTrue(Host.follow() instanceof CreateTab);

		// Ending the session makes the second run take the authorize dialog rather than the
		// valid-session shortcut.
		FacebookConnectIxnoLorActivity.facebook.logout(null);
		ActivityController<FacebookConnectIxnoLorActivity> login =
				Robolectric.buildActivity(FacebookConnectIxnoLorActivity.class);
		// The calling activity must be set before setup, because loggedIn reads it during
		// onCreate; with it, RESULT_OK is returned and nothing else is started.
		shadowOf(login.get()).setCallingActivity(new ComponentName("com.ixnolor.facesketch", FullScreen.class.getName()));
		login.setup();
		assertTrue(FacebookConnectIxnoLorActivity.facebook.isSessionValid());
		assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
		assertTrue(login.get().isFinishing());
		assertEquals(null, Host.next());
	}

	@Test
	public void signInThatFailsShowsTheWelcomeScreen() throws Exception {
		JSONObject graph = Host.graph(0);
		// Without the "me" entry the sign-in cannot complete, so the listener's error or cancel
		// path opens WelcomeActivity.
		graph.remove("me");
		Host.reset(graph);
		FacebookConnectIxnoLorActivity.isloginflag = true;
		Host.launch(FacebookConnectIxnoLorActivity.class, null);
		assertFalse(FacebookConnectIxnoLorActivity.facebook.isSessionValid());
		assertTrue(Host.follow() instanceof WelcomeActivity);
		assertTrue(WelcomeActivity.isatuo);
	}

	@Test
	public void signOutEndsTheSessionAndShowsTheWelcomeScreen() throws Exception {
		CreateTab tabs = Host.signedIn();
		// Item 0 signs out: the tabs finish, and the welcome screen ends up shown with its gallery
		// and camera buttons.
		choose(tabs, 0);
		assertTrue(tabs.isFinishing());
		assertTrue(Host.follow() instanceof FacebookConnectIxnoLorActivity);
		assertFalse(FacebookConnectIxnoLorActivity.facebook.isSessionValid());
		Activity welcome = Host.follow();
		assertTrue(welcome instanceof WelcomeActivity);
		assertFalse(welcome.isFinishing());
		assertNotNull(welcome.findViewById(R.id.imageViewIV));
		assertEquals("Gallery", ((TextView) welcome.findViewById(R.id.textView3)).getText().toString());
		assertEquals("Camera", ((TextView) welcome.findViewById(R.id.textView4)).getText().toString());
		assertTrue(welcome.findViewById(R.id.button1).isShown() && welcome.findViewById(R.id.button2).isShown());
	}

	@Test
	public void exitFinishesTheTabs() throws Exception {
		CreateTab tabs = Host.signedIn();
		// Item 1 only finishes the tabs; the session stays valid.
		choose(tabs, 1);
		assertTrue(tabs.isFinishing());
		assertTrue(FacebookConnectIxnoLorActivity.facebook.isSessionValid());
	}

	@Test
	public void tappingTheLoginImageSignsInAgain() throws Exception {
		WelcomeActivity welcome = welcome();
		tap(welcome.findViewById(R.id.imageViewIV));
		assertTrue(welcome.isFinishing());
		assertTrue(Host.follow() instanceof FacebookConnectIxnoLorActivity);
		assertTrue(Host.follow() instanceof CreateTab);
	}

	@Test
	public void aPhotoFromTheGalleryOpensInFullScreen() throws Exception {
		Robolectric.setupContentProvider(Gallery.class, "media");
		Gallery.path = image(File.createTempFile("pick", ".jpg"), 200, 150).getPath();
		// Both start screens are checked: the welcome screen's button1 and the tabs' gallery
		// button must each send an ACTION_GET_CONTENT pick for image/jpeg with request code 123.
		Activity[] starts = { welcome(), Host.signedIn() };
		int[] buttons = { R.id.button1, R.id.imageButtongallery };
		for (int i = 0; i < 2; i++) {
			tap(starts[i].findViewById(buttons[i]));
			IntentForResult pick = shadowOf(starts[i]).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
			assertEquals("image/jpeg", pick.intent.getType());
			assertEquals(123, pick.requestCode);
			// The pick returns a content uri; the app looks up its path in Gallery and opens
			// FullScreen on the 200 by 150 file, as a local image.
			shadowOf(starts[i]).receiveResult(pick.intent, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/7")));
			Bitmap shown = fullScreenShows();
			assertTrue(FullScreen.isLocalflag);
			assertEquals(200, shown.getWidth());
			assertEquals(150, shown.getHeight());
		}
		// A picked image that the media store has no row for: the user is told and stays.
		Gallery.path = null;
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/8"));
		WelcomeActivity welcome = welcome();
		CreateTab tabs = Host.signedIn();
		// Clears earlier starts, so the final Host.next check sees only what these two results
		// start.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// The results are delivered directly, without a pick, so only the missing media row
		// decides the outcome.
		welcome.onActivityResult(123, Activity.RESULT_OK, picked);
		tabs.onActivityResult(123, Activity.RESULT_OK, picked);
		assertEquals("The image could not be read.", ShadowToast.getTextOfLatestToast());
		assertFalse(welcome.isFinishing() || tabs.isFinishing());
		assertEquals(null, Host.next());
	}

	@Test
	public void aPhotoFromTheCameraIsCroppedAndOpensInFullScreen() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		Activity[] starts = { welcome(), Host.signedIn() };
		int[] buttons = { R.id.button2, R.id.imageButtoncamera };
		for (int i = 0; i < 2; i++) {
			// A capture that the user cancels is not cropped.
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			tap(starts[i].findViewById(buttons[i]));
			// The capture is answered with RESULT_CANCELED, and no crop request may follow.
			shadowOf(starts[i]).receiveResult(shadowOf(starts[i]).getNextStartedActivityForResult().intent,
					Activity.RESULT_CANCELED, null);
			assertEquals(null, shadowOf(starts[i]).getNextStartedActivityForResult());
			tap(starts[i].findViewById(buttons[i]));
			IntentForResult capture = shadowOf(starts[i]).getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
			assertEquals(111, capture.requestCode);
			// The camera is told to write temp.jpg in external storage; the test writes that 300
			// by 200 file itself before reporting success.
			Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			assertEquals(new File(dir, "temp.jpg").getPath(), output.getPath());
			image(new File(dir, "temp.jpg"), 300, 200);
			shadowOf(starts[i]).receiveResult(capture.intent, Activity.RESULT_OK, null);

			// A successful capture (request 111) leads to a crop request, code 3, on the same uri.
			// The crop writes to the uri in the "output" extra.
			IntentForResult crop = shadowOf(starts[i]).getNextStartedActivityForResult();
			assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
			assertEquals(3, crop.requestCode);
			assertEquals(output, crop.intent.getData());
			Uri cropped = crop.intent.getParcelableExtra("output");
			// The cropped file is 120 by 90, and FullScreen must show that size, read from
			// temp_c.jpg through WelcomeActivity.filepath.
			image(new File(cropped.getPath()), 120, 90);
			shadowOf(starts[i]).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
			Bitmap shown = fullScreenShows();
			assertEquals(new File(dir, "temp_c.jpg").getPath(), WelcomeActivity.filepath);
			assertEquals(120, shown.getWidth());
		}
	}

	@Test
	public void anImageSharedOrViewedOpensInFullScreen() throws Exception {
		Uri uri = Uri.fromFile(image(File.createTempFile("shared", ".jpg"), 160, 100));
		// The two ways another app hands over an image: ACTION_SEND with EXTRA_STREAM, and
		// ACTION_VIEW with the uri as data.
		Intent[] intents = { new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri),
				new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/jpeg") };
		for (Intent intent : intents) {
			WelcomeActivity welcome = Host.launch(WelcomeActivity.class, intent);
			// The welcome screen finishes at once, handing over to FullScreen, and starts nothing
			// after it.
			assertTrue(welcome.isFinishing());
			Bitmap shown = fullScreenShows();
			assertTrue(FullScreen.isLocalflag);
			assertEquals(160, shown.getWidth());
			assertEquals(null, Host.next());
		}
		// An image that the media store has no row for: the user is told, and nothing opens.
		Robolectric.setupContentProvider(Gallery.class, "media");
		Gallery.path = null;
		uri = Uri.parse("content://media/external/images/media/9");
		// This time the content uri has no media row and no type is given; each launch still
		// finishes, with a toast, and opens nothing.
		for (Intent intent : new Intent[] { new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri),
				new Intent(Intent.ACTION_VIEW).setData(uri) }) {
			assertTrue(Host.launch(WelcomeActivity.class, intent).isFinishing());
			assertEquals("The image could not be read.", ShadowToast.getTextOfLatestToast());
			assertEquals(null, Host.next());
		}
	}

	@Test
	public void thePrintOrderPageLoadsWithScriptsAndZoom() {
		printOutActivity page = Host.launch(printOutActivity.class, null);
		WebView web = (WebView) page.findViewById(R.id.webView1);
		// The order page must run scripts and zoom but may not read local files; the last loaded
		// address is the fixed order form.
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(web.getSettings().supportZoom());
		assertFalse(web.getSettings().getAllowFileAccess());
		assertEquals("https://www.artprint.example/index.php/Order/create", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theTestScreenOpensMyPhotos() {
		TestActivity test = Host.launch(TestActivity.class, null);
		assertNotNull(test.getWindow().getDecorView().findViewById(android.R.id.content));
		// The test screen builds a content view and starts PhotoDisplayActivity.
		assertEquals(PhotoDisplayActivity.class.getName(), Host.next().getComponent().getClassName());
	}
}
