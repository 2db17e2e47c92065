/*
 * Lets the user search their bills as they type and act on the matches. Each edit of the search
 * field runs searchBills, which refills searchResults from BillRepository for the current user id
 * and hands it to the adapter. Tapping a result opens its details, and selecting a detail offers
 * deletion. A delete, or an OK result returned for request code 9003, sets resultChanged and
 * re-runs the current search. On cancel or back, trackPageStart turns resultChanged into RESULT_OK
 * before the activity finishes.
 */
package com.obraren.jdd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.adapter.MainBillAdapter;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.entity.DayBillData;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.utils.KeyboardUtils;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.widget.CustomDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements MainBillAdapter.OnBillItemListener {

    @BindView(R.id.et_search_content)
    EditText etSearch;
    @BindView(R.id.rv_search)
    RecyclerView mRecyclerView;

    /**
     * Adapter that displays searchResults and reports taps and selections back through
     * OnBillItemListener.
     */
    private MainBillAdapter adapter;
    /**
     * Set once a bill is deleted here or a detail screen returns OK; trackPageStart reads it to
     * decide whether the caller gets RESULT_OK.
     */
    private boolean resultChanged;
    /**
     * One list instance for the activity's life: searchBills clears and refills it in place rather
     * than replacing it.
     */
    private List<DayBillData> searchResults = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }
    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.sensor_title_search);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.sensor_event_id_search);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setStatusBarColor(Color.parseColor("#fafafa"));
        adapter = new MainBillAdapter(this, false);
        adapter.setData(searchResults);
        adapter.setEmptyLayout(R.layout.layout_none); // 默认隐藏
        adapter.setOnBillActionListener(this);
        mRecyclerView.addItemDecoration(new CustomDecoration(getContext(), 1, R.color.bg_common_line, 1));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(getContext(), etSearch);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, re-runs the search against the full
                // current text.
                String searchKey = s.toString();
                searchBills(searchKey);
            }
        });

    }

    @Override
    public void onBackPressedSupport() {
        // Must run before super, which finishes the activity, so the result is set while it can
        // still reach the caller.
        trackPageStart();
        super.onBackPressedSupport();
    }

    @OnClick(R.id.btn_search_cancel)
    public void onCancelClick(View view) {
        KeyboardUtils.hideKeyboard(getContext(), etSearch);
        trackPageStart();
        finish();
        logEvent("CancelSearch");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with a non-null intent counts as a change; other request codes or a
        // cancel leave the list untouched.
        if(requestCode == 9003) {
            if(resultCode == RESULT_OK && data != null) {
                resultChanged = true;
                searchBills(getTextString(etSearch));
            }
        }
    }

    /**
     * Does nothing unless resultChanged is set, so an unchanged search sets no explicit result for
     * the caller.
     */
    private void trackPageStart() {
        if(!resultChanged) {
            return;
        }
        setResult(RESULT_OK, new Intent());
    }

    /**
     * 搜索
     * @param searchKey
     */
    private void searchBills(String searchKey) {
        // Clearing first means an empty or rejected key shows an empty list rather than the
        // previous matches.
        searchResults.clear();
        if(isValidText(searchKey)) {
            String currentUserId = SharedPrefs.getString("current_user_id");
            searchResults.addAll(BillRepository.searchBills(currentUserId, searchKey));
            // With a real key, an empty list shows the search-empty layout; with no key,
            // layout_none is used, matching its setup in initData.
            adapter.setEmptyLayout(R.layout.layout_search_empty);
        } else {
            adapter.setEmptyLayout(R.layout.layout_none);
        }
        adapter.setData(searchResults);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 进入账单详情
     * @param groupPosition
     * @param childPosition
     */
    public void openBillDetail(int groupPosition, int childPosition) {
        DayBillData dayBillData = adapter.getDayBillData(groupPosition);
        if(dayBillData == null) {
            return;
        }
        BillDetail billDetail = (BillDetail) dayBillData.getBillDetails().get(childPosition);
        BillDetailsActivity.start(this, billDetail.getId(), billDetail.getCategoryName(), billDetail.getCategoryIcon(), true);
    }

    private void deleteBill(int groupPosition, int childPosition) {
        DayBillData dayBillData = adapter.getDayBillData(groupPosition);
        if(dayBillData == null) {
            return;
        }
        // Out-of-range group or child positions return before resultChanged or any data is
        // touched.
        if(groupPosition >= adapter.getData().size() || childPosition >= dayBillData.getBillDetails().size()) {
            return;
        }
        resultChanged = true;
        BillDetail billDetail = (BillDetail) dayBillData.getBillDetails().get(childPosition);
        // Logged-in users get a soft delete: the bill is flagged deleted, saved and a sync is
        // started. Guests have the row removed locally by id.
        if(AppContext.getInstance().isLoggedIn()) {
            billDetail.setDeleted(true);
            BillRepository.updateBill(billDetail);
            syncAll(false, false);
        } else {
            BillRepository.deleteBill(billDetail.getId());
        }
        logEvent("DeleteBill");
        JddApi.getInst().removeBill(1, null);
        // Re-running the current search drops the removed bill from the shown results.
        searchBills(getTextString(etSearch));
    }

    @Override
    public void onItemTouched(RecyclerView.ViewHolder holder, int gPosition, int cPosition, boolean shortPress, boolean longPressEnabled) {
        KeyboardUtils.hideKeyboard(getContext(), etSearch);
        openBillDetail(gPosition, cPosition);
        logEvent("BillDetails_Search");
    }

    @Override
    public void onDetailSelected(int groupPosition, int detailPosition) {
        KeyboardUtils.hideKeyboard(getContext(), etSearch);
        // The delete menu's listener ignores which item was tapped, so any choice calls deleteBill
        // for the selected positions.
        showDialogByRes(R.array.deleteMenu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteBill(groupPosition, detailPosition);
            }
        });
    }

}
