/*
 * List item for a category the user has already selected on the category editing screen. convert
 * shows the category's icon, found by name in the mipmap resources, and its name, with a grey
 * suffix added for custom categories. A tap on the delete icon reports the item's current adapter
 * position to the listener set through setOnCategoryStatusChangedListener, with -2 as the second
 * argument. convertToSelectedData builds one of these from any TallyCategory by copying its seven
 * constructor fields.
 */
package com.obraren.jdd.entity;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obraren.jdd.R;
import com.obraren.jdd.entity.objectbox.TallyCategory;
import com.obraren.jdd.widget.callback.OnRangeChangedListener;

import xyz.zpayh.adapter.BaseViewHolder;
import xyz.zpayh.adapter.IMultiItem;

/**
 * 记账编辑-已选记账种类
 */
public class TallyCategorySelected extends TallyCategory implements IMultiItem {
    /**
     * 已选记账种类数据变更事件监听
     */
    protected OnRangeChangedListener mCategoryStatusChangedListener;

    /**
     * Passes every value straight to TallyCategory; the listener starts null.
     */
    public TallyCategorySelected(long index, String categoryId, String categoryIcon, String categoryName, int categoryType, int state, long createTime) {
        super(index, categoryId, categoryIcon, categoryName, categoryType, state, createTime);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_category_handler_selected;
    }

    @Override
    public void convert(final BaseViewHolder holder) {
        // If no mipmap matches the name, getIdentifier returns 0 and that 0 is passed on as the
        // image resource.
        holder.setImage(R.id.iv_item_category_handler_icon, getIconResId(holder.itemView.getContext(), getCategoryIcon()));
        String title = getCategoryName();
        // Custom categories get their label through Html.fromHtml so the suffix can have its own
        // colour, and the title text is parsed as HTML too; other categories get plain text.
        if (isCustomCategoryType()) {
            TextView titleTv = (TextView) holder.find(R.id.tv_item_category_handler_name);
            titleTv.setText(Html.fromHtml(title + "<font color=\"#abacb3\">（自定义）</font>"));
        } else {
            holder.setText(R.id.tv_item_category_handler_name, title);
        }

        // A new click listener is set on every bind, replacing the one from the view's earlier
        // item.
        holder.itemView.findViewById(R.id.iv_item_category_handler_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCategoryStatusChangedListener != null) {
                    // The position is read when the tap happens, not when the item was bound, so
                    // it matches the item's place in the list at that moment. The unselected item
                    // sends 0 instead of -2.
                    mCategoryStatusChangedListener.onRangeChanged(holder.getAdapterPosition(), -2);
                }
            }
        });
    }

    @Override
    public int getSpanSize() {
        return 0;
    }

    /**
     * 转化为选择过的记账分类实体
     */
    public static TallyCategorySelected convertToSelectedData(TallyCategory category) {
        // A null category gives null, not an empty item.
        if (category == null) {
            return null;
        }

        // The listener is not copied, so the new item reports nothing until
        // setOnCategoryStatusChangedListener is called on it.
        return new TallyCategorySelected(category.getIndex(), category.getCategoryId(), category.getCategoryIcon(), category.getCategoryName(),
                category.getCategoryType(), category.getState(), category.getCreateTime());
    }

    /**
     * 设置事件队列变更监听回调方法
     *
     * @param categoryStatusChangedListener OnRangeChangedListener
     */
    public void setOnCategoryStatusChangedListener(OnRangeChangedListener categoryStatusChangedListener) {
        mCategoryStatusChangedListener = categoryStatusChangedListener;
    }

    /**
     * 通过图标名获取图标id
     *
     * @param context  Context
     * @param iconName 图标名称
     * @return 图标id
     */
    public int getIconResId(Context context, String iconName) {
        // Names that already contain _cnor are looked up as they are; others get _cnor added. For
        // example "food" and "food_cnor" both look up food_cnor. A null name throws here.
        if (iconName.contains("_cnor")) {
            return context.getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
        } else {
            return context.getResources().getIdentifier(iconName + "_cnor", "mipmap", context.getPackageName());
        }
    }
}
