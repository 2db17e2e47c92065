/*
 * Lists remark strings and can narrow them to the ones holding a typed key. setData keeps a full
 * copy in allRemarks, and filter rebuilds the shown list from that copy each time. Because of
 * this, successive keys do not narrow an already filtered list.
 */
package com.obraren.jdd.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obraren.jdd.R;

import java.util.ArrayList;
import java.util.List;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

/**
 * Recommended remarks under the tally keypad; the list narrows to the remarks holding the text
 * being typed.
 */
public class TallyRemarksAdapter extends BaseAdapter<String> {

    /**
     * Only setData refills this list, and filter never changes it, so filter must be preceded by
     * setData or it shows nothing.
     */
    private final List<String> allRemarks = new ArrayList<>();

    @Override
    public int getLayoutRes(int index) {
        return R.layout.item_tally_remark;
    }

    @Override
    public void bind(BaseViewHolder holder, int layoutRes) {
    }

    @Override
    public void convert(BaseViewHolder holder, String remark, int index) {
        holder.setText(R.id.tv_item_tally_remark, remark);
    }

    @Override
    public void setData(@Nullable List<? extends String> data) {
        allRemarks.clear();
        if (data != null) allRemarks.addAll(data);
        // This passes the caller's list on unchanged; later filtering replaces it with a new list
        // and leaves this one alone.
        super.setData(data);
    }

    /** Shows the remarks that contain the key; an empty key shows them all again. */
    public void filter(String key) {
        List<String> shown = new ArrayList<>();
        for (String remark : allRemarks) {
            // The match is a case-sensitive substring test. For example, with "lunch" and "dinner"
            // the key "din" keeps only "dinner", and an empty or null key keeps both. A null
            // remark is kept only for an empty key.
            if (TextUtils.isEmpty(key) || (remark != null && remark.contains(key))) shown.add(remark);
        }
        super.setData(shown);
    }
}
