/*
 * Parses the first listing page with jsoup. On success it replaces items with the page's first six
 * entries and reveals the tab strip; on an empty body or a parse failure it shows the error view.
 * Each block whose class is exactly article-image yields an image URL from its first img and a
 * post URL from its first link. Each title comes from the link title inside a content heading and
 * is cut by cutTitle. Images and titles sit in separate buffers and are paired by index.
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

final class FirstPageResponseListener implements Response.Listener {
	final ContentFragment fragment;

	FirstPageResponseListener(ContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object response) {
		String temp = (String) response;
		// A null or empty body skips parsing and goes straight to the error display.
		if (temp != null && !temp.equals("")) {
			try {
				Document doc = Jsoup.parse(temp);
				Elements images = doc.select("div[class=article-image]");
				Elements titles = doc
						.select("div[class=content]>h2[class=adelle]");
				for (Element image : images) {
					ChanDai item = new ChanDai();
					// first() returns null for a block without a link or image, and the resulting
					// exception lands in the catch, which marks the page as failed.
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
				// A page counts as loaded if it gave at least one image; the number of titles is
				// not checked here.
				if (this.fragment.parsedItems.size() > 0) {
					this.fragment.noMoreData = false;
				} else {
					this.fragment.noMoreData = true;
				}
			} catch (Exception ex) {
				this.fragment.noMoreData = true;
			} finally {
				// This runs after a successful parse and after a failed one, and noMoreData
				// decides which display follows.
				try {
					Log.e("showIMG", "Vao day");

					if (this.fragment.context != null) {
						this.fragment.loading = false;

						if (!this.fragment.noMoreData) {
							this.fragment.errorView.setVisibility(View.GONE);

							if (this.fragment.parsedItems != null
									&& this.fragment.items != null) {
								// Clearing first makes the first page replace any earlier entries
								// instead of appending to them.
								this.fragment.items.clear();
								// Only six entries are shown from the first page; if either buffer
								// holds fewer than six, get throws and the catch below shows the
								// error view.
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
								// From here scroll loading is enabled and the error-view retry no
								// longer applies.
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
					if (this.fragment.context != null) {
						this.fragment.progressView.setVisibility(View.GONE);
						MainActivity.setTabStripVisible(false);
						this.fragment.errorView.setVisibility(View.VISIBLE);
					}
				}
			}

		} else {
			this.fragment.noMoreData = true;
			try {
				Log.e("showIMG", "Vao day");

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
				if (this.fragment.context != null) {
					this.fragment.progressView.setVisibility(View.GONE);
					MainActivity.setTabStripVisible(false);
					this.fragment.errorView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
