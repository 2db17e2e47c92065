/*
 * Reads screen size, density bucket and unit conversions from AppContext's current DisplayMetrics
 * on every call, so nothing is cached. It can also measure a view at its natural size.
 */
package com.obraren.jdd.utils;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;

import com.obraren.jdd.AppContext;

public class ScreenUtils {

    /**
     * 获取屏幕尺寸
     * @return 屏幕尺寸
     */
    public static Point getScreenSize() {
        DisplayMetrics dm = AppContext.getInstance().getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 获取屏幕宽度
     * @return 屏幕宽度
     */
    public static int getScreenWidth() {
        DisplayMetrics dm = AppContext.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取当前密度对应的dpi分组，比如 ldpi、mdpi、hdpi等的dpi值分别为：120、160、240...
     * @return 返回当前dpi分组
     */
    public static int getDensityDpiBucket() {
        // Each check returns the first threshold that dpi does not exceed. A 360 dpi screen passes
        // the XHIGH (320) check and returns XHIGH from the 400 check. Anything above 400 returns
        // XXHIGH.
        DisplayMetrics dm = AppContext.getInstance().getResources().getDisplayMetrics();
        int dpi = dm.densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return DisplayMetrics.DENSITY_LOW;
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return DisplayMetrics.DENSITY_MEDIUM;
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return DisplayMetrics.DENSITY_HIGH;
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return DisplayMetrics.DENSITY_XHIGH;
        } else if (dpi <= DisplayMetrics.DENSITY_400) {
            return DisplayMetrics.DENSITY_XHIGH;
        } else {
            return DisplayMetrics.DENSITY_XXHIGH;
        }
    }

    /**
     * 获取屏幕高度
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        DisplayMetrics dm = AppContext.getInstance().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * px转成成dp，小数点后四舍五入
     * @param pxValue 待转换的px值
     * @return 转化得到的dp值
     */
    public static int pxToDp(float pxValue) {
        float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values half up. At density 2.75, 100 px
        // gives 36.36 + 0.5 = 36.86, which becomes 36. A negative result is cut toward zero
        // instead.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dp转成成px，小数点后四舍五入
     * @param dpValue 待转换的dp值
     * @return 转化得到的px值
     */
    public static int dpToPx(float dpValue) {
        float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
        // For example, at density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转成成sp，小数点后四舍五入
     * @param pxValue 待转换的px值
     * @return 转化得到的sp值
     */
    public static int pxToSp(float pxValue) {
        // scaledDensity includes the user's font scale, so the sp conversions shift when that
        // setting changes. The dp conversions do not.
        float scale = AppContext.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * sp转成成px，小数点后四舍五入
     * @param spValue 待转换的sp值
     * @return 转化得到的px值
     */
    public static int spToPx(float spValue) {
        float scale = AppContext.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Both specs are UNSPECIFIED, so the view reports the size it wants with no parent limit. The
     * result is {width, height}. The view's measured size is changed as a side effect of this
     * call.
     */
    public static int[] measureView(View view) {
        int[] size = new int[2];
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();
        return size;
    }

}
