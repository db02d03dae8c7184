package com.brilavo.bkvv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.brilavo.bkvv2015.R;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets the main looper run until the app's background work (Volley, Picasso, AsyncTask) lands. */
public final class Waits {

	public static boolean until(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds, about 10 s of real sleep: the sleep gives background threads time,
		// idleFor runs the main-looper messages they posted.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// One more frame, so that views the last message changed are laid out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return done.getAsBoolean();
	}

	/** Points the http proxy at a free port where nothing answers, as if the site were down. */
	public static void siteDown() throws IOException {
		// Port 0 picks a free port; the socket closes at the end of the block, so connections
		// there are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		}
	}

	/** The Content tab's row adapter, behind the list's footer. */
	public static PairGridAdapter rows(Activity activity) {
		ListView list = activity.findViewById(R.id.lvContent);
		return (PairGridAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}
}
