/*
 * Opens the first Content post in DetailActivity under Robolectric against SiteServer. It checks
 * paging through the images, the counter title and back, and reloading after the screen is left
 * and reopened. It also checks that destroying the screen stops its Volley threads, error and
 * retry for both the post page and one image, saving into the Saved folder, and sharing. A page
 * counts as shown only once its fragment has a drawable and its cache file exists. The cache is
 * emptied before each test, so every file comes from a new download.
 */
package com.brilavo.bkvv.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.brilavo.bkvv.MainActivity;
import com.brilavo.bkvv.Waits;
import com.brilavo.bkvv.saved.SavedFragment;
import com.brilavo.bkvv.util.MyImageView;
import com.brilavo.bkvv2015.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.PrintStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	/** Where ImageDetailFragment caches the first post's images. */
	private final File cache = new File("/data/data/com.brilavo.bkvv2015/datas/Ha Na");
	private SiteServer site;
	private MainActivity main;
	private ActivityController<DetailActivity> controller;
	private DetailActivity detail;

	@Before
	public void startSite() throws Exception {
		// The request log is discarded; these tests check views and files, not requests.
		site = new SiteServer(new PrintStream(OutputStream.nullOutputStream()));
		site.useAsProxy();
		// Deleting earlier tests' files makes each shown check wait for a new download; with no
		// folder yet there is nothing to delete.
		for (File file : cache.exists() ? cache.listFiles() : new File[0]) {
			file.delete();
		}
	}

	@After
	public void stopSite() {
		site.stop();
	}

	private void startMain() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Three rows on the first page mean the first post is listed and can be tapped.
		assertTrue(Waits.until(() -> Waits.rows(main).getCount() == 3));
	}

	/** Taps the left cell of the Content list's first row, then opens what that tap started. */
	private void openFirstPost() {
		((ListView) main.findViewById(R.id.lvContent)).getChildAt(0).findViewById(R.id.ll_Left).performClick();
		// The tap only records the started intent; building DetailActivity from it passes the
		// post's url and name extras.
		Intent intent = shadowOf(main).getNextStartedActivity();
		controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
		detail = controller.get();
	}

	private ImageDetailFragment page(int position) {
		List<Fragment> pages = detail.getSupportFragmentManager().getFragments();
		// A null list reads as no pages, and null entries are skipped.
		for (Fragment fragment : pages == null ? new ArrayList<Fragment>() : pages) {
			// Pages are matched by their POSITION argument, not by their place in the fragment
			// list.
			if (fragment != null && fragment.getArguments().getInt("POSITION") == position) {
				return (ImageDetailFragment) fragment;
			}
		}
		return null;
	}

	private boolean shown(int position) {
		ImageDetailFragment page = page(position);
		// Needs both a drawable on the page and its file in the cache, so a page still loading
		// reads as not shown.
		return page != null && page.imageView.getDrawable() != null && new File(cache, position + ".jpg").exists();
	}

	private String title() {
		return ((TextView) detail.findViewById(R.id.tvTitle_Detail)).getText().toString();
	}

	/** Live network threads of all Volley queues in this process. */
	private static long dispatchers() {
		// Counting NetworkDispatcher threads covers every live Volley queue, whichever object owns
		// it.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	/** Shows the post's second image while the site is down, so that its download fails. */
	private void failSecondImage() throws Exception {
		// The proxy is broken before the pager moves, so the download of image 1 fails and that
		// page's own error layout shows.
		Waits.siteDown();
		((ViewPager) detail.findViewById(R.id.pagerNewsDetail)).setCurrentItem(1);
		assertTrue(Waits.until(() -> page(1) != null && page(1).errorLayout.getVisibility() == View.VISIBLE));
	}

	@Test
	public void openingAPostPagesThroughItsImages() throws Exception {
		startMain();
		openFirstPost();
		assertTrue(Waits.until(() -> shown(0)));
		ViewPager pager = detail.findViewById(R.id.pagerNewsDetail);
		// The first post's page holds 3 images, one page each.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Ha Na (1/3)", title());
		pager.setCurrentItem(1);
		// The title follows the selected page at once, before that image has loaded.
		assertEquals("Ha Na (2/3)", title());
		assertTrue(Waits.until(() -> shown(1)));
		detail.findViewById(R.id.imvBackClick).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void leavingAPostReloadsItsImageAndClosingItStopsItsQueues() throws Exception {
		startMain();
		// The thread count before the post opens is the baseline the destroyed activity must fall
		// back to.
		long before = dispatchers();
		openFirstPost();
		assertTrue(Waits.until(() -> shown(0)));
		controller.pause().stop();
		// Stopping and restarting the activity must leave page 0 showing a bitmap that is not
		// recycled.
		controller.restart().resume();
		assertFalse(((BitmapDrawable) page(0).imageView.getDrawable()).getBitmap().isRecycled());

		((ViewPager) detail.findViewById(R.id.pagerNewsDetail)).setCurrentItem(2);
		assertTrue(Waits.until(() -> shown(2)));
		controller.pause().stop().destroy();
		// Destroying the activity stops its queues, so the dispatcher threads drop to the baseline
		// or below.
		assertTrue(Waits.until(() -> dispatchers() <= before));
	}

	@Test
	public void imageViewNeverKeepsARecycledBitmap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyImageView view = new MyImageView(activity);
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		view.setImageBitmap(bitmap);
		// Setting the same bitmap a second time must not recycle it.
		view.setImageBitmap(bitmap);
		assertFalse(bitmap.isRecycled());

		activity.setContentView(view);
		shadowOf(activity.getMainLooper()).idle();
		activity.setContentView(new View(activity));
		// Detaching and reattaching the view recycles the bitmap it held, yet the view must not
		// then show that recycled bitmap.
		activity.setContentView(view);
		assertTrue(bitmap.isRecycled());
		assertFalse(view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void failedLoadsShowErrorsWhoseRetryLoadsAgain() throws Exception {
		startMain();
		Waits.siteDown();
		openFirstPost();
		// With the proxy broken, the post page fails and the progress layout becomes the
		// no-connection error with its retry button.
		assertTrue(Waits.until(() -> detail.findViewById(R.id.btnRetry).getVisibility() == View.VISIBLE));
		assertEquals(detail.getString(R.string.noConnection),
				((TextView) detail.findViewById(R.id.txtError)).getText().toString());
		site.useAsProxy();
		detail.findViewById(R.id.btnRetry).performClick();
		assertTrue(Waits.until(() -> shown(0)));
		// A successful load hides the whole progress layout.
		assertFalse(detail.findViewById(R.id.layoutProgressBar_ListIMG).getVisibility() == View.VISIBLE);

		failSecondImage();
		site.useAsProxy();
		// Each image page has its own error layout and retry, apart from the post page's.
		page(1).errorLayout.findViewById(R.id.btnRetry2).performClick();
		assertTrue(Waits.until(() -> shown(1)));
		assertFalse(page(1).errorLayout.getVisibility() == View.VISIBLE);
	}

	@Test
	public void saveCopiesTheShownImageForTheSavedTab() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "PicturePosts");
		startMain();
		ViewPager tabs = main.findViewById(R.id.pager);
		tabs.setCurrentItem(1);
		// Visiting the Saved tab first makes it load its empty list, so a row later can only come
		// from a refresh after saving.
		assertTrue(Waits.until(() -> main.findViewById(R.id.layoutNetworkError_Saved).getVisibility() == View.VISIBLE));
		tabs.setCurrentItem(0);
		openFirstPost();
		assertTrue(Waits.until(() -> shown(0)));
		failSecondImage();
		detail.findViewById(R.id.imvSavePosition_Detail).performClick();
		// Image 1 failed and has no cache file, so save writes nothing and leaves the refresh flag
		// off.
		assertFalse(new File(folder, "Ha Na_1.jpg").exists());
		assertFalse(SavedFragment.forceRefresh);

		((ViewPager) detail.findViewById(R.id.pagerNewsDetail)).setCurrentItem(0);
		detail.findViewById(R.id.imvSavePosition_Detail).performClick();
		// Image 0 is cached, so save copies it under the post name, an underscore and the index,
		// and the toast names that file.
		assertTrue(new File(folder, "Ha Na_0.jpg").exists());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Ha Na_0.jpg"));

		tabs.setCurrentItem(1);
		ListView saved = main.findViewById(R.id.lvSaved);
		// Back on the Saved tab, the forced refresh lists the one file as one row.
		assertTrue(Waits.until(() -> saved.getAdapter().getCount() == 1));
	}

	@Test
	public void shareSendsTheShownImage() throws Exception {
		startMain();
		openFirstPost();
		assertTrue(Waits.until(() -> shown(0)));
		detail.findViewById(R.id.imvShare_Detail).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// Share starts a chooser, and the image/jpeg intent is carried inside it.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		// The stream is the absolute path of the cached 0.jpg, parsed as a Uri.
		assertEquals(Uri.parse(new File(cache, "0.jpg").getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
