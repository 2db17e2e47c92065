/*
 * Runs a lucky card flip screen. It requests a gold card ad, rolls against a probability from
 * LuckReversalManager to pick a gold, goldShowAd, silver or copper card, and asks the manager to
 * start the lottery for that card. The lottery result arrives as a LotteryEvent, which stores
 * lotteryData, requests an optional open-screen ad and binds the matching card layout. Silver and
 * copper cards then load a doubling ad whose close calls WheelManager.doubleReward, and a
 * CoinUpdateEvent of type 12 shows the multiplied coins. cardType, lotteryData and nativeAd are
 * shared by the ad callbacks, the EventBus handlers and the click handlers, so lotteryData must be
 * set before any click or reward event arrives.
 */
package com.obraren.sceneadsdk.luck_reversal.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.WinningDialog.data.GeneralWinningDialogBean;
import com.obraren.sceneadsdk.ad.data.result.AdData;
import com.obraren.sceneadsdk.adloader.AdListener;
import com.obraren.sceneadsdk.adloader.AdContainer;
import com.obraren.sceneadsdk.adloader.AdRequestManager;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.analytics.AnalyticsManager;
import com.obraren.sceneadsdk.luck_reversal.LuckReversalConfig;
import com.obraren.sceneadsdk.luck_reversal.event.AwardEvent;
import com.obraren.sceneadsdk.luck_reversal.event.LotteryEvent;
import com.obraren.sceneadsdk.luck_reversal.data.LuckReversalLotteryDataBean;
import com.obraren.sceneadsdk.luck_reversal.data.LuckReversalViewEnum;
import com.obraren.sceneadsdk.luck_reversal.net.LuckReversalManager;
import com.obraren.sceneadsdk.text.RewardTextHelper;
import com.obraren.sceneadsdk.view.ticker.TickerView;
import com.obraren.sceneadsdk.wheel.event.CoinUpdateEvent;
import com.obraren.sceneadsdk.wheel.controller.WheelManager;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 幸运翻牌广告逻辑实现
 */
