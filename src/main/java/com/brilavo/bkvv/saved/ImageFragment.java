/*
 * One page of the saved-image viewer, showing a local file whose path arrives in the "URL_IMAGE"
 * argument. The file is decoded when the pager marks the page visible; if that happens before
 * onCreateView, pendingShow makes onCreateView decode it instead. The layout is shared with the
 * download page, but here the progress and error panels stay hidden, and onDestroy recycles the
 * decoded bitmap.
 */
package com.brilavo.bkvv.saved;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavo.bkvv2015.R;

// 图片数据Fragment.
public final class ImageFragment extends Fragment {

	private Context context;
	private View rootView;
	private View progressLayout;
	private View errorLayout;
	private Button retryButton;
	private TextView errorMessageView;
	private ImageView imageView;
	/**
	 * True once onCreateView has found the views, so setUserVisibleHint can decode straight away.
	 */
	private boolean viewCreated;
	/**
	 * Set when the page became visible before its view existed.
	 */
	private boolean pendingShow;

	/**
	 * The argument key is shared with the download page, but here it carries a file path.
	 */
	public static ImageFragment newInstance(final String imagePath) {
		final ImageFragment fragment = new ImageFragment();
		final Bundle args = new Bundle();
		args.putString("URL_IMAGE", imagePath);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			context = getActivity();

		} catch (final Exception e) {

		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.layout_detail_fragment, container, false);
			progressLayout = rootView.findViewById(R.id.layoutProgressBar_ChanDaiDetail);
			errorLayout = rootView
					.findViewById(R.id.layoutNetworkError_ChanDaiDetail);
			errorLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
			retryButton = (Button) errorLayout.findViewById(R.id.btnRetry2);
			errorMessageView = (TextView) errorLayout
					.findViewById(R.id.txtErrorMessage);
			retryButton.setVisibility(View.GONE);
			errorMessageView.setVisibility(View.GONE);
			imageView = (ImageView) rootView
					.findViewById(R.id.img_ChanDaiDetail);
			viewCreated = true;
			if (pendingShow) {
				// decodeFile gives null for a path it cannot decode, which leaves the image view
				// empty.
				final Bitmap bmp = BitmapFactory.decodeFile(getArguments()
						.getString("URL_IMAGE"));
				imageView.setImageBitmap(bmp);
				rootView.setBackgroundColor(Color.WHITE);
			}

		} catch (final Exception e) {

		}
		return rootView;
	}

	@Override
	public final void onDestroy() {
		try {
			if (context != null && imageView != null) {
				final Drawable drawable = imageView.getDrawable();
				if (drawable instanceof BitmapDrawable) {
					((BitmapDrawable) drawable).getBitmap().recycle();
				}
			}
		} catch (final Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (viewCreated) {
				// Each time the page becomes visible, the file is decoded again into a new bitmap.
				final Bitmap bmp = BitmapFactory.decodeFile(getArguments()
						.getString("URL_IMAGE"));
				imageView.setImageBitmap(bmp);
				rootView.setBackgroundColor(Color.WHITE);
			} else {
				pendingShow = true;
			}
		}
	}
}
