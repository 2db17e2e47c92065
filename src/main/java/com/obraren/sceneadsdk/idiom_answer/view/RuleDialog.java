/*
 * Shows the activity rules as a numbered list in a fixed-width dialog with a close button. When
 * the dialog is created, each rule has its placeholder tokens replaced by the reward unit name and
 * the host app's label, and is added to the container as its own TextView.
 */
package com.obraren.sceneadsdk.idiom_answer.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.text.RewardTextHelper;
import com.obraren.sceneadsdk.util.app.ActionRecorder;
import com.obraren.sceneadsdk.util.display.DimenUtils;
import com.obraren.sceneadsdk.view.BaseDialog2;

import java.util.Locale;

/**
 * 活动规则对话框
 *
 */
public class RuleDialog extends BaseDialog2 {

    /**
     * REWARD_UNIT and APP_NAME are tokens replaced in onCreate. They are matched with replaceAll,
     * so they are read as regular expressions.
     */
    private static final String[] RULES = new String[]{
            "每人每天可多次参与答题挑战，每答对一道题可获得随机REWARD_UNIT红包。",
            "用户参与本活动，即表示用户已经理解并同意活动规则，每位用户需严格遵守活动规定，并完成活动任务后才能活动奖励，若发现作弊行为，则扣除奖励。",
            "参与活动即有机会获得REWARD_UNIT，本活动为概率中奖，已经抽奖次数次日清零重新计算。",
            "在法律许可范围内，活动最终解释权归APP_NAME所有。",
    };


    public RuleDialog(Context context) {
        super(context, R.style.SceneSdkCustomDialog50, R.layout.scenesdk_idiom_answer_rule_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        LinearLayout container = (LinearLayout) findViewById(R.id.rule_container);
        for (int i = 0; i < RULES.length; i++) {
            String item = RULES[i];
            // Empty entries are skipped, but numbering uses the array index, so a skipped entry
            // would leave a gap in the numbers.
            if (!TextUtils.isEmpty(item)) {
                item = item.replaceAll("REWARD_UNIT", RewardTextHelper.getRewardUnitName())
                        .replaceAll("APP_NAME", ActionRecorder.getAppName(getContext(), getContext().getPackageName()));
                TextView textView = new TextView(getContext());
                // The colour is ARGB with full alpha. The size 15 uses setTextSize's default unit
                // of sp. Line spacing adds 1px on top of a 1.1 multiplier.
                textView.setTextColor(0xFFA46513);
                textView.setTextSize(15);
                textView.setLineSpacing(1, 1.1F);
                // Index 0 renders as "1." followed directly by the rule text, with no space.
                textView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d.%s", i + 1, item));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = DimenUtils.dp2px(7.0F);
                container.addView(textView, layoutParams);
            }
        }
        // Closing only dismisses; nothing else is recorded.
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Fixes the window width at 317dp and keeps the style's other attributes.
     */
    private void setupWindow() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DimenUtils.dp2px(317.0F);
        dialogWindow.setAttributes(lp);
    }

}
