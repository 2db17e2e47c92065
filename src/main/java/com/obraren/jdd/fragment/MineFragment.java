/*
 * Drives the personal-center tab. It shows the local user's avatar, nickname, bill and day counts,
 * unread-message and medal dots, sync time and wallet balance, and routes taps to other screens.
 * observeLocalData subscribes to the ObjectBox user and message queries, fills currentUser,
 * redraws through refreshUserView and requests the wallet balance. It runs from initViews and
 * again from onPageShown, and onDestroyView cancels its subscriptions. endPageTimer fetches the
 * server user record and writes budget, medal, score and sign-in values into SharedPrefs, which
 * refreshUserView reads back; RefreshNotifier calls to update redraw the page while the host
 * MainActivity is on tab index 3.
 */
package com.obraren.jdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.RefreshNotifier;
import com.obraren.jdd.data.BillSyncHelper;
import com.obraren.jdd.activity.CommonH5Activity;
import com.obraren.jdd.activity.DiscoveryActivity;
import com.obraren.jdd.activity.InfoActivity;
import com.obraren.jdd.activity.MainActivity;
import com.obraren.jdd.activity.MessageCenterActivity;
import com.obraren.jdd.activity.SettingActivity;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.base.BaseFragment;
import com.obraren.jdd.entity.CategorySyncData;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.objectbox.Message;
import com.obraren.jdd.entity.objectbox.User;
import com.obraren.jdd.entity.response.GetUserInfoResponse;
import com.obraren.jdd.entity.response.GetWalletInfoResponse;
import com.obraren.jdd.entity.response.PushCategoryResponse;
import com.obraren.jdd.entity.response.UserInfo;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.NetworkUtils;
import com.obraren.jdd.utils.DecimalUtils;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.utils.ImageLoader;
import com.obraren.jdd.view.SigninView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import io.objectbox.android.AndroidScheduler;
import io.objectbox.reactive.DataObserver;
import io.objectbox.reactive.DataSubscription;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Function: 个人中心
 */
public class MineFragment extends BaseFragment implements Observer {
    /**
     * ButterKnife fills these from the inflated layout, and observers and network callbacks write
     * to them, so any callback still running after the view is gone could touch stale views; that
     * is why onDestroyView cancels the subscriptions.
     */
    @BindView(R.id.iv_mine_headimg)
    ImageView ivHeadImg;
    @BindView(R.id.tv_mine_username)
    TextView tvMineUsername;
    @BindView(R.id.tv_mine_day_count)
    TextView tvMineDayCount;
    @BindView(R.id.tv_mine_bill_count)
    TextView tvMineBillCount;
    @BindView(R.id.iv_mine_message_center_point)
    ImageView ivMessagePoint;
    @BindView(R.id.tv_mine_sync_data_time)
    TextView tvSyncDataTime;
    @BindView(R.id.tv_mine_sync_data_text)
    TextView tvSyncDataText;
    @BindView(R.id.iv_mine_medal_point)
    ImageView ivMedalPoint;
    @BindView(R.id.tv_mine_my_medal_count)
    TextView tvMedalCount;
    @BindView(R.id.sv_mine)
    ScrollView mScrollView;
    @BindView(R.id.ll_mine_count)
    LinearLayout llCountLayout;
    @BindView(R.id.iv_mine_login_please_tip)
    TextView tvPleaseTip;
    @BindView(R.id.tv_mine_wallet)
    TextView tvMineWallet;
    @BindView(R.id.rl_mine_wallet)
    RelativeLayout rlMineWallet;
    @BindView(R.id.iv_mine_to_wallet)
    ImageView ivToWallet;
    @BindView(R.id.iv_mine_wallet_detail)
    ImageView ivWalletDetail;
    @BindView(R.id.fragment_mine_signinview)
    SigninView vSigninView;

    /**
     * User row that refreshUserView draws from; it is null until observeLocalData or update loads
     * it, and the page counts as logged out while it is null or its login flag is false.
     */
    private User currentUser;
    /**
     * Kept so observeLocalData can cancel the previous pair before subscribing again, and so
     * onDestroyView can cancel them when the views are destroyed.
     */
    private DataSubscription userSubscription;
    private DataSubscription messageSubscription;

