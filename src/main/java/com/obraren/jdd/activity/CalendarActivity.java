package com.obraren.jdd.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.fragment.CalendarFragment;

/**
 * Hosts the calendar page. "记一笔" records a bill on the day last tapped there. Results of the
 * screens it opens (a new bill, a bill's details) go on to the page, which moves to that day; any
 * change makes this screen answer RESULT_OK, so its caller redraws what depends on the bills.
 */
public class CalendarActivity extends BaseActivity {

    public static final int REQUEST_CODE = 9005;

    private CalendarFragment calendarFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.text_calendar_title);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        calendarFragment = (CalendarFragment) getSupportFragmentManager().findFragmentById(R.id.fl_calendar_container);
        if (calendarFragment == null) {
            calendarFragment = CalendarFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_calendar_container, calendarFragment)
                    .commitNow();
        }
        findViewById(R.id.tv_calendar_add).setOnClickListener(v -> {
            Intent intent = new Intent(this, TallyActivity.class);
            intent.putExtra("tally_timestamp", calendarFragment.getSelectedTimestamp());
            startIntentForResult(intent, REQUEST_CODE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requests of this activity (and of the page's bridge) only; the page's own come to it directly
        if ((requestCode & 0xffff0000) == 0) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
            calendarFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
