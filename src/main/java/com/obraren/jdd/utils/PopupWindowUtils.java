/*
 * Shows bottom-anchored popups, a share sheet and a photo picker, through a single static
 * PopupWindow slot, and dims the host activity while one is visible. Each show method inflates its
 * layout, wires the caller's click listener, shows the popup, dims the window and registers a
 * dismiss listener that restores full brightness. dimScreen and restoreScreen cast the Context to
 * Activity, so callers must pass an Activity. getSharePlatforms builds SharePlatform items from a
 * paired string array and icon array.
 */
package com.obraren.jdd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obraren.jdd.R;
import com.obraren.jdd.entity.SharePlatform;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowUtils {

    /**
     * Shared by both popups: each show method overwrites it, and only dismissPopupWindow sets it
     * back to null.
     */
    private static PopupWindow popupWindow;

    /**
     * 销毁popup对象
     */
    public static void dismissPopupWindow() {
        // Only a popup that is showing is dismissed and dropped; a popup that is not showing stays
        // referenced.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 显示分享弹出窗
     */
    public static void showSharePopup(final Context context, View screenView, View.OnClickListener clickListener) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_share, null);

        LinearLayout llWechat = view.findViewById(R.id.ll_share_wechat);
        LinearLayout llWechatFriend = view.findViewById(R.id.ll_share_wechat_friend);
        LinearLayout llQQ = view.findViewById(R.id.ll_share_qq);
        LinearLayout llWeibo = view.findViewById(R.id.ll_share_weibo);
        Button btnCancel = view.findViewById(R.id.btn_share_cancel);

        // All four platform rows share one listener, which has to tell them apart by view id.
        llWechat.setOnClickListener(clickListener);
        llWechatFriend.setOnClickListener(clickListener);
        llQQ.setOnClickListener(clickListener);
        llWeibo.setOnClickListener(clickListener);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss also fires the OnDismissListener, which restores the screen too; the
                // second call sets the same alpha of 1.0 again.
                dismissPopupWindow();
                restoreScreen(context);
            }
        });

        // Focusable, outside-touchable and a transparent background drawable together let a tap
        // outside or the back key close the popup.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        popupWindow.setAnimationStyle(R.style.SharePopupWindowStyle);
        popupWindow.showAtLocation(screenView, Gravity.BOTTOM, 0, 0);

        dimScreen(context);
        // Registered after showing, so a dismiss by an outside tap or the back key also brings the
        // window back to full brightness.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreScreen(context);
            }
        });

    }

    /**
     * 启用拍照/选择相册的popup
     *
     * @param context
     */
    public static void showPicturePopup(final Context context, View screenView, View.OnClickListener clickListener) {
        View pictureView = LayoutInflater.from(context).inflate(R.layout.layout_popup_window_get_picture, null);

        TextView tvTakePhoto = pictureView.findViewById(R.id.tv_take_photo);
        TextView tvPickPhoto = pictureView.findViewById(R.id.tv_pick_photo);
        TextView tvCancel = pictureView.findViewById(R.id.tv_info_cancel);

        tvTakePhoto.setOnClickListener(clickListener);
        tvPickPhoto.setOnClickListener(clickListener);
        // Here Cancel goes to the caller's listener, unlike in the share popup, so the caller must
        // dismiss the popup itself.
        tvCancel.setOnClickListener(clickListener);

        popupWindow = new PopupWindow(pictureView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        popupWindow.setAnimationStyle(R.style.SharePopupWindowStyle);
        popupWindow.showAtLocation(screenView, Gravity.BOTTOM, 0, 0);

        dimScreen(context);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreScreen(context);
            }
        });
    }

    /**
     * 获取分享平台数组
     *
     * @return
     */
    private static List<SharePlatform> getSharePlatforms(Context context) {
        List<SharePlatform> sharePlatforms = new ArrayList<>();

        String[] names = context.getResources().getStringArray(R.array.sharePlatformNames);
        TypedArray icons = context.getResources().obtainTypedArray(R.array.sharePlatformIcons);

        // Items are built only when both arrays are non-empty and the same length; otherwise the
        // list is empty. An icon entry with no resource gives id 0.
        if (names.length > 0 && icons.length() == names.length) {
            for (int i = 0; i < icons.length(); i++) {
                int icon = icons.getResourceId(i, 0);
                String name = names[i];

                SharePlatform sharePlatform = new SharePlatform(icon, name);
                sharePlatforms.add(sharePlatform);
            }
        }

        // The TypedArray is recycled on every path, including when the length check fails.
        icons.recycle();
        return sharePlatforms;
    }

    /**
     * 变暗屏幕背景
     *
     * @param context
     */
    public static void dimScreen(final Context context) {
        setWindowAlpha((Activity) context, 0.5f);
    }

    /**
     * 还原屏幕背景
     *
     * @param context
     */
    public static void restoreScreen(final Context context) {
        setWindowAlpha((Activity) context, 1.0f);
    }

    /**
     * 设置窗口透明度
     *
     * @param activity
     * @param alpha
     */
    private static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // An alpha of exactly 1.0 clears FLAG_DIM_BEHIND, and any other value adds it, so
        // dimScreen's 0.5 sets the flag.
        if (alpha == 1.0f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The changed attributes take effect only once they are set back on the window.
        activity.getWindow().setAttributes(params);
    }
}
