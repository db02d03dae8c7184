/*
 * Keeps SavedDetailActivity's page fields and title in step with the pager: on each selection it
 * stores the 0-based position, the 1-based page number and the share index, and writes a title
 * such as "(3/7)" for position 2 of 7 images, followed by the saved label.
 */
package com.brilavo.bkvv.saved;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

	final SavedDetailActivity activity;

	PageChangeListener(final SavedDetailActivity savedDetailActivity) {
		activity = savedDetailActivity;
	}

	@Override
	public final void onPageSelected(final int position) {
		try {
			activity.currentPageNumber = position + 1;
			activity.currentPosition = position;
			activity.currentIndex = position;
			activity.titleView.setText("(" + activity.currentPageNumber + "/" + activity.imageCount
							+ ")" + activity.imagesSavedLabel);
		} catch (final Exception e) {
		}

	}

	@Override
	public final void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}
}
