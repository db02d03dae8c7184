/*
 * Shows one image page, reading a cached JPEG from a per-root folder if it is already on disk and
 * otherwise downloading it with Volley, saving it there and reading it back. loadImage picks the
 * path, and updateView draws either the decoded file or the error panel. The package-private flags
 * and views are shared with the Volley listeners and the retry button, which drive the same two
 * methods. A load starts from setUserVisibleHint once the view exists, or from onCreateView if the
 * hint came first; onPause recycles the bitmap and cancels the download, and onResume loads again.
 */
package com.brilavo.bkvv.detail;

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
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.brilavo.bkvv.util.MyImageView;
import com.brilavo.bkvv2015.R;

import java.io.File;

// 图片明细: 本地缓存存在则直接加载, 否则网络下载.
public final class ImageDetailFragment extends Fragment {

	/**
	 * Set from the host activity in onCreate; every load and view update is skipped while it is
	 * null.
	 */
	Context context;
	private View rootView;
	private RequestQueue requestQueue;
	/**
	 * The latest download, kept so onPause, onDestroyView and onDestroy can cancel it.
	 */
	private ImageRequest imageRequest;
	private View progressLayout;
	MyImageView imageView;
	/**
	 * True once onCreateView has found the views; only then does setUserVisibleHint load directly.
	 */
	private boolean viewCreated;
	private boolean pendingLoad;
	View errorLayout;
	private Button retryButton;
	private TextView errorMessageView;
	/**
	 * Read by updateView to choose between the image and the error panel; set by the error
	 * listener, the save listener and caught exceptions, and cleared at each load or retry.
	 */
	boolean loadFailed = false;
	private String noConnectionMessage = "";
	/**
	 * Set by onPause, which recycles the shown bitmap and cancels the download; onResume then
	 * loads again.
	 */
	private boolean paused;

	/**
	 * The arguments hold the download URL, the cache folder name and the page position, which also
	 * names the cached file.
	 */
	public static ImageDetailFragment newInstance(final String imageUrl,
			final String rootName, final int position) {
		final ImageDetailFragment fragment = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putString("URL_IMAGE", imageUrl);
		args.putString("ROOT_NAME", rootName);
		args.putInt("POSITION", position);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Worked path: ROOT_NAME "a" and POSITION 3 give the file 3.jpg inside the folder built from
	 * the path resource, the package name, "datas" and "a".
	 */
	final void loadImage() {
		try {
			loadFailed = false;
			if (context != null && rootView != null) {
				progressLayout.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);

				final String rootFolderDirectory = context.getResources()
						.getString(R.string.path)
						+ getActivity().getPackageName()
						+ "/datas/"
						+ getArguments().getString("ROOT_NAME")
						+ "/";

				final String imageFileName = getArguments().getInt(
						"POSITION")
						+ ".jpg";

				File rootFolderPath = new File(rootFolderDirectory);
				rootFolderPath = new File(rootFolderPath.getAbsolutePath());
				// The folder is made before any download so the save listener can write its file
				// there.
				if (!rootFolderPath.exists()) {
					rootFolderPath.mkdirs();
				}
				final File fileImage = new File(rootFolderPath, imageFileName);
				// 本地文件存在.直接加载图片.
				if (fileImage.exists()) {
					rootView.setBackgroundColor(Color.WHITE);
					progressLayout.setVisibility(View.GONE);
					updateView();
				} else {
					// 本地文件不存在.进行网络加载.
					imageRequest = new ImageRequest(getArguments().getString(
							"URL_IMAGE"), new SaveImageListener(this,
							fileImage), 0, 0,
							null, new ImageErrorListener(this));
					// Width and height 0 ask Volley for the full-size bitmap; the success listener
					// writes it to fileImage and the error listener shows the retry panel.
					requestQueue.add(imageRequest);
				}
			}
		} catch (final Exception e) {
			// Any exception above, for example from a null queue when onCreate failed, shows the
			// error panel instead.
			loadFailed = true;
			updateView();
		}
	}

