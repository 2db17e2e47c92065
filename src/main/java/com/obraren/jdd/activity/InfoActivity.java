/*
 * Shows and edits the logged-in user's profile: avatar, nickname, gender, phone and third-party
 * account bindings, plus logout. An ObjectBox query subscription on the stored users feeds
 * showUser on the main thread, so when BillRepository writes to that box, the views refresh with
 * no extra calls here. Profile edits go to the server first through JddApi, and only on success
 * are they copied into currentUser and saved locally. The avatar path chains several activity
 * results: gallery or camera, then a crop that writes to photoUri, then Luban compression, a Qiniu
 * upload and finally updateUserInfo2 with the new URL.
 */
package com.obraren.jdd.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.RefreshNotifier;
import com.obraren.jdd.entity.objectbox.User;
import com.obraren.jdd.entity.response.GetQiniuConfigResponse;
import com.obraren.jdd.entity.response.GetUserInfoResponse;
import com.obraren.jdd.entity.response.LoginResponse;
import com.obraren.jdd.entity.response.LogoutResponse;
import com.obraren.jdd.entity.response.UserInfo;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.DecimalUtils;
import com.obraren.jdd.utils.DialogUtils;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.FileUtils;
import com.obraren.jdd.utils.GenderUtils;
import com.obraren.jdd.utils.ImageCompressor;
import com.obraren.jdd.utils.ImageLoader;
import com.obraren.jdd.utils.PhoneUtils;
import com.obraren.jdd.utils.PhotoPickHelper;
import com.obraren.jdd.utils.PopupWindowUtils;
import com.obraren.jdd.utils.QiniuUploader;
import com.obraren.jdd.utils.SharedPrefs;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import io.objectbox.android.AndroidScheduler;
import io.objectbox.reactive.DataObserver;
import io.objectbox.reactive.DataSubscription;
import io.objectbox.query.Query;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import top.zibin.luban.OnCompressListener;

/**
 * <p>
 * 个人信息
 **/
@Route(path = "/web/InfoActivity")
public class InfoActivity extends BaseActivity {

    @BindView(R.id.ci_info_head)
    ImageView ciInfoHead;
    @BindView(R.id.ll_info_head)
    LinearLayout llInfoHead;
    @BindView(R.id.tv_info_nickname)
    TextView tvInfoNickname;
    @BindView(R.id.ll_info_nickname)
    LinearLayout llInfoNickname;
    @BindView(R.id.tv_info_sex)
    TextView tvInfoSex;
    @BindView(R.id.ll_info_sex)
    LinearLayout llInfoSex;
    @BindView(R.id.tv_info_phone_num)
    TextView tvInfoPhoneNum;
    @BindView(R.id.ll_info_phone_num)
    LinearLayout llInfoPhoneNum;
    @BindView(R.id.tv_info_bind_wechat)
    TextView tvInfoBindWechat;
    @BindView(R.id.iv_mine_wechat_right)
    ImageView ivMineWechatRight;
    @BindView(R.id.ll_info_bind_wechat)
    LinearLayout llInfoBindWechat;
    @BindView(R.id.tv_info_bind_qq)
    TextView tvInfoBindQq;
    @BindView(R.id.iv_mine_qq_right)
    ImageView ivMineQqRight;
    @BindView(R.id.ll_info_bind_qq)
    LinearLayout llInfoBindQq;
    @BindView(R.id.btn_logout)
    Button btnExitLogin;
    @BindView(R.id.iv_mine_phone_right)
    ImageView ivMinePhoneRight;


