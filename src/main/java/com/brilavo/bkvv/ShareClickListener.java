/*
 * On a click, builds a plain-text ACTION_SEND intent that carries the app's name and its store
 * link, and starts it through a system chooser. The link is built from the running package name.
 * Any exception is only logged under the tag imvShare.
 */
package com.brilavo.bkvv;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.brilavo.bkvv2015.R;

/**
 * Shares the app: its name and its store link, as plain text through a system chooser.
 */
final class ShareClickListener implements View.OnClickListener {

	final MainActivity activity;

	ShareClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// With the package name appended, the text reads the app name, a space, and then the
			// store details link ending in that id.
			shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name)
					+ " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
			activity.startActivity(Intent.createChooser(shareIntent, "Share App"));
		} catch (Exception e) {
			Log.e("imvShare", e.toString());
		}
	}
}
