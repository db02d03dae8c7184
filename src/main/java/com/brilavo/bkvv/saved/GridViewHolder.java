/*
 * Holds the two image cells of one grid row, with their layouts and captions; getView stores it as
 * the row's tag so a recycled row skips the view lookups.
 */
package com.brilavo.bkvv.saved;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

// 列表行的视图缓存.
final class GridViewHolder {
	public RelativeLayout leftLayout;
	public RelativeLayout rightLayout;
	public ImageView leftImage;
	public ImageView rightImage;
	public TextView leftText;
	public TextView rightText;

	final ImageGridAdapter adapter;

	GridViewHolder(final ImageGridAdapter imageGridAdapter) {
		adapter = imageGridAdapter;
	}
}