	/**
	 * Does nothing until onCreateView has found every view. It always re-reads the image from the
	 * same disk path loadImage built, which is how both a cached file and a finished download
	 * reach the screen.
	 */
	final void updateView() {
		try {
			if (context != null && rootView != null && progressLayout != null
					&& errorLayout != null && imageView != null) {
				progressLayout.setVisibility(View.GONE);
				if (!loadFailed) {
					imageView.setVisibility(View.VISIBLE);
					final String imagePath = context.getResources().getString(
							R.string.path)
							+ getActivity().getPackageName()
							+ "/datas"
							+ "/"
							+ getArguments().getString(
									"ROOT_NAME")
							+ "/"
							+ getArguments().getInt("POSITION")
							+ ".jpg";
					final File fileImage = new File(imagePath);
					// 本地存在文件直接加载图片.
					if (fileImage.exists()) {
						final Bitmap bitmapImage = BitmapFactory
								.decodeFile(fileImage.getAbsolutePath());

						imageView.setImageBitmap(bitmapImage);
					}
					rootView.setBackgroundColor(Color.WHITE);
					errorLayout.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
					retryButton.setVisibility(View.VISIBLE);
					errorMessageView.setText(noConnectionMessage);
				}
			}
		} catch (final Exception e) {
			if (context != null && rootView != null) {
				imageView.setVisibility(View.GONE);
				progressLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				retryButton.setVisibility(View.VISIBLE);
				errorMessageView.setText(noConnectionMessage);
			}
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The context and the Volley queue are created once per fragment and used by every
			// later load; onDestroy stops the queue.
			context = getActivity();

			noConnectionMessage = context.getResources().getString(
					R.string.noConnection);
			requestQueue = Volley.newRequestQueue(context);
		} catch (final Exception e) {

		}
	}

	/**
	 * Inflates the page and hides both panels, then runs a load that setUserVisibleHint deferred;
	 * the retry button gets its listener last.
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.layout_detail_fragment,
					container, false);
			progressLayout = rootView
					.findViewById(R.id.layoutProgressBar_ChanDaiDetail);
			progressLayout.setVisibility(View.GONE);
			errorLayout = rootView
					.findViewById(R.id.layoutNetworkError_ChanDaiDetail);
			errorLayout.setVisibility(View.GONE);
			retryButton = (Button) errorLayout.findViewById(R.id.btnRetry2);
			errorMessageView = (TextView) errorLayout
					.findViewById(R.id.txtErrorMessage);
			imageView = (MyImageView) rootView
					.findViewById(R.id.img_ChanDaiDetail);
			try {
				viewCreated = true;
				if (pendingLoad) {
					loadImage();
				}
			} catch (final Exception e) {
			}
			retryButton.setOnClickListener(new RetryClickListener(this));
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
			if (requestQueue != null && imageRequest != null) {
				imageRequest.cancel();
				requestQueue.cancelAll(context);
			}
			if (requestQueue != null) {
				requestQueue.stop();
			}
		} catch (final Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		if (context != null && imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof BitmapDrawable) {
				((BitmapDrawable) drawable).getBitmap().recycle();
			}
		}
		if (requestQueue != null && imageRequest != null) {
			imageRequest.cancel();
			requestQueue.cancelAll(context);
		}
		// The same recycle and cancel as onDestroy; this runs when the pager drops this page's view.
		super.onDestroyView();
	}

	/**
	 * The recycled bitmap stays set on the image view, and that non-null drawable is what onResume
	 * checks.
	 */
	@Override
	public final void onPause() {
		try {
			if (context != null && imageView != null) {
				final Drawable drawable = imageView.getDrawable();
				if (drawable instanceof BitmapDrawable) {
					((BitmapDrawable) drawable).getBitmap().recycle();
				}
			}
			// Pausing cancels an unfinished download, so it starts again when the page resumes.
			if (requestQueue != null && imageRequest != null) {
				imageRequest.cancel();
				requestQueue.cancelAll(context);
			}
			paused = true;
		} catch (final Exception e) {
		}
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		try {
			// The page in view, and any page still holding its recycled bitmap, load again.
			if (paused && (getUserVisibleHint() || imageView.getDrawable() != null)) {
				loadImage();
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * The pager calls this with true for the page coming into view, so a page only starts loading
	 * when it is shown, unless onResume reloads it.
	 */
	@Override
	public final void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (viewCreated) {
				loadImage();
			} else {
				pendingLoad = true;
			}
		}
	}
}