    public MineFragment() {
    }

    /**
     * Creates a new instance with an empty arguments Bundle attached; nothing is put into the
     * Bundle.
     */
    public static MineFragment trackPageView() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands this fragment to the sign-in view so that view can call back into it.
        vSigninView.setMineFragment(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registers for RefreshNotifier notifications, which arrive in update().
        RefreshNotifier.getInstance().addObserver(this);
        observeLocalData();

        // Only a logged-in session asks the server for fresh user info; logged-out users see the
        // defaults drawn by refreshUserView.
        if (AppContext.getInstance().isLoggedIn()) {
            endPageTimer();
        }
    }

    @Override
    protected void onPageShown() {
        // Re-subscribes each time the page is shown; observeLocalData cancels the old
        // subscriptions first, so repeated calls do not stack observers.
        observeLocalData();

        if (AppContext.getInstance().isLoggedIn()) {
            endPageTimer();
        }

        // 埋点
        EventTracker.sendEvent("page_view", MineFragment::putPageName);
    }

    /**
     * Fills the event's property map with the page name; EventTracker.sendEvent receives it as a
     * method reference.
     */
    private static void putPageName(Map map) {
        map.put("page_name", "我的");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The stored flag asks for one refetch. It is cleared right after the request is sent, so
        // a later resume does nothing until the flag is set again, and a logged-out session leaves
        // it untouched.
        if (AppContext.getInstance().isLoggedIn() && SharedPrefs.getBooleanWithDefault("needToUpdateUserInfo", false)) {
            endPageTimer();
            SharedPrefs.putBoolean("needToUpdateUserInfo", false);
        }

        // INVISIBLE rather than GONE keeps the icon's space in the layout when the user is logged
        // out.
        ivWalletDetail.setVisibility(!AppContext.getInstance().isLoggedIn() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected String getPageTitle() {
        return getStringRes(R.string.sensor_title_mine);
    }

    @Override
    protected String getScreenName() {
        return getStringRes(R.string.sensor_event_id_mine);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks cover a view destroyed before observeLocalData ever ran.
        if (userSubscription != null) {
            userSubscription.cancel();
        }
        if (messageSubscription != null) {
            messageSubscription.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 9002 returns category changes in the bill_sync_data extra; the changes are
        // applied locally and pushed to the server only for a logged-in user.
        if (requestCode == 9002 && resultCode == Activity.RESULT_OK) {
            // 同步数据
            if (intent != null) {
                CategorySyncData data = (CategorySyncData) intent.getSerializableExtra("bill_sync_data");
                // This check comes after reading the extra but before any local or remote change,
                // so a logged-out session leaves categories untouched.
                if (!AppContext.getInstance().isLoggedIn()) {
                    return;
                }
                if (data != null) {
                    // Each of the four lists starts as an empty ArrayList and is replaced only
                    // when its side is present and non-empty. For example, with outcome null and
                    // only income changed, the push sends two empty outcome lists plus the income
                    // show and delete lists.
                    List<CategorySyncData.CategoryRequestItem> outcomeShow = new ArrayList<>();
                    List<CategorySyncData.CategoryRequestItem> outcomeDelete = new ArrayList<>();
                    if (data.getOutcome() != null) {
                        if (isListNotEmpty(data.getOutcome().getShow())) {
                            outcomeShow = data.getOutcome().getShow();
                        }
                        if (isListNotEmpty(data.getOutcome().getDelete())) {
                            outcomeDelete = data.getOutcome().getDelete();
                        }
                    }
                    List<CategorySyncData.CategoryRequestItem> incomeShow = new ArrayList<>();
                    List<CategorySyncData.CategoryRequestItem> incomeDelete = new ArrayList<>();
                    if (data.getIncome() != null) {
                        if (isListNotEmpty(data.getIncome().getShow())) {
                            incomeShow = data.getIncome().getShow();
                        }
                        if (isListNotEmpty(data.getIncome().getDelete())) {
                            incomeDelete = data.getIncome().getDelete();
                        }
                    }
                    // The local update runs before the upload starts and does not wait for it, so
                    // the local categories change even when the push later fails.
                    BillSyncHelper.syncCategories(data, "");
                    // 上传数据
                    JddApi.getInst().pushCategory(JddUrls.FUN_ID_20005, outcomeShow, outcomeDelete, incomeShow, incomeDelete, new OnResponseListener<PushCategoryResponse>() {
                        @Override
                        public void onStart(int what) {

                        }

                        @Override
                        public void onSucceed(int what, Response<PushCategoryResponse> response) {
                            // The success callback only acts on error-flagged responses, which go
                            // to handleResponse; a clean push needs no UI work here.
                            if (checkResponseError(response)) {
                                handleResponse(response, true, false);
                            }

                        }

                        @Override
                        public void onFailed(int what, Response<PushCategoryResponse> response) {

                        }

                        @Override
                        public void onFinish(int what) {

                        }
                    });
                }
            }
        } else if (requestCode == 9007 && resultCode == Activity.RESULT_OK) {
            // Request 9007 (integral mall and wallet pages) and request 9008 (settings) both
            // refetch user info when the page returns RESULT_OK, so the cached budget, medals and
            // scores are current.
            endPageTimer();
        } else if (requestCode == 9008 && resultCode == Activity.RESULT_OK) {
            endPageTimer();
        } else if (requestCode == 9003 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                // Missing extras give a year and month of 0, which are passed on unchanged; the
                // cast assumes the host is MainActivity.
                int year = intent.getIntExtra("year", 0);
                int month = intent.getIntExtra("month", 0);
                ((MainActivity) getHostActivity()).showBillByDate(year, month);
            }
        }
    }

    /**
     * 每次进入的时候刷新预算和勋章
     */
    private void endPageTimer() {
        // Fetches the server user record (FUN_ID_10004) and caches it. onFailed and the other
        // callbacks do nothing, so after a failure the cached values stay as they were.
        JddApi.getInst().getUserInfo(JddUrls.FUN_ID_10004, new OnResponseListener<GetUserInfoResponse>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<GetUserInfoResponse> response) {
                // The response check must pass and both data and userInfo must be non-null. An
                // error-flagged response goes to handleResponse instead, and a passing response
                // without userInfo changes nothing.
                if (checkResponse(response) && response.get().getData() != null
                        && response.get().getData().getUserInfo() != null) {
                    UserInfo userInfo = response.get().getData().getUserInfo();

                    // The budget is stored as text, with trailing decimal zeros trimmed by
                    // DecimalUtils.
                    SharedPrefs.putString("budget", DecimalUtils.trimDecimalZeros(userInfo.getBudget()));
                    // medalCount is an int here as on the Bill tab, read back with getInt2.
                    SharedPrefs.putInt("medalCount", userInfo.getMedalCount());
                    // refreshUserView shows the medal dot while this stored flag is set.
                    SharedPrefs.putBoolean("medalRedDot", userInfo.getIsMedalRemind());
                    // The score and sign-in values are cached as ints under fixed keys; this class
                    // writes them but never reads them back.
                    SharedPrefs.putInt("currentScore", userInfo.getCurrentScore());
                    SharedPrefs.putInt("newIntegralScore", userInfo.getCollectScore());
                    SharedPrefs.putInt("signInDay", userInfo.getSignInDay());
                    SharedPrefs.putInt("isSignIn", userInfo.getIsSignIn());

                    // After the preferences are written, the user row is updated through
                    // BillRepository and the host's bill sync flags are reset; the cast requires a
                    // BaseActivity host.
                    BillRepository.updateUserInfo(userInfo);

                    ((BaseActivity) getHostActivity()).resetBillSyncFlags();
                } else if (checkResponseError(response)) {
                    handleResponse(response, true, false);
                }
            }

            @Override
            public void onFailed(int what, Response<GetUserInfoResponse> response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    private void loadWalletInfo() {
        // Requests the wallet balance (FUN_ID_10101). On success it shows the balance with two
        // decimals and makes the wallet row visible; this code never hides the row again.
        JddApi.getInst().getWalletInfo(JddUrls.FUN_ID_10101, new OnResponseListener<GetWalletInfoResponse>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<GetWalletInfoResponse> response) {
                if (checkResponse(response) && response.get().getData() != null) {
                    double mineWallet = response.get().getData().getBalance();
                    tvMineWallet.setText(DecimalUtils.formatTwoDecimals(mineWallet));
                    rlMineWallet.setVisibility(View.VISIBLE);
                } else if (checkResponseError(response)) {
                    handleResponse(response, true, false);
                }
            }

            @Override
            public void onFailed(int what, Response<GetWalletInfoResponse> response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Cancelling first means each call leaves one user observer and one message observer.
     */
    private void observeLocalData() {
        if (userSubscription != null) {
            userSubscription.cancel();
        }
        if (messageSubscription != null) {
            messageSubscription.cancel();
        }
        // onlyChanges skips ObjectBox's initial delivery, so this observer fires only on later
        // changes to the user query; the current value is read directly below instead.
        userSubscription = BillRepository.queryUsers()
                .subscribe()
                .on(AndroidScheduler.mainThread())
                .onlyChanges()
                .observer(new DataObserver<List<User>>() {
                    @Override
                    public void onData(List<User> users) {
                        // An empty result keeps the previous currentUser but still redraws.
                        if (isListNotEmpty(users)) {
                            currentUser = users.get(0);
                        }

                        refreshUserView();
                    }
                });
        // This direct read supplies the first draw that onlyChanges suppresses.
        currentUser = BillRepository.getCurrentUser();

        // Without onlyChanges, this observer also receives the current messages at once, which
        // sets the message dot immediately. Both observers are delivered on the main thread
        // because they touch views.
        messageSubscription = BillRepository.queryMessages()
                .subscribe()
                .on(AndroidScheduler.mainThread())
                .observer(new DataObserver<List<Message>>() {
                    @Override
                    public void onData(List<Message> messages) {
                        // 刷新消息
                        // 判断有没有未读消息: an empty list (the inbox cleared) has none, and hides
                        // the dot.
                        boolean hasUnread = false;
                        if (isListNotEmpty(messages)) {
                            for (Message msg : messages) {
                                if (!msg.isRead()) {
                                    hasUnread = true;
                                    break;
                                }
                            }
                        }

                        if (hasUnread) {
                            ivMessagePoint.setVisibility(View.VISIBLE);
                        } else {
                            ivMessagePoint.setVisibility(View.GONE);
                        }
                    }
                });

        // Draws with the user read above, then asks the server for the balance; every call does
        // both, including calls from onPageShown.
        refreshUserView();
        loadWalletInfo();
    }

    private boolean isLoggedIn() {
        // Login test based on local state: it is true only when a user row is loaded and its login
        // flag is set. The click handlers and lifecycle methods use the AppContext check instead.
        return currentUser != null && currentUser.isLogin();
    }

    private void refreshUserView() {
        // The logged-in branch fills every header item from the user row, the bill query and
        // SharedPrefs; the else branch resets them to logged-out defaults.
        if (currentUser != null && currentUser.isLogin()) {
            llCountLayout.setVisibility(View.VISIBLE);

            // 头像
            if (isValidText(currentUser.getAvatarUrl())) {
                ImageLoader.getInstance().loadBordered(getContext(), ivHeadImg, currentUser.getAvatarUrl());
            } else {
                ivHeadImg.setImageResource(R.mipmap.ic_default_head);
            }

            // 昵称
            if (isValidText(currentUser.getNickname())) {
                tvMineUsername.setText(currentUser.getNickname());
            } else {
                tvMineUsername.setText(getStringRes(R.string.text_default_username));
            }
            setTextString(tvPleaseTip, getStringRes(R.string.text_about_title));
            // 获取数据
            Query<BillDetail> billQuery = BillRepository.queryActiveBills();
            long dayCount = BillRepository.countUniqueDays(billQuery);
            tvMineDayCount.setText(String.valueOf(dayCount));
            tvMineBillCount.setText(String.valueOf(billQuery.count()));
            // 消息
            boolean hasUnreadMsg = BillRepository.hasUnreadMessages();
            if (hasUnreadMsg) {
                ivMessagePoint.setVisibility(View.VISIBLE);
            } else {
                ivMessagePoint.setVisibility(View.GONE);
            }

            // 同步时间
            String syncTime = SharedPrefs.getString("mine_sync_time");
            if (isValidText(syncTime)) {
                setTextString(tvSyncDataTime, syncTime);
                tvSyncDataText.setVisibility(View.VISIBLE);
            } else {
                tvSyncDataTime.setVisibility(View.GONE);
                tvSyncDataText.setVisibility(View.GONE);
            }

            // 勋章
            if (SharedPrefs.getBoolean("medalRedDot")) {
                ivMedalPoint.setVisibility(View.VISIBLE);
            } else {
                ivMedalPoint.setVisibility(View.GONE);
            }
            // The medal count is the int cached by endPageTimer, shown through Html.fromHtml with
            // the number in color.
            String medalCount = String.valueOf(SharedPrefs.getInt("medalCount"));
            if (isValidText(medalCount)) {
                tvMedalCount.setText(Html.fromHtml("已获<font color=\"#ff634f\">" + medalCount + "</font>枚"));
            } else {
                tvMedalCount.setText(Html.fromHtml("已获<font color=\"#ff634f\">" + 0 + "</font>枚"));
            }
        } else {
            // 头像
            Glide.with(getHostActivity()).load(R.mipmap.ic_default_head).into(ivHeadImg);
            // 昵称
            setTextString(tvMineUsername, getStringRes(R.string.text_tap_login));
            // 文字说明
            setTextString(tvPleaseTip, getStringRes(R.string.text_no_login_tip));
            llCountLayout.setVisibility(View.GONE);
            // 同步时间
            tvSyncDataText.setVisibility(View.GONE);
            tvSyncDataTime.setVisibility(View.GONE);
            // 勋章情况
            tvMedalCount.setText(Html.fromHtml("已获<font color=\"#ff634f\">" + 0 + "</font>枚"));
            ivMedalPoint.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves all the listed views. Most branches log a click through EventTracker, and
     * branches that need an account check AppContext login and otherwise call dismissDialog.
     */
    @OnClick({2131297250, R.id.iv_mine_wallet_detail, R.id.iv_mine_to_wallet, R.id.iv_mine_headimg, R.id.rl_mine_checkin, R.id.rl_mine_info, R.id.ll_mine_integral_mall,
            R.id.rl_mine_discovery, R.id.rl_mine_message_center, R.id.rl_mine_sync_data, R.id.rl_mine_setting_center, R.id.ll_mine_my_medal, R.id.iv_mine_to_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_mine_to_sign:
                onFinish2();
                break;
            // 签到
            case R.id.rl_mine_checkin:
                onFinish2();
                showErrorMessage("Clicksignin");
                EventTracker.trackAppClick("我的", "每日领钱");
                break;
            // 用户信息
            case R.id.iv_mine_headimg:
                if (AppContext.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getHostActivity(), InfoActivity.class);
                    startIntent(intent);
                } else {
                    dismissDialog();
                    // Without a login, this branch calls dismissDialog and then sets the login
                    // enter and stay animations as the host activity's pending transition.
                    getHostActivity().overridePendingTransition(R.anim.activity_login_enter_anim, R.anim.activity_login_stay_anim);
                }

                showErrorMessage("Image");
                break;
            case R.id.rl_mine_info:
                if (AppContext.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getHostActivity(), InfoActivity.class);
                    startIntent(intent);
                } else {
                    dismissDialog();
                    EventTracker.trackAppClick("我的", "点击登录");
                    getHostActivity().overridePendingTransition(R.anim.activity_login_enter_anim, R.anim.activity_login_stay_anim);
                }
                break;
            // 发现
            case R.id.rl_mine_discovery:
                startActivityClass(DiscoveryActivity.class);
                showErrorMessage("Discovery");
                EventTracker.trackAppClick("我的", "发现");
                break;
            // 消息中心
            case R.id.rl_mine_message_center:
                EventTracker.trackAppClick("我的", "消息中心");
                startActivityClass(MessageCenterActivity.class);
                // The dot is hidden as soon as the message center opens; the message observer
                // shows it again if unread messages remain when the message data changes.
                ivMessagePoint.setVisibility(View.GONE);
                break;
            // 同步数据
            case R.id.rl_mine_sync_data:
                EventTracker.trackAppClick("我的", "同步数据");
                if (AppContext.getInstance().isLoggedIn()) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        showToast(getStringRes(R.string.toast_network_unavailable));
                        // This break leaves the whole switch, so without a network the toast
                        // replaces both the sync call and the showErrorMessage call below.
                        break;
                    }
                    ((MainActivity) getHostActivity()).syncData(true, true);
                } else {
                    dismissDialog();
                }
                showErrorMessage("SynchronousData");
                break;
            case R.id.rl_mine_setting_center:
                EventTracker.trackAppClick("我的", "设置中心");
                // Started for result 9008, so onActivityResult refetches user info when settings
                // returns RESULT_OK.
                startActivityClassForResult(SettingActivity.class, 9008);
                break;
            case R.id.ll_mine_my_medal:
                EventTracker.trackAppClick("我的", "我的勋章");
                if (AppContext.getInstance().isLoggedIn()) {
                    // Clears both the stored medal flag and the dot before opening the badge page,
                    // so later redraws keep the dot hidden until endPageTimer stores a new flag.
                    SharedPrefs.putBoolean("medalRedDot", false);
                    ivMedalPoint.setVisibility(View.GONE);
                    Intent badgeIntent = new Intent(getContext(), CommonH5Activity.class);
                    badgeIntent.putExtra("common_h5_title", getStringRes(R.string.text_mine_my_medal));
                    badgeIntent.putExtra("common_h5_url", JddUrls.getBadgeUrl());
                    startIntent(badgeIntent);
                } else {
                    dismissDialog();
                }

                showErrorMessage("Medal");
                break;
            case R.id.ll_mine_integral_mall:
                EventTracker.trackAppClick("我的", "积分商城");
                if (AppContext.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getContext(), CommonH5Activity.class);
                    intent.putExtra("common_h5_url", JddUrls.getIntegralMallUrl());
                    intent.putExtra("common_h5_title", getStringRes(R.string.text_integral_mall));
                    // common_h5_need_result together with request code 9007 lets the mall page
                    // return a result, which leads to a user info refetch.
                    intent.putExtra("common_h5_need_result", true);
                    startIntentForResult(intent, 9007);
                } else {
                    dismissDialog();
                }
                break;
            // 去提现
            case R.id.iv_mine_to_wallet:
                // The wallet home opens through ARouter with request code 9007; unlike the detail
                // entry below, it has no login check.
                ARouter.getInstance().build("/com/CommWebActivity")
                        .withString("htmlUrl", JddUrls.getWalletHomeUrl())
                        .withString("title", getStringRes(R.string.text_mine_my_wallet))
                        .navigation(getHostActivity(), 9007);
                EventTracker.trackAppClick("我的", "去提现");
                EventTracker.fetchWalletEntrance("去提现");
                break;
            case R.id.iv_mine_wallet_detail:
                // The wallet detail page opens only for a logged-in user; otherwise dismissDialog
                // is called.
                if (AppContext.getInstance().isLoggedIn()) {
                    ARouter.getInstance().build("/com/CommWebActivity")
                            .withString("htmlUrl", JddUrls.getWalletDetailUrl())
                            .withString("title", getStringRes(R.string.text_mine_my_wallet_detail))
                            .navigation(getHostActivity(), 9007);
                } else {
                    dismissDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications can arrive while the fragment is detached, so a null host ends the call
        // before the MainActivity cast.
        if (getHostActivity() == null) {
            return;
        }
        int index = ((MainActivity) getHostActivity()).getCurrentTabIndex();
        // Redraws only when the host reports tab index 3; otherwise the next onPageShown call
        // brings the page up to date through observeLocalData.
        if (index == 3) {
            // Loads the user lazily when no subscription or earlier call has filled it yet.
            if (currentUser == null) {
                currentUser = BillRepository.getCurrentUser();
            }
            refreshUserView();
            loadWalletInfo();
        }
    }

    /**
     * 跳转到SDK签到界面
     */
    public void onFinish2() {
        // Relaunches MainActivity with KEY_TO_SDK_SIGN set to true; both sign-in entries in
        // onViewClicked go through this method.
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("KEY_TO_SDK_SIGN", true);
        startIntent(intent);
    }

}
