/*
 * Robolectric tests of FullScreen, opened three ways. local() opens it on a 120 by 90 file, as the
 * welcome screen does. tap() on the first photo of the signed-in grid gives the intent that opens
 * it on a download. remote() sets PhotoDisplayActivity's lists and FullScreen's statics by hand.
 * The tests cover the download progress, the nine filter thumbnails, pinch and drag on the big
 * image, the filter frames, saving and printing to /sdcard/pic_arts, upload with a caption,
 * failures and leaving. local() records the pictures already in that folder, so removePictures
 * deletes only those a test added.
 */
package com.ixnolor.facesketch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FullScreenTest extends Hosted {
	/**
	 * FRAMES[n] holds thumbnail n as its first child; index 8 (Framep0) is the filter that shows
	 * the original bitmap unchanged.
	 */
	private static final int[] FRAMES = { R.id.Framep1, R.id.Framep2, R.id.Framep3, R.id.Framep4, R.id.Framep5,
			R.id.Framep6, R.id.Framep7, R.id.Framep8, R.id.Framep0 };
	private List<File> saved = new ArrayList<File>();

	@After
	public void removePictures() {
		// listFiles gives null when the folder does not exist, which is treated as no files.
		File[] now = new File("/sdcard/pic_arts").listFiles();
		for (File file : now == null ? new File[0] : now) {
			if (!saved.contains(file)) {
				file.delete();
			}
		}
	}

	/** FullScreen on a local image of 120 by 90, as WelcomeActivity opens it. */
	private FullScreen local() throws Exception {
		File[] before = new File("/sdcard/pic_arts").listFiles();
		saved.addAll(Arrays.asList(before == null ? new File[0] : before));
		File file = File.createTempFile("local", ".jpg");
		Files.write(file.toPath(), Host.jpeg("local", 120, 90));
		// A static that FullScreen, opened with isLocal true, reads to find the image.
		WelcomeActivity.filepath = file.getPath();
		return open(new Intent(Intent.ACTION_MAIN).putExtra("isLocal", true));
	}

	/** The first photo of my photos, once the grid is loaded. */
	private static View myPhoto() throws Exception {
		Host.signedIn();
		final ListView[] grid = new ListView[1];
		// Host.settle polls until the grid has more than one row and textView1 is shown. The
		// one-element array lets the lambda hand the grid back out.
		Host.settle(() -> (grid[0] = (ListView) PhotoDisplayActivity.fdp.findViewById(R.id.listViewPic)).getChildCount() > 1
				&& PhotoDisplayActivity.fdp.findViewById(R.id.textView1).isShown());
		// The photo in the first row is the view with id 0.
		return grid[0].getChildAt(0).findViewById(0);
	}

	/** The intent that a tap on a photo opens FullScreen with. */
	private static Intent tap(View photo) {
		// The click starts FullScreen; Host.next returns that intent rather than a running
		// activity, so the caller chooses how to launch it.
		photo.performClick();
		return Host.next();
	}

	private static FullScreen open(Intent intent) throws Exception {
		// Host.ready returns once the filter strip is ready.
		return Host.ready(Host.launch(FullScreen.class, intent));
	}

	private static ImageView thumbnail(FullScreen full, int n) {
		return (ImageView) ((ViewGroup) full.findViewById(FRAMES[n])).getChildAt(0);
	}

	private static int[] pixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// A stride of the width packs the pixels row after row with no gaps.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	private static File onlyPicture() {
		File[] files = new File("/sdcard/pic_arts").listFiles();
		assertNotNull(files);
		assertEquals(1, files.length);
		// A dated name: four digits, then five two-digit groups, joined by underscores, with a
		// .jpg ending.
		assertTrue(files[0].getName().matches("\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.jpg"));
		return files[0];
	}

	@Test
	public void aTappedPhotoIsDownloadedWithProgressThenShownWithNineFilters() throws Exception {
		Intent intent = tap(myPhoto());
		assertEquals(FullScreen.class.getName(), intent.getComponent().getClassName());
		final FullScreen full = Host.launch(FullScreen.class, intent);
		// Checked before Host.ready: a grid tap opens FullScreen for a download rather than a
		// local file.
		assertFalse(FullScreen.isLocalflag);
		Host.ready(full);
		View progress = full.findViewById(R.id.progressBarDownload);
		// The progress view is hidden once the photo is in, but it keeps its laid-out size and can
		// still be drawn.
		assertEquals(View.GONE, progress.getVisibility());
		Bitmap ring = Bitmap.createBitmap(progress.getWidth(), progress.getHeight(), Bitmap.Config.ARGB_8888);
		progress.draw(new Canvas(ring));
		// With a view of 80 by 80, size is 80 and the ring 8, so the oval runs from 8 to 72 around
		// centre 40. At 100 percent the arc sweeps 360 degrees, and the stroke covers (40, 8),
		// (72, 40), (40, 72) and (8, 40) in white.
		for (int[] xy : new int[][] { { 40, 8 }, { 72, 40 }, { 40, 72 }, { 8, 40 } }) {
			assertEquals(Color.WHITE, ring.getPixel(xy[0], xy[1]));
		}
		assertEquals(160, Host.shown(full).getWidth());
		for (int i = 0; i < 9; i++) {
			Bitmap thumbnail = ((BitmapDrawable) thumbnail(full, i).getDrawable()).getBitmap();
			assertEquals(40, thumbnail.getWidth());
			// Each thumbnail is 40 wide, and its corner pixel is fully transparent because of the
			// rounded corners.
			assertEquals(0, Color.alpha(thumbnail.getPixel(0, 0)));
		}
	}

	/**
	 * Builds an event with one pointer per x, ids 0, 1 and so on, all at y 100, so a pinch can be
	 * played along the x axis.
	 */
	private static MotionEvent touch(int action, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		// The remaining arguments give no meta or button state, a precision of 1, and zero device,
		// edge flags, source and flags.
		return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void theBigPhotoFitsTheViewAndAPinchZoomsItAndADragMovesIt() throws Exception {
		FullScreen full = local();
		ImageView view = (ImageView) full.findViewById(R.id.imageViewfull);
		// Maps the image bounds through the view's matrix to get its rectangle on screen. A 4:3
		// image is expected to fill the width and fit within the height.
		RectF fitted = new RectF(0, 0, view.getDrawable().getIntrinsicWidth(), view.getDrawable().getIntrinsicHeight());
		view.getImageMatrix().mapRect(fitted);
		assertEquals(view.getWidth(), fitted.width(), 1);
		assertTrue(fitted.top >= 0 && fitted.bottom <= view.getHeight());

		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20));
		// The second finger goes down at x 220, so the fingers start 200 apart.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 20, 220));
		// Each move spreads the fingers by 50 more on each side. From 20 and 220 they end at -130
		// and 370, 500 apart, so the scale grows about 2.5 times; the test asks only for more than
		// 1.2.
		for (int spread = 50; spread <= 150; spread += 50) {
			view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20 - spread, 220 + spread));
		}
		// Lifting the second finger makes the view take its drag position from the finger that
		// stays, so the up that follows does not jump.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, -130, 370));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -130));
		RectF zoomed = new RectF(0, 0, view.getDrawable().getIntrinsicWidth(), view.getDrawable().getIntrinsicHeight());
		view.getImageMatrix().mapRect(zoomed);
		assertTrue(zoomed.width() > fitted.width() * 1.2f);

		// A new down at 100 and a move to 130 must shift the image right by 30 without changing
		// its scale.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130));
		RectF moved = new RectF(0, 0, view.getDrawable().getIntrinsicWidth(), view.getDrawable().getIntrinsicHeight());
		view.getImageMatrix().mapRect(moved);
		assertEquals(zoomed.left + 30, moved.left, 0.5f);
		assertEquals(zoomed.width(), moved.width(), 0.5f);
	}

	@Test
	public void eachFilterChangesTheBigImageAndHighlightsItsFrame() throws Exception {
		final FullScreen full = local();
		final Bitmap original = Host.shown(full);
		List<int[]> results = new ArrayList<int[]>();
		for (int n = 0; n < 9; n++) {
			final Bitmap before = Host.shown(full);
			thumbnail(full, n).performClick();
			// A filter runs in the background. The wait ends when the shown bitmap changes, or,
			// for the filter that returns the original, when no dialog is showing and the original
			// is shown.
			Host.settle(() -> Host.shown(full) != before || (full.dialog == null || !full.dialog.isShowing()) && Host.shown(full) == original);
			Bitmap after = Host.shown(full);
			for (int f = 0; f < 9; f++) {
				Drawable frame = full.findViewById(FRAMES[f]).getBackground();
				if (f == n) {
					// The chosen frame's background is a bitmap whose first pixel is opaque
					// orange; every other frame has no background or a transparent one.
					assertEquals(0xFFFF8C00, ((BitmapDrawable) frame).getBitmap().getPixel(0, 0));
				} else {
					assertTrue(frame == null || ((ColorDrawable) frame).getColor() == Color.TRANSPARENT);
				}
			}
			int[] pixels = pixels(after);
			// Filters 0 and 1 give greys, with equal channels in every pixel. White paper is
			// expected near the corner and a dark stroke at (30, 45).
			if (n < 2) {
				for (int p : pixels) {
					assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
				}
				assertEquals(Color.WHITE, after.getPixel(2, 2));
				assertTrue(Color.red(after.getPixel(30, 45)) < 128);
			} else if (n < 8) {
				assertTrue(Color.red(after.getPixel(2, 2)) > 240);
			} else {
				assertSame(original, after);
			}
			// No two filters may give the same pixels.
			for (int[] other : results) {
				assertFalse(Arrays.equals(other, pixels));
			}
			results.add(pixels);
		}
		boolean coloured = false;
		// Filter 2 keeps colour: at least one pixel has red and blue more than 30 apart.
		for (int p : results.get(2)) {
			coloured |= Math.abs(Color.red(p) - Color.blue(p)) > 30;
		}
		assertTrue(coloured);
	}

	@Test
	public void saveWritesADatedJpegAndSaysSo() throws Exception {
		FullScreen full = local();
		// Saving writes exactly one dated JPEG, at the size of the source image, and shows a
		// dialog titled "Saved".
		full.findViewById(R.id.buttonSaveLocal).performClick();
		Bitmap jpeg = BitmapFactory.decodeFile(onlyPicture().getPath());
		assertEquals(120, jpeg.getWidth());
		assertEquals(90, jpeg.getHeight());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void printSavesTheJpegAndOkOpensTheOrderPage() throws Exception {
		FullScreen full = local();
		full.findViewById(R.id.buttonPrintOut).performClick();
		assertEquals(120, BitmapFactory.decodeFile(onlyPicture().getPath()).getWidth());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button posts its work, so the main looper is idled before the browser
		// intent for the order page is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = Host.next();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://printshop.example/index.php/Order/create", browser.getDataString());
	}

	/** FullScreen on the photo at big, with its thumbnail at small, as my photos open it. */
	private static FullScreen remote(String small, String big) {
		// The statics FullScreen reads for a photo opened from the grid: the thumbnail and big
		// lists, with from and index pointing at the one entry.
		PhotoDisplayActivity.src = new ArrayList<String>(Arrays.asList(small));
		PhotoDisplayActivity.big = new ArrayList<String>(Arrays.asList(big));
		FullScreen.from = 1;
		FullScreen.index = 0;
		FullScreen.isLocalflag = false;
		return Host.launch(FullScreen.class, new Intent(Intent.ACTION_MAIN));
	}

	@Test
	public void aPhotoThatCannotBeDownloadedIsToldAndAThumbnailThatCannotLeavesTheButtonsOn() throws Exception {
		// Host.photo puts the size "160x120" in the address, so replacing it gives an address that
		// serves no photo.
		String photo = Host.photo("d", 160, 120), missing = photo.replace("160x120", "missing");
		for (String big : new String[] { photo + "?chunked", missing }) {
			FullScreen full = remote(photo, big);
			// A big photo that cannot be downloaded finishes FullScreen with a toast and leaves no
			// dialog.
			Host.settle(full::isFinishing);
			assertEquals("The connection failed.", ShadowToast.getTextOfLatestToast());
			assertNull(full.dialog);
		}
		// A thumbnail that cannot be downloaded still shows the big photo, and like, save and
		// print stay enabled.
		FullScreen full = Host.ready(remote(missing, photo));
		assertEquals(160, Host.shown(full).getWidth());
		for (int id : new int[] { R.id.buttonLike, R.id.buttonSaveLocal, R.id.buttonPrintOut }) {
			assertTrue(full.findViewById(id).isEnabled());
		}
	}

	/** Types caption into the upload dialog and confirms it. */
	private static void upload(FullScreen full, String caption) {
		full.findViewById(R.id.buttonLike).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(caption);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File uploaded(String name) throws Exception {
		// The folder named by the facebook.uploads property receives numbered uploads: the caption
		// as 1.txt and the photo as 1.jpg. The wait lasts until the file has content.
		final File file = new File(System.getProperty("facebook.uploads"), name);
		Host.settle(() -> file.length() > 0);
		return file;
	}

	@Test
	public void uploadSignedInSendsThePhotoWithItsCaption() throws Exception {
		Host.signedIn();
		FullScreen full = local();
		upload(full, "At the lake");
		assertEquals("At the lake", new String(Files.readAllBytes(uploaded("1.txt").toPath()), "UTF-8"));
		assertEquals(120, BitmapFactory.decodeFile(uploaded("1.jpg").getPath()).getWidth());
		// The upload's progress dialog must close once the upload is done.
		Host.settle(() -> !full.dialog.isShowing());
	}

	@Test
	public void uploadSignsInFirstThenUploads() throws Exception {
		FullScreen full = local();
		// Without a session, the upload first starts sign-in for a result with request code 11 and
		// sets isloginflag.
		upload(full, "Later");
		IntentForResult login = shadowOf(full).getNextStartedActivityForResult();
		assertEquals(11, login.requestCode);
		assertTrue(FacebookConnectIxnoLorActivity.isloginflag);
		ActivityController<FacebookConnectIxnoLorActivity> controller =
				Robolectric.buildActivity(FacebookConnectIxnoLorActivity.class, login.intent);
		// With the calling activity set, the sign-in returns RESULT_OK instead of opening the
		// tabs. That result, passed back to FullScreen, lets it send the caption it kept.
		shadowOf(controller.get()).setCallingActivity(new ComponentName(full, FullScreen.class));
		controller.setup();
		shadowOf(full).receiveResult(login.intent, shadowOf(controller.get()).getResultCode(), null);
		assertEquals("Later", new String(Files.readAllBytes(uploaded("1.txt").toPath()), "UTF-8"));
	}

	@Test
	public void uploadStillSignedOutFails() throws Exception {
		FullScreen full = local();
		upload(full, "Never");
		IntentForResult login = shadowOf(full).getNextStartedActivityForResult();
		// A cancelled sign-in ends with an "Upload failed" toast and an empty uploads folder.
		shadowOf(full).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
		assertNull(new File(System.getProperty("facebook.uploads")).list().length == 0 ? null : "uploaded");
	}

	@Test
	public void leavingGoesBackToTheGridOrTheWelcomeScreen() throws Exception {
		View photo = myPhoto();
		// Back and the preview button each end FullScreen. Opened from the grid, it starts
		// nothing, since the grid lies beneath it; opened locally, it starts WelcomeActivity.
		for (boolean key : new boolean[] { true, false }) {
			FullScreen full = open(tap(photo));
			if (key) {
				full.onBackPressed();
			} else {
				full.findViewById(R.id.buttonPreview).performClick();
			}
			assertTrue(full.isFinishing());
			assertNull(Host.next());

			full = local();
			if (key) {
				full.onBackPressed();
			} else {
				full.findViewById(R.id.buttonPreview).performClick();
			}
			assertTrue(full.isFinishing());
			assertEquals(WelcomeActivity.class.getName(), Host.next().getComponent().getClassName());
		}
	}

	@Test
	public void aSharedFileThatIsNoPictureSendsTheUserBackWithoutAPreview() throws Exception {
		File broken = File.createTempFile("broken", ".jpg");
		// A file of plain text shared as a JPEG, which cannot be decoded as a picture.
		Files.write(broken.toPath(), "no picture".getBytes("UTF-8"));
		Host.launch(WelcomeActivity.class, new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(broken)));
		FullScreen full = (FullScreen) Host.follow();
		// Once pending work runs, FullScreen has finished without a dialog and started
		// WelcomeActivity.
		Host.drain();
		assertTrue(full.isFinishing());
		assertEquals(WelcomeActivity.class.getName(), Host.next().getComponent().getClassName());
		assertNull(full.dialog);
	}
}
