package com.obraren.sceneadsdk.sign_fuli;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.coin.api.CoinManager;

/**
 * The sign-in welfare page: signing in claims the first sign-in coins (CoinManager). The extra
 * "start_from" says where it was opened from.
 */
public class SceneSdkSignFuliActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = setTitledContentView("签到福利");
        Button signIn = new Button(this);
        signIn.setText("签到");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                CoinManager.getInstance(SceneSdkSignFuliActivity.this).claimFirstSignInCoin();
            }
        });
        root.addView(signIn);
    }
}
