/*
 * Shows income and expense entries in a drop-down popup under an anchor view and reports which one
 * the user picks. The constructor pairs texts and icon names from two string resource arrays. show
 * builds the list, slides the popup in, and reveals a separate trigger view that closes the popup
 * when tapped. Picking a row calls the item listener, remembers the index so the next show
 * highlights it, and dismisses the popup. dismiss animates the content out and then closes the
 * window, whose dismiss listener hides the trigger view and calls PopupDismissCallback.
 */
package com.obraren.jdd.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.jdd.R;
import com.obraren.jdd.adapter.PopupWindowTopAdapter;
import com.obraren.jdd.entity.ChartPopupWindow;
import com.obraren.jdd.widget.callback.OnIndexSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ChartPopupWindowHelper {

    private final List<ChartPopupWindow> chartItems = new ArrayList<>();
    private Context context;
    private PopupWindow popupWindow;

    private View triggerView;
    private View anchorView;
    private View contentView;
    private int selectedIndex;
    private PopupDismissCallback dismissCallback;
    private OnIndexSelectedListener itemSelectListener;
    private int popupYOffset;

    public ChartPopupWindowHelper(Context context, View anchorView, final View triggerView,
                                  PopupDismissCallback dismissCallback) {
        this.contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_window_get_income_expend, null);
        this.context = context;
        this.anchorView = anchorView;
        this.dismissCallback = dismissCallback;
        this.triggerView = triggerView;
        String[] textArr = context.getResources().getStringArray(R.array.incomeExpendText);
        String[] imageIdArr = context.getResources().getStringArray(R.array.incomeExpendIcon);

        // The loop runs over the icon array's length, so the text array must have at least as many
        // entries.
        for (int i = 0; i < imageIdArr.length; i++) {
            String text = textArr[i];
            String imageId = imageIdArr[i];
            chartItems.add(new ChartPopupWindow(text, imageId));
        }
    }

    public void setItemSelectListener(OnIndexSelectedListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void show() {
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_popupwindow);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        final PopupWindowTopAdapter adapter = new PopupWindowTopAdapter();
        adapter.setSelectedPosition(selectedIndex);
        adapter.setData(chartItems);
        recyclerView.setAdapter(adapter);
        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative of the measured content height, used as the slide distance for both the
        // opening and the closing animation.
        popupYOffset = -ScreenUtils.measureView(contentView)[1];

        // The window's own animation is turned off because the content view runs its own slide
        // animations.
        popupWindow.setAnimationStyle(0);
        // 让外部点击不消失
        popupWindow.setFocusable(false);
        // 让外部点击不消失
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        Animation slideUp = AnimHelper.createSlideUpAnimation(context, popupYOffset);
        popupWindow.getContentView().startAnimation(slideUp);

        // On API level 24 the popup is placed with showAtLocation at the anchor's bottom edge in
        // screen coordinates, instead of with showAsDropDown.
        if (Build.VERSION.SDK_INT == 24) {
            int[] position = new int[2];
            // 获取anchorView的位置
            anchorView.getLocationOnScreen(position);
            // 计算popupwindow所在的位置
            int top = position[1] + anchorView.getHeight();
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, top);
        } else {
            popupWindow.showAsDropDown(anchorView);
        }

        triggerView.setVisibility(View.VISIBLE);
        triggerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                triggerView.setVisibility(View.GONE);
                dismissCallback.onDismissed();
            }
        });

        // itemSelectListener is called without a null check, so it must be set before the user can
        // pick a row; it receives the new index before selectedIndex is updated.
        adapter.setCallback(new OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                itemSelectListener.onIndexSelected(index);
                selectedIndex = index;
                dismiss();
            }
        });
    }

    /**
     * Does nothing unless the popup is showing. The trigger view is hidden at once, while the
     * window itself closes 100 ms later, after the slide-down has started.
     */
    public void dismiss() {
        if (null != popupWindow && popupWindow.isShowing()) {
            Animation slideDownAnim = AnimHelper.createSlideDownAnimation(context, popupYOffset);
            popupWindow.getContentView().startAnimation(slideDownAnim);
            triggerView.setVisibility(View.GONE);
            popupWindow.getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }, 100L);
        }
    }

    /**
     * Returns false before the first show, because popupWindow is created only there.
     */
    public boolean isShowing() {
        if (null == popupWindow) {
            return false;
        }
        return popupWindow.isShowing();
    }

    public interface PopupDismissCallback {
        void onDismissed();
    }

}
