/*
 * Static helpers for common Android chores: compound drawables, status bar height, driving an
 * AppBarLayout scroll, probing running tasks and activities, the clipboard, and dp-to-px
 * conversion. Methods without a Context argument use the AppContext singleton, which must already
 * exist.
 */
package com.obraren.jdd.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.obraren.jdd.AppContext;

import java.util.List;

/**
 * 手机操作相关的工具类
 */
public class AndroidUtils {

	/**
	 * 在TextView右边设置一个 drawable
	 */
	public static void setRightDrawable(Context context, @DrawableRes int drawableId, TextView textView) {
		// Intrinsic bounds size the drawable to its own dimensions; passing null for the other
		// three sides clears any drawables previously set there.
		textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				context.getResources().getDrawable(drawableId), null);
	}

	/**
	 * 在TextView左边设置一个 drawable
	 */
	public static void setLeftDrawable(Context context, @DrawableRes int drawableId, TextView textView) {
		textView.setCompoundDrawablesWithIntrinsicBounds(
				context.getResources().getDrawable(drawableId), null, null, null);
	}

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context activity) {
		// Looks up the platform dimen by name at runtime; a resourceId of 0 means it was not
		// found, and the method then returns 0.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? activity.getResources().getDimensionPixelOffset(resourceId) : 0;
	}

	/**
	 * 通过 Behavior 让 AppBarLayout 处理一次嵌套预滚动
	 */
	public static void preScrollAppBar(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View mRecyclerView, int dx, int dy) {
		// Throws ClassCastException if the app bar's layout params are not
		// CoordinatorLayout.LayoutParams or its behavior is of another type; with no behavior at
		// all the call does nothing.
		AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
		if (behavior != null) {
			// The consumed array is thrown away, so how much of dy the app bar took is not
			// reported back; the final 0 is the touch scroll type.
			behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, mRecyclerView, dx, dy, new int[]{0, 0}, 0);
		}
	}

    /**
     * 判断指定的 activity 是否处于栈顶
     */
    public static boolean isTopActivity(Class activity, Context context) {
		boolean isTop = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Any failure, such as an empty task list or a null topActivity, is caught and logged, and
		// the result stays false.
		try {
			ActivityManager.RunningTaskInfo topTaskInfo = activityManager.getRunningTasks(1).get(0);
			if (topTaskInfo.topActivity.getClassName().equals(
					activity.getName())) {
				isTop = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTop;
	}

	/**
	 * 判断运行中的任务里是否有本应用的 activity
	 *
	 * @param context 上下文
	 *
	 */
	public static boolean isAppRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asking for Integer.MAX_VALUE tasks returns every task the system will report; a match on
		// either the task's root or its top activity package counts.
		List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(Integer.MAX_VALUE);
		for (ActivityManager.RunningTaskInfo task : runningTasks) {
			if (task.baseActivity.getPackageName().equals(context.getPackageName()) || task.topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 复制到剪切板
	 */
	public static void copyToClipboard(Context context, String copy) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("Label", copy);
		if (clipboard != null) {
			clipboard.setPrimaryClip(clip);
		}
	}

	/**
	 * 从剪切板获取文字
	 */
	public static String getClipboardText(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Returns an empty string, never null, when the clipboard holds no text.
		return clipboard.hasText() ? clipboard.getText().toString() : "";
	}

	/**
	 * 判断活动是否存在
	 */
	public static boolean isActivityAvailable(@NonNull String pkgName, @NonNull String name) {
		Intent intent = new Intent();
		intent.setClassName(pkgName, name);
		// All three lookups must agree that the explicit component resolves; the && chain stops at
		// the first check that fails.
		return AppContext.getInstance().getPackageManager().resolveActivity(intent, 0) != null
				&& intent.resolveActivity(AppContext.getInstance().getPackageManager()) != null
				&& AppContext.getInstance().getPackageManager().queryIntentActivities(intent, 0).size() != 0;
	}

	/**
	 * 按照设备密度换算 dp -> px
	 */
	public static int dp2px(float dpValue) {
		final float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values to the nearest pixel, e.g. 10dp at
		// density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dpValue * scale + 0.5f);
	}
}
