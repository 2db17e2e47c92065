/*
 * List item for a category not yet selected on the category editing screen. convert shows the
 * icon, looked up by name in the mipmap resources, and the plain category name. A tap on the add
 * icon reports the item's current adapter position to the listener with 0 as the second argument.
 * convertToUnselectData builds one from any TallyCategory by copying its seven constructor fields.
 */
package com.obraren.jdd.entity;

import android.content.Context;
import android.view.View;

import com.obraren.jdd.R;
import com.obraren.jdd.entity.objectbox.TallyCategory;
import com.obraren.jdd.widget.callback.OnRangeChangedListener;

import xyz.zpayh.adapter.BaseViewHolder;
import xyz.zpayh.adapter.IMultiItem;

/**
 * 记账编辑-未选记账种类
 */
public class TallyCategoryUnselect extends TallyCategory implements IMultiItem {
    /**
     * 记账种类数据变更事件监听
     */
    protected OnRangeChangedListener mCategoryStatusChangedListener;

    /**
     * Passes every value straight to TallyCategory; the listener starts null.
     */
    public TallyCategoryUnselect(long index, String categoryId, String categoryIcon, String categoryName, int categoryType, int state, long createTime) {
        super(index, categoryId, categoryIcon, categoryName, categoryType, state, createTime);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_category_handler_unselect;
    }

    @Override
    public void convert(final BaseViewHolder holder) {
        // A missing icon resource makes getIdentifier return 0, which is then passed to setImage.
        holder.setImage(R.id.iv_item_category_handler_icon, getIconResId(holder.itemView.getContext(), getCategoryIcon()));
        holder.setText(R.id.tv_item_category_handler_name, getCategoryName());
        // The listener is replaced on each bind, so a reused view reports only for the item it now
        // shows.
        holder.itemView.findViewById(R.id.iv_item_category_handler_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCategoryStatusChangedListener != null) {
                    // Position is taken at tap time; 0 marks the add action here, while the
                    // selected item sends -2 for delete.
                    mCategoryStatusChangedListener.onRangeChanged(holder.getAdapterPosition(), 0);
                }
            }
        });
    }

    @Override
    public int getSpanSize() {
        return 0;
    }

    /**
     * 转化为未选择的记账分类实体
     */
    public static TallyCategoryUnselect convertToUnselectData(TallyCategory category) {
        // A null category gives null.
        if (category == null) {
            return null;
        }

        // The listener is not carried over from any earlier item.
        return new TallyCategoryUnselect(category.getIndex(), category.getCategoryId(), category.getCategoryIcon(), category.getCategoryName(),
                category.getCategoryType(), category.getState(), category.getCreateTime());
    }

    /**
     * 设置事件队列变更监听回调方法
     *
     * @param categoryStatusChangedListener OnRangeChangedListener
     */
    public void setOnCategoryStatusChangedListener(OnRangeChangedListener categoryStatusChangedListener) {
        this.mCategoryStatusChangedListener = categoryStatusChangedListener;
    }

    /**
     * 通过图标名获取图标id
     *
     * @param context  Context
     * @param iconName 图标名称
     * @return 图标id
     */
    public int getIconResId(Context context, String iconName) {
        // Same lookup as in TallyCategorySelected: a name without _cnor has it added, so "food"
        // looks up food_cnor.
        if (iconName.contains("_cnor")) {
            return context.getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
        } else {
            return context.getResources().getIdentifier(iconName + "_cnor", "mipmap", context.getPackageName());
        }
    }
}
