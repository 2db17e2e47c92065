/*
 * Lists event names as public string constants, grouped by screen under divider comments, such as
 * adding a bill, the user page, login and registration, medals, and the bill page. Nothing is
 * computed or checked. Some values repeat strings used elsewhere in the package: SettingBudget and
 * TimedReminding equal EventCategories.SETTING_BUDGET and EventCategories.TIMED_REMINDING. The
 * same text can therefore appear both as a category and as an event.
 */
package com.obraren.jdd.data;

/**
 * Each value must keep its exact spelling and case, including mixed forms such as
 * CLickCancelAccounts, SlidesupCancelAccounts and Keepaccounts_Calendar; any change of letter or
 * case makes a different string. These are compile-time constants, so the values are copied into
 * the classes that use them. A changed value takes effect there only after those classes are
 * recompiled.
 */
public class TrackingEvents {
    //添加账单---------------------------------------
    /**
     * 选择分类
     */
    public static final String SELECT_CATEGORY = "SelectCategory";
    /**
     * 备注
     */
    public static final String REMARKS = "Remarks";
    /**
     * 选择日期
     */
    public static final String SELECT_DATE = "SelectDate";
    /**
     * 点击取消记账
     */
    public static final String CLICK_CANCEL_ACCOUNTS = "CLickCancelAccounts";
    /**
     * 上滑取消记账
     */
    public static final String SLIDE_UP_CANCEL_ACCOUNTS = "SlidesupCancelAccounts";
    /**
     * 取消记账
     */
    public static final String CANCEL_ACCOUNTS = "CancelAccounts";
    /**
     * 推荐备注显示
     */
    public static final String RECOMMENDED_NOTE_SHOW = "RecommendedNoteShow";
    /**
     * 点击推荐备注
     */
    public static final String CLICK_RECOMMENDED_NOTE = "ClickRecommendedNote";

    /**
     * 启动页图片点击
     */
    public static final String CLICK_START_PAGE_PICTURE = "ClickStartPagePicture";

    /**
     * 悬浮窗图片点击
     */
    public static final String CLICK_FLOATING_WINDOW_PICTURE = "ClickFloatingwindowPicture";

    /**
     * 日历页记账
     */
    public static final String KEEP_ACCOUNTS_CALENDAR = "Keepaccounts_Calendar";

    /**
     * 记账页记账
     */
    public static final String JOURNAL_ACCOUNT = "JournalAccount";

    /**
     * 设定预算
     */
    public static final String SETTING_BUDGET = "SettingBudget";

    /**
     * 修改预算
     */
    public static final String REVISING_BUDGET = "RevisingBudget";

    /**
     * 发现页图片点击
     */
    public static final String CLICK_DISCOVER_BANNER = "ClickDiscoverBanner";


    /**
     * 自定义支出分类
     */
    public static final String DIY_CATEGORY_EXPEND = "DiyCategory_expend";

    /**
     * 自定义收入分类
     */
    public static final String DIY_CATEGORY_INCOME = "DiyCategory_income";

    /**
     * 保存
     */
    public static final String SAVE_DIY_CATEGORY_EXPEND = "SaveDiyCategory_expend";
    /**
     * Shares the save note above with SAVE_DIY_CATEGORY_EXPEND. The two differ only in the _income
     * and _expend suffix, the same way DIY_CATEGORY_INCOME pairs with DIY_CATEGORY_EXPEND.
     */
    public static final String SAVE_DIY_CATEGORY_INCOME = "SaveDiyCategory_income";

    /**
     * 支出图表
     */
    public static final String EXPEND_CHART = "ExpendChart";

    /**
     * 收入图表
     */
    public static final String INCOME_CHART = "IncomeChart";

    /**
     * 月统计图表
     */
    public static final String MOUTH_CHART = "MouthChart";

    /**
     * 年统计图表
     */
    public static final String YEAR_CHART = "YearChart";

    /**
     * 分类统计图表
     */
    public static final String CATEGORY_CHART = "CategoryChart";

    /**
     * 月分类统计图表
     */
    public static final String MOUTH_CATEGORY_CHART = "MouthCategoryChart";

    /**
     * 年分类统计图表
     */
    public static final String YEAR_CATEGORY_CHART = "YearCategoryChart";

    /**
     * 记账按钮
     */
    public static final String BILL_BUTTON = "BillButton";


