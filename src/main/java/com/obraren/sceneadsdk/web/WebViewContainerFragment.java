/*
 * A fragment whose WebViewActions methods all do nothing. getLayoutResId returns 0 and initView
 * builds nothing, so it shows no content. onBackPressed returns false, so the back press always
 * passes to the caller. getActivity is not declared here and is inherited.
 */
package com.obraren.sceneadsdk.web;

import com.obraren.sceneadsdk.base.BaseFragment;

public class WebViewContainerFragment extends BaseFragment implements WebViewActions {

	@Override
	protected int getLayoutResId() {
		return 0;
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
	}
	
	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public void showLoading() {
	}

	@Override
	public void hideLoading() {
	}

	@Override
	public void setBackHandled(boolean enabled){
	}

	@Override
	public void finishLoadMore() {
	}

	@Override
	public void finishRefresh(){
	}

	@Override
	public void finishActivity() {
	}

	@Override
	public void onRetry() {
	}

	@Override
	public void setRefreshEnabled(boolean enable) {
	}

	@Override
	public void setCallbackWhenResume(boolean enable) {
	}

	@Override
	public void setInterceptBackPress(boolean enabled) {
	}

}
