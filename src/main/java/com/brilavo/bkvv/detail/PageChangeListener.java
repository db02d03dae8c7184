package com.brilavo.bkvv.detail;

import android.support.v4.view.ViewPager;

/**
 * Keeps the current index and the "(i/N)" title in step with the pager.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {

	final DetailActivity activity;

	PageChangeListener(final DetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onPageSelected(final int position) {
		// The index must change before showTitle, which reads it; save and share also read it to
		// pick the file.
		activity.currentIndex = position;
		activity.showTitle();
	}

	@Override
	public final void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