    //用户页面---------------------------------------
    /**
     * 更新展示页
     */
    public static final String UPDATE_SHOW_PAGE = "UpdateShowpage";
    /**
     * 点击取消更新
     */
    public static final String CLICK_CANCEL_UPDATE = "CLickCancelUpdate";

    /**
     * 点击更新
     */
    public static final String CLICK_UPDATE = "ClickUpdate";

    /**
     * 点击退出
     */
    public static final String CLICK_QUIT = "ClickQuit";

    //登录注册页---------------------------------------
    /**
     * 欢迎页展示
     */
    public static final String WELCOME_ONE_SHOW_PAGE = "WelcomeOneShowPage";
    /**
     * One constant per welcome page, numbered One to Four in the value. The welcome-page note
     * above covers all four, and only the number word tells them apart.
     */
    public static final String WELCOME_TWO_SHOW_PAGE = "WelcomeTwoShowPage";
    public static final String WELCOME_THREE_SHOW_PAGE = "WelcomeThreeShowPage";
    public static final String WELCOME_FOUR_SHOW_PAGE = "WelcomeFourShowPage";

    /**
     * 开始使用
     */
    public static final String START_USE = "StartUse";

    /**
     * 引导弹窗-弹出
     */
    public static final String GUIDE_POPUP_WINDOW_SHOW = "GuidePopupWindowShow";
    /**
     * 引导弹窗-记账
     */
    public static final String GUIDE_POPUP_WINDOW_ACCOUNTS = "GuidePopupWindowAccounts";
    /**
     * 引导弹窗-关闭
     */
    public static final String GUIDE_POPUP_WINDOW_CLOSE = "GuidePopupWindowClose";
    /**
     * 登录弹窗-展示页
     */
    public static final String LOGIN_POPUP_WINDOW_SHOW = "LoginPopupWindowShow";
    /**
     * 登录弹窗-登录
     */
    public static final String LOGIN_POPUP_WINDOW_LOGIN = "LoginPopupWindowLogin";
    /**
     * 登录弹窗-关闭
     */
    public static final String LOGIN_POPUP_WINDOW_CLOSE = "LoginPopupWindowClose";


    //-------------------------勋章---------------------------
    /**
     * 领取勋章奖励弹窗显示
     */
    public static final String GET_MEDAL_WINDOW_SHOW = "GetMedalWindowShow";
    /**
     * 领取勋章奖励弹窗，分享点击
     */
    public static final String GET_MEDAL_WINDOW_SHARE = "GetMedalWindowShare";
    /**
     * 领取勋章奖励弹窗，关闭点击
     */
    public static final String GET_MEDAL_WINDOW_CLOSE = "GetMedalWindowClose";

    /**
     * 分享勋章微信
     */
    public static final String SHARE_MEDAL_WECHAT = "ShareMedal_WeChat";
    /**
     * 分享勋章朋友圈
     */
    public static final String SHARE_MEDAL_MOMENTS = "ShareMedal_Moments";
    /**
     * 分享勋章QQ
     */
    public static final String SHARE_MEDAL_QQ = "ShareMedal_QQ";
    /**
     * 分享勋章微博
     */
    public static final String SHARE_MEDAL_SINAWEIBO = "ShareMedal_Sinaweibo";

    /**
     * 账单详情      详情页饼状图
     */
    public static final String BILL_DETAILS_CATEGORY_CHART = "BillDetails_CategoryChart";

    /**
     * 编辑账单详情
     */
    public static final String EDIT_BILL_DETAILS = "EditBilldetails";

    /**
     * 删除账单
     */
    public static final String DELETE_BILL_DETAILS = "DeleteBilldetails";

    /**
     * 微信登录
     */
    public static final String WECHAT_LOGIN = "WeChatLogin";

    /**
     * 首页-更多登录-微信登录
     */
    public static final String MORE_LOGIN_WECHAT = "MoreLogin_WeChat";

    /**
     * 首页—qq登录
     */
    public static final String QQ_LOGIN_WECHAT = "QQLogin_WeChat";

    /**
     * 首页手机登录
     */
    public static final String PHONE_LOGIN_WECHAT = "PhoneLogin_Wechat";

    /**
     * 微信登录—手机登录
     */
    public static final String WECHAT_LOGIN_PHONE_LOGIN = "WeChatLogin_PhoneLogin";

    /**
     * QQ登录—手机登录
     */
    public static final String QQ_LOGIN_PHONE_LOGIN = "QQLogin_PhoneLogin";

