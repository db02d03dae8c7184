/*
 * Opens SavedDetailActivity for the right image of a grid row, passing the whole path list and
 * index 2 × row + 1, so row 2 opens path 5; a failure is only logged.
 */
package com.brilavo.bkvv.saved;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class RightItemClickListener implements View.OnClickListener {

	final ImageGridAdapter adapter;
	/**
	 * The row number; onClick derives the image index from it.
	 */
	private final int position;

	RightItemClickListener(final ImageGridAdapter imageGridAdapter,
			final int i) {
		adapter = imageGridAdapter;
		position = i;
	}

	@Override
	public final void onClick(final View v) {
		try {
			final Intent intent = new Intent(
					adapter.context, SavedDetailActivity.class);

			intent.putStringArrayListExtra("list", adapter.imagePaths);
			intent.putExtra("position", position * 2 + 1);
			adapter.context.startActivity(intent);
		} catch (final Exception e) {
			Log.e("holder.llRight", e.toString());
		}

	}

}
