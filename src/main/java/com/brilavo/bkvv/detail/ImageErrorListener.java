/*
 * Volley failure callback for one image download: it marks the fragment's load as failed and
 * redraws it, which shows the error panel and the retry button.
 */
package com.brilavo.bkvv.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ImageErrorListener implements Response.ErrorListener {

	final ImageDetailFragment fragment;

	ImageErrorListener(final ImageDetailFragment imageDetailFragment) {
		fragment = imageDetailFragment;
	}

	@Override
	public final void onErrorResponse(final VolleyError error) {
		fragment.loadFailed = true;
		fragment.updateView();
	}
}
