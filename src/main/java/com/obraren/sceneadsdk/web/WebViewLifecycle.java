package com.obraren.sceneadsdk.web;

/**
 * The host forwards its lifecycle and back key here. SceneSdkWebView turns them into calls to page
 * JS.
 */
public interface WebViewLifecycle {

	/**
	 * 通知页面onResume
	 * */
	void onResume2();
	
	/**
	 * 通知页面onPause
	 * */
	void onPause2();
	
	/**
	 * 拦截返回事件
	 * @return true，拦截事件
	 * */
	boolean onBackPressed2();
	
}
