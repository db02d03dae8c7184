package com.brilavo.bkvv;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brilavo.bkvv.saved.SavedFragment;

import java.util.ArrayList;

/**
 * The two tabs of the main screen: page 0 lists the site's posts, page 1 the saved images.
 */
final class MainPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<String> titles;

	MainPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public final Fragment getItem(int position) {
		// Only page 0 is the post list; every other position gets a SavedFragment, and the page
		// count comes from the titles list.
		if (position == 0) {
			return new ContentFragment();
		}
		return new SavedFragment();
	}

	@Override
	public final int getCount() {
		return titles.size();
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
