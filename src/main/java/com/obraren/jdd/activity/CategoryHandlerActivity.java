/*
 * Lets the user manage expense and income tally categories on two ViewPager pages, kept in step
 * with a RadioGroup, and reports the edited state back to the caller. On start, both sides are
 * loaded from the ObjectBox TallyCategory box into four lists: active (state 0) and deleted (state
 * -1) entries, with types 1 and 2 on the expense side and 3 and 4 on the income side. Public add,
 * swap and remove methods and flag setters let other code edit these lists and mark changes.
 * Adding a category opens AddCategoryActivity with request 3001, and an OK result reloads the
 * current side. Leaving by back or home packs the lists into a CategorySyncData result.
 */
package com.obraren.jdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.adapter.ViewPagerAdapter;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.entity.CategorySyncData;
import com.obraren.jdd.entity.CategorySyncData.CategoryRequestItem;
import com.obraren.jdd.entity.CategorySyncData.Income;
import com.obraren.jdd.entity.CategorySyncData.Outcome;
import com.obraren.jdd.entity.objectbox.TallyCategory;
import com.obraren.jdd.entity.objectbox.TallyCategory_;
import com.obraren.jdd.fragment.CategoryHandlerFragment;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SensorsDataIgnoreTrackAppViewScreen
public class CategoryHandlerActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener{

	@BindView(R.id.tb_toolbar)
	Toolbar mToolbar;
	@BindView(R.id.rg_tally_tab)
	RadioGroup rgTabLayout;
	@BindView(R.id.vp_tally_category)
	ViewPager mViewPager;

	/**
	 * Side to report when leaving: read from the intent (default 1), then set to 1 for the expense
	 * page and 2 for the income page by onPageSelected, and returned in the result.
	 */
	private int parentCategory;
	/**
	 * Active and deleted entries for each side, rebuilt by loadCategories and passed directly into
	 * Outcome and Income when the result or the add request is built.
	 */
	private List<CategoryRequestItem> expenseCategories = new ArrayList<>();
	private List<CategoryRequestItem> deletedExpenseCategories = new ArrayList<>();
	private List<CategoryRequestItem> incomeCategories = new ArrayList<>();
	private List<CategoryRequestItem> deletedIncomeCategories = new ArrayList<>();
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Only categoryModified or categoryAdded makes initJoinPoints set a result; the two deleted
	 * flags are just reported inside it.
	 */
	private boolean categoryModified;
	private boolean categoryAdded;
	private boolean expenseCategoryDeleted;
	private boolean incomeCategoryDeleted;


	@Override
	public void initData(Bundle savedInstanceState) {
		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);
		// Page 0 is the expense fragment (argument 1) and page 1 is the income fragment (argument
		// 2); onActivityResult and onAddCategoryClick depend on this order.
		pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		pagerAdapter.addFragment(CategoryHandlerFragment.newInstance(1), "支出");
		pagerAdapter.addFragment(CategoryHandlerFragment.newInstance(2), "收入");
		mViewPager.setAdapter(pagerAdapter);
		// Listeners go on before the page is chosen below, so a page change made there is already
		// handled by onPageSelected.
		mViewPager.addOnPageChangeListener(this);
		rgTabLayout.setOnCheckedChangeListener(this);

