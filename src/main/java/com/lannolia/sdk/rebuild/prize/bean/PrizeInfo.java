/*
 * Mutable holder describing one prize: an id, a quantity, display name, icon and link strings,
 * start and end times and a description, with one getter and setter per field and no validation.
 */
package com.lannolia.sdk.rebuild.prize.bean;

public class PrizeInfo {

    /**
     * quantity defaults to 0 and every String field to null until it is set.
     */
    private int quantity;
    private String name;
    private String icon;
    private String url;
    /**
     * Start and end times are plain strings with no parsing or ordering check, so an end earlier
     * than the start is stored as given.
     */
    private String startTime;
    private String endTime;
    private String description;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
