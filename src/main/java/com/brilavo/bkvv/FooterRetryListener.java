/*
 * Requests a later page again when the footer's retry button is tapped. The guard allows this only
 * after the first load, with noMoreData set, no request running and the end not yet reached.
 */
package com.brilavo.bkvv;

import android.util.Log;
import android.view.View;

final class FooterRetryListener implements View.OnClickListener {
	final ContentFragment fragment;

	FooterRetryListener(ContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		try {
			if (!fragment.loading && !fragment.loadingMore
					&& !fragment.endReached && fragment.noMoreData
					&& fragment.firstLoadDone) {
				fragment.footerError.setVisibility(View.GONE);
				fragment.parsedItems.clear();
				fragment.titles.clear();
				fragment.loading = true;
				fragment.loadingMore = true;
				fragment.progressView.setVisibility(View.GONE);
				fragment.errorView.setVisibility(View.GONE);
				fragment.footerView.setVisibility(View.VISIBLE);
				fragment.footerLoading.setVisibility(View.VISIBLE);
				// The failure listeners decremented page, so this increment asks again for the
				// page that failed.
				fragment.page++;
				String url = fragment.pageUrlPrefix + fragment.page + fragment.pageUrlSuffix;

				PageRequest pageRq = new PageRequest(fragment, url,
						new MorePageResponseListener(fragment),
						new MorePageErrorListener(fragment));
				fragment.requestQueue.add(pageRq);
			}
		} catch (Exception e) {
			Log.e("btnRetryFooterList", e.toString());
		}
	}
}