    /**
     * Points at the crop output or at a path from PhotoPickHelper. cropImage sets it before
     * starting the crop, so compressAndUploadPhoto can read the result when request code 3
     * returns.
     */
    private Uri photoUri;
    /**
     * Set only by showUser, when the first stored user is logged in. The edit handlers and upload
     * callbacks read and mutate it, so they depend on showUser having seen a logged-in record.
     */
    private User currentUser;
    /**
     * Query and subscription are kept together: onFinish2 uses them as a guard against subscribing
     * twice, and onDestroy cancels the subscription.
     */
    private Query<User> userQuery;
    private DataSubscription userSubscription;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_mine_info);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.sensor_title_info);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.sensor_event_id_info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        onFinish2();

        if (AppContext.getInstance().isLoggedIn()) {
            trackPageStart();
        }
    }

    /**
     * Fetches the server profile and caches several counters in SharedPrefs, then hands the user
     * info to BillRepository. This method touches no views; any screen update comes through the
     * subscription made in onFinish2.
     */
    private void trackPageStart() {


        JddApi.getInst().getUserInfo(JddUrls.FUN_ID_10004, new
                OnResponseListener<GetUserInfoResponse>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<GetUserInfoResponse> responseResponse) {
                if (checkResponse(responseResponse) && responseResponse.get().getData() !=
                        null && responseResponse.get().getData().getUserInfo() != null) {
                    UserInfo userInfo = responseResponse.get().getData().getUserInfo();

                    // Budget is stored as a string run through DecimalUtils.trimDecimalZeros; the
                    // other values are stored as read.
                    SharedPrefs.putString("budget", DecimalUtils.trimDecimalZeros(userInfo.getBudget()));
                    SharedPrefs.putInt("medalCount", userInfo.getMedalCount());
                    SharedPrefs.putBoolean("medalRedDot", userInfo.getIsMedalRemind());
                    SharedPrefs.putInt("currentScore", userInfo.getCurrentScore());
                    SharedPrefs.putInt("newIntegralScore", userInfo.getCollectScore());
                    SharedPrefs.putInt("signInDay", userInfo.getSignInDay());
                    BillRepository.updateUserInfo(userInfo);
                } else if (checkResponseError(responseResponse)) {
                    handleResponse(responseResponse, true, true);
                }
            }

            @Override
            public void onFailed(int what, Response<GetUserInfoResponse> responseResponse) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }


    /**
     * Creates the query and its subscription once; later calls see both non-null and do nothing.
     * onlyChanges() suppresses ObjectBox's initial delivery, which is why the current result is
     * read with find() and shown directly right after subscribing.
     */
    private void onFinish2() {
        if (userQuery == null || userSubscription == null) {
            userQuery = BillRepository.queryUsers();
            // 订阅用户数据，变化时在主线程刷新界面
            userSubscription = userQuery.subscribe().on(AndroidScheduler.mainThread()).onlyChanges().observer(new DataObserver<List<User>>() {
                @Override
                public void onData(List<User> t) {
                    showUser(t);
                }
            });
            showUser(userQuery.find());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops main-thread callbacks into showUser once the activity is gone. Nulling
        // the field lets onFinish2's guard recreate the subscription if it is called again.
        if (userSubscription != null) {
            userSubscription.cancel();
            userSubscription = null;
        }
        super.onDestroy();
    }

    /**
     * Uses only the first user in the list, and only if it is logged in. For an empty list, a null
     * first entry or a logged-out record, currentUser and the views keep their previous values.
     */
    private void showUser(List<User> users) {
        if (!isListNotEmpty(users)||null==users.get(0)) {
            return;
        }
        if (users.get(0).isLogin()) {
            currentUser = users.get(0);

            // Avatar and nickname are overwritten only when the stored value passes isValidText,
            // so blank values leave the earlier display in place.
            if (ciInfoHead != null && isValidText(currentUser.getAvatarUrl())) {
                ImageLoader.getInstance().loadThumbnail(this, ciInfoHead, currentUser.getAvatarUrl());
            }
            if (tvInfoNickname != null && isValidText(currentUser.getNickname())) {
                tvInfoNickname.setText(currentUser.getNickname());
            }

            // GenderUtils maps the stored gender code to display text. A code with no valid text
            // leaves the view unchanged.
            if (tvInfoSex != null && isValidText(GenderUtils.codeToGender(currentUser.getGender()))) {
                tvInfoSex.setText(GenderUtils.codeToGender(currentUser.getGender()));
            }


            // A stored phone clears this row's click listener and hides its arrow; nothing in this
            // class sets the listener again, so the row stays inert for the life of the activity.
            // Without a phone, the row shows the unbound text and the arrow.
            if (tvInfoPhoneNum != null && isValidText(currentUser.getPhone())) {
                tvInfoPhoneNum.setText(PhoneUtils.formatPhone(currentUser.getPhone()));
                llInfoPhoneNum.setOnClickListener(null);
                ivMinePhoneRight.setVisibility(View.INVISIBLE);
            }else if(tvInfoPhoneNum!= null) {
                tvInfoPhoneNum.setText(R.string.text_unbind);
                ivMinePhoneRight.setVisibility(View.VISIBLE);
            }

            // The bind rows follow the same pattern as the phone row, keyed on the stored union id
            // and the stored QQ open id.
            if (tvInfoBindWechat != null && isValidText(currentUser.getWxUnionId())) {
                tvInfoBindWechat.setText(R.string.text_bind);
                llInfoBindWechat.setOnClickListener(null);
                ivMineWechatRight.setVisibility(View.INVISIBLE);
            } else if(tvInfoPhoneNum!= null) {
                tvInfoBindWechat.setText(R.string.text_unbind);
                ivMineWechatRight.setVisibility(View.VISIBLE);
            }

            if (tvInfoBindQq != null && isValidText(currentUser.getQqOpenId())) {
                tvInfoBindQq.setText(R.string.text_bind);
                llInfoBindQq.setOnClickListener(null);
                ivMineQqRight.setVisibility(View.INVISIBLE);
            } else if(tvInfoPhoneNum!= null) {
                tvInfoBindQq.setText(R.string.text_unbind);
                ivMineQqRight.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * A single ButterKnife handler serves every row. isLogined is read once per click and gates
     * logout, nickname and gender. The head, phone and binding rows act without that check.
     */
    @OnClick({R.id.btn_logout,R.id.ll_info_head, R.id.ll_info_nickname, R.id.ll_info_sex, R.id.ll_info_phone_num,
            R.id.ll_info_bind_wechat, R.id.ll_info_bind_qq})
    public void onViewClicked(View view) {

        boolean isLogined = AppContext.getInstance().isLoggedIn();
        switch (view.getId()) {
            case R.id.btn_logout:
                if (isLogined) {
                    // Logout proceeds only after the user confirms. The confirm callback starts
                    // the sync and the delayed logout, logs ExitLogon and marks the tracker as
                    // logged out, all before the server has answered.
                    showDialogWithCancel(getString(R.string.text_logout_content), getString(R.string.confirm), new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            initJoinPoints();
                            SharedPrefs.getString("mine_sync_time");
                            logEvent("ExitLogon");
                            EventTracker.setLogin(false);
                        }
                    },null);
                }
                break;

            case R.id.ll_info_head:
                // The picked image comes back through onActivityResult, where
                // PhotoPickHelper.handleGalleryResult passes its path to setPhotoUri.
                PhotoPickHelper.openGallery(this);
                break;

            case R.id.ll_info_nickname:
                if (isLogined) {
                    String nickname = currentUser.getNickname();
                    // validateInput both validates and submits. It rejects empty input and
                    // anything longer than 8 characters: a 9-character name gives 8 < 9, so a
                    // toast and false. Otherwise it sends the new nickname along with the current
                    // avatar, gender and edit flag.
                    DialogUtils.showNicknameDialog(getContext(), nickname, new DialogUtils.InputCallback() {
                        @Override
                        public void onDismiss2() {
                        }

                        @Override
                        public boolean validateInput(String input) {
                            if (isEmptyText(input)) {
                                showToast(getString(R.string.toast_nickname_can_not_null));
                                return false;
                            } else if (8 < input.length()) {
                                showToast(getString(R.string.toast_nickname_can_not_more_than8));
                                return false;
                            }
                            updateUserInfo2(currentUser.getAvatarUrl(), input, currentUser.getGender(), currentUser
                                    .getQuickEditFlag());

                            return true;
                        }
                    });
                }

                break;

            case R.id.ll_info_sex:

                if (isLogined) {
                    // Dialog position 0 is sent as gender code 1 and position 1 as code 2. Any
                    // other position sends nothing.
                    showDialogByRes(R.array.gender, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                updateUserInfo2(currentUser.getAvatarUrl(), currentUser.getNickname(), 1, currentUser
                                        .getQuickEditFlag());
                            }
                            if (which == 1) {
                                updateUserInfo2(currentUser.getAvatarUrl(), currentUser.getNickname(), 2, currentUser
                                        .getQuickEditFlag());
                            }
                        }
                    });
                }
                break;

            case R.id.ll_info_phone_num:
                // This is reached only while no phone is stored, since showUser clears the row's
                // listener once a phone exists.
                startIntent(new Intent(this, BindPhoneActivity.class));
                break;

            case R.id.ll_info_bind_wechat:
                // Types 2 and 3 are the bind codes listed on authorizePlatform. Like the phone
                // row, these rows stop reaching here once showUser sees a stored id.
                authorizePlatform(2, SHARE_MEDIA.WEIXIN);
                break;

            case R.id.ll_info_bind_qq:
                authorizePlatform(3, SHARE_MEDIA.QQ);
                break;

            default:
                break;
        }
    }

    /**
     * 绑定账号
     * {2:'微信',3:'QQ'}
     */
    private void authorizePlatform(final int authType, final SHARE_MEDIA shareMedia) {
        // Returns with a toast when the platform app is not installed, before any authorization
        // state is touched. Otherwise the earlier authorization is removed and platform info is
        // requested fresh.
        if (!UMShareAPI.get(InfoActivity.this).isInstall(this, shareMedia)) {
            showToastRes(R.string.toast_platform_not_install);
            return;
        }
        removeShareAuth(shareMedia);
        UMShareAPI.get(InfoActivity.this).getPlatformInfo(InfoActivity.this, shareMedia, new
                UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Only these five keys are read from the result map. A missing key yields null,
                // which is passed on to bindAccount unchanged.
                String uid = map.get("uid");
                String openid = map.get("openid");
                String name = map.get("name");
                String sex = map.get("gender");
                String iconurl = map.get("iconurl");
                bindAccount(authType, uid, openid, name, sex, iconurl, share_media);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showToast(getString(R.string.toast_authorization_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * 绑定第三方账号
     *
     * @param type      {2:'微信',3:'QQ'}
     * @param uid       第三方平台授权成功后返回的用户id
     * @param openid    第三方平台授权成功后返回的openid
     * @param name      第三方平台授权成功后返回的用户昵称
     * @param sex       第三方平台授权成功后返回的性别
     * @param ossurl    第三方平台授权成功后返回的用户头像
     * @param shareMedia 授权的平台，绑定失败时用于取消授权
     */
    private void bindAccount(int type, String uid, String openid, String name, String sex, String ossurl,
                                        final SHARE_MEDIA shareMedia) {
        // The platform's gender string is converted to the app's gender code before sending. The
        // API call takes name before openid, the reverse of this method's parameter order.
        JddApi.getInst().bind(JddUrls.FUN_ID_10006, type, uid, name, openid, GenderUtils.genderToCode(sex),
                ossurl, new OnResponseListener<LoginResponse>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opened here is closed by hideLoading in onFinish, whatever
                // the outcome.
                showCancelableLoadingDialog(getString(R.string.loading), true, false);
            }

            @Override
            public void onSucceed(int i, Response<LoginResponse> response) {
                // On success, the returned user info is written locally and the server message is
                // toasted. On a rejection that carries a message, a dialog shows it and removes
                // the platform authorization once confirmed. A rejection with no message shows
                // nothing.
                if (checkResponse(response) && response.get().getData() != null &&
                        response.get().getData().getUserInfo() != null) {
                    //绑定成功
                    BillRepository.updateUserInfo(response.get().getData().getUserInfo());
                    showToast(response.get().getMsg());
                } else {
                    if (response.get().getMsg() == null) {
                        return;
                    }
                    showDialog(response.get().getMsg(), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            removeShareAuth(shareMedia);
                        }
                    });
                }
            }

            @Override
            public void onFailed(int i, Response<LoginResponse> response) {
                // A transport failure only shows a toast; the authorization obtained earlier is
                // kept.
                showToast(getString(R.string.text_bind_fail));
            }

            @Override
            public void onFinish(int i) {
                hideLoading();
            }
        });
    }

    /**
     * syncAll starts first. The logout request runs one second later through llInfoHead's message
     * queue, and nothing here waits for the sync to finish.
     */
    private void initJoinPoints() {

        syncAll(false, true);
        llInfoHead.postDelayed(new Runnable() {
            @Override
            public void run() {
                JddApi.getInst().logout(JddUrls.FUN_ID_10002, new
                        OnResponseListener<LogoutResponse>() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response<LogoutResponse> response) {
                        // Local state changes only after the server confirms. The session ends,
                        // both platform authorizations are removed, the category sync timestamp is
                        // cleared, RefreshNotifier is triggered and the screen closes. A rejected
                        // logout only toasts its message and leaves the user logged in.
                        if (checkResponse(response)) {
                            AppContext.getInstance().logout();
                            removeShareAuth(SHARE_MEDIA.WEIXIN);
                            removeShareAuth(SHARE_MEDIA.QQ);
                            SharedPrefs.remove("category_sync_time");
                            RefreshNotifier.getInstance().refresh();
                            finish();
                        } else if (isValidText(response.get().getMsg())) {
                            showToast(response.get().getMsg());
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<LogoutResponse> response) {
                        showToastRes(R.string.toast_logout_fail);
                    }

                    @Override
                    public void onFinish(int what) {

                    }
                });
            }
        }, 1000L);
    }


    /**
     * 保存用户信息
     *
     * @param headUrl    用户头像链接
     * @param nickname   昵称
     * @param genderCode 性别
     */
    private void updateUserInfo2(final String headUrl, final String nickname, final int genderCode, final int
            editFlag) {
        // Sends all four profile fields together, so callers pass current values for the fields
        // they are not changing. The local record is updated only after the server accepts.
        JddApi.getInst().updateUserInfo(JddUrls.FUN_ID_10005,
                headUrl, nickname, genderCode, editFlag, new OnResponseListener<GetUserInfoResponse>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<GetUserInfoResponse> response) {
                if (checkResponse(response)) {
                    // Mutates the same User object that showUser stored, then saves it through
                    // BillRepository.
                    currentUser.setAvatarUrl(headUrl);
                    currentUser.setNickname(nickname);
                    currentUser.setGender(genderCode);
                    currentUser.setQuickEditFlag(editFlag);

                    BillRepository.saveUserEntity(currentUser);
                } else if (checkResponseError(response)) {
                    handleResponse(response, true, true);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1003:
                //相册权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PopupWindowUtils.dismissPopupWindow();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // resolveActivity checks that some app handles ACTION_PICK; without one,
                    // startActivityForResult would throw ActivityNotFoundException.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 0);
                    } else {
                        showToast(getString(R.string.toast_have_not_find_picture_watch));
                    }
                } else {
                    PopupWindowUtils.dismissPopupWindow();
                }
                break;

            case 1004:
                //相机相册权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager
                        .PERMISSION_GRANTED) {
                    // Both camera and storage must be granted. Results follow the request order
                    // (camera, then storage), so a toast appears only when the camera permission
                    // is denied, and a storage-only denial just closes the popup.
                    PopupWindowUtils.dismissPopupWindow();
                    launchCamera();
                } else {
                    PopupWindowUtils.dismissPopupWindow();
                    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        showToast(getString(R.string.toast_permission_deny));
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PhotoPickHelper.handleGalleryResult(requestCode, resultCode, data, path -> {

            setPhotoUri(path);
        });

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The camera wrote to the fixed path from FileUtils.getPhotoFilePath. That
                    // file is looked up in, or added to, the media store to get a content Uri for
                    // the crop activity.
                    cropImage(getImageUriFromFile(InfoActivity.this, new File(FileUtils
                            .getPhotoFilePath(getContext()))));
                    break;

                case 0:
                    try {
                        // A null data intent throws here; the exception is caught, so nothing is
                        // cropped.
                        cropImage(data.getData());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;

                case 3:
                    compressAndUploadPhoto();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Proceeds only when photoUri has a path that BitmapFactory can decode and external storage is
     * mounted; otherwise it returns without a message. The encoded path is used as a file path:
     * for a file Uri from cropImage, or for Uri.parse("/sdcard/a.jpg") from setPhotoUri, it is the
     * path itself.
     */
    private void compressAndUploadPhoto() {
        //如果裁切结果可用，就压缩并上传头像
        if (photoUri != null
                && isValidText(photoUri.getEncodedPath())
                && BitmapFactory.decodeFile(photoUri.getEncodedPath()) != null
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ImageCompressor.compress(InfoActivity.this, photoUri.getEncodedPath(), new AvatarCompressListener());
        }
    }

    //进入系统相机
    private void launchCamera() {
        // The photo goes to the fixed file from FileUtils.getPhotoFilePath, which onActivityResult
        // reads back under code 1. From API 24, passing a file Uri to another app throws
        // FileUriExposedException, so a FileProvider Uri is used there. The local photoUri shadows
        // the field, which this method leaves unchanged.
        File cameraFile = new File(FileUtils.getPhotoFilePath(getContext()));
        Uri photoUri;
        Intent intentCamera;
        if (Build.VERSION.SDK_INT >= 24) {
            intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
            photoUri = FileProvider.getUriForFile(InfoActivity.this, "com.obraren.jdd.fileprovider", cameraFile);
        } else {
            intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoUri = Uri.fromFile(cameraFile);
        }
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intentCamera, 1);
    }

    /**
     * 根据图片文件获取其在媒体库中的Uri，媒体库中没有时插入该文件
     */
    public Uri getImageUriFromFile(final Context context, File imageFile) {
        // Finds the file's row in the external images table by its DATA path and builds a content
        // Uri from its _ID; for example, id 42 gives the images table Uri with /42 appended. If
        // there is no row but the file exists, a row with that path is inserted and its Uri
        // returned. A missing file gives null.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images
                        .Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media
                        .EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 裁切头像
     */
    public void cropImage(Uri uri) {

        // outputUri and photoUri are set only when external storage is mounted. Otherwise the crop
        // gets a null EXTRA_OUTPUT and photoUri keeps its earlier value. The current millisecond
        // time names the file, so each crop writes a new file in the crop directory.
        Uri outputUri = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcard = new File(FileUtils.getCropDirPath(getContext()));
            outputUri = Uri.fromFile(new File(sdcard, System.currentTimeMillis() + ".jpg"));
            photoUri = outputUri;
        }

        // This is an implicit action, so the crop runs in whichever app handles it. setFlags
        // replaces any flags and grants that app read access to the source Uri. The result returns
        // under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        //设置要裁剪的宽高
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);

        //为false时不返回截取的图片数据，结果写入输出文件
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        //输出为JPEG格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    /**
     * A path from PhotoPickHelper skips cropping: it is wrapped as a Uri, then compressed and
     * uploaded directly.
     */
    private void setPhotoUri(String path) {
        photoUri = Uri.parse(path);
        compressAndUploadPhoto();
    }

    /**
     * Checks runtime permissions before each action. If one is missing, it requests it and returns
     * with the popup still open; onRequestPermissionsResult then resumes under code 1003 for the
     * gallery or 1004 for the camera.
     */
    private View.OnClickListener photoOptionsClickListener = new View.OnClickListener() {
        /**
         * 选择头像方式（相册、拍照、取消）的点击处理
         *
         * @param v {@link View}
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //相册
                case R.id.tv_pick_photo:
                    if (ContextCompat.checkSelfPermission(InfoActivity.this, Manifest
                            .permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        //请求读写SD卡权限
                        ActivityCompat.requestPermissions(InfoActivity.this, new String[]{Manifest
                                .permission.WRITE_EXTERNAL_STORAGE}, 1003);
                        return;
                    }

                    PopupWindowUtils.dismissPopupWindow();
                    Intent pictureIntent = new Intent(Intent.ACTION_PICK);
                    pictureIntent.setType("image/*");
                    if (pictureIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(pictureIntent, 0);
                    } else {
                        showToast(getString(R.string.toast_have_not_find_picture_watch));
                    }
                    break;

                //打开相机
                case R.id.tv_take_photo:
                    if (ContextCompat.checkSelfPermission(InfoActivity.this, Manifest
                            .permission.CAMERA) !=
                            PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(InfoActivity.this, Manifest
                            .permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                            .PERMISSION_GRANTED) {
                        //请求拍照和读写SD卡权限
                        ActivityCompat.requestPermissions(InfoActivity.this, new String[]{Manifest
                                .permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1004);
                        return;
                    }
                    PopupWindowUtils.dismissPopupWindow();
                    launchCamera();
                    break;

                case R.id.tv_info_cancel:
                    PopupWindowUtils.dismissPopupWindow();
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Continues the avatar chain after compression: fetch the upload config, upload the compressed
     * file, then save the resulting URL with updateUserInfo2. A compression error, a config code
     * other than 1 or a failed upload each ends the chain without a message.
     */
    private class AvatarCompressListener implements OnCompressListener {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(File file) {
            // Copied into a final local so the nested callbacks can reach the compressed file.
            final File compressedFile = file;
            JddApi.getInst().getQiniuConfig(JddUrls.FUN_ID_90003, new OnResponseListener<GetQiniuConfigResponse>() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onSucceed(int what, Response<GetQiniuConfigResponse> response) {
                    // Only code 1 counts as success. The config supplies the upload token, the
                    // image host and a base file name.
                    if (response.get() == null || response.get().getCode() != 1) {
                        return;
                    }
                    //上传七牛
                    String qiniuToken = response.get().getData().getQiNiuConfig().getToken();
                    final String imgHost = response.get().getData().getQiNiuConfig().getImgHost();
                    //文件名为配置返回的文件名+.jpg
                    final String fileName = response.get().getData().getQiNiuConfig().getFileName() + ".jpg";

                    QiniuUploader.uploadFile(compressedFile, fileName, qiniuToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info == null || !info.isOK() || key == null) {
                                return;
                            }
                            // The public URL is imgHost and the returned key joined with no
                            // separator added, so imgHost must already end with whatever separator
                            // the URL needs.
                            String fileName = imgHost + key;
                            // currentUser gets the new URL before the server call; updateUserInfo2
                            // sets it again and saves only if the server accepts.
                            currentUser.setAvatarUrl(fileName);

                            updateUserInfo2(
                                    fileName,
                                    currentUser.getNickname(),
                                    currentUser.getGender(),
                                    currentUser.getQuickEditFlag());
                        }
                    });
                }

                @Override
                public void onFailed(int what, Response<GetQiniuConfigResponse> response) {

                }

                @Override
                public void onFinish(int what) {

                }
            });
        }

        @Override
        public void onError(Throwable e) {

        }
    }
}
