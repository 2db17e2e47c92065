/*
 * Declares the app's shared constants as fields of an interface, so each is implicitly public,
 * static and final, and no method is involved. Most are String keys: names for stored settings,
 * intent or notification extras, action and ad-slot names, and route paths. The rest are int codes
 * in separate groups (display modes, account types, states, request codes, task codes, array
 * indexes) and two BigDecimal bounds that DialogUtils passes to the budget input filter. String
 * and int values are compile-time constants, so classes that use them keep their own copy of each
 * value and must be recompiled when one changes.
 */
package com.obraren.jdd.utils;

import java.math.BigDecimal;

/**
 * 存放常量
 */
public interface AppConstants {

    /**
     * Keys are matched by their exact string, case and underscores included, so these two values
     * must be spelled the same everywhere. The safe way to do that is to use the constant rather
     * than retype the literal.
     */
    String switchDiscoveryKey = "switchDiscovery";

    String isLogin2BindKey = "is_login2Bind";

    /**
     * 给sdk作为参数使用
     */
    String  sdkSignHoverClickCountKey = "sdkSignHoverClickCount";

    /**
     * 存放上次记账时间
     */
    String  lastTallyTimeKey = "lastTallyTime";

    /**
     * 存放是否需要开锁，true: 需要，false: 不需要
     */
    String needLockKey = "need_lock";

    /**
     * 存放从收支类别添加或编辑页面进入该页面来源
     */
    String categoryComeFromKey = "key_category_comefrom";

    /**
     * 从设置页面进入该页面
     */
    String settingKey = "setting";
    /**
     * The values in this group are all distinct, so comparing a received string against each of
     * them tells the sources apart.
     */
    String tallyKey = "tally";
    /**
     * The three ad keys differ only in their prefix. If one value is changed, anything stored or
     * passed under the old string will no longer be found under the new one.
     */
    String launchAdKey = "launchAd";
    String billAdKey = "billAd";
    String discoveryAdKey = "discoveryAd";

    /**
     * In this block some values match their camelCase field names and others use an upper-case
     * KEY_ form. Only the value is ever compared, never the field name.
     */
    String messageIdKey = "messageId";
    String fromNotificationKey = "fromNotification";
    String toTallyKey = "toTally";
    String toH5Key = "toH5";
    String toBudgetKey = "toBudget";
    String timedReminderActionKey = "TimedReminderAction";
    String toChartPageKey = "toChartPage";
    String toBillPageKey = "toBillPage";
    String toMiniProgramKey = "KEY_TO_MINI_PROGRAM";
    String toSdkSignKey = "KEY_TO_SDK_SIGN";
    /**
     * The stored string is KEY_KEY_TO_NEWS_TAB exactly as written, so every reader and writer has
     * to go through this constant.
     */
    String toNewsTabKey = "KEY_KEY_TO_NEWS_TAB";

    /**
     * Action names are capitalised words ending in Action, the same form as timedReminderActionKey
     * above. A match is a plain string comparison.
     */
    String billAction = "BillAction";
    String setBudgetAction = "SetBudgetAction";
    String chartAction = "ChartAction";
    String sceneSdkSignAction = "SceneSdkSignAction";

    /**
     * sp存放是不是首次加载
     */
    String isFirstLoadKey = "isFirstLoad";

    /**
     * sp存放单条交易记录的填写的备注
     */
    String billRemarkKey = "billRemark";

    /**
     * sp存放是否是第一次进入首页
     */
    String isFirstEnterKey = "IS_FIRST_ENTER";

    /**
     * sp存放是否显示我的钱包页面
     */
    String showMyWalletKey = "showMyWallet";

    /**
     * sp存放是否显示我的钱包动态下拉
     */
    String guidanceDnowKey = "KEY_GUIDANCE_DNOW";

    /**
     * sp存放是否显示我的钱包上滑
     */
    String guidanceUpKey = "KEY_GUIDANCE_UP";

    /**
     * sp存放我的钱包跳转首页
     */
    String homeKey = "home";

    /**
     * sp存放我的钱包信息
     */
    String shareInfoKey = "shareInfo";

