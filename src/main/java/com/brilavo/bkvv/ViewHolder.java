/*
 * Caches the two title, image and clickable layout views of one adapter row; it is stored as the
 * row's tag, so recycled rows skip findViewById.
 */
package com.brilavo.bkvv;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
	public TextView leftTitle;
	public TextView rightTitle;
	public ImageView leftImage;
	public ImageView rightImage;
	public RelativeLayout leftLayout;
	public RelativeLayout rightLayout;
	final PairGridAdapter adapter;

	ViewHolder(PairGridAdapter adapter) {
		this.adapter = adapter;
	}
}
