package com.obraren.jdd.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obraren.jdd.R;
import com.obraren.jdd.adapter.AddCategoryAdapter;
import com.obraren.jdd.adapter.AddCategoryChildAdapter;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.BillSyncHelper;
import com.obraren.jdd.entity.CategorySyncData;
import com.obraren.jdd.entity.CustomCategory;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A custom category of the expense (parentCategory 2) or income (4) side: an icon picked from the
 * grids and a name that side does not have yet. The server creates it and gives its id; it is then
 * stored after the editor's handed edits (bill_sync_data), and RESULT_OK makes the editor reload its lists.
 */
public class AddCategoryActivity extends BaseActivity implements AddCategoryChildAdapter.OnIconSelectListener {

    private int parentCategory;
    private String selectedIconName;
    private final List<CustomCategory> iconGroups = new ArrayList<>();
    private AddCategoryAdapter adapter;
    private EditText etName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_category;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.text_add_category_title);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        parentCategory = getIntent().getIntExtra("parentCategory", 2);
        etName = findViewById(R.id.et_add_category_name);
        List<String> expenseIcons = Arrays.asList(getResources().getStringArray(R.array.defaultExpensesIcons));
        List<String> incomeIcons = Arrays.asList(getResources().getStringArray(R.array.defaultIncomeIcons));
        // the icons of the category's own side come first and give the first choice
        selectedIconName = parentCategory == 2 ? expenseIcons.get(0) : incomeIcons.get(0);
        CustomCategory expenseGroup = new CustomCategory(getString(R.string.text_expenses), selectedIconName, expenseIcons);
        CustomCategory incomeGroup = new CustomCategory(getString(R.string.text_income), selectedIconName, incomeIcons);
        iconGroups.addAll(parentCategory == 2 ? Arrays.asList(expenseGroup, incomeGroup) : Arrays.asList(incomeGroup, expenseGroup));

        adapter = new AddCategoryAdapter(this, this);
        RecyclerView iconList = findViewById(R.id.rv_add_category);
        iconList.setLayoutManager(new LinearLayoutManager(this));
        iconList.setAdapter(adapter);
        adapter.setData(iconGroups);
        onIconSelected(selectedIconName);
        findViewById(R.id.tv_add_category_save).setOnClickListener(v -> saveCategory());
    }

    @Override
    public void onIconSelected(String iconName) {
        selectedIconName = iconName;
        for (CustomCategory group : iconGroups) {
            group.setmSelectedIconName(iconName);
        }
        adapter.notifyDataSetChanged();
        ((ImageView) findViewById(R.id.iv_add_category_icon)).setImageResource(getIconResId(iconName, false, true));
    }

    private void saveCategory() {
        String name = getTextString(etName).trim();
        if (isEmptyText(name)) {
            showToastRes(R.string.toast_add_category_name_empty);
            return;
        }
        if (BillRepository.hasCategory(parentCategory, name)) {
            showToastRes(R.string.toast_add_category_exists);
            return;
        }
        String iconName = selectedIconName;
        findViewById(R.id.tv_add_category_save).setEnabled(false);
        JddApi.post(JddUrls.FUN_ID_20004, JsonObject.class, params -> {
            params.put("categoryName", name);
            params.put("categoryType", parentCategory);
            params.put("iconName", iconName);
        }, answer -> onCategoryCreated(name, iconName, answer.map(json -> json.get("data")).orElse(null)));
    }

    /** The server gives the category its id, without which the category sync drops it. */
    private void onCategoryCreated(String name, String iconName, JsonElement data) {
        if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("categoryId")) {
            findViewById(R.id.tv_add_category_save).setEnabled(true);
            showToastRes(R.string.toast_category_request_failed);
            return;
        }
        // the editor's unsaved edits (hidden, moved) it handed over are stored first, so its reload keeps them
        BillSyncHelper.syncCategories((CategorySyncData) getIntent().getSerializableExtra("bill_sync_data"), "");
        BillRepository.addCategory(data.getAsJsonObject().get("categoryId").getAsString(), iconName, name, parentCategory);
        setResult(RESULT_OK);
        finish();
    }
}