    //本地存放签到是否弹料流
    String canPushToutiaoKey = "canPushToutiao";

    //存放用户勋章的个数
    String medalCountKey = "medalCount";
    //存放勋章是否有红点
    String medalRedDotKey = "medalRedDot";
    //存放当前的积分数
    String currentScoreKey = "currentScore";
    //存放积分到账的提示数据
    String newIntegralScoreKey = "newIntegralScore";
    //存放首页的签到天数
    String signInDayKey = "signInDay";
    //存放首页的签到
    String isSignInKey = "isSignIn";
    //存放勋章图标的前缀
    String medalIconPrefix = "ic_medal_";
    //存放我的勋章id
    String medalIdKey = "medalId";
    //存放我的勋章Icon
    String medalIconKey = "medalIcon";
    //存放我的勋章名称
    String medalNameKey = "medalName";
    //存放我的勋章描述
    String medalDescKey = "medalDesc";

    /**
     * Uses a lower-case key_ prefix, unlike the upper-case KEY_ values elsewhere in this
     * interface. Any code that reads this value must use the same form.
     */
    String guideLoginKey = "key_guide_login";

    /**
     * sp存放是不是第一次取消记账
     */
    String isFirstCancelTallyKey = "isFirstCancelTally";
    
    /**
     * sp存放是不是第一次记账
     */
    String isFirstTallyKey = "isFirstTally";

    /**
     * sp存放是不是第一次进入
     */
    String isFirstVisitKey = "isFirstVisit";

    /**
     * sp存放是不是第设置预算
     */
    String isSettingBudgetKey = "is_setting_budge";

    /**
     * sp存放是不是第一次登录
     */
    String isFirstLoginKey = "is_first_login";

    /**
     * sp存放是否取消了app记账
     */
    String isTallyCancelOpenKey = "isTallyCancelOpen";

    // -------------START-------------------广告--------------------START---------------

    /**
     * 广告位
     */
    String cachSignInAction = "CachSignIn";
    /**
     * Ad-slot names are compared as written, so the spelling of CachSignIn has to be kept
     * unchanged.
     */
    String readMakesMoneyAction = "ReadMakesMoney";

    /**
     * 小程序
     */
    String programAction = "ProgramAction";

    /**
     * 根据广告位不用显示效果
     */
    int modeFirst = 1;
    /**
     * The values 1 to 3 are also used by typeFirst to typeThird, and 1 and 2 by stateFirst and
     * stateSecond. An int on its own therefore does not say which group it came from.
     */
    int modeSecond = 2;
    int modeThird = 3;

    /**
     * 账目广告的后缀
     */
    String billSuffix = "_bill";
    /**
     * Each suffix starts with an underscore. When appended to a base name such as "abc", they give
     * "abc_bill", "abc_cnor" and "abc_csel".
     */
    String cnorSuffix = "_cnor";
    String cselSuffix = "_csel";

    /**
     * 账目类型
     */
    int typeFirst = 1;
    /**
     * These carry the same numbers as the mode constants, so the type and mode groups must not be
     * compared against each other.
     */
    int typeSecond = 2;
    int typeThird = 3;

    /**
     * 状态
     */
    int stateFirst = 1;         //展开状态
    /**
     * There are only two states, 1 and 2. Any other int matches neither of them.
     */
    int stateSecond = 2;        //收起状态

    // --------------END--------------------广告--------------------END--------------------

    /**
     * sp存放是显示栏正在进行进度指示
     */
    String showProgressIndicatorKey = "showProgressIndicator";

    /**
     * sp存放父类别
     */
    String parentCategoryKey = "parentCategory";

    /**
     * 自定义类别和系统类别之间的排序
     */
    int orderFirst = 1;             //自定义类别在系统类别下面
    /**
     * The number only picks one of the two orders, so callers compare against these constants
     * rather than against each other.
     */
    int orderSecond = 2;            //自定义类别在系统类别上面

    /**
     * sp存放用户已添加类别
     */
    String isCategoryAddedKey = "isCategoryAdded";

    /**
     * sp存放用户已修改类别
     */
    String isCategoryModifiedKey = "isCategoryModified";

