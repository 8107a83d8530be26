/*
 * Robolectric tests of the tab screen that opens after sign-in, driven against the local graph
 * that Hosted serves with three tagged photos before each test. Each test signs in through Host,
 * picks a tab, waits with list() until the screen's list holds the expected rows, then checks row
 * texts, loaded pictures, preview dialogs, toasts and where back leads. Screens are reached
 * through statics the app fills, such as the tab groups, PhotoDisplayActivity.fdp and
 * PhtoDisplayNews.newsp, and the URL lists the photo screens keep. Work on the app's threads is
 * awaited only through Host.settle, which keeps the main looper running.
 */
package com.ixnolor.facesketch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TabWidget;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TabsTest extends Hosted {
	/**
	 * The colours the top-left pixel of a tab indicator's background must have when its tab is
	 * chosen or not.
	 */
	private static final int NORMAL = 0xFF5A6E96, PRESSED = 0xFF1C2B4D;

	/** The screen that a tab group started last. */
	private static Activity current(ActivityGroup group) {
		// After a click inside a group this is the newly started screen, which lets tests walk one
		// level down.
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/** The list of a screen, once it holds count rows. */
	private static ListView list(Activity screen, int id, int count) throws Exception {
		// A one-slot array, because the lambda can only capture effectively final locals but must
		// hand the found list back.
		final ListView[] list = new ListView[1];
		Host.settle(() -> {
			list[0] = (ListView) screen.findViewById(id);
			// Requiring at least min(count, 2) laid-out children lets callers use getChildAt(0)
			// and getChildAt(1) safely; with count 1 one child is enough.
			return list[0] != null && list[0].getAdapter() != null && rows(list[0]) == count
					&& list[0].getChildCount() >= Math.min(count, 2);
		});
		return list[0];
	}

	/** The rows of a list without its footer. */
	private static int rows(ListView list) {
		// The adapter's count includes footer views, so a grid of 10 rows with one footer reports
		// 11 and this gives 10.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Cell n of a grid's row, whose ids the grid sets to their index. */
	private static ImageView cell(ListView grid, int row, int n) {
		// A fresh row from the adapter rather than a visible child, so rows that are scrolled off
		// screen, such as rows 11 and 12, can still be read.
		View view = grid.getAdapter().getView(row, null, grid);
		return (ImageView) ((ViewGroup) ((ViewGroup) view).getChildAt(n)).getChildAt(0);
	}

	/** The big photo of a preview dialog, whose id the grid sets to its index. */
	private static ImageView preview(Dialog dialog) {
		return (ImageView) ((ViewGroup) dialog.findViewById(R.id.layout_root)).getChildAt(0);
	}

	private static void click(ListView list, int position) {
		// The position doubles as the id, and the child is taken at that index, so this holds only
		// while the list is scrolled to its top.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static boolean hasPicture(View view, int id) {
		return hasPicture((ImageView) view.findViewById(id));
	}

	private static boolean hasPicture(ImageView view) {
		Drawable d = view.getDrawable();
		// Thumbnails in the graph are 40 pixels wide and big photos 160, so width 40 tells a
		// loaded thumbnail apart from a placeholder or big photo.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 40;
	}

	/** Long-presses cell n of a grid and returns the preview once its big photo shows. */
	private static Dialog longPress(ListView grid, int n) throws Exception {
		// The grid has four cells a row, so cell n sits in row n / 4, where it is found by its id
		// n.
		grid.getChildAt(n / 4).findViewById(n).performLongClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		Host.settle(() -> preview(dialog).getDrawable() != null);
		return dialog;
	}

	private static void touch(Dialog dialog) {
		// A single ACTION_DOWN is all the preview needs to react to a touch.
		preview(dialog).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
	}

	/** Asserts that touching the preview of the last loaded photo keeps it open. */
	private static void staysAtTheLast(Dialog dialog) {
		touch(dialog);
		// The same dialog is still the latest, so no new preview opened for a next photo.
		assertTrue(dialog.isShowing() && ShadowDialog.getLatestDialog() == dialog);
		dialog.dismiss();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void myAlbumsListAndOpenTheirPhotosInTheTab() throws Exception {
		CreateTab tabs = Host.signedIn();
		tabs.getTabHost().setCurrentTab(0);
		// Only my two albums, Holiday and Family, belong to me; Bob's Trip does not show here.
		final ListView albums = list(current(AlbumGroup.group), R.id.Abulmlist, 2);
		assertEquals("Holiday", text(albums.getChildAt(0), R.id.textViewName));
		// The count comes from the album's size field, 2 for Holiday.
		assertEquals("(2)", text(albums.getChildAt(0), R.id.textViewPNum));
		assertEquals("Family", text(albums.getChildAt(1), R.id.textViewName));
		Host.settle(() -> hasPicture(albums.getChildAt(0), R.id.imageViewPreview));

		click(albums, 0);
		// The flag is set while an album's photos are open in the group, and back must clear it.
		assertTrue(CreateTab.showphoto);
		list(current(AlbumGroup.group), R.id.listViewPic, 1);
		// The big list holds the src_big URLs in the album's order, p1 then p2.
		assertTrue(PhotoDisplayTest.big.get(0).contains("/p1b.jpg") && PhotoDisplayTest.big.get(1).contains("/p2b.jpg"));
		assertEquals(2, PhotoDisplayTest.big.size());

		// Back closes the photos inside the group instead of finishing the tab screen.
		tabs.onBackPressed();
		assertFalse(CreateTab.showphoto);
		assertTrue(albums.isShown());
		assertFalse(tabs.isFinishing());
	}

	@Test
	public void friendsAreSortedWithLettersAndOpenTheirAlbumsOneLevelAtATime() throws Exception {
		CreateTab tabs = Host.signedIn();
		tabs.getTabHost().setCurrentTab(1);
		// Four rows, because Me is left out of my own friends.
		final ListView friends = list(current(FriendGroup.group), R.id.listView1, 4);
		// Sorted without regard to case: alice comes before Anna since l sorts before n.
		String[] names = { "alice", "Anna", "Bob", "Carol" };
		// Only the first row of each letter carries a header, so Anna's row has none.
		String[] headers = { "A", null, "B", "C" };
		for (int i = 0; i < 4; i++) {
			View row = friends.getAdapter().getView(i, null, friends);
			assertEquals(names[i], text(row, R.id.historytext));
			ViewGroup section = (ViewGroup) row.findViewById(R.id.section);
			assertEquals(headers[i], section.getChildCount() == 0 ? null : ((TextView) section.getChildAt(0)).getText());
		}
		Host.settle(() -> ((ImageView) friends.getChildAt(0).findViewById(R.id.imageViewProfile)).getDrawable() != null);
		SectionIndexer letters = (SectionIndexer) friends.getAdapter();
		assertArrayEquals(new Object[] { "A", "B", "C" }, letters.getSections());
		// Section 1, B, starts at Bob at position 2 and section 2, C, at Carol at position 3.
		assertEquals(2, letters.getPositionForSection(1));
		assertEquals(3, letters.getPositionForSection(2));

		// Anna has no albums, so her screen shows the not-found view.
		click(friends, 1);
		final Activity none = current(FriendGroup.group);
		Host.settle(() -> none.findViewById(R.id.albumnofound).getVisibility() == View.VISIBLE);
		tabs.onBackPressed();
		assertTrue(friends.isShown());

		click(friends, 2);
		ListView albums = list(current(FriendGroup.group), R.id.Abulmlist, 1);
		assertEquals("Trip", text(albums.getChildAt(0), R.id.textViewName));
		click(albums, 0);
		list(current(FriendGroup.group), R.id.listViewPic, 1);
		assertTrue(PhotoDisplayTest.big.get(0).contains("/p4b.jpg"));

		// Each back goes up one level: photos, then albums, then friends, and only the last
		// finishes the tabs.
		tabs.onBackPressed();
		assertTrue(albums.isShown());
		tabs.onBackPressed();
		assertTrue(friends.isShown());
		assertFalse(tabs.isFinishing());
		tabs.onBackPressed();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void anAlbumWithoutACoverShowsNoneAndTheOthersTheirOwn() throws Exception {
		JSONObject graph = Host.graph(3);
		// Holiday and Trip lose their covers, while Bob gains Beach, which uses p4 as its cover.
		graph.getJSONArray("album").getJSONObject(0).put("cover_pid", "0");
		graph.getJSONArray("album").getJSONObject(2).put("cover_pid", "0");
		graph.getJSONArray("album").put(new JSONObject("{aid:a4,owner:'101',name:Beach,cover_pid:p4,size:1}"));
		Host.reset(graph);
		CreateTab tabs = Host.signedIn();
		tabs.getTabHost().setCurrentTab(0);
		final ListView mine = list(current(AlbumGroup.group), R.id.Abulmlist, 2);
		// Family's cover loads while Holiday, without one, never shows a 40-pixel picture.
		Host.settle(() -> hasPicture(mine.getChildAt(1), R.id.imageViewPreview));
		assertFalse(hasPicture(mine.getChildAt(0), R.id.imageViewPreview));
		tabs.getTabHost().setCurrentTab(1);
		click(list(current(FriendGroup.group), R.id.listView1, 4), 2);
		final ListView bobs = list(current(FriendGroup.group), R.id.Abulmlist, 2);
		// In Bob's list Trip, without a cover, comes first and Beach second.
		Host.settle(() -> hasPicture(bobs.getChildAt(1), R.id.imageViewPreview));
		assertFalse(hasPicture(bobs.getChildAt(0), R.id.imageViewPreview));
	}

	@Test
	public void aFailedPhotoQueryIsToldOnceAndNotSentAgain() throws Exception {
		CreateTab tabs = Host.signedIn();
		tabs.getTabHost().setCurrentTab(0);
		ListView albums = list(current(AlbumGroup.group), R.id.Abulmlist, 2);
		// The session ends, so the album's photos and the news are answered with an error.
		FacebookConnectIxnoLorActivity.facebook.logout(null);
		click(albums, 0);
		tabs.getTabHost().setCurrentTab(3);
		// Two toasts are expected, one for the album's photos and one for the news.
		Host.settle(() -> ShadowToast.shownToastCount() >= 2);
		// After a pause and another looper run the count must still be two, so the failures are
		// not reported again.
		Thread.sleep(500);
		Host.settle(() -> true);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(tabs.getString(R.string.facebookerror), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAnswerThatCannotBeReadIsShownAsAnError() throws Exception {
		JSONObject graph = Host.graph(3);
		// Without these tables the answers for my albums and my friends cannot be read, and each
		// tab shows its own wording of the error.
		graph.remove("album");
		graph.remove("friend");
		Host.reset(graph);
		CreateTab tabs = Host.signedIn();
		tabs.getTabHost().setCurrentTab(0);
		Host.settle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Facebook return error"));
		tabs.getTabHost().setCurrentTab(1);
		Host.settle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Facebook returned an error"));
		// The friend list stays empty after the error.
		assertEquals(0, ((ListView) current(FriendGroup.group).findViewById(R.id.listView1)).getCount());
	}

	@Test
	public void myPhotosLoadFortyThenEightPerScrollUntilAllAreLoaded() throws Exception {
		// Fifty tagged photos: the first load brings forty, ten rows of four.
		Host.reset(Host.graph(50));
		Host.signedIn();
		final ListView grid = list(PhotoDisplayActivity.fdp, R.id.listViewPic, 10);
		// Waits for the last cell of row 9, photo 39, so that the whole first batch has arrived.
		Host.settle(() -> hasPicture(cell(grid, 9, 3)));
		Thread.sleep(300);
		Host.settle(() -> true);
		// Without scrolling, no further batch loads on its own.
		assertEquals(10, rows(grid));
		final TextView footer = (TextView) PhotoDisplayActivity.fdp.findViewById(R.id.textView1);
		// The footer stays empty while more photos remain.
		assertEquals("", footer.getText().toString());
		// The second batch brings eight photos, 48 in all, filling row 11; the last two fill cells
		// 0 and 1 of row 12.
		for (final int last : new int[] { 11, 12 }) {
			final int before = rows(grid);
			Host.settle(() -> {
				// Scrolled to the end until the next batch lands, so that it asks for one batch.
				if (rows(grid) == before) {
					grid.setSelection(grid.getCount() - 1);
				}
				return rows(grid) == last + 1 && hasPicture(cell(grid, last, last == 11 ? 3 : 1));
			});
		}
		// Fifty of fifty loaded, so the footer reports that all are in.
		Host.settle(() -> footer.getText().toString().equals("All photos are loaded"));
		assertEquals(13, rows(grid));
	}

	@Test
	public void newsPhotosComeFromTheFeedsPhotoPosts() throws Exception {
		JSONObject graph = Host.graph(3);
		// A post without an attachment, which must add no photo.
		graph.getJSONArray("stream").put(new JSONObject("{post_id:s6,filter_key:nf,is_hidden:0}"));
		Host.reset(graph);
		CreateTab tabs = Host.signedIn();
		tabs.getTabHost().setCurrentTab(3);
		list(PhtoDisplayNews.newsp, R.id.listViewPic, 1);
		// Only s1 and s2 give photos: s3 has no media, s4 is hidden, s5 is under another filter
		// and s6 has no attachment.
		assertEquals(2, PhtoDisplayNews.src.size());
		assertTrue(PhtoDisplayNews.src.get(0).contains("/n1.jpg") && PhtoDisplayNews.big.get(0).contains("/n1.jpg"));
		// The small URL is the first image and the big one the second, so the one-image post s1
		// uses n1 for both.
		assertTrue(PhtoDisplayNews.src.get(1).contains("/n2.jpg") && PhtoDisplayNews.big.get(1).contains("/n2b.jpg"));
		Host.settle(() -> ((TextView) PhtoDisplayNews.newsp.findViewById(R.id.textView1)).getText().length() > 0);
	}

	@Test
	public void aLongPressPreviewsThePhotoAndATouchMovesToTheNext() throws Exception {
		// The thumbnails of the last tagged photo, of Holiday's second photo and of the first news
		// photo cannot be downloaded.
		String none = Host.photo("none", 40, 30).replace("40x30", "missing");
		JSONObject graph = Host.graph(3);
		// Photo 6 is t2, the last tagged one, after p1 to p4, t0 and t1; photo 1 is p2.
		graph.getJSONArray("photo").getJSONObject(6).put("src", none);
		graph.getJSONArray("photo").getJSONObject(1).put("src", none);
		graph.getJSONArray("stream").getJSONObject(0).put("attachment", Host.media(none));
		Host.reset(graph);
		CreateTab tabs = Host.signedIn();
		ListView grid = list(PhotoDisplayActivity.fdp, R.id.listViewPic, 1);
		Host.settle(() -> PhotoDisplayActivity.fdp.findViewById(R.id.textView1).isShown());
		Dialog first = longPress(grid, 0);
		assertTrue(first.isShowing());
		ImageView image = preview(first);
		assertEquals(0, image.getId());
		// The preview shows the 160-wide big photo, not the thumbnail.
		assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// A touch closes this preview and opens one for the photo with id 1.
		touch(first);
		assertFalse(first.isShowing());
		final Dialog second = ShadowDialog.getLatestDialog();
		assertTrue(second != first && second.isShowing());
		assertEquals(1, preview(second).getId());
		Host.settle(() -> preview(second).getDrawable() != null);
		// The next photo's thumbnail failed, so touching t1's preview keeps it open.
		staysAtTheLast(second);

		tabs.getTabHost().setCurrentTab(0);
		click(list(current(AlbumGroup.group), R.id.Abulmlist, 2), 0);
		staysAtTheLast(longPress(list(current(AlbumGroup.group), R.id.listViewPic, 1), 0));
		tabs.getTabHost().setCurrentTab(3);
		staysAtTheLast(longPress(list(PhtoDisplayNews.newsp, R.id.listViewPic, 1), 0));
	}

	@Test
	public void rotationRebuildsTheGridAtAQuarterOfTheNewWidth() throws Exception {
		CreateTab tabs = Host.signedIn();
		ListView grid = list(PhotoDisplayActivity.fdp, R.id.listViewPic, 1);
		// A quarter of the 320-pixel portrait width.
		assertEquals(80, cell(grid, 0, 0).getLayoutParams().width);
		RuntimeEnvironment.setQualifiers("+land");
		// Only the qualifiers change, so the tab screen is told of the new configuration by hand.
		tabs.onConfigurationChanged(tabs.getResources().getConfiguration());
		int width = tabs.getWindowManager().getDefaultDisplay().getWidth();
		assertTrue(width > 320);
		assertEquals(width / 4, cell(grid, 0, 0).getLayoutParams().width);
	}

	@Test
	public void theChosenTabsIndicatorIsPressedAndTheOthersNormal() throws Exception {
		CreateTab tabs = Host.signedIn();
		TabWidget widget = tabs.getTabHost().getTabWidget();
		for (int chosen : new int[] { 0, 3, 1, 2 }) {
			tabs.getTabHost().setCurrentTab(chosen);
			for (int i = 0; i < 4; i++) {
				BitmapDrawable background = (BitmapDrawable) widget.getChildTabViewAt(i).getBackground();
				// Checked for every tab after each choice, so leaving a tab must also restore its
				// normal background.
				assertEquals(i == chosen ? PRESSED : NORMAL, background.getBitmap().getPixel(0, 0));
			}
		}
	}

	@Test
	public void backOnMyPhotoLeavesTheApp() throws Exception {
		CreateTab tabs = Host.signedIn();
		// Back on the photo tab, which opens first, finishes the tab screen.
		tabs.onBackPressed();
		assertTrue(tabs.isFinishing());
	}
}
