/*
 * Shows charts by adding a ChartFragment to the char_root container when the activity initialises
 * its data, using the activity_chart layout and a fixed title. On Android versions older than
 * KitKat it shifts the gray overlay down by the status bar height. launch starts the screen from
 * any Context.
 */
package com.obraren.jdd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.fragment.ChartFragment;
import com.obraren.jdd.utils.AndroidUtils;

@SensorsDataIgnoreTrackAppViewScreen
public class ChartActivity extends BaseActivity {

	@BindView(R.id.chart_gray_layout)
	View chartGrayLayout;

	@Override
	public void initData(Bundle savedInstanceState) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.char_root, ChartFragment.trackPageView());
		// commitAllowingStateLoss lets the add go through even after the activity state was saved,
		// at the cost of that change not being kept on restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initStatusBar() {
		super.initStatusBar();
		//Android 4.4 以下时，加一个statusBar的高度使布局下移
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) chartGrayLayout.getLayoutParams();
			// The margin is increased, not replaced, so the layout's own top margin is kept.
			params.topMargin += AndroidUtils.getStatusBarHeight(this);
			chartGrayLayout.setLayoutParams(params);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_chart;
	}

	@Override
	protected String getToolbarTitle() {
		return "图表";
	}

	public static void launch(Context context) {
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, such as an application
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, ChartActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected String getPageTitle() {
		return "图表";
	}

	@Override
	protected String getScreenName() {
		return null;
	}
}
