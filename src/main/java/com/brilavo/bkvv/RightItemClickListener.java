/*
 * Opens DetailActivity for the right cell of a row, reading entry position*2+1 from the adapter's
 * list and passing its post URL as "url" and its title as "name".
 */
package com.brilavo.bkvv;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.brilavo.bkvv.detail.DetailActivity;
import com.brilavo.bkvv.util.ChanDai;

final class RightItemClickListener implements View.OnClickListener {
	final PairGridAdapter adapter;
	private final int position;

	RightItemClickListener(PairGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The position is fixed at bind time; an index past the end of the list throws, is logged,
		// and nothing opens.
		try {

			Intent intent = new Intent(adapter.context, DetailActivity.class);
			intent.putExtra("url",
					((ChanDai) adapter.items.get(this.position * 2 + 1))
							.getPostUrl());
			intent.putExtra("name",
					((ChanDai) adapter.items.get(this.position * 2 + 1))
							.getTitle());
			adapter.context.startActivity(intent);
		} catch (Exception e) {
			Log.e("llRight.setOnClickListener", e.toString());
		}
	}
}
