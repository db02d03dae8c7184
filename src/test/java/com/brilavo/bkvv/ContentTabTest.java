/*
 * Drives MainActivity's Content tab under Robolectric against a local SiteServer that the http
 * proxy points at. It checks the listed rows, paging as the list scrolls, the error and retry
 * views, and the title cutting and row pairing helpers. Requests the server receives are logged to
 * a buffer that tests search for paths and headers. Waits.siteDown points the proxy at a dead port
 * and useAsProxy points it back.
 */
package com.brilavo.bkvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavo.bkvv.util.ChanDai;
import com.brilavo.bkvv.util.Constants;
import com.brilavo.bkvv2015.R;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.PrintStream;
import java.util.ArrayList;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class ContentTabTest {

	/**
	 * Holds the SiteServer's request log; the PrintStream flushes on each line, so searches see
	 * requests as soon as they are written.
	 */
	private final ByteArrayOutputStream requests = new ByteArrayOutputStream();
	private SiteServer site;

	@Before
	public void startSite() throws Exception {
		site = new SiteServer(new PrintStream(requests, true));
		site.useAsProxy();
		// Each test is a new app process: Picasso's singleton and its threads start anew.
		Field picasso = Picasso.class.getDeclaredField("singleton");
		picasso.setAccessible(true);
		picasso.set(null, null);
	}

	@After
	public void stopSite() {
		site.stop();
	}

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private boolean shows(MainActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Scrolls the Content list to its last row, as a user's fling would. */
	private void scrollToEnd(MainActivity activity) {
		ListView list = activity.findViewById(R.id.lvContent);
		// The list's count includes its footer, so count minus 2 is the last row of posts.
		list.setSelection(list.getCount() - 2);
	}

	@Test
	public void firstPageListsSixPostsWithCutTitles() throws Exception {
		MainActivity activity = start();
		// Six posts on the first page pair into 3 rows.
		assertTrue(Waits.until(() -> Waits.rows(activity).getCount() == 3));
		View row = ((ListView) activity.findViewById(R.id.lvContent)).getChildAt(0);
		// Row 0 pairs the first two posts, each title cut before its dash.
		assertEquals("Ha Na", ((TextView) row.findViewById(R.id.tv_Left)).getText().toString());
		assertEquals("Ji Eun", ((TextView) row.findViewById(R.id.tv_Right)).getText().toString());
		// Picasso sets the image later than the text, so this waits for it.
		assertTrue(Waits.until(() -> ((ImageView) row.findViewById(R.id.img_Left)).getDrawable() != null));
		assertTrue(shows(activity, R.id.strip));
		assertFalse(shows(activity, R.id.layoutProgressBar_Content));
		assertFalse(shows(activity, R.id.layoutNetworkError_Content));
		// The log writes the path followed by the User-agent header, so this shows that the first
		// page went out with the app's own user agent.
		assertTrue(requests.toString().contains("/category/kgirls/ User-agent: " + Constants.userAgent));
	}

	@Test
	public void scrollingAppendsLaterPagesUntilTheLastOne() throws Exception {
		MainActivity activity = start();
		assertTrue(Waits.until(() -> Waits.rows(activity).getCount() == 3));
		scrollToEnd(activity);
		// The first scroll appends the next page's six posts as 3 more rows.
		assertTrue(Waits.until(() -> Waits.rows(activity).getCount() == 6));
		scrollToEnd(activity);
		// At the last page the footer shows its text without the retry button, and that text is
		// the end-of-data string.
		assertTrue(Waits.until(() -> shows(activity, R.id.txtRetryFooterList)
				&& !shows(activity, R.id.btnRetryFooterList)));
		assertEquals(activity.getString(R.string.endData),
				((TextView) activity.findViewById(R.id.txtRetryFooterList)).getText().toString());
		assertEquals(6, Waits.rows(activity).getCount());
		scrollToEnd(activity);
		// The wait's result is ignored: it only gives a fourth-page request its full time to
		// appear, and the next line checks that none did.
		Waits.until(() -> requests.toString().contains("page/4/"));
		assertFalse(requests.toString().contains("page/4/"));
	}

	@Test
	public void firstPageFailureShowsErrorAndRetryLoadsIt() throws Exception {
		// The proxy is broken before the activity starts, so the first-page request fails.
		Waits.siteDown();
		MainActivity activity = start();
		assertTrue(Waits.until(() -> shows(activity, R.id.layoutNetworkError_Content)));
		assertFalse(shows(activity, R.id.strip));
		site.useAsProxy();
		// The full-screen error's retry asks for the first page again through the restored proxy.
		activity.findViewById(R.id.btnRetry2).performClick();
		assertTrue(Waits.until(() -> Waits.rows(activity).getCount() == 3));
		assertFalse(shows(activity, R.id.layoutNetworkError_Content));
		assertTrue(shows(activity, R.id.strip));
	}

	@Test
	public void laterPageFailureShowsFooterRetryForThatPage() throws Exception {
		MainActivity activity = start();
		assertTrue(Waits.until(() -> Waits.rows(activity).getCount() == 3));
		// Breaking the proxy after page 1 makes the scroll's page-2 request fail.
		Waits.siteDown();
		scrollToEnd(activity);
		assertTrue(Waits.until(() -> shows(activity, R.id.layoutDisconnectFooterList)));
		assertTrue(shows(activity, R.id.btnRetryFooterList));
		site.useAsProxy();
		activity.findViewById(R.id.btnRetryFooterList).performClick();
		assertTrue(Waits.until(() -> Waits.rows(activity).getCount() == 6));
		// The trailing space pins the exact path in the log, so the retry asked for page 2 itself.
		assertTrue(requests.toString().contains("/category/kgirls/page/2/ "));
	}

	@Test
	public void firstPageWithoutSixPostsShowsError() throws Exception {
		MainActivity activity = start();
		assertTrue(Waits.until(() -> Waits.rows(activity).getCount() == 3));
		ContentFragment fragment = (ContentFragment) activity.getSupportFragmentManager().getFragments().get(0);
		// An empty body holds no posts, so the first-page listener shows the error and hides the
		// tab strip.
		new FirstPageResponseListener(fragment).onResponse("");
		assertTrue(shows(activity, R.id.layoutNetworkError_Content));
		assertFalse(shows(activity, R.id.strip));

		// The error is hidden and the lists emptied, so the next assertion passes only if the
		// one-post page shows the error again by itself.
		fragment.errorView.setVisibility(View.GONE);
		fragment.parsedItems.clear();
		fragment.titles.clear();
		new FirstPageResponseListener(fragment).onResponse("<div class=\"article-image\"><a href=\"p\"><img src=\"i\"></a></div>"
				+ "<div class=\"content\"><h2 class=\"adelle\"><a title=\"A \u2013 B\" href=\"p\">A</a></h2></div>");
		assertTrue(shows(activity, R.id.layoutNetworkError_Content));
	}

	@Test
	public void laterPageWithFivePostsAppendsAllFive() throws Exception {
		MainActivity activity = start();
		assertTrue(Waits.until(() -> Waits.rows(activity).getCount() == 3));
		ContentFragment fragment = (ContentFragment) activity.getSupportFragmentManager().getFragments().get(0);
		String page = "";
		for (int i = 0; i < 5; i++) {
			page += "<div class=\"article-image\"><a href=\"p" + i + "\"><img src=\"i" + i + "\"></a></div>"
					+ "<div class=\"content\"><h2 class=\"adelle\"><a title=\"P" + i + " \u2013 B\" href=\"p\">P</a></h2></div>";
		}
		// With the parsed lists emptied, the listener works only from these five posts.
		fragment.parsedItems.clear();
		fragment.titles.clear();
		new MorePageResponseListener(fragment).onResponse(page);
		// The list's count includes its footer row, hence 5 plus 1.
		assertEquals(5 + 1, ((ListView) activity.findViewById(R.id.lvContent)).getCount());
		assertFalse(shows(activity, R.id.layoutDisconnectFooterList));
	}

	@Test
	public void cutTitleKeepsTheTextBeforeTheDash() {
		ContentFragment fragment = new ContentFragment();
		fragment.context = RuntimeEnvironment.getApplication();
		String appName = fragment.context.getString(R.string.app_name);
		// The text before the en dash is kept without its trailing space; no dash, or nothing
		// before it, gives the app name.
		assertEquals("Ha Na", fragment.cutTitle("Ha Na \u2013 Redflava"));
		assertEquals(appName, fragment.cutTitle("No dash here"));
		assertEquals(appName, fragment.cutTitle("\u2013 Redflava"));
	}

	@Test
	public void rowsPairTheEntriesAndDropAnOddLastOne() {
		ArrayList items = new ArrayList();
		PairGridAdapter adapter = new PairGridAdapter(RuntimeEnvironment.getApplication(), items, 10, 20);
		// The adapter reads the list it was given, so entries added later count without a new
		// adapter.
		assertEquals(0, adapter.getCount());
		for (int i = 0; i < 7; i++) {
			items.add(new ChanDai());
		}
		// Seven entries make 3 pairs, and the odd seventh is dropped.
		assertEquals(3, adapter.getCount());
	}
}
