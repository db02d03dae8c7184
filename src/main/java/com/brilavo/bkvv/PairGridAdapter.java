/*
 * Lays out items as rows of two: row p shows entry 2p on the left and 2p+1 on the right, each with
 * its title and a Picasso image cropped to the fixed cell size. Rows reuse recycled views through
 * a ViewHolder kept in the view tag, and each bind attaches fresh click listeners that carry the
 * row position.
 */
package com.brilavo.bkvv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilavo.bkvv.util.ChanDai;
import com.brilavo.bkvv2015.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class PairGridAdapter extends BaseAdapter {
	private int width = 0;
	private int height = 0;
	Context context;
	ArrayList items;

	public PairGridAdapter(Context context, ArrayList items, int width,
			int height) {
		this.context = context;
		this.items = items;
		this.width = width;
		this.height = height;
	}

	@Override
	public final int getCount() {
		// Integer division drops an odd last entry: 13 entries give 6 rows, and entry 12 stays
		// hidden until another entry arrives.
		return (items.size() / 2);
	}

	@Override
	public final Object getItem(int position) {
		// Returns the row position rather than an entry; click listeners read items directly.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		View localView = convertView;
		ViewHolder localViewHolder = null;
		try {
			if (localView != null) {
				localViewHolder = (ViewHolder) localView.getTag();
			} else {
				localView = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.layout_listview_item, parent, false);
				localViewHolder = new ViewHolder(this);
				localViewHolder.leftLayout = (RelativeLayout) localView
						.findViewById(R.id.ll_Left);
				localViewHolder.rightLayout = (RelativeLayout) localView
						.findViewById(R.id.ll_Right);
				localViewHolder.leftImage = (ImageView) localView
						.findViewById(R.id.img_Left);
				localViewHolder.rightImage = (ImageView) localView
						.findViewById(R.id.img_Right);
				localViewHolder.leftTitle = (TextView) localView
						.findViewById(R.id.tv_Left);
				localViewHolder.rightTitle = (TextView) localView
						.findViewById(R.id.tv_Right);
				localView.setTag(localViewHolder);
			}
			// Both images get the width and height passed in by ContentFragment, so every cell has
			// the same size before Picasso fits the picture.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width, height);
			localViewHolder.leftImage.setLayoutParams(params);
			localViewHolder.rightImage.setLayoutParams(params);
			Picasso.with(context)
					.load(((ChanDai) this.items.get(position * 2)).getImageUrl())
					.fit().centerCrop().into(localViewHolder.leftImage);
			Picasso.with(context)
					.load(((ChanDai) this.items.get(position * 2 + 1))
							.getImageUrl()).fit().centerCrop()
					.into(localViewHolder.rightImage);
			localViewHolder.leftTitle.setText(((ChanDai) this.items
					.get(position * 2)).getTitle());
			localViewHolder.rightTitle.setText(((ChanDai) this.items
					.get(position * 2 + 1)).getTitle());
			// New listeners on each bind keep a recycled row from opening the entry it showed
			// before.
			localViewHolder.leftLayout
					.setOnClickListener(new LeftItemClickListener(this,
							position));
			localViewHolder.rightLayout
					.setOnClickListener(new RightItemClickListener(this,
							position));
		} catch (Exception e) {

		}
		// Returned even after a swallowed failure, so a row may show partly bound or stale
		// content.
		return localView;
	}
}
