/*
 * Retry button handler: when the fragment still has a context, it hides the error panel and the
 * image, clears the failure flag and calls loadImage, which shows the progress panel again.
 */
package com.brilavo.bkvv.detail;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final ImageDetailFragment fragment;

	RetryClickListener(final ImageDetailFragment imageDetailFragment) {
		fragment = imageDetailFragment;
	}

	@Override
	public final void onClick(final View v) {
		try {
			if (fragment.context != null) {
				fragment.errorLayout.setVisibility(View.GONE);
				fragment.imageView.setVisibility(View.GONE);
				fragment.loadFailed = false;
				fragment.loadImage();
			}
		} catch (final Exception e) {

		}
	}

}
