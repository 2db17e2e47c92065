/*
 * Builds a titled screen with one text view, then asks CoinManager to refresh the coin balance and
 * waits for the answer as a CoinEvent on the main thread. Registering comes before the request so
 * a quick answer is not lost. Unregistering in onDestroy stops updates to a screen that is gone.
 */
package com.obraren.sceneadsdk.withdraw;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.coin.api.CoinManager;
import com.obraren.sceneadsdk.coin.event.CoinEvent;
import com.obraren.sceneadsdk.event.EventBusHelper;
import com.obraren.sceneadsdk.text.RewardTextHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Withdrawal: shows the user's coin balance, read from the SDK server when the screen opens.
 */
public class WithdrawActivity extends BaseActivity {
    TextView balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = setTitledContentView("提现");
        balance = new TextView(this);
        root.addView(balance);
        EventBusHelper.register(this);
        CoinManager.getInstance(this).refreshUserCoin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoinEvent(CoinEvent event) {
        // Events without data or without user coin leave the text as it was, which is empty until
        // the first complete answer.
        if (event.getData() != null && event.getData().getUserCoin() != null) {
            balance.setText("可提现" + RewardTextHelper.getRewardUnitName() + "：" + event.getData().getUserCoin().getCoin());
        }
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }
}