    /**
     * sp存放用户已删除的支出类别
     */
    String isExpensesCategoryDeletedKey = "isExpensesCategoryDeleted";

    /**
     * sp存放用户已删除的收入类别
     */
    String isIncomeCategoryDeletedKey = "isIncomeCategoryDeleted";

    /**
     * sp存放类别名称
     */
    String categoryNameKey = "categoryName";

    /**
     * sp存放记账金额
     */
    String billMoneyKey = "billMoney";

    /**
     * sp存放记账ID
     */
    String billIdKey = "billId";

    /**
     * sp存放记账内容
     */
    String billDetailKey = "billDetail";

    /**
     * 位置信息
     */
    String jddLocationKey = "jdd_location";

    /**
     * The value is the upper-case TIME, and a lookup under "time" would not match it.
     */
    String timeKey = "TIME";

    // --------------START--------------------sdk应用ID--------------------START--------------------
    /**
     * sdk应用ID，非正式环境
     */
    String sdkIdOne = "YOUR_SDK_APP_ID_1";
    String sdkIdTwo = "YOUR_SDK_APP_ID_2";
    String sdkIdThree = "YOUR_SDK_APP_ID_3";
    String sdkIdFour = "YOUR_SDK_APP_ID_4";

    // --------------END--------------------sdk应用ID--------------------END--------------------

    String documentKey = "Document";
    /**
     * Paired with documentKey, whose value is capitalised while this one is lower case.
     */
    String downloadKey = "download";

    // -------------START-------------------类别获取--------------------START---------------
    /**
     * 类别获取
     */
    int requestCode1 = 1001;
    /**
     * Codes are grouped by their thousands digit. Because a returned result can be told apart only
     * by its number, every code that the same screen handles must stay distinct.
     */
    int requestCode2 = 1002;
    int requestCode3 = 1003;
    int requestCode4 = 1004;
    int requestCode5 = 2001;
    int requestCode6 = 2002;
    int requestCode7 = 3001;
    /**
     * 常见问题和意见反馈
     */
    int requestCode8 = 9001;
    /**
     * This group runs from 9001 to 9006 with no gaps.
     */
    int requestCode9 = 9002;
    int requestCode10 = 9003;
    int requestCode11 = 9004;
    int requestCode12 = 9005;
    int requestCode13 = 9006;
    /**
     * 收支流水和收支排序
     */
    int requestCode14 = 9007;
    /**
     * The sequence jumps from 9008 to 9010, and none of the constants in this interface uses 9009.
     */
    int requestCode15 = 9008;
    int requestCode16 = 9010;
    int requestCode17 = 9011;
    /**
     * 主页跳转到编辑页面
     */
    int requestCode18 = 9012;
    /**
     * Continues straight on from requestCode18, so the numbering gap appears only once, in the
     * group above.
     */
    int requestCode19 = 9013;

    // --------------END--------------------类别获取--------------------END--------------------

    /**
     * sp存放是否第一次调用下拉即可进入钱包页面
     */
    String isFirstDropDownKey = "is_first_drop_down";

    /**
     * sp存放是否第一次提示开启解锁
     */
    String isFirstSetUnlockKey = "is_first_set_unlock";

    /**
     * SP存放tab3 ids
     */
    String tab3IdKey = "tab3Id";

    /**
     * SP存放tab3 IconName
     */
    String tab3IconNameKey = "tab3IconName";

    /**
     * SP存放tab3 defaultIcon
     */
    String tab3DefaultIconKey = "tab3DefaultIcon";

    /**
     * SP存放tab3 selectIcon
     */
    String tab3SelectIconKey = "tab3SelectIcon";

    /**
     * SP存放tab3 url
     */
    String tab3UrlKey = "tab3Url";

    /**
     * KEY_GOTO_LOGIN
     */
    String gotoLoginKey = "KEY_GOTO_LOGIN";

    /**
     * KEY_IS_JUMP_VERIFICATION
     */
    String isJumpVerificationKey = "KEY_IS_JUMP_VERIFICATION";

    /**
     * 开关：1--开 0--关
     */
    int enabledFlag = 1;
    /**
     * The flags are plain ints compared by value. Any number other than 1 or 0 matches neither
     * flag.
     */
    int disabledFlag = 0;

