package com.obraren.jdd.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Categories as the sync service sends and receives them: shown and deleted ones per side.
 */
public class CategorySyncData implements Serializable {

    public CategorySyncData() {
    }

    public CategorySyncData(Outcome outcome, Income income) {
        this.outcome = outcome;
        this.income = income;
    }

    private Outcome outcome;
    private Income income;

    public Outcome getOutcome() {
        return outcome;
    }

    public Income getIncome() {
        return income;
    }

    public static class Outcome implements Serializable {

        public Outcome() {
        }

        public Outcome(List<CategoryRequestItem> show, List<CategoryRequestItem> delete) {
            this.show = show;
            this.delete = delete;
        }

        private List<CategoryRequestItem> show;
        private List<CategoryRequestItem> delete;

        public List<CategoryRequestItem> getShow() {
            return show;
        }

        public List<CategoryRequestItem> getDelete() {
            return delete;
        }

    }
    public static class Income implements Serializable {

        public Income() {
        }

        public Income(List<CategoryRequestItem> show, List<CategoryRequestItem> delete) {
            this.show = show;
            this.delete = delete;
        }

        private List<CategoryRequestItem> show;
        private List<CategoryRequestItem> delete;

        public List<CategoryRequestItem> getShow() {
            return show;
        }

        public List<CategoryRequestItem> getDelete() {
            return delete;
        }

    }
    public static class CategoryRequestItem implements Serializable {

        public CategoryRequestItem() {
        }

        public CategoryRequestItem(String categoryId, String categoryName, int categoryType, String iconName) {
            this.categoryId = categoryId;
            this.categoryName = categoryName;
            this.categoryType = categoryType;
            this.iconName = iconName;
        }

        private String categoryId;
        private String categoryName;
        private int categoryType;
        private String iconName;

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
