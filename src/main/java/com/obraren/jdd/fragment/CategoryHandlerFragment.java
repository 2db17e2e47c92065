/*
 * Lets the user manage the categories of one parent group as two lists: selected categories
 * (stored state 0), which can be reordered by dragging, and unselected ones (state -1), which can
 * be moved back in. loadCategories reads both groups from the ObjectBox store into the list
 * fields, and the two adapters display them. Item actions come back through onRangeChanged and
 * onItemMoved. Each change is applied to the adapters in memory, mirrored to the host
 * CategoryHandlerActivity, and flagged there as a change; nothing in this class writes to the
 * store.
 */
package com.obraren.jdd.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obraren.jdd.R;
import com.obraren.jdd.activity.CategoryHandlerActivity;
import com.obraren.jdd.adapter.CategoryHandlerAdapter;
import com.obraren.jdd.base.BaseFragment;
import com.obraren.jdd.entity.TallyCategorySelected;
import com.obraren.jdd.entity.TallyCategoryUnselect;
import com.obraren.jdd.entity.objectbox.TallyCategory;
import com.obraren.jdd.entity.objectbox.TallyCategory_;
import com.obraren.jdd.widget.HorizontalDividerDecoration;
import com.obraren.jdd.widget.callback.CategoryTouchSortCallback;
import com.obraren.jdd.widget.callback.OnRangeChangedListener;
import com.obraren.jdd.widget.callback.OnItemMoveListener;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.zpayh.adapter.IMultiItem;

/**
 * Serves as the listener for every converted list item and for the drag-sort callback, so all user
 * edits funnel back into this fragment.
 */
public class CategoryHandlerFragment extends BaseFragment implements OnRangeChangedListener, OnItemMoveListener {

    /**
     * Handed to CategoryTouchSortCallback together with this fragment, because the lists sit
     * inside this scroll view.
     */
    @BindView(R.id.nv_scroll)
    NestedScrollView mNestedScrollView;

    @BindView(R.id.rv_tally_category_selected)
    RecyclerView mRecyclerViewSelected;

    @BindView(R.id.rv_tally_category_unselect)
    RecyclerView mRecyclerViewUnselect;

    /**
     * Shows the selected items; drag sorting is attached only to its RecyclerView.
     */
    private CategoryHandlerAdapter selectedAdapter = new CategoryHandlerAdapter();

    /**
     * Shows the unselected items and gets a header layout added in initViews before its data is
     * set.
     */
    private CategoryHandlerAdapter unselectedAdapter = new CategoryHandlerAdapter();

    /**
     * Filled by loadCategories, which clears it first, so a reload replaces the contents instead
     * of appending to them.
     */
    private List<IMultiItem> selectedList = new ArrayList<>();

    private List<IMultiItem> unselectedList = new ArrayList<>();

    /**
     * The group code stored under "parentCategory" is read back by loadCategories whenever it is
     * called with a negative type or before parentCategory has been set.
     */
    public static CategoryHandlerFragment newInstance(int category) {

        Bundle bundle = new Bundle();
        bundle.putInt("parentCategory", category);

        CategoryHandlerFragment fragment = new CategoryHandlerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stays -1 until the first load. A value of 1 selects category types 1 and 2 and the host's
     * expense methods; any other value selects types 3 and 4 and the income methods.
     */
    private int parentCategory = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_handler;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Loading runs only while at least one list is empty. Loading with -1 forces the parent to
        // be read from the arguments.
        if (isListEmpty(selectedList) || isListEmpty(unselectedList)) {
            loadCategories(-1);

            selectedAdapter.setData(selectedList);
            unselectedAdapter.addHeadLayout(R.layout.layout_category_handler_header);
            unselectedAdapter.setData(unselectedList);
        } else {
            // Both lists already hold data, so nothing is reloaded; only the unselect list's
            // visibility is restored from the adapter's current data.
            setUnselectVisible(isListNotEmpty(unselectedAdapter.getData()));
        }

            // Nested scrolling is off for both lists, so the enclosing NestedScrollView does all
            // the scrolling.
            mRecyclerViewSelected.setNestedScrollingEnabled(false);
            mRecyclerViewSelected.setHasFixedSize(true);
            mRecyclerViewSelected.addItemDecoration(new HorizontalDividerDecoration(getContext(), getResources().getDimension(R.dimen.dist_10)));
            mRecyclerViewSelected.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            mRecyclerViewSelected.setAdapter(selectedAdapter);

            // Drag moves on the selected list are reported to onItemMoved.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new CategoryTouchSortCallback(this, mNestedScrollView));
            itemTouchHelper.attachToRecyclerView(mRecyclerViewSelected);

            mRecyclerViewUnselect.setNestedScrollingEnabled(false);
            mRecyclerViewUnselect.setHasFixedSize(true);
            mRecyclerViewUnselect.addItemDecoration(new HorizontalDividerDecoration(getContext(), getResources().getDimension(R.dimen.dist_10)));
            mRecyclerViewUnselect.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            mRecyclerViewUnselect.setAdapter(unselectedAdapter);
    }