    /**
     * SP存放是否需要从服务器端上传用户信息的标识
     */
    String needToUpdateUserInfoKey = "needToUpdateUserInfo";

    /**
     * 最低金额
     */
    BigDecimal zeroAmount = new BigDecimal(0);
    /**
     * 最大金额
     */
    BigDecimal maxAmount = new BigDecimal(1000000000);

    /**
     * sp存放手势密码开关
     */
    String isGestureKey = "KEY_IS_GESTURE";

    /**
     * sp存放手势密码状态
     */
    String gestureStatusKey = "KEY_IS_GESTURE_STUTAS";

    /**
     * sp存放手势密码
     */
    String gesturePasswordKey = "GESTURE_PASSWORD";

    /**
     * sp存放手势密码是否完成
     */
    String isGestureFinishKey = "KEY_IS_GESTURE_FINISH";

    /**
     * SP存放登录方式
     */
    String preLoginTypeKey = "key_pre_login_type";

    /**
     * 推送状态返回
     */
    String pushResponseKey = "KEY_PUSH_RESPONSE";

    /**
     * 审核是否通过
     */
    String pushPassKey = "KEY_PUSH_PASS";

    /**
     * ID
     */
    String idKey = "ID";
    /**
     * TITLE
     */
    String titleKey = "TITLE";

    /**
     * 图标key ICON_NAME
     */
    String iconNameKey = "ICON_NAME";

    /**
     * 是否显示 IS_SHOW
     */
    String isShowKey = "IS_SHOW";
    /**
     * tab3 图标的本地路径
     */
    String imagePathKey = "IMAGE_PATH";

    /**
     * sp用户的Token
     */
    String jddTokenKey = "jdd_token";

    /**
     * Activity的路由路径
     */
    String gestureSettingActivityPath = "/com/GestureSettingActivity";
    /**
     * Each path has two segments: a group (com or web) followed by an activity name. A lookup
     * compares the whole string, so both the group and the name have to match.
     */
    String gestureCreationActivityPath = "/com/GestureCreationActivity";
    String gestureLoginActivityPath = "/com/GestureLoginActivity";
    String forgetLoginActivityPath = "/com/ForgetLoginActivity";
    String gestureVerificationActivityPath = "/com/GestureVerificationActivity";
    String categoryHandlerActivityPath = "/web/CategoryHandlerActivity";
    String tallyActivityPath = "/web/TallyActivity";
    String infoActivityPath = "/web/InfoActivity";
    String reminderActivityPath = "/web/ReminderActivity";
    String feedbackActivityPath = "/web/FeedbackActivity";
    String pushFilterActivityPath = "/com/PushFilterActivity";

    /**
     * 外部渠道参数
     */
    String extraName1Key = "extra_name1";
    /**
     * The five extra keys differ only by their last digit, from 1 to 5.
     */
    String extraName2Key = "extra_name2";
    String extraName3Key = "extra_name3";
    String extraName4Key = "extra_name4";
    String extraName5Key = "extra_name5";

    /**
     * 数组坐标
     */
    int indexZero = 0;
    /**
     * Gives names to array positions 0 to 4. The values equal the numbers in their names, so
     * changing one changes which element is read.
     */
    int indexOne = 1;
    int indexTwo = 2;
    int indexThree = 3;
    int indexFour = 4;


    /**
     * 更新应用的包名
     */
    String updateAppPackageName = "com.obraren.jdd.update.app";

    /**
     * bindAndroidIdAliasKey
     */
    String bindAndroidIdAliasKey = "KEY_BIND_ANDROID_ID_ALIAS";
    /**
     * bindUserIdAliasKey
     */
    String bindUserIdAliasKey = "KEY_BIND_USER_ID_ALIAS";

    /**
     * 通知栏里面， 主界面的
     */
    String tabKey = "tab";
    /**
     * Unlike tabKey above it, this value is upper case with a KEY_ prefix.
     */
    String pagerNameKey = "KEY_PAGER_NAME";

    /**
     * 推送上行
     */
    String pushUploadResponseKey = "KEY_PUSH_UPLOAD_RESPONSE";

