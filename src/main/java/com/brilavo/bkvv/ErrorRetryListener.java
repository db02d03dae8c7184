/*
 * Reloads the first page from the error view's button, only while noMoreData is set, the first
 * load is not done, and neither loading nor endReached is set.
 */
package com.brilavo.bkvv;

import android.util.Log;
import android.view.View;

final class ErrorRetryListener implements View.OnClickListener {
	final ContentFragment fragment;

	ErrorRetryListener(ContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		try {
			if (fragment.noMoreData && !fragment.firstLoadDone
					&& !fragment.loading && !fragment.endReached) {
				fragment.errorView.setVisibility(View.GONE);
				fragment.loadFirstPage();
			}
		} catch (Exception e) {
			Log.e(fragment.logTag + "btnErrorRetry", e.toString());
		}
	}
}
