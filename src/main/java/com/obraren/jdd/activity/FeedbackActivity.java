/*
 * Collects a feedback message, an optional contact string and a category chosen from three tabs,
 * then posts them through JddApi and closes the screen when the server answers with code 1.
 * initData sets up the underlined phone-number link, the tabs and the inputs. The tab listener
 * keeps feedbackType in step with the selection, and onViewClicked checks the inputs before
 * submitFeedback reads them. A successful submit also sets the needToUpdateUserInfo preference to
 * true. Tapping the number opens the dialer with that text as a tel: URI.
 */
package com.obraren.jdd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.objectbox.User;
import com.obraren.jdd.entity.response.FeedbackResponse;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.KeyboardUtils;
import com.obraren.jdd.utils.SharedPrefs;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Field;

@Route(path = "/web/FeedbackActivity")
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.tb_feedback)
    TabLayout tbFeedback;
    @BindView(R.id.et_feedback_content)
    EditText etFeedbackContent;
    @BindView(R.id.tv_current_count)
    TextView tvCurrentCount;
    @BindView(R.id.et_feedback_contact)
    EditText etFeedbackContact;
    @BindView(R.id.bt_feedback_submit)
    Button btFeedbackSubmit;
    @BindView(R.id.btn_about_us_num)
    TextView btnAboutUsNum;
    /**
     * Starts at 1 to match the first tab at position 0, because the selection listener is attached
     * only after the tabs are added and so never reports that default selection.
     */
    private int feedbackType = 1;// selected tab position + 1

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_feedback);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.sensor_title_feedback);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.sensor_event_id_feedback);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        btnAboutUsNum.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        btnAboutUsNum.getPaint().setAntiAlias(true);// 抗锯齿
        btnAboutUsNum.setTextColor(Color.BLUE);
        initTabs();
        initInputs();
    }

    private void initInputs() {
        // The contact field is filled in only when a current user exists and has a valid phone;
        // otherwise it keeps whatever the layout gives it.
        User user = BillRepository.getCurrentUser();
        if (user != null) {
            if (isValidText(user.getPhone())) {
                setTextString(etFeedbackContact, user.getPhone());
            }
        }
        etFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Concatenating with an empty string passes a String, because setText(int) would
                // treat the count as a resource id.
                tvCurrentCount.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initTabs() {
        tbFeedback.addTab(tbFeedback.newTab().setText(R.string.text_feedback_advice));
        tbFeedback.addTab(tbFeedback.newTab().setText(R.string.text_feedback_weak));
        tbFeedback.addTab(tbFeedback.newTab().setText(R.string.text_feedback_say_bad));
        // Any exception from the reflective padding change is only printed, so the screen still
        // opens.
        try {
            setTabIndicatorPadding(FeedbackActivity.this, tbFeedback, 30, 30);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tbFeedback.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0, 1 and 2 map to types 1, 2 and 3 in the order the tabs were added
                // above, so reordering the addTab calls changes which type each label sends.
                feedbackType = tab.getPosition() + 1;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Reads TabLayout's private slidingTabIndicator field as the LinearLayout that holds the tab
     * views, then gives every tab an equal share of the row with left and right margins converted
     * from dp to pixels.
     */
    public void setTabIndicatorPadding(Context context, TabLayout tabLayout, int left, int right) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // For example, 30 dp at density 3.0 gives 90 px, and the int cast drops any fractional
        // pixel.
        int leftDimension = (int) (left * getResources().getDisplayMetrics().density);
        int rightDimension = (int) (right * getResources().getDisplayMetrics().density);
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so the margins alone set the gap, and width 0 with weight 1
            // splits the row evenly among the tabs.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = leftDimension;
            params.rightMargin = rightDimension;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @OnClick({R.id.bt_feedback_submit, R.id.btn_about_us_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_feedback_submit:
                // Empty content blocks the request. The contact is optional but capped at 50
                // characters, so a 51-character entry shows the contact toast and nothing is sent.
                if (isEmptyText(getTextString(etFeedbackContent))) {
                    showToast(getString(R.string.toast_feedback_input_content));
                    return;
                }
                if (getTextString(etFeedbackContact).length() > 50) {
                    showToast(getString(R.string.toast_feedback_input_contact));
                    return;
                }
                KeyboardUtils.hideKeyboardFromView(getContext(), getCurrentFocus());
                submitFeedback();
                break;

            case R.id.btn_about_us_num:
                // The number dialled is the link's own displayed text. ACTION_DIAL only opens the
                // dialer with it filled in and does not place the call.
                Uri uri = Uri.parse("tel:" + getTextString(btnAboutUsNum));
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startIntent(intent);
                break;
        }
    }

    private void submitFeedback() {
        // The current tab type and both fields are read at the moment of sending, not when they
        // were edited.
        JddApi.getInst().feedback(JddUrls.FUN_ID_10007, feedbackType, getTextString(etFeedbackContent), getTextString(etFeedbackContact), new OnResponseListener<FeedbackResponse>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<FeedbackResponse> response) {
                // A missing body or missing data ends handling without any message. Code 1 is the
                // only success path, and only that path sets the refresh flag and closes the
                // screen.
                if (response.get() == null || response.get().getData() == null) return;
                if (response.get().getCode() == 1) {
                    showToast(response.get().getMsg());
                    SharedPrefs.putBoolean("needToUpdateUserInfo", true);
                    finish();
                } else if (isValidText(response.get().getMsg())) {
                    showToast(response.get().getMsg());
                }
            }

            // Request failures are not reported, so the user stays on the screen with no message.
            @Override
            public void onFailed(int what, Response<FeedbackResponse> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
}
