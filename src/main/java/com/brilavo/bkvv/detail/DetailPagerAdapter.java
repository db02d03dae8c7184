/*
 * Gives the detail pager one page per entry of the image URL list it was handed. Each page is
 * built by ImageDetailFragment.newInstance from the URL, the post name and the page index.
 */
package com.brilavo.bkvv.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One ImageDetailFragment per image of the post, cached under the post's name and its position.
 */
final class DetailPagerAdapter extends FragmentStatePagerAdapter {

	private final ArrayList imageUrls;
	private final String name;

	DetailPagerAdapter(final FragmentManager fm, final ArrayList imageUrls, final String name) {
		super(fm);
		this.imageUrls = imageUrls;
		this.name = name;
	}

	@Override
	public final int getCount() {
		return imageUrls.size();
	}

	@Override
	public final Fragment getItem(final int position) {
		// As a state adapter, it may destroy pages that leave the screen and call this again when
		// they come back, so each call builds a new fragment.
		return ImageDetailFragment.newInstance(imageUrls.get(position).toString(), name, position);
	}
}