    @Override
    protected void onPageShown() {

    }

    @Override
    protected String getPageTitle() {
        return getStringRes(R.string.sensor_title_category_handler);
    }

    @Override
    protected String getScreenName() {
        return getStringRes(R.string.sensor_event_id_category_handler);
    }

    /**
     * Any type other than -2 or 0 is ignored. The casts assume that the item at position in each
     * adapter is of the matching entity type.
     */
    @Override
    public void onRangeChanged(int position, int type) {
        // -2：停用已选中的分类；0：选中未选中的分类
        if (type == -2) {
            deselectCategory((TallyCategorySelected) selectedAdapter.getData(position));
        } else if (type == 0) {
            selectCategory((TallyCategoryUnselect) unselectedAdapter.getData(position));
        }
    }

    /**
     * Picks the group and then refills both lists. A type of 0 or more only overrides the group
     * once one is known: after a first load with group 2, loadCategories(0) sets 1 and
     * loadCategories(5) sets 2. A negative type, or a first call with any type, reads the group
     * from the arguments.
     */
    private void loadCategories(int categoryType) {
        if (categoryType >= 0 && parentCategory >= 0) {
            if (categoryType == 0) {
                parentCategory = 1;
            } else {
                parentCategory = 2;
            }
        } else {
            parentCategory = getArguments().getInt("parentCategory");
        }

        Box<TallyCategory> tallyCategoryBox = getBoxStore().boxFor(TallyCategory.class);

        QueryBuilder<TallyCategory> selectedBuilder = tallyCategoryBox.query();
        QueryBuilder<TallyCategory> unselectedBuilder = tallyCategoryBox.query();

        // The two builders share the same type conditions and differ only in the state value: 0
        // feeds the selected list and -1 feeds the unselected list.
        if (parentCategory == 1) {

            // 添加已选中的分类
            selectedBuilder.equal(TallyCategory_.categoryType, 1L)
                    .or()
                    .equal(TallyCategory_.categoryType, 2L)
                    .equal(TallyCategory_.state, 0L);

            // 添加未选中的分类
            unselectedBuilder.equal(TallyCategory_.categoryType, 1L)
                    .or()
                    .equal(TallyCategory_.categoryType, 2L)
                    .equal(TallyCategory_.state, -1L);

        } else {

            // 添加已选中的分类
            selectedBuilder.equal(TallyCategory_.categoryType, 3L)
                    .or()
                    .equal(TallyCategory_.categoryType, 4L)
                    .equal(TallyCategory_.state, 0L);

            // 添加未选中的分类
            unselectedBuilder.equal(TallyCategory_.categoryType, 3L)
                    .or()
                    .equal(TallyCategory_.categoryType, 4L)
                    .equal(TallyCategory_.state, -1L);
        }

        Query<TallyCategory> selectedQuery = selectedBuilder.build();
        // Null results are skipped. Each kept row is converted and given this fragment as its
        // status listener.
        selectedList.clear();
        selectedQuery.forEach(new QueryConsumer<TallyCategory>() {
            @Override
            public void accept(TallyCategory tallyCategory) {
                if (tallyCategory != null) {
                    TallyCategorySelected temp = TallyCategorySelected.convertToSelectedData(tallyCategory);
                    temp.setOnCategoryStatusChangedListener(CategoryHandlerFragment.this);
                    selectedList.add(temp);
                }
            }
        });

        Query<TallyCategory> unselectedQuery = unselectedBuilder.build();
        // When this check fails, the unselect list is hidden. unselectedList is cleared first
        // either way.
        unselectedList.clear();
        // Because it calls setUnselectVisible, this touches the bound view, so it must run after
        // view binding.
        if (unselectedQuery.count() > 0) {
            setUnselectVisible(true);
            unselectedQuery.forEach(new QueryConsumer<TallyCategory>() {
                @Override
                public void accept(TallyCategory data) {
                    if (data != null) {
                        TallyCategoryUnselect temp = TallyCategoryUnselect.convertToUnselectData(data);
                        temp.setOnCategoryStatusChangedListener(CategoryHandlerFragment.this);
                        unselectedList.add(temp);
                    }
                }
            });
        } else {
            setUnselectVisible(false);
        }
    }

