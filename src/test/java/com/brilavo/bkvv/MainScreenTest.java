/*
 * Checks MainActivity's title bar, its two tabs, the app share and the two-press back. It also
 * covers the Saved tab over the download folder, the viewer a saved image opens, the ChanDai
 * parcel round trip and the Saved grid's row layout. Each test starts a fresh activity with the
 * site unreachable and both SavedFragment refresh flags off. Saved images are empty files put
 * straight into the folder; the tests check counts, titles and paths, not pixels.
 */
package com.brilavo.bkvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavo.bkvv.saved.ImageGridAdapter;
import com.brilavo.bkvv.saved.SavedDetailActivity;
import com.brilavo.bkvv.saved.SavedFragment;
import com.brilavo.bkvv.util.ChanDai;
import com.brilavo.bkvv2015.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private File folder;

	@Before
	public void start() throws Exception {
		// The site is not needed here: the Content tab just shows its error.
		Waits.siteDown();
		// Both flags are static, so each test turns them off before the activity can read them.
		SavedFragment.forceRefresh = false;
		SavedFragment.resumeRefresh = false;
		// The folder the Saved tab lists and the detail screen's save copies into.
		folder = new File(Environment.getExternalStorageDirectory(), "PicturePosts");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	private void putImages(int count) throws Exception {
		folder.mkdirs();
		for (int i = 0; i < count; i++) {
			// Opening and closing the stream is enough to create an empty image file.
			new FileOutputStream(new File(folder, "image" + i + ".jpg")).close();
		}
	}

	/**
	 * Selecting tab 1 shows the Saved list; its adapter is returned so a test can poll its row
	 * count.
	 */
	private ListAdapter showSavedTab() {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		return ((ListView) main.findViewById(R.id.lvSaved)).getAdapter();
	}

	private boolean showsNoData() {
		View error = main.findViewById(R.id.layoutNetworkError_Saved);
		// No data means the Saved error layout is visible and shows the no_data text, not some
		// other message.
		return error.getVisibility() == View.VISIBLE && main.getString(R.string.no_data).equals(
				((TextView) error.findViewById(R.id.txtErrorMessage)).getText().toString());
	}

	@Test
	public void startShowsTitleBarAndTabsAndSharesTheApp() {
		assertEquals(main.getString(R.string.app_name),
				((TextView) main.findViewById(R.id.tv_title_bar_title)).getText().toString());
		ViewPager pager = main.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(main.getString(R.string.content_title), pager.getAdapter().getPageTitle(0));
		assertEquals(main.getString(R.string.favo_title), pager.getAdapter().getPageTitle(1));
		main.findViewById(R.id.imv_title_share).performClick();
		// The started activity is the chooser, and the text/plain intent rides in its
		// EXTRA_INTENT.
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.app_name)));
		// The store link ends in the package name, so this checks that the link was built.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.brilavo.bkvv2015"));
	}

	@Test
	public void backClosesOnlyOnASecondPressWithinTwoSeconds() {
		main.onBackPressed();
		// A first press only shows the confirm toast.
		assertEquals(main.getString(R.string.confirm_back), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// Letting 2.1 seconds pass expires the first press, so the next press counts as a first
		// press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		// A second press inside the window finishes the activity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void savedTabWithNothingSavedShowsNoData() throws Exception {
		showSavedTab();
		assertTrue(Waits.until(this::showsNoData));
		// An existing but empty folder must also read as no data; a new activity is built so the
		// Saved tab reads the folder afresh.
		folder.mkdirs();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		showSavedTab();
		assertTrue(Waits.until(this::showsNoData));
	}

	@Test
	public void savedImagesOpenInTheViewer() throws Exception {
		putImages(3);
		ListAdapter rows = showSavedTab();
		// Three images give 2 rows: one full row and one with the left cell only.
		assertTrue(Waits.until(() -> rows.getCount() == 2));
		((ListView) main.findViewById(R.id.lvSaved)).getChildAt(0).findViewById(R.id.ll_Right).performClick();
		// The right cell of row 0 is image index 1, and the tap starts the viewer with the full
		// path list.
		Intent intent = shadowOf(main).getNextStartedActivity();
		ArrayList<String> paths = intent.getStringArrayListExtra("list");
		SavedDetailActivity viewer = Robolectric.buildActivity(SavedDetailActivity.class, intent).setup().get();
		TextView title = viewer.findViewById(R.id.tvTitle_Detail);
		// The viewer opens on that image, so its counter reads 2 of 3 ahead of the saved-images
		// label.
		assertEquals("(2/3)" + main.getString(R.string.images_saved), title.getText().toString());
		((ViewPager) viewer.findViewById(R.id.pagerNewsDetail)).setCurrentItem(2);
		assertEquals("(3/3)" + main.getString(R.string.images_saved), title.getText().toString());
		viewer.findViewById(R.id.imvShare_Detail).performClick();
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		// The share stream is the third path of the list the viewer was started with, parsed as a
		// Uri.
		assertEquals(Uri.parse(paths.get(2)), send.getParcelableExtra(Intent.EXTRA_STREAM));
		viewer.findViewById(R.id.imvBackClick).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void comingBackAfterTheFolderWentReloads() throws Exception {
		putImages(2);
		ListAdapter rows = showSavedTab();
		assertTrue(Waits.until(() -> rows.getCount() == 2));
		((ListView) main.findViewById(R.id.lvSaved)).getChildAt(0).findViewById(R.id.ll_Left).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The files and folder are removed after the viewer's intent is taken but before the
		// viewer starts.
		for (File file : folder.listFiles()) {
			file.delete();
		}
		folder.delete();
		// Pausing main while the viewer opens means the later resume runs the Saved tab's resume
		// path.
		controller.pause();
		SavedDetailActivity viewer = Robolectric.buildActivity(SavedDetailActivity.class, intent).setup().get();
		// With the folder gone, the viewer shows the no_folder toast and finishes at once.
		assertTrue(viewer.isFinishing());
		assertEquals(main.getString(R.string.no_folder), ShadowToast.getTextOfLatestToast());
		controller.resume();
		assertTrue(Waits.until(this::showsNoData));
		// The same adapter now counts 0 rows, so the list itself was emptied, not just hidden.
		assertEquals(0, rows.getCount());
	}

	@Test
	public void chanDaiReadsBackFromAParcel() {
		ChanDai item = new ChanDai();
		item.setImageUrl("image");
		item.setPostUrl("url");
		item.setTitle("name");
		Parcel parcel = Parcel.obtain();
		item.writeToParcel(parcel, 0);
		// Rewinding to 0 makes the read start where the write began.
		parcel.setDataPosition(0);
		ChanDai copy = (ChanDai) ChanDai.CREATOR.createFromParcel(parcel);
		assertEquals("image", copy.getImageUrl());
		assertEquals("url", copy.getPostUrl());
		assertEquals("name", copy.getTitle());
	}

	@Test
	public void savedGridRowsAndCellsFollowTheImageCount() {
		ArrayList paths = new ArrayList();
		ImageGridAdapter adapter = new ImageGridAdapter(RuntimeEnvironment.getApplication(), paths, 10, 20);
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		paths.add("a");
		// One path gives one row, with its right image hidden.
		assertEquals(1, adapter.getCount());
		assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(R.id.img_Right).getVisibility());
		paths.add("b");
		paths.add("c");
		paths.add("d");
		// Four paths give 3 rows, as the count halved plus one; the third row is empty and hides
		// its left cell.
		assertEquals(3, adapter.getCount());
		assertEquals(View.VISIBLE, adapter.getView(1, null, parent).findViewById(R.id.img_Right).getVisibility());
		assertEquals(View.GONE, adapter.getView(2, null, parent).findViewById(R.id.ll_Left).getVisibility());
		paths.add("e");
		// Five paths still give 3 rows; the last holds the fifth path on the left and hides the
		// right image.
		assertEquals(3, adapter.getCount());
		View last = adapter.getView(2, null, parent);
		assertEquals(View.VISIBLE, last.findViewById(R.id.ll_Left).getVisibility());
		assertEquals(View.GONE, last.findViewById(R.id.img_Right).getVisibility());
	}
}
