/*
 * Plain value holder for five strings. The constructor sets them, getters read them, and toString
 * prints them. There are no setters, so outside code cannot change the values after construction.
 */
package com.elvalin.youandme.fragment.location;

public class HistoryInfo {
    @Override
    public String toString() {
        return "HistoryInfo{" +
                "info='" + info + '\'' +
                ", address='" + address + '\'' +
                ", land='" + land + '\'' +
                ", lent='" + lent + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

    private String info;
    private String address;
    private String land;
    private String lent;
    private String uid;

    /**
     * Leaves all five fields null, which toString then prints as null inside the quotes.
     */
    public HistoryInfo() {
    }

    public String getAddress() {
        return address;
    }

    public String getInfo() {
        return info;
    }

    public String getLand() {
        return land;
    }

    public String getLent() {
        return lent;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Assigns each argument to the field of the same name, without null checks.
     */
    public HistoryInfo(String info, String address, String land, String lent, String uid) {
        this.info = info;
        this.address = address;
        this.land = land;
        this.lent = lent;
        this.uid = uid;
    }
}