    /**
     * A snake_case value. It differs from fromNotificationKey and is not interchangeable with it.
     */
    String notificationClickKey = "notification_click";

    /**
     * 考核任务1下载账单
     */
    int taskCode1 = 2001;
    /**
     * taskCode1 has the same value, 2001, as requestCode5. A handler that checks both cannot tell
     * them apart by number.
     */
    String taskOneDownBillKey = "KEY_TASK_ONE_DOWN_BILL";

    /**
     * 考核任务1提醒设置
     */
    int taskCode2 = 2006;
    /**
     * Each task code is kept next to the key of the same task.
     */
    String taskOneSetRemindKey = "KEY_TASK_ONE_SET_REMIND";

    /**
     * 考核任务1分享消息提醒标记(自己)
     */
     int taskCode3 = 2009;
     /**
      * 2009 comes after taskCode5's 2008, so the task codes are not in order by name.
      */
     String taskOneShareMedalKey = "KEY_TASK_ONE_SHARE_MEDAL";

    /**
     * 考核任务1分享消息提醒标记（邀请好友）
     */
    int taskCode4 = 2010;
    /**
     * 2010 is the highest of the task codes.
     */
    String taskOneShareAppKey = "KEY_TASK_ONE_SHARE_APP";

    /**
     * 考核任务1数据同步
     */
    int taskCode5 = 2008;

    /**
     * 涉及到的Activity路由地址
     */
    String startActivityPath = "/com/StartActivity";
    /**
     * CommWebActivity appears under both the web and com groups. webCommWebActivityPath and
     * comCommWebActivityPath are therefore different strings and cannot stand in for each other.
     */
    String mainActivityPath = "/web/MainActivity";
    String webCommWebActivityPath = "/web/CommWebActivity";
    String loginPhoneActivityPath = "/web/LoginPhoneActivity";
    String comCommWebActivityPath = "/com/CommWebActivity";

    /**
     * sp存放类别同步到云端
     */
    String categorySyncTimeKey = "category_sync_time";

    /**
     * sp存放账单同步到云端
     */
    String billSyncTimeKey = "bill_sync_time";

    /**
     * sp存放类别账单同步到本地
     */
    String billSyncDataKey = "bill_sync_data";

    /**
     * sp存放快速记账表情编辑
     */
    String quickEditKey = "quick_edit";

    /**
     * sp存放用户id
     */
    String currentUserIdKey = "current_user_id";

    /**
     * sp存放我的页面同步时间
     */
    String mineSyncTimeKey = "mine_sync_time";

    /**
     * sp存放记账时间戳
     */
    String tallyTimestampKey = "tally_timestamp";

    /**
     * 通用H5
     */
    String commonH5UrlKey = "common_h5_url";
    /**
     * All the H5 keys share the common_h5_ prefix, so each one is told apart only by its ending.
     */
    String commonH5TitleKey = "common_h5_title";
    String commonH5IsAdKey = "common_h5_is_ad";
    String commonH5IsAdDownloadKey = "common_h5_is_ad_download";
    String commonH5NeedResultKey = "common_h5_need_result";

    /**
     * 用户推荐时的分享文案
     */
    String userShareDocKey = "user_share_doc";

    /**
     * A snake_case key with no upper-case letters.
     */
    String cancelButtonSurveySwitchKey = "cancel_button_survey_switch";

    /**
     * 我的钱包红点
     */
    String androidMyWalletKey = "android_my_wallet";

    /**
     * 类别账单
     */
    String syncCategoryBillKey = "sync_category_bill";

    /**
     * 统计提醒功能点接入
     */
    String reminderClickKey = "reminder_click";

    /**
     *  年
     */
    String yearKey = "year";

    /**
     *  月
     */
    String monthKey = "month";
    /**
     *  日
     */
    String dayKey = "day";

    /**
     *  预算
     */
    String budgetKey = "budget";

    /**
     *  退出
     */
    String exitKey = "exit";

    /**
     * A camelCase value. It is compared exactly, like every other key.
     */
    String mainSelectedTabKey = "mainSelectedTab";

}
