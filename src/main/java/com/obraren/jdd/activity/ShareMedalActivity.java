/*
 * Shows a medal card with the current user's avatar and nickname plus the medal image, name and
 * description passed in the launching intent, then shares a snapshot of that card to a chosen
 * platform. A click on a platform entry runs shareToPlatform, which renders the card layout to a
 * bitmap, writes it as a JPEG to the share image path and hands that file to a UMeng ShareAction.
 * Outcomes come back through shareListener; a success reports the share and, while logged in, asks
 * the server to finish a task until a preference records that it has. The UMShareAPI instance is
 * obtained in initData and released in onDestroy.
 */
package com.obraren.jdd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.entity.objectbox.User;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.utils.FileUtils;
import com.obraren.jdd.utils.ImageLoader;
import com.obraren.jdd.utils.SharedPrefs;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享勋章界面
 */
public class ShareMedalActivity extends BaseActivity {

    @BindView(R.id.iv_share_medal_head)
    ImageView ivShareMedalHead;
    @BindView(R.id.tv_share_medal_username)
    TextView tvShareMedalUsername;
    @BindView(R.id.ll_share_medal_content)
    LinearLayout llMedalContentLayout;
    @BindView(R.id.iv_share_medal)
    ImageView ivShareMedal;
    @BindView(R.id.tv_share_medal_name)
    TextView tvShareMedalName;
    @BindView(R.id.tv_share_medal_desc)
    TextView tvShareMedalDesc;

    /**
     * Set in initData; shareToPlatform uses it to check that the target app is installed, so it
     * must exist before any click is handled.
     */
    private UMShareAPI shareApi;

