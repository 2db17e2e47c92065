/*
 * Singleton client for the app's services. One three-thread NoHttp RequestQueue carries every JSON
 * post and tracker GET, a separate DownloadQueue carries downloads, and both start as the single
 * instance is built. The instance methods go through the private post, which serializes a body
 * with Gson and queues a GsonRequest under a what code; most pass the function id as that code and
 * build the url from it. The static post overloads instead build the body from the common
 * JddRequestData fields plus a map, and report the result as an Optional.
 */
package com.obraren.jdd.http;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Consumer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obraren.jdd.entity.CategorySyncData;
import com.obraren.jdd.entity.request.BindFinancePhoneRequest;
import com.obraren.jdd.entity.request.FeedbackRequest;
import com.obraren.jdd.entity.request.FinishTaskRequestData;
import com.obraren.jdd.entity.request.GetShareRequestData;
import com.obraren.jdd.entity.request.GetSmsCodeRequestData;
import com.obraren.jdd.entity.request.LoginRequestData;
import com.obraren.jdd.entity.request.PullBillRequestData;
import com.obraren.jdd.entity.request.PushBillRequestData;
import com.obraren.jdd.entity.request.PushCategoryRequestData;
import com.obraren.jdd.entity.request.CheckUpdateRequest;
import com.obraren.jdd.entity.request.PushUpdateRequest;
import com.obraren.jdd.entity.request.PushUploadRequest;
import com.obraren.jdd.entity.request.ShareRequestData;
import com.obraren.jdd.entity.request.StatisticRequest;
import com.obraren.jdd.entity.request.UpdateBudgetRequest;
import com.obraren.jdd.entity.request.UpdateUserInfoRequestData;
import com.obraren.jdd.entity.response.CheckUpdateResponse;
import com.obraren.jdd.entity.response.FeedbackResponse;
import com.obraren.jdd.entity.response.GetAdInfoResponse;
import com.obraren.jdd.entity.response.GetMainTabConfigResponse;
import com.obraren.jdd.entity.response.GetNewUserRewardResponse;
import com.obraren.jdd.entity.response.GetQiniuConfigResponse;
import com.obraren.jdd.entity.response.GetShareInfoResponse;
import com.obraren.jdd.entity.response.GetUserInfoResponse;
import com.obraren.jdd.entity.response.GetWalletInfoResponse;
import com.obraren.jdd.entity.response.LoginResponse;
import com.obraren.jdd.entity.response.LogoutResponse;
import com.obraren.jdd.entity.response.PullBillResponse;
import com.obraren.jdd.entity.response.PushCategoryResponse;
import com.obraren.jdd.utils.LogUtils2;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's calls to its services: each posts a JddRequestData as JSON to the url JddUrls builds
 * and hands the parsed answer to the listener on the main thread.
 */
public class JddApi {

    /**
     * Statistics path, ending in funid=, passed with FUN_ID_STATISTIC to getServiceUrl.
     */
    private static final String STATISTIC_PATH = "jdd-statistics/common?funid=";
    private static final int FUN_ID_STATISTIC = 1;
    private static final int FUN_ID_NEW_USER_REWARD = 10105;
    /**
     * Built eagerly at class load, so the queues start the first time JddApi is touched, even
     * through a static post.
     */
    private static final JddApi INSTANCE = new JddApi();

    /**
     * Three worker threads, so at most three posts and tracker GETs run at once; the rest wait in
     * the queue.
     */
    private final RequestQueue requestQueue = new RequestQueue(3);
    private final DownloadQueue downloadQueue = new DownloadQueue();
    /**
     * One Gson shared by both post paths; it leaves out null fields, which is why request defaults
     * such as an empty logoutToken matter.
     */
    private final Gson gson = new Gson();

    /**
     * Private: every call goes through INSTANCE, so the queues are never started twice.
     */
    private JddApi() {
        requestQueue.start();
        downloadQueue.start();
    }

    public static JddApi getInst() {
        return INSTANCE;
    }

    /**
     * what is handed back to the listener unchanged, so one listener shared by several calls can
     * tell them apart. The body is logged with its url before it is queued, then sent as the raw
     * JSON request body.
     */
    private <T> void post(int what, String url, Object body, Class<T> responseType, OnResponseListener<T> listener) {
        GsonRequest<T> request = new GsonRequest<>(url, responseType);
        String json = gson.toJson(body);
        LogUtils2.log("请求：" + url + "\n" + json);
        request.setDefineRequestBodyForJson(json);
        requestQueue.add(what, request, listener);
    }

