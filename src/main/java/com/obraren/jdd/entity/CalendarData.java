/*
 * Two-level holder: a key and a list of Calendar rows. Each row is a bill flattened to strings,
 * apart from its int category type. Both levels have a no-arg constructor for serializers and a
 * full constructor for building, and both expose only getters. The nested Calendar name shadows
 * java.util.Calendar in this file and in any code that imports it.
 */
package com.obraren.jdd.entity;

import java.util.List;

/**
 * The bills of a month handed to calendar.html as JSON (setCal): field names are the page's contract.
 */
public class CalendarData {

    public CalendarData() {
    }

    /**
     * The list is stored as given, not copied, so later changes to it show up in the serialized
     * output.
     */
    public CalendarData(String key, List<Calendar> list) {
        this.key = key;
        this.list = list;
    }

    private String key;
    private List<Calendar> list;

    public String getKey() {
        return key;
    }

    public List<Calendar> getList() {
        return list;
    }

    public static class Calendar {

        public Calendar() {
        }

        /**
         * Ten positional values, nine of them strings, so swapping two string arguments still
         * compiles; keep the order id, uid, tid, type, money, remark, time, date, name, icon.
         */
        public Calendar(String id, String uid, String tid, int categoryType, String money, String remark, String time, String date, String categoryName, String categoryIcon) {
            this.id = id;
            this.uid = uid;
            this.tid = tid;
            this.categoryType = categoryType;
            this.money = money;
            this.remark = remark;
            this.time = time;
            this.date = date;
            this.categoryName = categoryName;
            this.categoryIcon = categoryIcon;
        }

        private String id;
        private String uid;
        private String tid;
        private int categoryType;
        private String money;
        private String remark;
        private String time;
        private String date;
        private String categoryName;
        private String categoryIcon;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getTid() {
            return tid;
        }

        public int getCategoryType() {
            return categoryType;
        }

        public String getMoney() {
            return money;
        }

        public String getRemark() {
            return remark;
        }

        public String getTime() {
            return time;
        }

        public String getDate() {
            return date;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCategoryIcon() {
            return categoryIcon;
        }

    }
}
