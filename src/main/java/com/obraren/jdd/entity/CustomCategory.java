/*
 * Holds one custom category entry: its title, the icon name currently chosen for it, and the list
 * of icon names to pick from, all set in the constructor and changeable through setters.
 */
package com.obraren.jdd.entity;

import java.util.List;

/**
 * 自定义条目
 */
public class CustomCategory {
    /**
     * 分类标题
     */
    private String mTitle;

    /**
     * 当前已经选择的自定义分类图片名称
     */
    private String mSelectedIconName;

    /**
     * 分类图标列表
     */
    private List<String> mIconNames;

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it show
     * here too.
     */
    public CustomCategory(String title, String selectedIconName, List<String> iconNames) {
        mTitle = title;
        mSelectedIconName = selectedIconName;
        mIconNames = iconNames;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSelectedIconName() {
        return mSelectedIconName;
    }

    /**
     * Setter names keep the m prefix of the fields, unlike the getters.
     */
    public void setmSelectedIconName(String selectedIconName) {
        this.mSelectedIconName = selectedIconName;
    }

    public List<String> getIconNames() {
        return mIconNames;
    }

    public void setmIconNames(List<String> iconNames) {
        this.mIconNames = iconNames;
    }
}
