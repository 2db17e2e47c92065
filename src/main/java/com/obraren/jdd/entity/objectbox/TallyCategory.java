/*
 * Stores one category in ObjectBox with both a store id and its own categoryId string, plus a long
 * index, a state and a creation time. updateData copies another instance's fields onto a loaded
 * row, so a put replaces that row in place. isCustomCategoryType picks out types 2 and 4.
 */
package com.obraren.jdd.entity.objectbox;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A bill category. Types: 1 expense, 2 custom expense, 3 income, 4 custom income; state 0 shown,
 * -1 hidden.
 */
@Entity
public class TallyCategory {

    @Id
    long id;
    /**
     * A long position value; nothing here keeps indexes unique, so two categories can share one.
     */
    long index;
    String categoryId;
    String categoryIcon;
    String categoryName;
    int categoryType;
    /**
     * Only 0 and -1 have a stated meaning; any other value is stored as given.
     */
    int state;
    long createTime;

    public TallyCategory() {
    }

    /**
     * Leaves id at 0, so the first put adds a new row.
     */
    public TallyCategory(long index, String categoryId, String categoryIcon, String categoryName, int categoryType,
                         int state, long createTime) {
        this.index = index;
        this.categoryId = categoryId;
        this.categoryIcon = categoryIcon;
        this.categoryName = categoryName;
        this.categoryType = categoryType;
        this.state = state;
        this.createTime = createTime;
    }

    /** Copies every field but the id from src. */
    public TallyCategory updateData(TallyCategory src) {
        // The id is left as is, so a put after this updates the loaded row instead of adding one.
        index = src.index;
        categoryId = src.categoryId;
        categoryIcon = src.categoryIcon;
        categoryName = src.categoryName;
        categoryType = src.categoryType;
        state = src.state;
        createTime = src.createTime;
        return this;
    }

    /**
     * True only for 2 and 4; e.g. type 3 gives false.
     */
    public boolean isCustomCategoryType() {
        return categoryType == 2 || categoryType == 4;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
