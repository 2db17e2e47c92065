/*
 * Nests as outcome and income, each a Side holding two lists: categories to show and categories
 * deleted. Outcome and Income add nothing to Side beyond their type, which keeps the two halves
 * from being swapped when passed to the constructor. Every level is Serializable, so the whole
 * tree can be passed as one object. No level copies the lists it is given.
 */
package com.obraren.jdd.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Categories as the sync service sends and receives them: shown and deleted ones per side.
 */
public class CategorySyncData implements Serializable {

    /**
     * Both sides stay null when the no-arg constructor is used.
     */
    private Outcome outcome;
    private Income income;

    public CategorySyncData() {
    }

    public CategorySyncData(Outcome outcome, Income income) {
        this.outcome = outcome;
        this.income = income;
    }

    public Outcome getOutcome() {
        return outcome;
    }

    public Income getIncome() {
        return income;
    }

    /** One side's shown and deleted categories. */
    public static class Side implements Serializable {

        private List<CategoryRequestItem> show;
        private List<CategoryRequestItem> delete;

        /**
         * Package-private, so only Outcome, Income and code in this package create a Side.
         */
        Side(List<CategoryRequestItem> show, List<CategoryRequestItem> delete) {
            this.show = show;
            this.delete = delete;
        }

        public List<CategoryRequestItem> getShow() {
            return show;
        }

        public List<CategoryRequestItem> getDelete() {
            return delete;
        }
    }

    /** The expense side. */
    public static class Outcome extends Side {

        public Outcome(List<CategoryRequestItem> show, List<CategoryRequestItem> delete) {
            super(show, delete);
        }
    }

    /** The income side. */
    public static class Income extends Side {

        public Income(List<CategoryRequestItem> show, List<CategoryRequestItem> delete) {
            super(show, delete);
        }
    }

    /**
     * The minimal form of a category: id, name, type and icon name. It has no no-arg constructor,
     * unlike the outer class.
     */
    public static class CategoryRequestItem implements Serializable {

        private String categoryId;
        private String categoryName;
        private int categoryType;
        private String iconName;

        public CategoryRequestItem(String categoryId, String categoryName, int categoryType, String iconName) {
            this.categoryId = categoryId;
            this.categoryName = categoryName;
            this.categoryType = categoryType;
            this.iconName = iconName;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getCategoryType() {
            return categoryType;
        }

        public String getIconName() {
            return iconName;
        }
    }
}
