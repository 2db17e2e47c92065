package com.obraren.sceneadsdk.web;

import android.app.Activity;

/**
 * Actions the page's JS bridge can ask its host for. SceneSdkWebView implements all of them
 * itself.
 */
public interface WebViewActions {

	/** 重新加载消息 */
	void onRetry();
	
	/** 设置是否可以刷新 */
	void setRefreshEnabled(boolean enable);
	
	void onShow();
	
	/** activity resume回调js中是否执行js添加 */
	void setCallbackWhenResume(boolean enable);

	/** 设置是否拦截返回键 */
	void setInterceptBackPress(boolean enabled);
	
	void onHide();

	/**
	 * 设置返回事件处理
	 * @param enabled true，拦截返回事件。false，不拦截
	 */
	void setBackHandled(boolean enabled);

	/**
	 * 获取当前context的Activity
	 */
	Activity getActivity();

	/** 显示加载进度 */
	void showLoading();

	/** 隐藏加载进度 */
	void hideLoading();

	/** 结束上拉加载 */
	void finishLoadMore();

	/** 结束下拉刷新 */
	void finishRefresh();

	/** 结束当前activity */
	void finishActivity();

}
