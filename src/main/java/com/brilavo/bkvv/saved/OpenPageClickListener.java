/*
 * Opens SavedDetailActivity with the whole path list at the stored position, used unchanged as the
 * image index; the grid sets this listener only when it has fewer than two images, so the position
 * is 0.
 */
package com.brilavo.bkvv.saved;

import android.content.Intent;
import android.view.View;

// 当Page 点击事件触发.
final class OpenPageClickListener implements View.OnClickListener {

	final ImageGridAdapter adapter;
	private final int position;

	// 初始化函数.
	OpenPageClickListener(final ImageGridAdapter imageGridAdapter, final int i) {
		adapter = imageGridAdapter;
		position = i;
	}

	@Override
	public final void onClick(final View v) {
		try {
			final Intent intent = new Intent(adapter.context,
					SavedDetailActivity.class);
			intent.putStringArrayListExtra("list", adapter.imagePaths);
			intent.putExtra("position", position);

			adapter.context.startActivity(intent);

		} catch (final Exception e) {
		}
	}
}