    /**
     * 获取验证码
     */
    public static final String GET_VERIFICATION_CODE = "GetVerificationCode";

    /**
     * 手机登录
     */
    public static final String PHONE_LOGIN = "PhoneLogin";

    /**
     * 图片
     */
    public static final String IMAGE = "Image";

    /**
     * 勋章
     */
    public static final String MEDAL = "Medal";

    /**
     * 分类设置--MY
     */
    public static final String CATEGORY_SETTING_MY = "CategorySeeting_My";

    /**
     * 定时提醒
     */
    public static final String TIMED_REMINDING = "TimedReminding";

    /**
     * 开启快捷记账
     */
    public static final String OPEN_FAST_SETTING = "Open_Fastseeting";

    /**
     * 关闭快捷记账
     */
    public static final String CLOSE_FAST_SETTING = "Close_Fastseeting";

    /**
     * 分享
     */
    public static final String SHARE = "Share";

    /**
     * 鼓励
     */
    public static final String ENCOURAGE = "Encourage";

    /**
     * 意见反馈
     */
    public static final String FEEDBACK = "Feedback";

    /**
     * 帮助
     */
    public static final String HELP = "Help";

    /**
     * 关于我们
     */
    public static final String ABOUT_US = "AboutUs";


    /**
     * 同步数据
     */
    public static final String SYNCHRONOUS_DATA = "SynchronousData";

    /**
     * 点击签到
     */
    public static final String CLICK_SIGN_IN = "Clicksignin";

    /**
     * 点击积分
     */
    public static final String CLICK_INTEGRAL = "Clickintegral";

    /**
     * 退出登录
     */
    public static final String EXIT_LOGON = "ExitLogon";

    /**
     * 点击图表按钮
     */
    public static final String CHART_BUTTON = "ChartButton";

    /**
     * 记账
     */
    public static final String KEEP_ACCOUNTS = "Keepaccounts";

    /**
     * 日历
     */
    public static final String CALENDAR = "Calendar";

    /**
     * 发现
     */
    public static final String DISCOVERY = "Discovery";

    /**
     * 我的
     */
    public static final String MY = "My";

    /**
     * APP 启动
     */
    public static final String APP_START = "APPStart";

    /**
     * 点击推送
     */
    public static final String PUSH = "Push";

    //-------------------------------记账页------------------------------------------

    /**
     * 记账页展示页
     */
    public static final String BILL_PAGE_SHOW_PAGE = "BillPageShowPage";

    /**
     * 下拉记账
     */
    public static final String DROPDOWN_ACCOUNTS = "DropdownAccounts";

    /**
     * 删除账单
     */
    public static final String DELETE_BILL = "DeleteBill";

    /**
     * 快速编辑账单
     */
    public static final String FAST_EDIT_BILL = "FastEditBill";

    /**
     * 快速编辑账单完成
     */
    public static final String FAST_EDIT_BILL_FINISH = "FastEditBillFinish";


    /**
     * 搜索
     */
    public static final String SEARCH = "Search";

    /**
     * 账单详情
     */
    public static final String BILL_DETAILS = "BillDetails";

    /**
     * 选择月份
     */
    public static final String CHOOSE_MOUTH = "ChooseMouth";

    /**
     * 账单页记账
     */
    public static final String  KEEP_ACCOUNTS_BILL_PAGE = "Keepaccounts_BillPage";

    /**
     * 取消搜索
     */
    public static final String CANCEL_SEARCH = "CancelSearch";

    /**
     * 账单详情搜索
     */
    public static final String BILL_DETAILS_SEARCH = "BillDetails_Search";


    /**
     * 点击支出
     */
    public static final String CLICK_EXPEND = "ClickExpend";
    /**
     * 点击收入
     */
    public static final String CLICK_INCOME = "ClickIncome";
    /**
     * 分类设置_支出
     */
    public static final String CATEGORY_SETTING_EXPEND = "CategorySeeting_expend";

    /**
     * 分类设置_收入
     */
    public static final String CATEGORY_SETTING_INCOME = "CategorySeeting_income";

    /**
     * 完成支出
     */
    public static final String FINISH_EXPEND = "Finish_expend";

    /**
     * 完成收入
     */
    public static final String FINISH_INCOME = "Finish_income";

    /**
     * 完成记账
     */
    public static final String FINISH_ACCOUNTS = "FinishAccounts";

}
