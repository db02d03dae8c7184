/*
 * Hosts the two-tab pager under a custom title bar and keeps the tab strip in a static field, so
 * content listeners can show or hide it through setTabStripVisible. The strip starts hidden in
 * onCreate and is shown once a first page loads. Back must be pressed twice within two seconds to
 * leave, and the analytics agent is notified on each resume and pause.
 */
package com.brilavo.bkvv;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.airdemon.Myin;
import com.brilavo.bkvv2015.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {

	private static PagerTabStrip tabStrip;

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

	private ImageView shareButton;
	private TextView titleText;
	private String tabTitle1 = "";
	private String tabTitle2 = "";
	private ArrayList<String> titles = new ArrayList<String>();
	private MainPagerAdapter pagerAdapter;
	private ViewPager pager;

	/**
	 * A call with no strip, such as after onDestroy has cleared it, throws inside the try and is
	 * ignored.
	 */
	public static void setTabStripVisible(boolean visible) {
		 try {
		 if (visible)
		 tabStrip.setVisibility(View.VISIBLE);
		 else
		 tabStrip.setVisibility(View.GONE);
		 } catch (Exception e) {

		 }
	}

	boolean backPressed;

	@Override
	public void onBackPressed() {
		try {
			if (backPressed) {
				super.onBackPressed();
			} else {
				// The first press only sets the flag and shows a toast; a second press within 2000
				// ms reaches super.onBackPressed. Presses at 0 and 1.5 s exit, while presses at 0
				// and 2.5 s show the toast twice.
				backPressed = true;

				if (getApplicationContext() != null) {
					Toast backToast = Toast.makeText(this,
							getResources().getString(R.string.confirm_back),
							Toast.LENGTH_SHORT);
					backToast.setGravity(Gravity.CENTER, 0, 0);
					backToast.show();
				}

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						backPressed = false;
					}
				}, 2000);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Myin.All(this);
		// Window features must be requested before setContentView, and the custom title layout is
		// set right after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_activity_main);
		try {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.layout_titlebar_main);
			titleText = (TextView) findViewById(R.id.tv_title_bar_title);
			titleText.setText(getResources().getString(R.string.app_name));
			shareButton = (ImageView) findViewById(R.id.imv_title_share);
			tabTitle1 = getResources().getString(R.string.content_title);
			tabTitle2 = getResources().getString(R.string.favo_title);
			titles.add(tabTitle1);
			titles.add(tabTitle2);
			pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), titles);
			pager = (ViewPager) findViewById(R.id.pager);
			tabStrip = (PagerTabStrip) findViewById(R.id.strip);

			tabStrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tabStrip.setDrawFullUnderline(true);
			tabStrip.setTextSpacing(50);
			tabStrip.setNonPrimaryAlpha(0.3f);
			tabStrip.setTabIndicatorColor(Color.YELLOW);
			tabStrip.setTextColor(Color.WHITE);
			// Hidden until a first page loads and calls setTabStripVisible(true).
			tabStrip.setVisibility(View.GONE);
			pager.setAdapter(pagerAdapter);
			// Keeps one page on each side of the current one alive, so the other tab's fragment is
			// retained.
			pager.setOffscreenPageLimit(1);
			pager.setCurrentItem(0);
			shareButton.setOnClickListener(new ShareClickListener(this));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// The strip is static; dropping this activity's strip lets its views be freed.
		if (tabStrip == findViewById(R.id.strip)) {
			tabStrip = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("a", "b");

		super.onSaveInstanceState(outState);

		outState.putString("c", "d");

	}
}
