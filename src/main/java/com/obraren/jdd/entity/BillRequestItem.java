/*
 * Flat transfer object for one bill. The full constructor fills every field for sending, and the
 * no-arg constructor lets a deserializer fill one that was received. Amount and date travel as
 * strings, and clientId and updateTimestamp as longs.
 */
package com.obraren.jdd.entity;

/**
 * A bill as the sync service sends and receives it (20001, 20002).
 */
public class BillRequestItem {

    public BillRequestItem() {
    }

    /**
     * All ten values are taken positionally with no defaults or checks, so null strings pass
     * through as they are.
     */
    public BillRequestItem(String id, long clientId, String amount, String categoryName, int categoryType, String iconName, String remarks, String date, String iconUrl, long updateTimestamp) {
        this.id = id;
        this.clientId = clientId;
        this.amount = amount;
        this.categoryName = categoryName;
        this.categoryType = categoryType;
        this.iconName = iconName;
        this.remarks = remarks;
        this.date = date;
        this.iconUrl = iconUrl;
        this.updateTimestamp = updateTimestamp;
    }

    private String id;
    private long clientId;
    /**
     * Kept as text, so no rounding happens in transit; parse it, e.g. with new BigDecimal(amount),
     * before doing arithmetic.
     */
    private String amount;
    private String categoryName;
    private int categoryType;
    private String iconName;
    private String remarks;
    private String date;
    private String iconUrl;
    private long updateTimestamp;

    public String getId() {
        return id;
    }

    public long getClientId() {
        return clientId;
    }

    public String getAmount() {
        return amount;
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

    public String getRemarks() {
        return remarks;
    }

    public String getDate() {
        return date;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

}
