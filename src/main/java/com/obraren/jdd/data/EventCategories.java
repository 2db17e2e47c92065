package com.obraren.jdd.data;

/**
 * 数据埋点类别。
 */
public class EventCategories {

    /**
     * 用户状态（登录注册退出）
     */
    public static final String LOGIN = "Login";

    /**
     * 记账页面
     */
    public static final String BOOKKEEPING = "Bookkeeping";

    /**
     * 预算设置
     */
    public static final String SETTING_BUDGET = "SettingBudget";

    /**
     * 类别设置
     */
    public static final String CATEGORY_SETTING = "CategorySetting";

    /**
     * 类别删除
     */
    public static final String CATEGORY_DELETE = "CategoryDelete";

    /**
     * 定时提醒
     */
    public static final String TIMED_REMINDING = "TimedReminding";

    /**
     * 图表
     */
    public static final String CHART = "Chart";

    /**
     * 下拉记账
     */
    public static final String DROP_DOWN_BOOKKEEPING = "DropDownBookkeeping";

    /**
     * APP点击
     */
    public static final String APP_CLICK = "AppClick";

    /**
     * 图案解锁_设置密码
     */
    public static final String UNLOCK_PASSWORD = "UnlockPassword";

    /**
     * 图案解锁_进入APP
     */
    public static final String UNLOCK_ENTER = "UnlockEnter";
}
