/*
 * Finishes the given DetailActivity when the back view is tapped, so the screen that started it
 * shows again.
 */
package com.brilavo.bkvv.detail;

import android.view.View;

/**
 * Closes the post's screen.
 */
final class BackClickListener implements View.OnClickListener {

	final DetailActivity activity;

	BackClickListener(final DetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