    /**
     * 停用记账分类
     */
    private void deselectCategory(TallyCategorySelected deselectData) {
        // 确保至少剩下一个分类
        if (deselectData != null && selectedAdapter.getItemCount() > 1) {

            // Builds the unselected copy from every field of the removed item, so index, id, type,
            // state and create time carry over unchanged.
            TallyCategoryUnselect unselectData = new TallyCategoryUnselect(
                    deselectData.getIndex()
                    , deselectData.getCategoryId()
                    , deselectData.getCategoryIcon()
                    , deselectData.getCategoryName()
                    , deselectData.getCategoryType()
                    , deselectData.getState()
                    , deselectData.getCreateTime()
            );
            unselectData.setOnCategoryStatusChangedListener(this);

            selectedAdapter.getData().remove(deselectData);
            selectedAdapter.notifyDataSetChanged();

            // 自定义分类不加入未选中列表
            if (!deselectData.isCustomCategoryType()) {
                // Custom categories only leave the selected list and are not offered again as
                // unselected.
                unselectedAdapter.getData().add(unselectData);
                unselectedAdapter.notifyDataSetChanged();
            }

            // trackPageView reports whether the unselect list is currently visible, so this only
            // shows the list when it has items and is still hidden.
            if (isListNotEmpty(unselectedAdapter.getData()) && !trackPageView()) {
                setUnselectVisible(true);
            }

            // The host gets the removed category's type, id, name and icon, then the
            // group-specific removal callback, and is finally marked as changed.
            if (parentCategory == 1) {
                ((CategoryHandlerActivity) getHostActivity()).addDeletedExpenseCategory(deselectData.getCategoryType()
                        , deselectData.getCategoryId()
                        , deselectData.getCategoryName()
                        , deselectData.getCategoryIcon()
                );
                ((CategoryHandlerActivity) getHostActivity()).onParentOneCategoryRemoved();
            } else {
                ((CategoryHandlerActivity) getHostActivity()).addDeletedIncomeCategory(deselectData.getCategoryType()
                        , deselectData.getCategoryId()
                        , deselectData.getCategoryName()
                        , deselectData.getCategoryIcon()
                );
                ((CategoryHandlerActivity) getHostActivity()).onParentTwoCategoryRemoved();
            }

            ((CategoryHandlerActivity) getHostActivity()).setCategoriesChanged(true);
            trackCategoryEvent("CategoryDelete", deselectData.getCategoryType(), deselectData.getCategoryName());
        }
    }

