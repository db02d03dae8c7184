/*
 * Handles a failed first-page request by flagging noMoreData and, while the fragment has a
 * context, clearing loading, showing the error view and hiding the tab strip and progress view.
 */
package com.brilavo.bkvv;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brilavo.bkvv.util.ChanDai;

final class FirstPageErrorListener implements Response.ErrorListener {
	final ContentFragment fragment;

	FirstPageErrorListener(ContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.e(this.fragment.logTag, error.toString());
		// Setting this first routes the code below to the error display, and it is what lets
		// ErrorRetryListener accept the next tap.
		this.fragment.noMoreData = true;
		try {
			Log.e("showIMG", "Vao day");

			// With no context from onCreate, the views are left untouched.
			if (this.fragment.context != null) {
				this.fragment.loading = false;

				if (!this.fragment.noMoreData) {
					this.fragment.errorView.setVisibility(View.GONE);

					if (this.fragment.parsedItems != null
							&& this.fragment.items != null) {
						this.fragment.items.clear();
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
						this.fragment.firstLoadDone = true;
						MainActivity.setTabStripVisible(true);
					}
				} else {
					this.fragment.errorView.setVisibility(View.VISIBLE);
					MainActivity.setTabStripVisible(false);
				}

				this.fragment.progressView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// A failure while updating views still ends with the progress view hidden and the
			// error view showing.
			if (this.fragment.context != null) {
				this.fragment.progressView.setVisibility(View.GONE);
				MainActivity.setTabStripVisible(false);
				this.fragment.errorView.setVisibility(View.VISIBLE);
			}
		}
	}
}
