/*
 * Shares the image on the current page. It sends an ACTION_SEND of type image/jpeg through a
 * system chooser, with that page's cache file path as the stream extra. Any exception is logged
 * under imvShare.
 */
package com.brilavo.bkvv.detail;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/**
 * Sends the current image's cached file as image/jpeg through a system chooser.
 */
final class ShareClickListener implements View.OnClickListener {

	final DetailActivity activity;

	ShareClickListener(final DetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onClick(final View v) {
		try {
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			shareIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse(activity.currentImageFile().getAbsolutePath()));
			activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
		} catch (final Exception e) {
			Log.e("imvShare", e.toString());
		}
	}
}