    /**
     * Posts the common request fields plus what params adds, and hands the parsed answer (empty
     * when the call or the parsing failed) to callback.
     */
    public static <T> void post(String url, Class<T> responseType, Consumer<Map<String, Object>> params,
                                Consumer<Optional<T>> callback) {
        // Start from the common fields of a fresh JddRequestData, as a mutable JSON tree.
        JsonObject body = INSTANCE.gson.toJsonTree(new JddRequestData()).getAsJsonObject();
        // A null params sends the common fields alone.
        if (params != null) {
            Map<String, Object> map = new HashMap<>();
            params.accept(map);
            for (Map.Entry<String, Object> e : map.entrySet()) {
                // JsonObject.add replaces a member of the same name, so a map entry whose key
                // matches a common field replaces that field's value; other keys are added beside
                // them.
                body.add(e.getKey(), INSTANCE.gson.toJsonTree(e.getValue()));
            }
        }
        // All static posts share what code 0; the callback, not the code, tells them apart.
        INSTANCE.post(0, url, body, responseType, new OnResponseListener<T>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<T> response) {
                // A successful transfer whose parse gave null also arrives as empty, so callers
                // can't tell it from a failure.
                callback.accept(Optional.ofNullable(response.get()));
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                callback.accept(Optional.<T>empty());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Shorthand that always targets the account url of funId.
     */
    public static <T> void post(int funId, Class<T> responseType, Consumer<Map<String, Object>> params,
                                Consumer<Optional<T>> callback) {
        post(JddUrls.getAccountUrl(funId), responseType, params, callback);
    }

    /**
     * Phone login: fid is both the what code and the function id in the url.
     */
    public void login(int fid, int type, String phone, String code, OnResponseListener<LoginResponse> listener) {
        post(fid, JddUrls.getAccountUrl(fid), new LoginRequestData(type, code, phone), LoginResponse.class, listener);
    }

    /**
     * Third-party login: sends the same LoginRequestData shape that bind sends.
     */
    public void login(int fid, int type, String uid, String openid, String nickname, int gender, String headImg,
                      OnResponseListener<LoginResponse> listener) {
        post(fid, JddUrls.getAccountUrl(fid), new LoginRequestData(type, uid, nickname, openid, gender, headImg),
                LoginResponse.class, listener);
    }

    /**
     * Sends only the common request fields.
     */
    public void logout(int fid, OnResponseListener<LogoutResponse> listener) {
        post(fid, JddUrls.getAccountUrl(fid), new JddRequestData(), LogoutResponse.class, listener);
    }

    public void getSmsCode(int fid, String phone, int type, OnResponseListener<JddCommonResponse> listener) {
        post(fid, JddUrls.getAccountUrl(fid), new GetSmsCodeRequestData(type, phone), JddCommonResponse.class,
                listener);
    }

    public void getUserInfo(int fid, OnResponseListener<GetUserInfoResponse> listener) {
        post(fid, JddUrls.getAccountUrl(fid), new JddRequestData(), GetUserInfoResponse.class, listener);
    }

    public void updateUserInfo(int fid, String headImg, String nickname, int gender, int quickEditFlag,
                               OnResponseListener<GetUserInfoResponse> listener) {
        post(fid, JddUrls.getAccountUrl(fid), new UpdateUserInfoRequestData(headImg, nickname, gender, quickEditFlag),
                GetUserInfoResponse.class, listener);
    }

    public void bind(int fid, int type, String uid, String nickname, String openid, int gender, String headImg,
                     OnResponseListener<LoginResponse> listener) {
        post(fid, JddUrls.getAccountUrl(fid), new LoginRequestData(type, uid, nickname, openid, gender, headImg),
                LoginResponse.class, listener);
    }

    public void bindPhone(int fid, int type, String phone, String code, OnResponseListener<LoginResponse> listener) {
        post(fid, JddUrls.getAccountUrl(fid), new LoginRequestData(type, code, phone), LoginResponse.class, listener);
    }

    public void feedback(int fid, int type, String content, String contact,
                         OnResponseListener<FeedbackResponse> listener) {
        post(fid, JddUrls.getAccountUrl(fid), new FeedbackRequest(type, content, contact), FeedbackResponse.class,
                listener);
    }

    public void commitShareInfo(int fid, int shareType, OnResponseListener<JddCommonResponse> listener) {
        // The share time is the current epoch milliseconds, sent as a decimal string.
        post(fid, JddUrls.getAccountUrl(fid), new ShareRequestData(shareType, String.valueOf(System.currentTimeMillis())),
                JddCommonResponse.class, listener);
    }

    public void updateBudget(int fid, String budget, OnResponseListener<JddCommonResponse> listener) {
        post(fid, JddUrls.getAccountUrl(fid), new UpdateBudgetRequest(budget), JddCommonResponse.class, listener);
    }

    public void getWalletInfo(int fid, OnResponseListener<GetWalletInfoResponse> listener) {
        post(fid, JddUrls.getAccountUrl(fid), new JddRequestData(), GetWalletInfoResponse.class, listener);
    }

    public void bindFinancePhone(int fid, String phone, String code, OnResponseListener<GetUserInfoResponse> listener) {
        post(fid, JddUrls.getAccountUrl(fid), new BindFinancePhoneRequest(phone, code), GetUserInfoResponse.class,
                listener);
    }

    /**
     * pushId and pushUpload go to the push url; all other posts in this class use the account,
     * service, ad or update url.
     */
    public void pushId(int fid, PushUpdateRequest request, OnResponseListener<JddCommonResponse> listener) {
        post(fid, JddUrls.getPushUrl(fid), request, JddCommonResponse.class, listener);
    }

    public void pushUpload(int fid, PushUploadRequest request, OnResponseListener<JddCommonResponse> listener) {
        post(fid, JddUrls.getPushUrl(fid), request, JddCommonResponse.class, listener);
    }

    public void pushCategory(int fid, List<CategorySyncData.CategoryRequestItem> outcomeShow,
                             List<CategorySyncData.CategoryRequestItem> outcomeDelete,
                             List<CategorySyncData.CategoryRequestItem> incomeShow,
                             List<CategorySyncData.CategoryRequestItem> incomeDelete,
                             OnResponseListener<PushCategoryResponse> listener) {
        // Packs the four lists into outcome and income halves, each pairing the shown list with
        // the deleted one, in that argument order.
        CategorySyncData data = new CategorySyncData(new CategorySyncData.Outcome(outcomeShow, outcomeDelete),
                new CategorySyncData.Income(incomeShow, incomeDelete));
        post(fid, JddUrls.getAccountUrl(fid), new PushCategoryRequestData(data), PushCategoryResponse.class, listener);
    }

    /** Pulls the bills changed since billSyncTime (20001). */
    public void pullBills(int fid, String billSyncTime, OnResponseListener<PullBillResponse> listener) {
        // The answer lands in PullBillResponse: createList, updateList, deleteList and a new
        // billSyncTime.
        post(fid, JddUrls.getAccountUrl(fid), new PullBillRequestData(billSyncTime), PullBillResponse.class, listener);
    }

    /** Pushes created, deleted and updated bills (20002); the answer's createList gives each new bill its id. */
    public void pushBills(int fid, PushBillRequestData request, OnResponseListener<PullBillResponse> listener) {
        // Shares PullBillResponse with pullBills, so the same parsing handles both answers.
        post(fid, JddUrls.getAccountUrl(fid), request, PullBillResponse.class, listener);
    }

    public void getQiniuConfig(int fid, OnResponseListener<GetQiniuConfigResponse> listener) {
        post(fid, JddUrls.getAccountUrl(fid), new JddRequestData(), GetQiniuConfigResponse.class, listener);
    }

    public void getShareInfo(int fid, OnResponseListener<GetShareInfoResponse> listener) {
        // The share key is fixed to share_app, so this only fetches the app share text.
        post(fid, JddUrls.getAccountUrl(fid), new GetShareRequestData("share_app"), GetShareInfoResponse.class,
                listener);
    }

    public void getMainTabConfig(OnResponseListener<GetMainTabConfigResponse> listener) {
        // Takes no fid: the function id is always FUN_ID_90006, which is also the what code.
        post(JddUrls.FUN_ID_90006, JddUrls.getAccountUrl(JddUrls.FUN_ID_90006), new JddRequestData(),
                GetMainTabConfigResponse.class, listener);
    }

    public void getNewUserReward(OnResponseListener<GetNewUserRewardResponse> listener) {
        // Always function 10105, used as the what code too.
        post(FUN_ID_NEW_USER_REWARD, JddUrls.getAccountUrl(FUN_ID_NEW_USER_REWARD), new JddRequestData(),
                GetNewUserRewardResponse.class, listener);
    }

    public void setReqFinishTask(int taskId, OnResponseListener<JddCommonResponse> listener) {
        // Unlike the others, what is the taskId, not a function id; the url always uses
        // FUN_ID_10011, so a listener tells finished tasks apart by what.
        post(taskId, JddUrls.getAccountUrl(JddUrls.FUN_ID_10011), new FinishTaskRequestData(taskId),
                JddCommonResponse.class, listener);
    }

    private void statistic(int what, String page, OnResponseListener<JddCommonResponse> listener) {
        // All five statistic events hit the same url with function id 1; only the page name
        // differs, while the other two body values stay jdd and view.
        post(what, JddUrls.getServiceUrl(STATISTIC_PATH, FUN_ID_STATISTIC), new StatisticRequest(page, "jdd", "view"),
                JddCommonResponse.class, listener);
    }

    public void registerStatistic(int what, OnResponseListener<JddCommonResponse> listener) {
        statistic(what, "register", listener);
    }

    public void notifyStatistic(int what, OnResponseListener<JddCommonResponse> listener) {
        statistic(what, "notify", listener);
    }

    public void tallyPageStatistic(int what, OnResponseListener<JddCommonResponse> listener) {
        statistic(what, "tally_page", listener);
    }

    public void tallyFinished(int what, OnResponseListener<JddCommonResponse> listener) {
        statistic(what, "tally_finished", listener);
    }

    public void removeBill(int what, OnResponseListener<JddCommonResponse> listener) {
        statistic(what, "remove_bill", listener);
    }

    public void getAdInfo(int adType, Object extra, String deviceId, String imei, int appPermissionInfoIndex,
                          String appPermissionInfo, long time, int browserChoice, int placementCount, int screenWidth,
                          int screenHeight, String os, String manufacturer, String channelId, int versionCode,
                          String versionName, String osVersion, OnResponseListener<GetAdInfoResponse> listener) {
        // The body is a plain map, so unlike the other posts it carries only these keys and none
        // of the JddRequestData common fields.
        Map<String, Object> body = new HashMap<>();
        body.put("adType", adType);
        body.put("deviceId", deviceId);
        body.put("imei", imei);
        body.put("appPermissionInfoIndex", appPermissionInfoIndex);
        body.put("appPermissionInfo", appPermissionInfo);
        body.put("time", time);
        body.put("browserChoice", browserChoice);
        body.put("placementCount", placementCount);
        body.put("screenWidth", screenWidth);
        body.put("screenHeight", screenHeight);
        body.put("os", os);
        body.put("manufacturer", manufacturer);
        body.put("channelId", channelId);
        body.put("versionCode", versionCode);
        body.put("versionName", versionName);
        body.put("osVersion", osVersion);
        // adType is both a body key and the what code, so one listener can sort answers by slot.
        post(adType, JddUrls.getAdServiceUrl(), body, GetAdInfoResponse.class, listener);
    }

    /** Reports an ad event to a tracker url (GET, answer ignored). */
    public void checkThirdPartAd(String url) {
        // No listener, so the answer and any failure are dropped; what is always 0.
        requestQueue.add(0, new StringRequest(url, RequestMethod.GET), null);
    }

    /** Reports a click to a tracker url after filling its macros. */
    public void checkThirdPartAd(String url, String landingUrl, int x, int y, String openCount, String downloadDCount,
                                 String downloadCount, String installCount, String idea, String startUpTime,
                                 String appName) {
        // Both down and up coordinates get the same x and y, and __TS__ gets the current epoch
        // millis. String.replace swaps every occurrence, so with x 120 and y 40,
        // "d=__DOWN_X__,__DOWN_Y__&u=__UP_X__" becomes "d=120,40&u=120". A url without macros
        // passes unchanged, and a null url throws NullPointerException.
        String filled = url.replace("__DOWN_X__", String.valueOf(x)).replace("__DOWN_Y__", String.valueOf(y))
                .replace("__UP_X__", String.valueOf(x)).replace("__UP_Y__", String.valueOf(y))
                .replace("__TS__", String.valueOf(System.currentTimeMillis()));
        checkThirdPartAd(filled);
    }

    public void checkUpdate(CheckUpdateRequest request, OnResponseListener<CheckUpdateResponse> listener) {
        // what is 0, and the url comes from getUpdateCheckUrl rather than a function id.
        post(0, JddUrls.getUpdateCheckUrl(), request, CheckUpdateResponse.class, listener);
    }

    public void download(int what, DownloadRequest request, DownloadListener listener) {
        // Downloads use their own queue, so a long download never takes one of the three request
        // threads.
        downloadQueue.add(what, request, listener);
    }
}
