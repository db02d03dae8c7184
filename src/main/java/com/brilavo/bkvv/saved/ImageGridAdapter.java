/*
 * Lays out saved images two per row in a list, decoding each file into its cell on every getView
 * call. getCount turns the path count into a row count, and getView maps row p to paths 2p and
 * 2p+1. Per-row click listeners open SavedDetailActivity at the matching path index. A list of
 * fewer than two paths is drawn as a single left cell.
 */
package com.brilavo.bkvv.saved;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilavo.bkvv2015.R;

import java.util.ArrayList;

public final class ImageGridAdapter extends BaseAdapter {

	Context context;
	/**
	 * Paths of the saved image files; the click listeners also pass this whole list to the viewer.
	 */
	ArrayList imagePaths ;
	/**
	 * Pixel size applied to both image cells of every row.
	 */
	private int itemHeight = 0;
	private int itemWidth = 0;
	/**
	 * Hold only the last bitmaps decoded; each getView call replaces them.
	 */
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;

	// 构造函数.
	public ImageGridAdapter(final Context yourContext, final ArrayList listPaths, final int boxWidth,
			final int boxHeight) {
		context = yourContext;
		imagePaths = listPaths;
		itemWidth = boxWidth;
		itemHeight = boxHeight;
	}

	@Override
	public final int getCount() {
		int realData = imagePaths.size();
		if (realData >= 2) {
			realData = (realData / 2) + 1;
		}
		return realData;
	}

	@Override
	public final Object getItem(final int position) {
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View viewRow, final ViewGroup parent) {
		GridViewHolder holder;
		try {
			// A recycled row already carries its holder as its tag, so only new rows are inflated.
			if (viewRow != null) {
				holder = (GridViewHolder) viewRow.getTag();
			} else {
				final LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewRow = mInflater.inflate(R.layout.layout_listview_item, parent, false);

				// 初始化GridViewHolder类.
				holder = new GridViewHolder(this);
				holder.leftLayout = (RelativeLayout) viewRow
						.findViewById(R.id.ll_Left);
				holder.rightLayout = (RelativeLayout) viewRow
						.findViewById(R.id.ll_Right);
				holder.leftImage = (ImageView) viewRow
						.findViewById(R.id.img_Left);
				holder.rightImage = (ImageView) viewRow
						.findViewById(R.id.img_Right);

				holder.leftText = (TextView) viewRow.findViewById(R.id.tv_Left);
				holder.rightText = (TextView) viewRow
						.findViewById(R.id.tv_Right);

				holder.leftText.setVisibility(View.GONE);
				holder.rightText.setVisibility(View.GONE);

				viewRow.setTag(holder);
			}
			// 图片宽高.
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			holder.leftImage.setLayoutParams(params);
			holder.rightImage.setLayoutParams(params);

			// With 0 or 1 path only row 0 exists; its left cell shows the single image, and a
			// click opens the viewer at index 0.
			if (imagePaths.size() < 2) {
				viewRow.setBackgroundColor(Color.BLACK);
				holder.rightLayout.setVisibility(View.VISIBLE);
				holder.rightImage.setVisibility(View.GONE);

				leftBitmap = BitmapFactory.decodeFile(imagePaths.get(position)
						.toString());
				holder.leftImage.setImageBitmap(leftBitmap);

				holder.leftLayout
						.setOnClickListener(new OpenPageClickListener(this, position));

			} else {
				final int imageCount = imagePaths.size();
				// 这样设计的是列表当中最后一个按钮不显示.当然左边at position 0,2,4.
				// 以此类推...
				if (imageCount % 2 == 0) {
					if (position < imageCount / 2) {
						holder.rightLayout.setVisibility(View.VISIBLE);
						holder.rightImage.setVisibility(View.VISIBLE);

						holder.leftLayout.setVisibility(View.VISIBLE);
						holder.leftImage.setVisibility(View.VISIBLE);

						leftBitmap = BitmapFactory
								.decodeFile(imagePaths.get(position * 2)
										.toString());
						holder.leftImage.setImageBitmap(leftBitmap);

						rightBitmap = BitmapFactory
								.decodeFile(imagePaths.get((position * 2) + 1)
										.toString());
						holder.rightImage.setImageBitmap(rightBitmap);

					} else {
						// List items that do not appear
						holder.rightLayout.setVisibility(View.GONE);
						holder.rightImage.setVisibility(View.GONE);

						holder.leftLayout.setVisibility(View.GONE);
						holder.leftImage.setVisibility(View.GONE);
					}
				} else {
					// Odd count, for example 5: row 2 equals 5 / 2 and shows only path 4 on the
					// left, with the right image hidden.
					if (position == imageCount / 2) {
						holder.rightLayout.setVisibility(View.VISIBLE);
						holder.rightImage.setVisibility(View.GONE);

						leftBitmap = BitmapFactory
								.decodeFile(imagePaths.get(position * 2)
										.toString());
						holder.leftImage.setImageBitmap(leftBitmap);

					} else {
						holder.rightLayout.setVisibility(View.VISIBLE);
						holder.rightImage.setVisibility(View.VISIBLE);

						holder.leftLayout.setVisibility(View.VISIBLE);
						holder.leftImage.setVisibility(View.VISIBLE);

						leftBitmap = BitmapFactory
								.decodeFile(imagePaths.get(position * 2)
										.toString());
						holder.leftImage.setImageBitmap(leftBitmap);

						rightBitmap = BitmapFactory
								.decodeFile(imagePaths.get((position * 2) + 1)
										.toString());
						holder.rightImage.setImageBitmap(rightBitmap);
					}
					viewRow.setBackgroundColor(Color.BLACK);
				}
				// The left cell opens index 2 × row and the right cell 2 × row + 1, so row 1 opens
				// paths 2 and 3.
				holder.leftLayout.setOnClickListener(new LeftItemClickListener(this, position));

				holder.rightLayout.setOnClickListener(new RightItemClickListener(this, position));
			}
		} catch (final Exception s) {

		}

		return viewRow;
	}
}
