/*
 * Carries a category name, an integer type and an icon name, all set once by the constructor. Null
 * strings and any int value are stored as given.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

public class CreateCategoryRequestData extends JddRequestData {

    private String categoryName;
    private int categoryType;
    private String iconName;

    public CreateCategoryRequestData(String categoryName, int categoryType, String iconName) {
        this.categoryName = categoryName;
        this.categoryType = categoryType;
        this.iconName = iconName;
    }
}
