/*
 * Full-screen viewer for saved images, reached from the grid with a "list" of file paths and a
 * starting "position". onCreate checks that the download folder exists, then builds a pager of
 * ImageFragment pages, opens it at the given position and shows a "(k/n)" title. The
 * package-private fields are shared with PageChangeListener, which updates them on each swipe, and
 * with ShareClickListener, which shares the path at currentIndex. onResume and onPause report the
 * session to the analytics agent.
 */
package com.brilavo.bkvv.saved;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilavo.bkvv2015.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

// 本地查看图片活动.
public class SavedDetailActivity extends FragmentActivity {

	private ImagePagerAdapter pagerAdapter;
	private ViewPager pager;
	private Context appContext;
	private String contentTitle = "";
	TextView titleView;
	private ImageView backButton, savePositionView, shareButton;
	private View progressLayout;
	private Button retryButton;
	private TextView errorText;
	private String noFolderMessage = "";
	/**
	 * Replaced in onCreate by the list from the intent; its size becomes imageCount.
	 */
	ArrayList imagePaths = new ArrayList();
	int imageCount = 0;
	/**
	 * 1-based page number that PageChangeListener keeps for the title.
	 */
	int currentPageNumber = 0;
	int currentPosition = 0;
	/**
	 * Index of the shown path, read by ShareClickListener.
	 */
	int currentIndex = 0;
	String imagesSavedLabel = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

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

	// 初始化数据.
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// requestWindowFeature has to run before setContentView, or the custom title bar
			// cannot be set.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.layout_detail_home);

			appContext = getApplicationContext();
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.layout_titlebar_detail);
			contentTitle = getResources().getString(R.string.content_title);
			noFolderMessage = getResources().getString(R.string.no_folder);
			imagesSavedLabel = getResources()
					.getString(R.string.images_saved);
			titleView = (TextView) findViewById(R.id.tvTitle_Detail);
			titleView.setText(contentTitle);

			backButton = (ImageView) findViewById(R.id.imvBackClick);

			savePositionView = (ImageView) findViewById(R.id.imvSavePosition_Detail);
			savePositionView.setVisibility(View.GONE);

			shareButton = (ImageView) findViewById(R.id.imvShare_Detail);

			// 检查下载目录是否存在.
			File folderDownload = new File(Environment.getExternalStorageDirectory()
					+ "/"
					+ appContext.getResources().getString(R.string.folder_download)
					+ "/");
			folderDownload = new File(folderDownload.getAbsolutePath());
			// When the download folder is missing, SavedFragment.resumeRefresh is set, a toast is
			// shown and the activity is finished; finish only schedules the close, so the setup
			// below still runs.
			if (!folderDownload.exists()) {
				SavedFragment.resumeRefresh = true;
				if (appContext != null) {
					final Toast toast = Toast.makeText(this, noFolderMessage,
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				finish();
			}

			progressLayout = findViewById(R.id.layoutProgressBar_ListIMG);
			progressLayout.setVisibility(View.GONE);
			retryButton = (Button) progressLayout.findViewById(R.id.btnRetry);
			retryButton.setVisibility(View.GONE);
			errorText = (TextView) progressLayout.findViewById(R.id.txtError);
			errorText.setSelected(true);

			final Intent intent = getIntent();
			currentPosition = intent.getExtras().getInt("position");
			currentIndex = currentPosition;
			imagePaths = intent.getExtras().getStringArrayList("list");
			imageCount = imagePaths.size();
			pager = (ViewPager) findViewById(R.id.pagerNewsDetail);
			pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
					imagePaths);
			pager.setAdapter(pagerAdapter);
			// One page on each side of the shown one is kept alive.
			pager.setOffscreenPageLimit(1);
			pager.setCurrentItem(currentPosition);

			// Turns the 0-based start into the 1-based page number for the title: position 2 of 5
			// gives "(3/5)".
			if (currentPosition < imageCount) {
				currentPosition++;
			}
			titleView.setText("(" + currentPosition + "/" + imageCount + ")"
							+ imagesSavedLabel);

			backButton.setOnClickListener(new BackClickListener(this));

			shareButton.setOnClickListener(new ShareClickListener(this));

			pager.setOnPageChangeListener(new PageChangeListener(this));
		} catch (final Exception e) {

		}
	}
}
