/*
 * Shows scraped posts as a two-column list that loads one listing page at a time. loadFirstPage
 * requests the first page, and ScrollLoadListener or FooterRetryListener request later ones. The
 * response listeners parse each page into the parsedItems and titles buffers and copy pairs into
 * items, the same list PairGridAdapter reads. The boolean fields are shared with those listeners
 * and gate new requests: loading and loadingMore block overlap, noMoreData and endReached decide
 * between retrying and stopping, and firstLoadDone moves loading from the first page to later
 * ones.
 */
package com.brilavo.bkvv;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brilavo.bkvv2015.R;

import java.util.ArrayList;

public final class ContentFragment extends Fragment {

	Context context;
	private ListView listView;
	private LayoutInflater inflater;
	View footerView, errorView, progressView;
	LinearLayout footerLoading, footerError;
	/**
	 * Entries shown in the list; PairGridAdapter holds this same list, so listeners change it and
	 * then call notifyDataSetChanged.
	 */
	ArrayList items;
	/**
	 * Per-page buffer of image and post URLs, cleared before each request because the response
	 * listeners append to it.
	 */
	ArrayList parsedItems;
	PairGridAdapter adapter;
	String logTag = "ContentFragment";
	private int itemHeight = 0;
	private int itemWidth = 0;
	String endDataText = "";
	boolean loadingMore = false;
	boolean firstLoadDone = false;
	boolean loading = false;
	/**
	 * Per-page buffer of cut titles, paired by index with parsedItems when entries are built.
	 */
	ArrayList titles = new ArrayList();
	String pageUrlPrefix = "http://www.redflava.com/category/kgirls/page/";
	String pageUrlSuffix = "/#feed";
	boolean noMoreData = false;
	/**
	 * The last later page requested. It starts at 1 for the first page, is incremented before each
	 * later request and is decremented when that request fails, so the first scroll load asks for
	 * page 2.
	 */
	int page = 1;
	Button footerRetryButton;
	TextView footerRetryText;
	RequestQueue requestQueue;
	/**
	 * Set once a later page yields four or fewer images; after that neither scroll nor footer
	 * retry starts a request.
	 */
	boolean endReached = false;
	private Button retryButton;

	final void loadFirstPage() {
		Log.e("doGetData", "Vao day");
		this.parsedItems.clear();
		this.titles.clear();
		this.loading = true;
		this.progressView.setVisibility(View.VISIBLE);
		PageRequest firstpageRq = new PageRequest(this, "http://www.redflava.com/category/kgirls/",
				new FirstPageResponseListener(this), new FirstPageErrorListener(this));
		
		requestQueue.add(firstpageRq);
	}

	private View rootView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {
			this.context = getActivity();
			requestQueue = Volley.newRequestQueue(context); 
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the title up to the character before the first en dash. For "Name – Site" the dash
	 * is at index 5 and substring(0, 4) gives "Name". A dash at index 0 or a null title also
	 * throws and falls back to the app name.
	 */
	final String cutTitle(String title) {
		String temp = "";
		try {
			int i = 0;
			while (i < title.length()) {
				String current = Character.toString(title.charAt(i));
				if (current.contains("\u2013")) {
					break;
				}
				i++;
			}
			// without a dash the cut fails and the app name is used instead
			if (i >= title.length()) {
				i = 0;
			}
			temp = title.substring(0, i - 1);

		} catch (Exception e) {
			Log.e("cutName2", e.toString());
			temp = context.getResources().getString(R.string.app_name);
		}
		return temp;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {

			rootView = inflater.inflate(R.layout.layout_listview, container, false);
			this.inflater = inflater;
			try {
				DisplayMetrics displaymetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				int screenWidth = displaymetrics.widthPixels;
				// Two columns share the screen width minus 15 pixels, and each image is twice as
				// tall as it is wide; a 1080-pixel screen gives 532 by 1064.
				itemWidth = (screenWidth - 15) / 2;
				itemHeight = itemWidth * 2;
			} catch (Exception e) {
				Log.e("getHeightAndWith", e.toString());
			}
			try {
				// A recreated view keeps the entries already loaded.
				if (this.items == null) {
					this.items = new ArrayList();
				}
				this.parsedItems = new ArrayList();
				this.adapter = new PairGridAdapter(context, this.items, itemWidth, itemHeight);
				endDataText = context.getResources().getString(R.string.endData);
				this.listView = (ListView) rootView.findViewById(R.id.lvContent);
				this.progressView = rootView.findViewById(R.id.layoutProgressBar_Content);
				this.errorView = rootView.findViewById(R.id.layoutNetworkError_Content);
				this.retryButton = (Button) this.errorView.findViewById(R.id.btnRetry2);
				footerView = inflater.inflate(R.layout.layout_footer_progress_bar, null);
				footerLoading = (LinearLayout) footerView.findViewById(R.id.layoutLoadingFooterList);
				footerError = (LinearLayout) footerView.findViewById(R.id.layoutDisconnectFooterList);
				footerRetryButton = (Button) footerView.findViewById(R.id.btnRetryFooterList);
				footerRetryText = (TextView) footerView.findViewById(R.id.txtRetryFooterList);
				// The footer is added before setAdapter, which older ListView versions require,
				// and it is not selectable.
				listView.addFooterView(footerView, null, false);
				listView.setAdapter(adapter);
				if (!firstLoadDone) {
					loadFirstPage();
				}
			} catch (Exception e) {
				Log.e("initialView", e.toString());
				return rootView;
			}

			try {
				retryButton.setOnClickListener(new ErrorRetryListener(this));
				footerRetryButton.setOnClickListener(new FooterRetryListener(this));
				listView.setOnScrollListener(new ScrollLoadListener(this));
			} catch (Exception e) {
				Log.e("initalOnclick", e.toString());
			}

		} catch (Exception e) {
			Log.e("onCreateView", e.toString());
		}

		return rootView;
	}

	@Override
	public final void onDestroy() {
		if (requestQueue != null) {
			// Stopping the queue halts its dispatchers, so requests still queued for this fragment
			// are not sent.
			requestQueue.stop();
		}
		super.onDestroy();
	}

}
