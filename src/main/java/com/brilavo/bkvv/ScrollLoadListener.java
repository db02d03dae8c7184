/*
 * Starts loading the next later page when the list is scrolled to its end, as long as the first
 * page has loaded and no loading, failure or end-of-data flag blocks it.
 */
package com.brilavo.bkvv;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

final class ScrollLoadListener implements AbsListView.OnScrollListener {
	final ContentFragment fragment;

	ScrollLoadListener(ContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		try {
			if (!fragment.endReached && !fragment.loadingMore
					&& !fragment.loading && !fragment.noMoreData
					&& fragment.firstLoadDone) {
				if (totalItemCount > 0) {
					// totalItemCount includes the footer, so with 6 rows plus the footer, a first
					// visible index of 3 and 4 visible views give 7 and trigger a load.
					if ((firstVisibleItem + visibleItemCount) == totalItemCount) {

						fragment.footerError.setVisibility(View.GONE);
						fragment.parsedItems.clear();
						fragment.titles.clear();
						// Setting both flags at once stops the repeated onScroll calls from
						// queuing the same page again.
						fragment.loading = true;
						fragment.loadingMore = true;
						fragment.progressView.setVisibility(View.GONE);
						fragment.errorView.setVisibility(View.GONE);
						fragment.footerView.setVisibility(View.VISIBLE);
						fragment.footerLoading.setVisibility(View.VISIBLE);
						fragment.page++;
						
						String url = fragment.pageUrlPrefix + fragment.page
								+ fragment.pageUrlSuffix;
						
						PageRequest pageRq = new PageRequest(
								fragment, url, new MorePageResponseListener(
										fragment),
								new MorePageErrorListener(fragment));
						fragment.requestQueue.add(pageRq);
					}
				}
			}
		} catch (Exception e) {
			Log.e("setOnScrollListener", e.toString());
		}

	}
}
