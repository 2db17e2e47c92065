/*
 * Binds each custom category to a card holding a title and a five-column grid of selectable icons.
 * Every card gets its own AddCategoryChildAdapter, built from the category's icon names and its
 * selected icon name. All cards share one click listener and one spacing decoration, which is
 * computed once from the screen width in the constructor. Cards whose data or listener is
 * incomplete are left unbound.
 */
package com.obraren.jdd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.jdd.R;
import com.obraren.jdd.entity.CustomCategory;
import com.obraren.jdd.utils.ScreenUtils;
import com.obraren.jdd.widget.AddCategoryItemDecoration;

import java.util.ArrayList;
import java.util.List;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

public class AddCategoryAdapter extends BaseAdapter<CustomCategory> {

    private Context context;

    /**
     * Each call to convert appends the child adapter it creates, so the list grows with every
     * bind.
     */
    private List<AddCategoryChildAdapter> childAdapters = new ArrayList<>();

    private AddCategoryChildAdapter.OnIconSelectListener listener;

    private AddCategoryItemDecoration itemDecoration;

    public AddCategoryAdapter(Context context, AddCategoryChildAdapter.OnIconSelectListener listener) {
        this.context = context;
        this.listener = listener;
        // The spacing is computed once here, so every card's grid uses the same gap.
        itemDecoration = new AddCategoryItemDecoration(getItemSpacing(), Color.WHITE);
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_add_category;
    }

    @Override
    public void bind(BaseViewHolder holder, int position) {
    }

    @Override
    public void convert(BaseViewHolder holder, CustomCategory data, int position) {
        // If the title is empty, the icon list or selected name is null, or there is no listener,
        // the row's views keep whatever they last showed.
        if (data == null || TextUtils.isEmpty(data.getTitle()) || data.getIconNames() == null
                || data.getSelectedIconName() == null || listener == null) {
            return;
        }
        holder.setText(R.id.tv_item_add_category_title, data.getTitle());
        RecyclerView rvAddCategory = (RecyclerView) holder.find(R.id.rv_item_add_category);
        AddCategoryChildAdapter childAdapter = new AddCategoryChildAdapter();
        childAdapter.setSelectedIconName(data.getSelectedIconName());
        childAdapter.setData(data.getIconNames());
        childAdapter.setOnIconSelectedListener(listener);
        childAdapters.add(childAdapter);
        // A recycled card's grid already has a layout manager. This check adds the shared
        // decoration only once, because addItemDecoration stacks another copy on every call.
        if (rvAddCategory.getLayoutManager() == null) {
            rvAddCategory.setLayoutManager(new GridLayoutManager(context, 5));
            rvAddCategory.addItemDecoration(itemDecoration);
        }
        // A new child adapter replaces the old one on each bind, so the selection shown always
        // matches this category.
        rvAddCategory.setAdapter(childAdapter);
    }

    /**
     * 计算item之间的间距
     */
    private int getItemSpacing() {
        int width = ScreenUtils.getScreenWidth();
        int itemWidth = ScreenUtils.dpToPx(45f);
        // The gap fills the space left by five 45dp icons and 15dp padding on each side, split
        // across the four gaps between five columns. If dpToPx(45f) gives 135 and dpToPx(15f)
        // gives 45 on a 1080px screen: (1080 - 675 - 90) / 4 = 78, with integer division dropping
        // .75.
        return (width - itemWidth * 5 - ScreenUtils.dpToPx(15f) * 2) / 4;
    }
}
