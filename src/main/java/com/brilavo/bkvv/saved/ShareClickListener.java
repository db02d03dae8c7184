/*
 * Shares the image on the shown page: it builds an ACTION_SEND intent of type image/jpeg whose
 * stream is the path at the activity's currentIndex, parsed as a Uri, and opens the system
 * chooser; failures are only logged.
 */
package com.brilavo.bkvv.saved;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {

	final SavedDetailActivity activity;

	ShareClickListener(final SavedDetailActivity savedDetailActivity) {
		activity = savedDetailActivity;
	}

	@Override
	public final void onClick(final View v) {
		try {
			if (activity.getApplicationContext() != null) {
				final Intent shareIntent = new Intent(
						Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse((activity.imagePaths.get(activity.currentIndex))
								.toString()));
				activity.startActivity(Intent.createChooser(shareIntent,
						"Share Image"));
			}
		} catch (final Exception e) {
			Log.e("imvShare", e.toString());
		}
	}
}
