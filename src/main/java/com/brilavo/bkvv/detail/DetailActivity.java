package com.brilavo.bkvv.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brilavo.bkvv.PageRequest;
import com.brilavo.bkvv2015.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the images of one post, started from the list with the "url" and "name" extras.
 * The post page is loaded once; each image is cached and shown by its ImageDetailFragment.
 */
public class DetailActivity extends FragmentActivity {

	/**
	 * The post's name, shown in the title, used as the folder of its cached images and as the
	 * prefix of saved copies.
	 */
	String name = "";
	private String url = "";
	TextView titleView;
	View progressLayout;
	Button retryButton;
	TextView errorText;
	ViewPager pager;
	String noConnectionMessage = "";
	private RequestQueue requestQueue;
	/**
	 * The post's image URLs in page order; currentIndex is the 0-based page the pager shows.
	 */
	ArrayList imageUrls = new ArrayList();
	int currentIndex = 0;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue ends its threads with the screen.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Must be called before setContentView, or the custom title feature cannot be
			// requested.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.layout_detail_home);
			// Installs the title bar layout once the content view exists and the feature has been
			// requested.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.layout_titlebar_detail);
			noConnectionMessage = getResources().getString(R.string.noConnection);
			// A missing extra replaces the empty default with null.
			name = getIntent().getStringExtra("name");
			url = getIntent().getStringExtra("url");

			titleView = (TextView) findViewById(R.id.tvTitle_Detail);
			titleView.setText(name);
			progressLayout = findViewById(R.id.layoutProgressBar_ListIMG);
			retryButton = (Button) progressLayout.findViewById(R.id.btnRetry);
			errorText = (TextView) progressLayout.findViewById(R.id.txtError);
			pager = (ViewPager) findViewById(R.id.pagerNewsDetail);
			requestQueue = Volley.newRequestQueue(this);

			findViewById(R.id.imvBackClick).setOnClickListener(new BackClickListener(this));
			findViewById(R.id.imvSavePosition_Detail).setOnClickListener(new SaveClickListener(this));
			findViewById(R.id.imvShare_Detail).setOnClickListener(new ShareClickListener(this));
			retryButton.setOnClickListener(new ReloadClickListener(this));
			pager.setOnPageChangeListener(new PageChangeListener(this));
			// The page is requested only after every view and listener is set, since its listeners
			// use them.
			loadPage();
		} catch (final Exception e) {
		}
	}

	/**
	 * Requests the post page with the progress layout showing; a failure turns that layout into
	 * the error with its retry button.
	 */
	final void loadPage() {
		progressLayout.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.GONE);
		// Clears an earlier error so only the progress shows while the request runs.
		errorText.setText("");
		requestQueue.add(new PageRequest(null, url, new PageResponseListener(this),
				new PageErrorListener(this)));
	}

	/**
	 * The file ImageDetailFragment caches the current image in; it exists once that image has
	 * loaded.
	 */
	final File currentImageFile() {
		// For example, the post "Ha Na" at index 0 maps to .../com.brilavo.bkvv2015/datas/Ha
		// Na/0.jpg.
		return new File(getResources().getString(R.string.path) + getPackageName() + "/datas/"
				+ name + "/" + currentIndex + ".jpg");
	}

	final void showTitle() {
		// The position is shown 1-based: index 1 of 3 images reads "Ha Na (2/3)".
		titleView.setText(name + " (" + (currentIndex + 1) + "/" + imageUrls.size() + ")");
	}
}
