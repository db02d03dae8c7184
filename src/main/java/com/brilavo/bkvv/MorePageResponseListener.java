/*
 * Handles a later listing page: it parses the response into the fragment's buffers, decides
 * whether the page continues the data or ends it, then appends the new entries and updates the
 * footer. On a parse failure or an empty body it rolls page back by one, so a footer retry asks
 * for the same page again. On a short page it sets endReached, and the footer shows the end text
 * for good. Both loading flags are cleared whenever the fragment has a context, which lets the
 * next scroll or retry start.
 */
package com.brilavo.bkvv;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.brilavo.bkvv.util.ChanDai;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Parses a later page and appends one entry per image, each pairing the i-th image with the i-th
 * title.
 */
final class MorePageResponseListener implements Response.Listener {
	final ContentFragment fragment;

	MorePageResponseListener(ContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object response) {
		String temp = (String) response;
		if (temp != null && !temp.equals("")) {
			try {
				Document doc = Jsoup.parse(temp);
				Elements images = doc.select("div[class=article-image]");
				Elements titles = doc
						.select("div[class=content]>h2[class=adelle]");
				for (Element image : images) {
					ChanDai item = new ChanDai();
					// first() is null for a block without a link or image; the exception goes to
					// the catch, which rolls page back.
					String tempURL = image.select("a").first().attr("href");
					item.setImageUrl(image.select("img").first()
							.attr("src"));
					item.setPostUrl(tempURL);
					this.fragment.parsedItems.add(item);
				}

				for (Element title : titles) {
					String t1 = title.select("a").first().attr("title");
					t1 = this.fragment.cutTitle(t1);

					this.fragment.titles.add(t1);
				}
				// Four or fewer images mark the end of data. The footer then shows the end text,
				// and no further scroll loads start.
				if (this.fragment.parsedItems.size() > 4) {
					// parsedItems was cleared before the request, so this counts only this page's
					// images: 5 continues loading, 4 ends it.
					this.fragment.noMoreData = false;
				} else {
					this.fragment.noMoreData = true;
					this.fragment.endReached = true;
				}
			} catch (Exception e) {
				this.fragment.noMoreData = true;
				this.fragment.page = this.fragment.page - 1;
			} finally {
				// Runs after both the parse and its catch, so the flags set there pick the footer
				// state.
				try {
					if (this.fragment.context != null) {
						this.fragment.loading = false;
						this.fragment.loadingMore = false;
						if (!this.fragment.noMoreData) {
							this.fragment.footerError.setVisibility(View.GONE);
							// Entries are appended after the existing ones, so a page with 10
							// images adds 10 entries, five more rows in PairGridAdapter.
							if (this.fragment.parsedItems != null
									&& this.fragment.items != null) {
								// This reads one entry per image from both buffers. With fewer
								// titles, get throws, and the catch below shows the footer error.
								for (int i = 0; i < this.fragment.parsedItems.size(); i++) {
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
							// With endReached, the footer keeps its error row visible but swaps
							// the retry button for the end text.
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
								// Otherwise the footer error row appears with its retry button,
								// which FooterRetryListener handles.
								this.fragment.footerError
										.setVisibility(View.VISIBLE);
							}
						}
						this.fragment.footerLoading.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					Log.e("showIMGMore", e.toString());
					if (this.fragment.context != null) {
						this.fragment.footerLoading.setVisibility(View.GONE);
						this.fragment.footerError.setVisibility(View.VISIBLE);
					}
				}
			}

		} else {
			// An empty body counts as a failed page: noMoreData is set and page is rolled back, so
			// the footer error shows below.
			this.fragment.noMoreData = true;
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
								item.setTitle((String) this.fragment.titles.get(i));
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
							this.fragment.footerError.setVisibility(View.VISIBLE);
						}
					}
					this.fragment.footerLoading.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				Log.e("showIMGMore", e.toString());
				if (this.fragment.context != null) {
					this.fragment.footerLoading.setVisibility(View.GONE);
					this.fragment.footerError.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
