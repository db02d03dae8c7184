package com.brilavo.bkvv.detail;

import android.view.View;

/**
 * Requests the post page again after it failed.
 */
final class ReloadClickListener implements View.OnClickListener {

	final DetailActivity activity;

	ReloadClickListener(final DetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onClick(final View v) {
		// loadPage hides this button again and clears the error text first.
		activity.loadPage();
	}
}
