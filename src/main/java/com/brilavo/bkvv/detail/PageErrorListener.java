package com.brilavo.bkvv.detail;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A post page that fails to load shows the no-connection text with the retry button.
 */
final class PageErrorListener implements Response.ErrorListener {

	final DetailActivity activity;

	PageErrorListener(final DetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onErrorResponse(final VolleyError error) {
		// The progress layout stays visible, so the text and button show inside it until a retry.
		activity.errorText.setText(activity.noConnectionMessage);
		activity.retryButton.setVisibility(View.VISIBLE);
	}
}