		// Any value other than 1, not just 2, opens the income page.
		parentCategory = getIntent().getIntExtra("parentCategory", 1);
//按传入的父类别选中对应的页面
        if (parentCategory == 1) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(1);
        }
        // Both sides are loaded whatever page is shown, because the result and the add request
        // carry all four lists.
        loadCategories(1);
        loadCategories(2);
        setStatusBarColor(ContextCompat.getColor(this, R.color.bg_toolbar));
	}


	@Override
	public void onBackPressed() {
		// setResult has to run before the activity finishes, or the caller would not receive the
		// sync data.
		initJoinPoints();
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			initJoinPoints();
			finish();
		}
		// Returns true for every item, home or not, so no item is passed on to the superclass.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3001 is the request code used by onAddCategoryClick; a cancelled add leaves the lists
		// and flags untouched.
		if (requestCode == 3001 && resultCode == RESULT_OK) {
			categoryAdded = true;
			// Only the side on the current page is reloaded: page 0 maps to type 1 (expense) and
			// page 1 to type 2 (income).
			if (mViewPager.getCurrentItem() == 0) {
				loadCategories(1);
			} else {
				loadCategories(2);
			}
			((CategoryHandlerFragment)pagerAdapter.getItem(mViewPager.getCurrentItem())).refreshCategories(mViewPager.getCurrentItem());
		}
	}



	/**
	 * Rebuilds the active and deleted lists of one side. Type 1 means expense (category types 1
	 * and 2); any other value means income (types 3 and 4).
	 */
	private void loadCategories(final int type) {
		Box<TallyCategory> box = getBoxStore().boxFor(TallyCategory.class);
		QueryBuilder<TallyCategory> builder = box.query();
		QueryBuilder<TallyCategory> deleteBuilder = box.query();
		// Each builder reads as (type A OR type B) AND state, because ObjectBox's or() joins only
		// the conditions on either side of it, and the remaining conditions are ANDed.
		if (type == 1) {
			// Clearing first means a reload replaces the side's lists instead of appending
			// duplicates.
			clearExpenseLists();
			builder.equal(TallyCategory_.categoryType, 1L).or().equal(TallyCategory_.categoryType, 2L)
					.equal(TallyCategory_.state, 0L);
			deleteBuilder.equal(TallyCategory_.categoryType, 1L).or().equal(TallyCategory_.categoryType, 2L)
					.equal(TallyCategory_.state, -1L);
		} else {
			clearIncomeLists();
			builder.equal(TallyCategory_.categoryType, 3L).or().equal(TallyCategory_.categoryType, 4L)
					.equal(TallyCategory_.state, 0L);
			deleteBuilder.equal(TallyCategory_.categoryType, 3L).or().equal(TallyCategory_.categoryType, 4L)
					.equal(TallyCategory_.state, -1L);
		}

		Query query = builder.build();
		query.forEach(new QueryConsumer<TallyCategory>() {
			@Override
			public void accept(TallyCategory data) {
				if (data != null) {
					if (type == 1) {
						addExpenseCategory(data.getCategoryType(), data.getCategoryId(),
								data.getCategoryName(), data.getCategoryIcon());
					} else {
						addIncomeCategory(data.getCategoryType(), data.getCategoryId(),
								data.getCategoryName(), data.getCategoryIcon());
					}
				}
			}
		});

		// Deleted rows are added after the active ones, so each addDeleted call removes any active
		// entry with the same type and name. For example, an active and a deleted "Food" of type 2
		// end up as one deleted entry.
		Query deleteQuery = deleteBuilder.build();
		if (deleteQuery.count() > 0) {
			deleteQuery.forEach(new QueryConsumer<TallyCategory>() {
				@Override
				public void accept(TallyCategory data) {
                    if (data != null) {
                        if (type == 1) {
                            addDeletedExpenseCategory(data.getCategoryType(), data.getCategoryId(),
                                    data.getCategoryName(), data.getCategoryIcon());
                        } else {
                            addDeletedIncomeCategory(data.getCategoryType(), data.getCategoryId(),
                                    data.getCategoryName(), data.getCategoryIcon());
                        }
                    }
				}
			});
		}
	}


	public void clearExpenseLists() {
		expenseCategories.clear();
		deletedExpenseCategories.clear();
	}

	public void clearIncomeLists() {
		incomeCategories.clear();
		deletedIncomeCategories.clear();
	}

	/**
	 * Moves a category to the active list: any deleted entry with the same type and name is
	 * removed first, then a new item is appended. The income variant below works the same way on
	 * the income lists.
	 */
	public void addExpenseCategory(int categoryType, String categoryId, String categoryName, String categoryIcon) {
        deletedExpenseCategories = removeCategoryItem(this.deletedExpenseCategories, categoryType, categoryName);
		expenseCategories = addCategoryItem(expenseCategories, categoryType, categoryId, categoryName, categoryIcon);
	}

	/**
	 * The reverse move: a matching active entry is dropped before the item is appended to the
	 * deleted list.
	 */
	public void addDeletedExpenseCategory(int categoryType, String categoryId, String categoryName, String categoryIcon) {
        expenseCategories = removeCategoryItem(this.expenseCategories, categoryType, categoryName);
		deletedExpenseCategories = addCategoryItem(deletedExpenseCategories, categoryType, categoryId, categoryName, categoryIcon);
	}

	public void addIncomeCategory(int categoryType, String categoryId, String categoryName, String categoryIcon) {
        deletedIncomeCategories = removeCategoryItem(this.deletedIncomeCategories, categoryType, categoryName);
		incomeCategories = addCategoryItem(incomeCategories, categoryType, categoryId, categoryName, categoryIcon);
	}

	public void addDeletedIncomeCategory(int categoryType, String categoryId, String categoryName, String categoryIcon) {
        incomeCategories = removeCategoryItem(this.incomeCategories, categoryType, categoryName);
		deletedIncomeCategories = addCategoryItem(deletedIncomeCategories, categoryType, categoryId, categoryName, categoryIcon);
	}



	/**
	 * Sets a flag copied into the result as isExpensesCategoryDeleted; on its own it does not
	 * cause a result to be set.
	 */
	public void onParentOneCategoryRemoved() {
		expenseCategoryDeleted = true;
	}

	public void onParentTwoCategoryRemoved() {
		incomeCategoryDeleted = true;
	}

	/**
	 * Out-of-range indices make the call do nothing. With 5 entries, swap(1, 4) exchanges them,
	 * while swap(1, 5) is ignored. The new order is the order the result carries.
	 */
	public void swapExpenseCategories(int index, int endIndex) {
		if (index >= 0 && index < expenseCategories.size() && endIndex >= 0 && endIndex < expenseCategories.size()) {
			Collections.swap(expenseCategories, index, endIndex);
		}
    }

	public void swapIncomeCategories(int index, int endIndex) {
		if (index >= 0 && index < incomeCategories.size() && endIndex >= 0 && endIndex < incomeCategories.size()) {
			Collections.swap(incomeCategories, index, endIndex);
		}
	}

	/**
	 * Appends a new item and returns the same list, so the callers' reassignments keep the same
	 * object. The constructor takes id, name, type and icon in that order.
	 */
	public List<CategoryRequestItem> addCategoryItem(List<CategoryRequestItem> list, int categoryType, String categoryId, String categoryName, String categoryIcon) {
		CategoryRequestItem requestItem = new CategoryRequestItem(categoryId, categoryName, categoryType, categoryIcon);
		list.add(requestItem);
		return list;
	}



	/**
	 * Matches on type and name, not id. index ends as the position indexOf gives for the last
	 * match, so at most one entry is removed per call. With no match, index stays -1 and the list
	 * is unchanged.
	 */
	public List<CategoryRequestItem> removeCategoryItem(List<CategoryRequestItem> list, int categoryType, String categoryName) {
		int index = -1;
		for (CategoryRequestItem item : list) {
			if (item.getCategoryType() == categoryType && item.getCategoryName().equals(categoryName)) {
				index = list.indexOf(item);
			}
		}
		if (index >= 0 && index < list.size()) {
			list.remove(index);
		}
		return list;
	}


	/**
	 * 类别有新增或修改时，把同步数据作为结果返回给调用方
	 */
    private void initJoinPoints() {
        // Both active lists must also be non-empty; otherwise no result is set here, even after
        // changes.
        if (categoryModified || categoryAdded) {
            if (isListNotEmpty(expenseCategories) && isListNotEmpty(incomeCategories)) {
                Outcome outCone = new Outcome(expenseCategories, deletedExpenseCategories);
                Income income = new Income(incomeCategories, deletedIncomeCategories);
                CategorySyncData syncData = new CategorySyncData(outCone, income);
                Intent intent = new Intent();
                intent.putExtra("bill_sync_data", syncData);
                intent.putExtra("parentCategory", parentCategory);
                intent.putExtra("isCategoryAdded", categoryAdded);
                intent.putExtra("isCategoryModified", categoryModified);
                intent.putExtra("isExpensesCategoryDeleted", expenseCategoryDeleted);
                intent.putExtra("isIncomeCategoryDeleted", incomeCategoryDeleted);
                setResult(RESULT_OK, intent);
            }
        }
    }

	/**
	 * Stores the argument as categoryModified, which together with categoryAdded decides whether
	 * initJoinPoints sets a result.
	 */
	public void setCategoriesChanged(boolean visibility) {
		categoryModified = visibility;
	}

	@OnClick(R.id.ll_add_category)
	public void onAddCategoryClick(View view) {
		// A logged-out user gets no add screen; only dismissDialog is called.
		if (!AppContext.getInstance().isLoggedIn()) {
			dismissDialog();
			return;
		}
        // Each side allows at most 10 custom entries (types 2 and 4) in its active list. With 10
        // custom expense categories, the expense page shows a toast and stops.
        if (mViewPager.getCurrentItem() == 0 && countCustomCategories(expenseCategories) >= 10) {
            showToastRes(R.string.toast_custom_expenses_category_is_full);
            return;
        }

        if (mViewPager.getCurrentItem() == 1 && countCustomCategories(incomeCategories) >= 10) {
            showToastRes(R.string.toast_custom_incomes_category_is_full);
            return;
        }
        String comeFrom = getIntent().getStringExtra("key_category_comefrom");
        Intent intent = new Intent(this, AddCategoryActivity.class);
        // The new screen gets the custom type of the current side: 2 for expense, 4 for income.
        // The analytics label depends on the key_category_comefrom extra; any other value logs
        // only the event.
        if (mViewPager.getCurrentItem() == 0) {
            intent.putExtra("parentCategory", 2);
            if ("setting".equals(comeFrom)) {
                trackAppClick("自定义支出-设置页");
            } else if ("tally".equals(comeFrom)) {
                trackAppClick("自定义支出-记账页");
            }
            logEvent("DiyCategory_expend");
        } else if (mViewPager.getCurrentItem() == 1) {
            intent.putExtra("parentCategory", 4);
            if ("setting".equals(comeFrom)) {
                trackAppClick("自定义收入-设置页");

            } else if ("tally".equals(comeFrom)) {
                trackAppClick("自定义收入-记账页");
            }
            logEvent("DiyCategory_income");
        }


        // The current lists are sent along whenever any of the four is non-empty. Request code
        // 3001 is the one onActivityResult waits for.
        if (isListNotEmpty(deletedExpenseCategories) || isListNotEmpty(expenseCategories) || isListNotEmpty(deletedIncomeCategories) || isListNotEmpty(incomeCategories)) {
            Outcome outCone = new Outcome(expenseCategories, deletedExpenseCategories);
            Income income = new Income(incomeCategories, deletedIncomeCategories);
            CategorySyncData syncData = new CategorySyncData(outCone, income);
            intent.putExtra("bill_sync_data", syncData);
        }
        startIntentForResult(intent, 3001);
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A tab click moves the pager, and onPageSelected then checks the same button, so the two
		// listeners stay in agreement.
		switch (checkedId) {
			case R.id.rb_category_handler_expenses:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.rb_category_handler_income:
				mViewPager.setCurrentItem(1);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the radio group and parentCategory in step with the swiped page; parentCategory
		// ends up in the result.
		if (position == 0) {
			rgTabLayout.check(R.id.rb_category_handler_expenses);
			parentCategory = 1;
		} else if (position == 1) {
			rgTabLayout.check(R.id.rb_category_handler_income);
			parentCategory = 2;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	// 统计自定义类别（类型 2 和 4）的数量
	private int countCustomCategories(List<CategoryRequestItem> categories) {
		// An empty list counts as 0 without looping.
		if (isListEmpty(categories)) {
			return 0;
		}
		int count = 0;
		for (CategoryRequestItem item : categories) {
			if (item.getCategoryType() == 2 || item.getCategoryType() == 4) {
				count++;
			}
		}
		return count;
	}


	@Override
	public int getLayoutId() {
		return R.layout.activity_category_handler;
	}

	@Override
	protected String getToolbarTitle() {
		return null;
	}

	@Override
	protected String getPageTitle() {
		return null;
	}

	@Override
	protected String getScreenName() {
		return null;
	}
}
