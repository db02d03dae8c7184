/*
 * Parses the fetched post HTML with Jsoup and adds the src of each matching img to the activity's
 * image list. It then gives the pager a new adapter over that list, hides the progress layout and
 * writes the counter title. An exception before the layout is hidden leaves it showing, and the
 * exception is only logged.
 */
package com.brilavo.bkvv.detail;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Reads the post's images, the img elements inside its content div, and hands them to the pager.
 */
final class PageResponseListener implements Response.Listener {

	final DetailActivity activity;

	PageResponseListener(final DetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onResponse(final Object response) {
		try {
			// The selector compares the whole class value, so a div whose class holds more than
			// content is not matched.
			for (Element image : Jsoup.parse((String) response).select("div[class=content] img")) {
				activity.imageUrls.add(image.attr("src"));
			}
			activity.pager.setAdapter(new DetailPagerAdapter(activity.getSupportFragmentManager(),
					activity.imageUrls, activity.name));
			activity.progressLayout.setVisibility(View.GONE);
			activity.showTitle();
		} catch (final Exception e) {
			Log.e("showDetail", e.toString());
		}
	}
}
