/*
 * Back button handler for the saved-image viewer: it finishes the activity, checking only that the
 * application context is non-null and ignoring any exception.
 */
package com.brilavo.bkvv.saved;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final SavedDetailActivity activity;

	BackClickListener(final SavedDetailActivity savedDetailActivity) {
		activity = savedDetailActivity;

	}

	@Override
	public final void onClick(final View v) {
		try {
			if (activity.getApplicationContext() != null) {
				try {
					activity.finish();
				} catch (final Exception e) {
				}
			}
		} catch (final Exception e) {
		}

	}

}
