/*
 * Supplies the saved-image viewer's pages: getItem creates a fresh ImageFragment for each path,
 * with that path as its argument, while FragmentStatePagerAdapter discards and restores pages as
 * the user swipes.
 */
package com.brilavo.bkvv.saved;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class ImagePagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList imagePaths;

	public ImagePagerAdapter(final FragmentManager fm, final ArrayList dataPaths) {
		super(fm);
		imagePaths = dataPaths;
	}

	@Override
	public final int getCount() {
		return imagePaths.size();
	}

	@Override
	public final Fragment getItem(final int position) {
		return ImageFragment.newInstance(imagePaths.get(position).toString());
	}
}