    /**
     * 选中记账分类
     */
    private void selectCategory(TallyCategoryUnselect selectData) {
        // Unlike deselecting, there is no lower bound here; any non-null item can be selected.
        if (selectData != null) {

            TallyCategorySelected tallyCategorySelected = new TallyCategorySelected(
                    selectData.getIndex()
                    , selectData.getCategoryId()
                    , selectData.getCategoryIcon()
                    , selectData.getCategoryName()
                    , selectData.getCategoryType()
                    , selectData.getState()
                    , selectData.getCreateTime()
            );
            tallyCategorySelected.setOnCategoryStatusChangedListener(this);

            // Appended to the end, so a newly selected category becomes the last row of the
            // selected list.
            selectedAdapter.getData().add(tallyCategorySelected);
            selectedAdapter.notifyDataSetChanged();
            unselectedAdapter.getData().remove(selectData);
            unselectedAdapter.notifyDataSetChanged();

            // Hides the unselect list once its last item has been moved over.
            if (isListEmpty(unselectedAdapter.getData())) {
                setUnselectVisible(false);
            }

            // Mirrors the addition to the host in the same order as deselectCategory: the
            // group-specific add, then the changed flag, then tracking.
            if (parentCategory == 1) {
                ((CategoryHandlerActivity) getHostActivity()).addExpenseCategory(tallyCategorySelected.getCategoryType()
                        , tallyCategorySelected.getCategoryId()
                        , tallyCategorySelected.getCategoryName()
                        , tallyCategorySelected.getCategoryIcon()
                );
            } else {
                ((CategoryHandlerActivity) getHostActivity()).addIncomeCategory(tallyCategorySelected.getCategoryType()
                        , tallyCategorySelected.getCategoryId()
                        , tallyCategorySelected.getCategoryName()
                        , tallyCategorySelected.getCategoryIcon()
                );
            }

            ((CategoryHandlerActivity) getHostActivity()).setCategoriesChanged(true);
            trackCategoryEvent("CategorySetting", tallyCategorySelected.getCategoryType(), tallyCategorySelected.getCategoryName());
        }
    }

    /**
     * Sends the category type and name as the event properties; if the JSON cannot be built, the
     * stack trace is printed and no event is sent.
     */
    private void trackCategoryEvent(String action, int type, String name) {
        try {
            JSONObject trackObject = new JSONObject();
            trackObject.put("bookkeeping_category", type);
            trackObject.put("bookkeeping_subcategory", name);

            trackEvent(action, trackObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setUnselectVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden list takes no space in the layout.
        int visible = isVisible ? View.VISIBLE : View.GONE;
        mRecyclerViewUnselect.setVisibility(visible);
    }

    private boolean trackPageView() {
        // True exactly while the unselect list is shown.
        return mRecyclerViewUnselect.getVisibility() == View.VISIBLE;
    }

    /**
     * Reloads with the given type. Both adapters are handed the new lists and notified.
     */
    public void refreshCategories(int categoryType) {
        // loadCategories replaces the lists' contents, so both adapters are given them again
        // before being notified.
        loadCategories(categoryType);
        selectedAdapter.setData(selectedList);
        selectedAdapter.notifyDataSetChanged();
        unselectedAdapter.setData(unselectedList);
        unselectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Both positions must fall inside the selected data; otherwise the move is dropped without
        // reaching the host.
        List<IMultiItem> orders = selectedAdapter.getData();

        if (fromPosition >= 0 && fromPosition < orders.size()
                && toPosition >= 0 && toPosition < orders.size()) {
            // A swap matches a single-step drag: a move from 1 to 2 exchanges items 1 and 2. The
            // host then swaps the same two positions in its expense or income list.
            Collections.swap(orders, fromPosition, toPosition);
            selectedAdapter.notifyItemMoved(fromPosition, toPosition);

            if (parentCategory == 1) {
                ((CategoryHandlerActivity) getHostActivity()).swapExpenseCategories(fromPosition, toPosition);
            } else {
                ((CategoryHandlerActivity) getHostActivity()).swapIncomeCategories(fromPosition, toPosition);
            }

            ((CategoryHandlerActivity) getHostActivity()).setCategoriesChanged(true);
        }
    }
}
