/*
 * Persists one bill as an ObjectBox entity and also passes it between components as a
 * Serializable. The date parts (year, month, week, day) are stored beside the timestamp, and the
 * constructor takes them separately, so the caller must keep them consistent. getDayOfYear and
 * getDayOfMonth read the stored parts, while getDate formats the timestamp. isDeleted is a stored
 * flag, so a bill marked deleted remains a row. updateData copies a fresh instance onto a loaded
 * row so that row keeps its id.
 */
package com.obraren.jdd.entity.objectbox;

import android.text.TextUtils;

import com.obraren.jdd.utils.DateTimeUtils;

import java.io.Serializable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * One bill. BillDetailCursor reads these package-private fields directly; ObjectBox sets them by
 * name, so field names equal the property names.
 */
@Entity
public class BillDetail implements Serializable {

    /**
     * assignable = true lets code set the id before put, instead of ObjectBox always choosing it.
     */
    @Id(assignable = true)
    long id;
    /**
     * Defaults to the empty string rather than null, as do remark and userId, so they can be
     * compared without a null check.
     */
    String billId = "";
    /** 1 expense, 2 custom expense, 3 income, 4 custom income */
    int categoryType;
    /**
     * Stored as text; parse it, e.g. new BigDecimal(money), before adding. It is null on a bill
     * built with the no-arg constructor.
     */
    String money;
    String remark = "";
    /**
     * The bill's own time and the source of getDate(); updateTimestamp is a separate field.
     */
    long timestamp;
    long updateTimestamp;
    boolean isSyncToServer;
    boolean isDeleted;
    int year;
    /** 1-12 */
    int month;
    /**
     * Stored as the caller set it; nothing here derives it from timestamp.
     */
    int week;
    /** day of month */
    int day;
    String categoryName;
    String categoryIcon;
    String userId = "";
    String imagePath;
    String imageUrl;

    public BillDetail() {
    }

    /**
     * Does not set billId, categoryName, categoryIcon, userId or imagePath. Those keep their
     * defaults: empty for billId and userId, null for the rest. isDeleted starts false.
     */
    public BillDetail(long id, int categoryType, String money, String remark, long timestamp, long updateTimestamp,
                      boolean isSyncToServer, int year, int month, int week, int day, String imageUrl) {
        this.id = id;
        this.categoryType = categoryType;
        this.money = money;
        this.remark = remark;
        this.timestamp = timestamp;
        this.updateTimestamp = updateTimestamp;
        this.isSyncToServer = isSyncToServer;
        this.year = year;
        this.month = month;
        this.week = week;
        this.day = day;
        this.imageUrl = imageUrl;
    }

    /** Copies every field but the id from src, so the stored row is updated in place. */
    public BillDetail updateData(BillDetail src) {
        // Every field is copied, including both flags, so whatever isSyncToServer and isDeleted
        // hold in src ends up on this row.
        billId = src.billId;
        categoryType = src.categoryType;
        money = src.money;
        remark = src.remark;
        timestamp = src.timestamp;
        updateTimestamp = src.updateTimestamp;
        isSyncToServer = src.isSyncToServer;
        isDeleted = src.isDeleted;
        year = src.year;
        month = src.month;
        week = src.week;
        day = src.day;
        categoryName = src.categoryName;
        categoryIcon = src.categoryIcon;
        userId = src.userId;
        imagePath = src.imagePath;
        imageUrl = src.imageUrl;
        // Returns this so the updated row can go straight into a put.
        return this;
    }

    /**
     * Types 1 and 2 count as expense; any other value, including 0 on a fresh object, makes this
     * false.
     */
    public boolean isExpenses() {
        return categoryType == 1 || categoryType == 2;
    }

    /**
     * Built from the stored year, month and day, so it follows those fields and not timestamp.
     */
    public int getDayOfYear() {
        return DateTimeUtils.getDayOfYear(year, month, day);
    }

    public int getDayOfMonth() {
        return day;
    }

    /**
     * Formats timestamp, not the stored date parts, using the yyyyMMdd_en pattern from
     * DateTimeUtils.
     */
    public String getDate() {
        return DateTimeUtils.formatTime(timestamp, DateTimeUtils.FormatTimeType.yyyyMMdd_en);
    }

    /** The local photo when there is one, else the uploaded one. */
    public String getImageUri() {
        return TextUtils.isEmpty(imagePath) ? imageUrl : imagePath;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public boolean isSyncToServer() {
        return isSyncToServer;
    }

    public void setSyncToServer(boolean syncToServer) {
        isSyncToServer = syncToServer;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
