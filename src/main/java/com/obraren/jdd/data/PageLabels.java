/*
 * Holds fixed page-label texts as public constants; nothing is computed. As compile-time
 * constants, the values are copied into the code that reads them.
 */
package com.obraren.jdd.data;

/**
 * A changed value reaches that code only after it is recompiled.
 */
public class PageLabels {

    public static final String HOME_BOOKKEEPING = "首页记账";

    public static final String BOOKKEEPING_EXPENSE = "记账页支出";

    public static final String BOOKKEEPING_INCOME = "记账页收入";

    public static final String RECOMMENDED_REMARK = "推荐备注";

    public static final String CATEGORY_SETTING_SETTINGS_PAGE = "类别设置-设置页";

    public static final String CATEGORY_SETTING_BOOKKEEPING_PAGE = "类别设置-记账页";

    public static final String CUSTOM_EXPENSE_SETTINGS_PAGE = "自定义支出-设置页";

    public static final String CUSTOM_INCOME_SETTINGS_PAGE = "自定义收入-设置页";

    public static final String CUSTOM_EXPENSE_BOOKKEEPING_PAGE = "自定义支出-记账页";

    public static final String CUSTOM_INCOME_BOOKKEEPING_PAGE = "自定义收入-记账页";

    public static final String QUICK_EDIT = "快捷修改";

    public static final String RECORD_NOW_POPUP = "马上记一笔-弹窗";

    public static final String LOGIN_NOW_POPUP = "立即登录-弹窗";

    public static final String SHOW_OFF_POPUP = "炫耀一下-弹窗";

    public static final String BANNER = "广告条";

    public static final String SPLASH_IMAGE = "启动图";

    public static final String FLOATING_WINDOW = "悬浮窗";

    public static final String SEARCH = "搜索";
    public static final String CALENDAR = "日历";
}