    /**
     * Receives the outcome of every ShareAction started here; each outcome shows its own toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToastRes(R.string.toast_share_success);
            // Maps the platform to the code sent with the share report: moments 1, WeChat 2, QQ 3,
            // Sina 4, and any other platform keeps 1. For example a QQ share sends 3.
            int shareType = 1;
            if (SHARE_MEDIA.WEIXIN_CIRCLE != share_media) {
                if (SHARE_MEDIA.WEIXIN == share_media) {
                    shareType = 2;
                } else if (SHARE_MEDIA.QQ == share_media) {
                    shareType = 3;
                } else if (SHARE_MEDIA.SINA == share_media) {
                    shareType = 4;
                }
            }

            JddApi.getInst().commitShareInfo(JddUrls.FUN_ID_10008, shareType, null);
            // The preference flag is only set in onSucceed, so the task request is sent on each
            // successful share until the server accepts it once; a failed request is simply tried
            // again on the next share.
            if (AppContext.getInstance().isLoggedIn() && !SharedPrefs.getBoolean("KEY_TASK_ONE_SHARE_MEDAL")) {
                JddApi.getInst().setReqFinishTask(2009, new OnResponseListener<JddCommonResponse>() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response<JddCommonResponse> response) {
                        // Setting the task flag stops further task requests from this device; the
                        // second flag is left for other code to read.
                        SharedPrefs.putBoolean("KEY_TASK_ONE_SHARE_MEDAL", true);
                        SharedPrefs.putBoolean("needToUpdateUserInfo", true);
                    }

                    @Override
                    public void onFailed(int what, Response<JddCommonResponse> response) {

                    }

                    @Override
                    public void onFinish(int what) {

                    }
                });
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Logs the platform together with the error message before showing the failure toast.
            logMessage(share_media + "：失败：" + throwable.getMessage());
            showToastRes(R.string.toast_share_fail);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToastRes(R.string.toast_share_cancel);
        }
    };

    /**
     * Packs the medal fields into extras that initData reads back; with needFinish true the
     * calling activity is finished right after the launch, so back does not return to it.
     */
    public static void start(Activity activity, int medalId, String medalIcon, String medalName, String medalDesc, boolean needFinish) {
        Intent intent = new Intent(activity, ShareMedalActivity.class);
        intent.putExtra("medalId", medalId);
        intent.putExtra("medalIcon", medalIcon);
        intent.putExtra("medalName", medalName);
        intent.putExtra("medalDesc", medalDesc);
        activity.startActivity(intent);
        if (needFinish) {
            activity.finish();
        }
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.sensor_title_share_medal);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.sensor_event_id_share_medal);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setStatusBarColor(Color.parseColor("#fafafa"));
        shareApi = UMShareAPI.get(this);
        User user = BillRepository.getCurrentUser();
        if (null != user) {
            // The avatar falls back to the default head image and the nickname to a default string
            // when the value fails isValidText; with no current user both views keep their layout
            // content.
            if (isValidText(user.getAvatarUrl())) {
                ImageLoader.getInstance().loadBordered(this, ivShareMedalHead, user.getAvatarUrl());
            } else {
                ivShareMedalHead.setImageResource(R.mipmap.ic_default_head);
            }
            if (isValidText(user.getNickname())) {
                tvShareMedalUsername.setText(user.getNickname());
            } else {
                tvShareMedalUsername.setText(getString(R.string.text_default_username));
            }
        }
        Intent intent = getIntent();
        int medalId = intent.getIntExtra("medalId", 0);
        String medalIcon = intent.getStringExtra("medalIcon");
        String medalName = intent.getStringExtra("medalName");
        String medalDesc = intent.getStringExtra("medalDesc");
        // The card is filled only when the id is positive and all three strings pass isValidText;
        // otherwise the views keep their layout content. The image is taken from the id through
        // getMedalIconId, not from medalIcon.
        if (medalId > 0 && isValidText(medalIcon)
                && isValidText(medalName) && isValidText(medalDesc)) {
            ivShareMedal.setImageResource(getMedalIconId(getContext(), medalId));
            tvShareMedalName.setText(medalName);
            tvShareMedalDesc.setText(medalDesc);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK resources held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK, which receives replies from platform apps
        // through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_medal;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    /**
     * Renders the medal content layout into a bitmap and saves it; it runs before every share so
     * the file at the share image path matches what is on screen.
     */
    private void captureContent() {
        // 缓存
        llMedalContentLayout.setDrawingCacheEnabled(true);

        // 获取截图
        llMedalContentLayout.buildDrawingCache();
        // The cache bitmap is copied because disabling the drawing cache on the next step drops
        // it.
        Bitmap bitmap = Bitmap.createBitmap(llMedalContentLayout.getDrawingCache());

        // 释放缓存
        llMedalContentLayout.setDrawingCacheEnabled(false);
        saveBitmap(bitmap);
    }

    /**
     * 将图片以 JPEG 格式保存为分享用的文件
     *
     * @param bitmap 要保存的图片
     */
    public void saveBitmap(Bitmap bitmap) {
        try {

            // mkdir creates only the last directory level; any IOException while opening or
            // writing the file is printed and swallowed, so the caller carries on with whatever is
            // at the path.
            File dirFile = new File(FileUtils.getImageDirPath(getContext()));  // 检测目录是否存在
            if (!dirFile.exists()) {  // 目录不存在时
                dirFile.mkdir();  // 创建文件夹
            }
            File saveFile = new File(FileUtils.getShareImagePath(getContext())); // 创建文件
            FileOutputStream saveImgOut = new FileOutputStream(saveFile);
            BufferedOutputStream bos = new BufferedOutputStream(saveImgOut);
            // Quality 100 is the highest JPEG setting; the same path is overwritten on every
            // share.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures and saves the card first, then wraps the saved file as both the image and its own
     * thumbnail. If the platform app is missing only a toast is shown and no share starts, though
     * the image has already been written.
     */
    private void shareToPlatform(SHARE_MEDIA shareMedia) {
        captureContent();
        File file = new File(FileUtils.getShareImagePath(getContext()));

        UMImage image = new UMImage(this, file);//本地图片
        image.setThumb(image);

        if (shareApi.isInstall(this, shareMedia)) {
            new ShareAction(this)
                    .setPlatform(shareMedia)
                    .withMedia(image)
                    .setCallback(shareListener)
                    .share();
        } else {
            showToastRes(R.string.toast_platform_not_install);
        }
    }

    public int getMedalIconId(Context context, int medalId) {
        // Looks up a mipmap named ic_medal_ followed by the id, e.g. id 5 gives ic_medal_5;
        // getIdentifier returns 0 when no such resource exists.
        return getResources().getIdentifier("ic_medal_" + medalId, "mipmap", context.getPackageName());
    }

    @OnClick({R.id.tv_toolbar_cancel, R.id.ll_share_medal_wechat,
            R.id.ll_share_medal_wechat_friend, R.id.ll_share_medal_qq,
            R.id.ll_share_medal_weibo})
    public void onViewClicked(View view) {
        // Cancel closes the page; each platform entry starts the share and then logs an analytics
        // event naming that platform, whether or not the share actually goes ahead.
        switch (view.getId()) {
            case R.id.tv_toolbar_cancel: {
                finish();
                break;
            }
            case R.id.ll_share_medal_wechat: {
                shareToPlatform(SHARE_MEDIA.WEIXIN);
                logEvent("ShareMedal_WeChat");
                break;
            }
            case R.id.ll_share_medal_wechat_friend: {
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                logEvent("ShareMedal_Moments");
                break;
            }
            case R.id.ll_share_medal_qq: {
                shareToPlatform(SHARE_MEDIA.QQ);
                logEvent("ShareMedal_QQ");
                break;
            }
            case R.id.ll_share_medal_weibo: {
                shareToPlatform(SHARE_MEDIA.SINA);
                logEvent("ShareMedal_Sinaweibo");
                break;
            }
        }
    }
}
