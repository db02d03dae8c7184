/*
 * Runs MainActivity once against SiteServer as a manual check that prints rather than asserts. It
 * waits for the first rows and their first image. It then prints the title bar, the tab titles
 * with whether the strip shows, each row's two titles and whether the error view shows. Last, it
 * saves a PNG of the whole window. SiteServer logs its requests to standard output alongside these
 * lines.
 */
package com.brilavo.bkvv;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavo.bkvv2015.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import site.SiteServer;

/** Starts the app as its host would, against the site stand-in: mvn test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		SiteServer site = new SiteServer(System.out);
		site.useAsProxy();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.lvContent);
		PairGridAdapter rows = (PairGridAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The wait's result is not checked; whatever has arrived by then is printed.
		Waits.until(() -> rows.getCount() > 0 && ((android.widget.ImageView) list.findViewById(R.id.img_Left)).getDrawable() != null);
		ViewPager pager = activity.findViewById(R.id.pager);
		System.out.println("Title bar: " + ((TextView) activity.findViewById(R.id.tv_title_bar_title)).getText());
		System.out.println("Tabs: " + pager.getAdapter().getPageTitle(0) + " | " + pager.getAdapter().getPageTitle(1)
				+ (activity.findViewById(R.id.strip).getVisibility() == View.VISIBLE ? " (shown)" : " (hidden)"));
		for (int i = 0; i < rows.getCount(); i++) {
			// A null convert view makes the adapter build a fresh row for each index, including
			// rows the list has not laid out.
			View row = rows.getView(i, null, list);
			System.out.println("Row " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.tv_Left)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.tv_Right)).getText());
		}
		System.out.println("Error view shown: "
				+ (activity.findViewById(R.id.layoutNetworkError_Content).getVisibility() == View.VISIBLE));
		// Lets Picasso's fade-in finish before the screenshot.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Native graphics mode lets drawing the decor view into a bitmap give real pixels for the
		// screenshot.
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The file goes under target, and try-with-resources closes it even if compressing throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
		site.stop();
	}
}