public class LuckReversalView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "LuckReversalView";
    /**
     * Button text after doubling. onCoinUpdateEvent sets it, and onClick compares the clicked
     * button's text against it before showing the doubling ad.
     */
    private static final String DOUBLED_LABEL = "已翻倍";
    /**
     * Restored on both card buttons by resetButtons before each new gold request.
     */
    private static final String FLIP_NOW_LABEL = "立即翻倍";
    /**
     * Ad position IDs handed to AdRequestManager. They cover the doubling ad, the silver and gold
     * card ads that share xmSceneAdContainer, and the open-screen ad shown on close or abort.
     */
    private static final String AD_ID_DOUBLE = "34";
    private static final String AD_ID_SILVER = "32";
    private static final String AD_ID_GOLD = "33";
    private static final String AD_ID_OPEN_SCREEN = "45";

    /**
     * Set when the doubling ad loads. onClick shows doubleAd only when this is true.
     */
    private Boolean adLoaded = false;
    /**
     * Set when the open-screen ad loads. The abort and close paths show that ad only after this is
     * set.
     */
    private boolean openScreenShown = false;
    /**
     * The silver and copper widgets are looked up in bindCardView for their branch and stay null
     * until then, which is why resetButtons checks them for null.
     */
    TickerView silverTicker;
    TextView silverButton;
    TextView silverButtonTag;
    TickerView copperTicker;
    TextView copperButton;
    TextView copperButtonTag;

    /**
     * Starts as none and is assigned in the gold and silver ad callbacks just before setCardType,
     * so it names the card chosen for the current lottery.
     */
    private LuckReversalViewEnum cardType = LuckReversalViewEnum.none;
    /**
     * Receives onClose from dismiss. While it is null, dismiss does nothing.
     */
    private LuckReversalConfig callback;
    /**
     * Filled by the type 1 LotteryEvent. The click, coin, reward and focus handlers read it
     * directly, so they assume that event has already arrived.
     */
    private LuckReversalLotteryDataBean lotteryData;
    private AdRequestManager doubleAd;
    private AdRequestManager silverAd;
    private AdRequestManager goldAd;
    private AdRequestManager openScreenAd;
    /**
     * Result of the gold ad. It is read in bindCardView for both gold cards and, when it is not an
     * app download, registered on the silver card's fade area.
     */
    private AdData<?> nativeAd;
    /**
     * Install area of the gold card, kept so the install button can forward its click to it.
     */
    private View installAdView;

    private AdListener adListener;
    /**
     * Time of a non-gold click on the gold ad, in milliseconds. A value of 0 means no click is
     * pending, and onWindowFocusChanged sets it back to 0 after use.
     */
    private long clickTime = 0;

    public LuckReversalView(Context context) {
        this(context, null);
    }

    public LuckReversalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LuckReversalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The registration lasts until destroyAds unregisters it, so the owner must call
        // destroyAds when this view is no longer used.
        EventBus.getDefault().register(this);
    }

    public void setConfig(LuckReversalConfig config) {
        callback = config;
    }

    public LuckReversalViewEnum getCardType() {
        return cardType;
    }

    /**
     * Only forwards to the config; it neither cancels the ad managers nor unregisters from
     * EventBus.
     */
    public void dismiss() {
        if (null != callback) {
            callback.onClose();
        }

    }

    /**
     * 生成奖励明细
     */
    public void reportCoinDetail() {
        // Sends the same three lotteryData values that the doubling ad's close callback sends, so
        // lotteryData must already be set.
        WheelManager.getInstance(getContext()).doubleReward(lotteryData.getCoinDetailId(), lotteryData.getBusinessType(), lotteryData.getCoinDetailType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoinUpdateEvent(CoinUpdateEvent event) {
        if (event == null) {
            return;
        }
        // Only type 12 is handled; every other type falls through to default and changes nothing.
        switch (event.getType()) {

            // Shows the doubled total on the active card. For example, coin 50 and multiple 3 put
            // 150 on the ticker; the button is then marked doubled, and its multiplier tag is
            // stopped and hidden.
            case 12:
                //翻倍奖励
                if (cardType == LuckReversalViewEnum.silver) {
                    silverTicker.setText(String.valueOf(lotteryData.getCoin() * lotteryData.getMultiple()));
                    silverButton.setText(DOUBLED_LABEL);
                    silverButton.setBackgroundResource(R.drawable.sceneadsdk_double_btn_bg_click);
                    silverButtonTag.clearAnimation();
                    silverButtonTag.setVisibility(GONE);
                } else if (cardType == LuckReversalViewEnum.copper) {
                    copperTicker.setText(String.valueOf(lotteryData.getCoin() * lotteryData.getMultiple()));
                    copperButton.setText(DOUBLED_LABEL);
                    copperButton.setBackgroundResource(R.drawable.sceneadsdk_double_btn_bg_click);
                    copperButtonTag.clearAnimation();
                    copperButtonTag.setVisibility(GONE);
                }
                break;
            default:
        }

    }

    //    翻倍广告
    public void showDoubleAd() {
        // The manager is built once and reused, while each call issues a fresh request.
        if (this.doubleAd == null) {
            this.doubleAd = new AdRequestManager((Activity) this.getContext(), AD_ID_DOUBLE, null, new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The button and its tag are made visible here once the doubling ad loads. For
                    // multiple 2 the tag reads X2, and its looping animation runs until the type
                    // 12 coin handler clears it.
                    adLoaded = true;
                    //加载成功，显示翻倍按钮
                    if (cardType == LuckReversalViewEnum.silver) {
                        silverButton.setVisibility(View.VISIBLE);
                        silverButtonTag.setVisibility(View.VISIBLE);
                        silverButtonTag.setText(String.format("X%s", lotteryData.getMultiple()));
                        Animation animator = AnimationUtils.loadAnimation(getContext(), R.anim.sceneadsdk_double_btn_tag_anim);
                        silverButtonTag.startAnimation(animator);
                    } else if (cardType == LuckReversalViewEnum.copper) {
                        copperButton.setVisibility(View.VISIBLE);
                        copperButtonTag.setVisibility(View.VISIBLE);
                        copperButtonTag.setText(String.format("X%s", lotteryData.getMultiple()));
                        Animation animator = AnimationUtils.loadAnimation(getContext(), R.anim.sceneadsdk_double_btn_tag_anim);
                        copperButtonTag.startAnimation(animator);
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    Log.i(TAG, "onAdFailed " + s);

                }

                @Override
                public void onAdClicked() {
                    Log.i(TAG, "onAdClicked");
                }

                @Override
                public void onAdShowed() {
                    Log.i(TAG, "onAdShowed");
                }

                @Override
                public void onAdShowFailed() {
                    Log.i(TAG, "onAdShowFailed");
                }

                // Doubling is requested when this ad closes, using the coin detail id, business
                // type and detail type from lotteryData.
                @Override
                public void onAdClosed() {
                    //广告关闭后加倍奖励
                    WheelManager.getInstance(getContext())
                            .doubleReward(
                                    lotteryData.getCoinDetailId(),
                                    lotteryData.getBusinessType(),
                                    lotteryData.getCoinDetailType()
                            );
                }
            });

        }

        doubleAd.requestConfig();
    }

    public void showSilverAd() {
        // The silver ad renders into xmSceneAdContainer, the same container the gold ad uses.
        if (this.silverAd == null) {
            final AdContainer container = new AdContainer();
            container.setContainer((ViewGroup) this.findViewById(R.id.xmSceneAdContainer));
            this.silverAd = new AdRequestManager((Activity) this.getContext(), AD_ID_SILVER, container, new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Views already in the shared container are removed before the silver ad is
                    // shown into it.
                    container.getContainer().removeAllViews();
                    silverAd.show();
                    // 设置银卡
                    cardType = LuckReversalViewEnum.silver;
                    setCardType(LuckReversalViewEnum.silver);

                }

                @Override
                public void onAdFailed(String s) {
                    Log.i(TAG, "onAdFailed " + s);
                    // A failed silver load ends the chain at copper, a card that shows no card ad.
                    cardType = LuckReversalViewEnum.copper;
                    setCardType(LuckReversalViewEnum.copper);
                }

                @Override
                public void onAdClicked() {
                }
            });
        }

        this.silverAd.requestConfig();
    }

    /**
     * Builds the gold manager and its listener only once and does not request anything;
     * startGoldAd issues the request.
     */
    public void prepareGoldAd() {
        if (this.goldAd == null) {
            final AdContainer container = new AdContainer();
            container.setContainer((ViewGroup) this.findViewById(R.id.xmSceneAdContainer));
            this.adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Fallback chain: a won roll with a result keeps the gold ad as a gold card (app
                    // download) or goldShowAd (anything else). A lost roll or a missing result clears
                    // the shared container and becomes silver, a failed gold load requests the silver
                    // ad, and a failed silver load becomes copper.
                    nativeAd = goldAd.getCurrentResult();
                    if (nativeAd != null && rollDoubleChance()) {
                        // App-download ads become the gold card, which reports clicks at once.
                        // Other ads become goldShowAd, which relies on the return-to-foreground
                        // timing in onWindowFocusChanged.
                        if (nativeAd != null && nativeAd.isAppDownload()) {
                            cardType = LuckReversalViewEnum.gold;
                            setCardType(LuckReversalViewEnum.gold);
                        } else {
                            cardType = LuckReversalViewEnum.goldShowAd;
                            setCardType(LuckReversalViewEnum.goldShowAd);
                        }
                    } else {
                        container.getContainer().removeAllViews();
                        // On this path the gold ad itself is shown in the container as the silver
                        // card's ad.
                        goldAd.show();
                        cardType = LuckReversalViewEnum.silver;
                        setCardType(LuckReversalViewEnum.silver);
                    }


                }

                @Override
                public void onAdFailed(String s) {
                    Log.i(TAG, "onAdFailed " + s);
                    // A failed gold load moves on to the silver ad, whose own listener decides
                    // between silver and copper.
                    showSilverAd();
                }

                @Override
                public void onAdClicked() {
                    //金卡上报点击，否则记录点击时间，回到前台时判断
                    if (cardType == LuckReversalViewEnum.gold){
                        LuckReversalManager.getInstance(getContext())
                                .reportGoldCardClick(lotteryData.getGoldCardId());
                    } else {
                        clickTime = new Date().getTime();
                    }
                    Log.i(TAG, "onAdClicked");
                }

                @Override
                public void onAdShowed() {
                    Log.i(TAG, "onAdShowed");
                }
            };
            this.goldAd = new AdRequestManager((Activity) this.getContext(), AD_ID_GOLD, container, this.adListener);
        }

    }

    /**
     * Requests the ad only when lotteryData has openScreen equal to 1; showing waits for an abort
     * or close click.
     */
    private void showOpenScreenAd(){
        if (lotteryData.getOpenScreen() == 1) {
            if (this.openScreenAd == null) {
                openScreenAd = new AdRequestManager((Activity) this.getContext(), AD_ID_OPEN_SCREEN, null, new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        openScreenShown = true;
                    }

                    @Override
                    public void onAdFailed(String s) {
                        Log.i(TAG, "onAdFailed " + s);

                    }

                    @Override
                    public void onAdClicked() {
                        Log.i(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShowed() {
                        Log.i(TAG, "onAdShowed");
                    }

                    @Override
                    public void onAdShowFailed() {
                        Log.i(TAG, "onAdShowFailed");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i(TAG, "onAdClosed");
                    }

                    @Override
                    public void onRewardFinish() {

                    }

                    @Override
                    public void onVideoFinish() {

                    }
                });

            }
            // Runs on every qualifying call, reusing the manager built the first time.
            openScreenAd.requestConfig();

        }
    }

    /**
     * resetButtons clears the doubled labels of any earlier round before the new gold request goes
     * out.
     */
    public void startGoldAd() {
        prepareGoldAd();
        resetButtons();
        this.goldAd.requestConfig();
    }

    /**
     * The parameter is not stored, so callers assign cardType themselves. The enum ordinal is what
     * startLottery receives, so reordering the LuckReversalViewEnum constants changes the value
     * sent.
     */
    public void setCardType(LuckReversalViewEnum cardType) {
        final int cardTypeInt = cardType.ordinal();
        LuckReversalManager.getInstance(getContext()).startLottery(cardTypeInt);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleRewardEvent(LotteryEvent event) {
        if (event == null) {
            return;
        }
        //红包抽取结果监听
        switch (event.getType()) {
            // lotteryData is assigned before showOpenScreenAd and bindCardView because both read
            // it.
            case 1:
                //抽取成功
                lotteryData = event.getData();
                showOpenScreenAd();

                HashMap<String,String> map = new HashMap<>();
                // getCardName maps goldShowAd to its default name, so that card is tracked under
                // 未知.
                map.put("award_type",String.valueOf(getCardName()));
                map.put("coin_count",String.valueOf(lotteryData.getCoin()));
                AnalyticsManager.getInstance(getContext()).trackEvent("lucky_card_award",map);
                bindCardView();
                break;
            default:

        }
    }

    /**
     * The id must name an ImageView, since the found view is cast to one.
     */
    public void startRotateAnimation(int lightViewId) {
        View lightViewContainer = this.findViewById(lightViewId);
        ImageView lightView = (ImageView)lightViewContainer;
        Animation animator = AnimationUtils.loadAnimation(getContext(), R.anim.rotaterepeat);
        lightView.startAnimation(animator);
    }

    /**
     * Shows the card whose id matches and hides the other two. An id outside these three hides all
     * of them.
     */
    public void setCardShow(int id) {
        int[] ids = new int[]{R.id.sceneadsdk_gold, R.id.sceneadsdk_silver, R.id.sceneadsdk_copper};
        for (int cardId : ids) {
            if (cardId == id) {
                findViewById(cardId).setVisibility(VISIBLE);
            } else {
                findViewById(cardId).setVisibility(GONE);
            }
        }
    }

    /**
     * The buttons are null before the first silver or copper bind, so each is reset only if it
     * exists.
     */
    private void resetButtons() {
        if (silverButton != null) {
            silverButton.setText(FLIP_NOW_LABEL);
            silverButton.setBackgroundResource(R.drawable.sceneadsdk_double_btn_bg);
        }
        if (copperButton != null) {
            copperButton.setText(FLIP_NOW_LABEL);
            copperButton.setBackgroundResource(R.drawable.sceneadsdk_double_btn_bg);
        }

    }

    /**
     * 根据卡片类型绑定按钮事件
     */
    public void bindCardView() {
        if (cardType == LuckReversalViewEnum.gold
                || cardType == LuckReversalViewEnum.goldShowAd) {

            //显示金卡
            final ImageView installImage = findViewById(R.id.sceneadsdk_install_ad_image);
            // nativeAd is non-null here because cardType only becomes gold or goldShowAd inside
            // the gold onAdLoaded, after nativeAd is set and found non-null. Only the first image URL is used, and it
            // is applied when the asynchronous load completes.
            if (!nativeAd.getImageUrls().isEmpty()) {
                String imageUrl = nativeAd.getImageUrls().get(0);
                ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        installImage.setImageBitmap(loadedImage);
                    }
                });
            }
            //显示标题
            ((TextView) findViewById(R.id.sceneadsdk_install_ad_title)).setText(nativeAd.getTitle());
            ((TextView) findViewById(R.id.sceneadsdk_gold_view)).setText(String.valueOf(lotteryData.getCoin()));
            TextView subtitleView = findViewById(R.id.sceneadsdk_install_subtitle);
            ImageView addTip = findViewById(R.id.sceneadsdk_recommend_tip);
            TextView installBtn = findViewById(R.id.sceneadsdk_install_btn);
            if (cardType == LuckReversalViewEnum.gold) {
                subtitleView.setVisibility(VISIBLE);
                addTip.setVisibility(INVISIBLE);
                // %d takes the integer coin count. The literal REWARD_UNIT token after it is then
                // passed to replaceRewardUnitInView along with the view.
                subtitleView.setText(String.format("安装应用即可获得%dREWARD_UNIT", lotteryData.getCoin()));
                RewardTextHelper.replaceRewardUnitInView(subtitleView);
                ForegroundColorSpan coinColor = new ForegroundColorSpan(Color.parseColor("#FFF8D97A"));
                SpannableString ss2 = new SpannableString(String.format("安装赚%d%s", lotteryData.getCoin(), RewardTextHelper.getRewardUnitName()));
                // The span starts at 3, the length of the three-character prefix, and runs over
                // the digits. For coin 150 it colors characters 3 to 6, which is the text 150.
                ss2.setSpan(coinColor, 3, String.valueOf(lotteryData.getCoin()).length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                installBtn.setText(ss2);
            } else {
                subtitleView.setVisibility(INVISIBLE);
                addTip.setVisibility(VISIBLE);
                ForegroundColorSpan coinColor = new ForegroundColorSpan(Color.parseColor("#FFF8D97A"));
                SpannableString ss2 = new SpannableString(String.format("立即赚%d%s", lotteryData.getCoin(), RewardTextHelper.getRewardUnitName()));
                // Same three-character prefix width as the gold branch, so the color again covers
                // only the coin digits.
                ss2.setSpan(coinColor, 3, String.valueOf(lotteryData.getCoin()).length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                installBtn.setText(ss2);
            }

            TextView abort = this.findViewById(R.id.sceneadsdk_abort);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFB35002"));
            SpannableString mSpannableString = new SpannableString("放弃这个奖励");

            mSpannableString.setSpan(foregroundColorSpan, 0, "放弃这个奖励".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mSpannableString.setSpan(new UnderlineSpan(), 0, "放弃这个奖励".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置下划线
            abort.setText(mSpannableString);
            // The abort link and the install button both route to onClick, which tells them apart
            // by view id.
            abort.setOnClickListener(this);
            installBtn.setOnClickListener(this);
            //关联广告数据
            installAdView = this.findViewById(R.id.sceneadsdk_glob_install_ad);
            // installAdView is stored before registration so the install button can forward clicks
            // to this same view.
            nativeAd.registerView(null, installAdView);
            startRotateAnimation(R.id.sceneadsdk_gold_light);
            setCardShow(R.id.sceneadsdk_gold);
        } else if (cardType == LuckReversalViewEnum.silver) {
            // The silver widgets are looked up before showDoubleAd, because its load callback
            // writes to them.
            this.silverButton = findViewById(R.id.sceneadsdk_silver_btn);
            this.silverButton.setOnClickListener(this);
            this.silverButtonTag = findViewById(R.id.sceneadsdk_silver_btn_tag);
            this.showDoubleAd();
            // A silver card reached through showSilverAd after a failed gold load has no gold
            // result on a first round, so nativeAd is null and no fade registration happens.
            if (nativeAd != null && !nativeAd.isAppDownload()) {
                View fadeView = findViewById(R.id.lucky_silver_fade_ad);
                nativeAd.registerView(null, fadeView);
            }
            this.silverTicker = findViewById(R.id.sceneadsdk_silver_view);
            // The font is loaded from assets on every bind; Typeface.createFromAsset throws if the
            // file is not there.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
            this.silverTicker.setTypeface(typeface);
            this.silverTicker.setText(String.valueOf(lotteryData.getCoin()));
            RewardTextHelper.replaceRewardUnitInView(findViewById(R.id.sceneadsdk_silver_view_unit));
            this.findViewById(R.id.sceneadsdk_silver_close).setOnClickListener(this);
            this.startRotateAnimation(R.id.sceneadsdk_silver_light);
            this.setCardShow(R.id.sceneadsdk_silver);
        } else if (cardType == LuckReversalViewEnum.copper) {
            // Copper follows the silver steps but skips the fade-ad registration, since copper is
            // reached only after both the gold and silver loads failed.
            this.copperButton = this.findViewById(R.id.sceneadsdk_copper_btn);
            this.copperButton.setOnClickListener(this);
            this.copperButtonTag = findViewById(R.id.sceneadsdk_copper_btn_tag);
            this.showDoubleAd();
            this.copperTicker = findViewById(R.id.sceneadsdk_copper_view);
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
            this.copperTicker.setTypeface(typeface);
            this.copperTicker.setText(String.valueOf(lotteryData.getCoin()));
            RewardTextHelper.replaceRewardUnitInView(findViewById(R.id.sceneadsdk_copper_view_unit));
            this.findViewById(R.id.sceneadsdk_copper_close).setOnClickListener(this);
            this.startRotateAnimation(R.id.sceneadsdk_copper_light);
            this.setCardShow(R.id.sceneadsdk_copper);
        }

    }

    @Override
    public void onClick(View view) {
        // The open-screen ad is shown only when openScreen is 1 and the ad has loaded; dismiss
        // runs in either case.
        if (R.id.sceneadsdk_abort == view.getId()) {
            if (lotteryData.getOpenScreen() == 1 && openScreenShown){
                openScreenAd.show();
            }
            this.dismiss();
            // Tracking runs after dismiss and still reads the coin count from lotteryData.
            AnalyticsManager.getInstance(getContext()).trackClick("幸运卡片金卡","放弃奖励",String.valueOf(lotteryData.getCoin()));
        } else if (R.id.sceneadsdk_install_btn == view.getId()) {
            if (installAdView != null) {
                // The click is forwarded to the view that was passed to nativeAd.registerView, so
                // the ad's own click handling runs.
                installAdView.performClick();
            }
            AnalyticsManager.getInstance(getContext()).trackClick("幸运卡片金卡","安装赚现金豆",String.valueOf(lotteryData.getCoin()));
        } else if ((R.id.sceneadsdk_silver_btn == view.getId()
                    || R.id.sceneadsdk_copper_btn == view.getId())
                && ((TextView) view).getText() != DOUBLED_LABEL) {
            // The doubling ad is shown only once it has loaded, while the click is tracked either
            // way and labelled silver or copper from cardType.
            if (this.doubleAd != null && this.adLoaded) {
                this.doubleAd.show();

            }
            AnalyticsManager.getInstance(getContext()).trackClick("幸运卡片","点击翻倍",cardType == LuckReversalViewEnum.silver ? "银卡" : "铜卡");

        } else if (R.id.sceneadsdk_copper_close == view.getId() || R.id.sceneadsdk_silver_close == view.getId()) {
            // Same guard as the abort path: show the open-screen ad only if it was requested and
            // loaded.
            if (lotteryData.getOpenScreen() == 1 && openScreenShown) {
                openScreenAd.show();
            }
            this.dismiss();
        }

    }

    /**
     * goldShowAd and none both fall to the default name 未知.
     */
    public String getCardName() {
        String cardName;
        switch (cardType) {
            case gold:
                cardName = "金卡";
                break;
            case silver:
                cardName = "银卡";
                break;
            case copper:
                cardName = "铜卡";
                break;
            default:
                cardName = "未知";
                break;
        }
        return cardName;
    }
    /**
     * The roll is uniform in [0, 100), so the chance is read as a percentage. With 30 the result
     * is true about 30 percent of the time, 100 or more makes it true on every roll, and a
     * negative value never does.
     */
    public boolean rollDoubleChance() {
        final double chance = LuckReversalManager.getInstance(getContext()).getGoldCardProbability();
        final double roll = Math.random() * 100;
        return chance >= roll;
    }

    /**
     * Unregisters from EventBus and cancels each manager that was created; managers that were
     * never built are skipped.
     */
    public void destroyAds() {
        EventBus.getDefault().unregister(LuckReversalView.this);
        if (doubleAd != null) {
            doubleAd.cancel();
        }
        if (goldAd != null) {
            goldAd.cancel();
        }
        if (silverAd != null) {
            silverAd.cancel();
        }
        if (openScreenAd != null){
            openScreenAd.cancel();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Log.d("hasWindowFocus", String.valueOf(hasWindowFocus));

        //回到前台时检测离开时长，时间过长即上报金卡，否则显示提示
        if (cardType == LuckReversalViewEnum.goldShowAd && hasWindowFocus && clickTime!=0){
            long now = new Date().getTime();
            // Milliseconds are divided by 1000 with integer division. So 19999 ms gives 19 and
            // replays the tip animation, while 20000 ms gives 20 and reports the gold card as
            // finished.
            if (((now - clickTime)/1000)>=20 ){
                // clickTime is cleared on both branches so that a later focus change does not act
                // on the same click.
                clickTime =0;
                //强制认为下载成功
                LuckReversalManager.getInstance(getContext()).reportGoldCardFinish(lotteryData.getGoldCardId());
            } else{
                clickTime=0;
                Animation animator = AnimationUtils.loadAnimation(getContext(), R.anim.sceneadsdk_recommend_tip_anim);
                findViewById(R.id.sceneadsdk_recommend_tip).startAnimation(animator);
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleResultEvent(AwardEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            // Success closes the view and opens the winning dialog only for goldShowAd; other card
            // types ignore it.
            case 1:
                //抽取成功
                if (cardType == LuckReversalViewEnum.goldShowAd){
                    dismiss();
                    showWinningDialog(lotteryData.getCoin());
                }
                //跳转通用弹框
                break;
            // Type 2 closes the view whatever the card type.
            case 2:
                dismiss();
                break;
            default:

        }
    }

    /**
     * Builds a fixed dialog description around the given coin count and hands it to SceneAd for
     * display.
     */
    private void showWinningDialog(int coin){
        GeneralWinningDialogBean dialogBean = new GeneralWinningDialogBean();
        dialogBean.setReward(coin);
        dialogBean.setFromTitle("幸运翻牌");
        dialogBean.setIsShowMoreBtn(1);
        dialogBean.setMoreBtnText("继续抽奖");
        dialogBean.setMoreBtnJumpType(-1);
        dialogBean.setCoinFrom("金卡展示成功");
        dialogBean.setIsShowAd(1);
        dialogBean.setFlowPosition("37");

        SceneAd.showGeneralWinningDialog(dialogBean);
    }

}
