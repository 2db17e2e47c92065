package com.obraren.jdd.data;

/**
 * 存放SharedPreference数据的key
 */
public class PrefKeys {

    /**
     * 保存登录的方式
     */
    public static final String LOGIN_METHOD = "login_method";

    /**
     * 是否是第一次登录
     */
    public static final String IS_FIRST_LOGIN = "is_first_login";

    /**
     * 是否是第一次点击记账按钮
     */
    public static final String IS_FIRST_BOOKKEEPING = "is_first_bookkeeping";

    /**
     * 记一笔时存放的金额
     */
    public static final String BOOKKEEPING_MONEY = "bookkeeping_money";

    /**
     * 记一笔时存放的类别名称
     */
    public static final String BOOKKEEPING_CATEGORY = "bookkeeping_category";

    /**
     * 记一笔时存放的子类别名称
     */
    public static final String BOOKKEEPING_SUBCATEGORY = "bookkeeping_subcategory";

    /**
     * 备注时的虚拟键盘是否是热搜状态
     */
    public static final String IS_REMARKS = "is_remarks";

    /**
     * 推荐备注时的虚拟键盘是否是热搜状态
     */
    public static final String IS_RECOMMEND_REMARKS = "is_recommend_remarks";

    /**
     * 是否登录
     */
    public static final String IS_LOGIN = "is_login";

    /**
     * 是否首次访问
     */
    public static final String IS_FIRST_VISIT = "is_first_visit";

    /**
     * 是否开启提醒记账
     */
    public static final String TIMED_REMINDING = "timed_reminding";

    /**
     * 统计图预览保存上一级的选中图片
     */
    public static final String CHART_CATEGORY = "chart_category";
    /**
     * 判断是否是第一次弹出下拉的记账页.
     */
    public static final String IS_FIRST_DROP_DOWN = "is_first_drop_down";

    /**
     * 快捷修改里埋点时  点击的名称
     */
    public static final String CLICK_NAME = "click_name";

    /**
     * 是否是首次设置图案密码
     */
    public static final String IS_FIRST_SET_UNLOCK = "is_first_set_unlock";

    /**
     * 图案解锁_设置密码,保存的进入类型（到底是新增还是修改）
     */
    public static final String UNLOCK_PASSWORD_TYPE = "unlock_password_type";

    /**
     * 图案解锁_进入APP,保存的类别
     */
    public static final String UNLOCK_ENTER_TYPE = "unlock_enter_type";
}
