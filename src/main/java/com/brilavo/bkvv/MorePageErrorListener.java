/*
 * Handles a failed later-page request by rolling page back by one and flagging noMoreData. While a
 * context exists, it then clears both loading flags, hides the footer spinner and shows the footer
 * error. When endReached is already set, the footer shows the end-of-data text without its retry
 * button instead.
 */
package com.brilavo.bkvv;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brilavo.bkvv.util.ChanDai;

final class MorePageErrorListener implements Response.ErrorListener {

	final ContentFragment fragment;

	MorePageErrorListener(ContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.e(this.fragment.logTag, error.toString());
		this.fragment.noMoreData = true;
		// After rolling back, the next retry increments to the same page: a failed page 3 leaves
		// page at 2, and FooterRetryListener asks for page 3 again.
		this.fragment.page = this.fragment.page - 1;
		try {
			if (this.fragment.context != null) {
				this.fragment.loading = false;
				this.fragment.loadingMore = false;

				if (!this.fragment.noMoreData) {
					this.fragment.footerError.setVisibility(View.GONE);

					if (this.fragment.parsedItems != null
							&& this.fragment.items != null) {
						for (int i = 0; i < 6; i++) {
							ChanDai item = new ChanDai();
							item.setTitle((String) this.fragment.titles
									.get(i));
							item.setImageUrl(((ChanDai) this.fragment.parsedItems
									.get(i)).getImageUrl());
							item.setPostUrl(((ChanDai) this.fragment.parsedItems
									.get(i)).getPostUrl());
							this.fragment.items.add(item);
						}
						this.fragment.adapter.notifyDataSetChanged();
					}

				} else {
					if (this.fragment.endReached) {
						this.fragment.footerView
								.setVisibility(View.VISIBLE);
						this.fragment.footerError
								.setVisibility(View.VISIBLE);
						this.fragment.footerRetryButton
								.setVisibility(View.GONE);
						this.fragment.footerRetryText
								.setVisibility(View.VISIBLE);
						this.fragment.footerRetryText
								.setText(this.fragment.endDataText);
					} else {
						this.fragment.footerError
								.setVisibility(View.VISIBLE);
					}
				}
				this.fragment.footerLoading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e("showIMGMore", e.toString());
			// If a footer update throws, the spinner is still hidden and the error row is shown.
			if (this.fragment.context != null) {
				this.fragment.footerLoading.setVisibility(View.GONE);
				this.fragment.footerError.setVisibility(View.VISIBLE);
			}

		}
	}
}
