/*
 * Parameter object describing a marker's location and visibility state. Every field is a public
 * String, so coordinates, distance and flags travel as text and are never parsed or range-checked
 * here. The accessors only return or overwrite a field, and because the fields are public, code
 * may also bypass them.
 */
package com.elvalin.youandme.first.base.entity.in;

public class MapUpdateLandMarkerLocParams extends BaseParams {
    public String action;

    /**
     * distance is text: a value such as "120" stays the string "120", and a reader that needs a
     * number must parse it and handle null or malformed values.
     */
    public String distance;

    public String enter;

    public String identify;

    public String lastVisible;

    /**
     * Two coordinate pairs, GCJ and W84, are held side by side; nothing here converts between them
     * or keeps them consistent, so the caller must fill both pairs.
     */
    public String latGCJ;

    public String latW84;

    public String leave;

    public String lngGCJ;

    public String lngW84;

    public String owner;

    public String recv;

    public String title;

    /**
     * visible and lastVisible are independent strings, and setting one never updates the other.
     */
    public String visible;

    public String getAction() {
        return action;
    }

    public String getDistance() {
        return distance;
    }

    public String getEnter() {
        return enter;
    }

    public String getIdentify() {
        return identify;
    }

    public String getLastVisible() {
        return lastVisible;
    }

    public String getLatGCJ() {
        return latGCJ;
    }

    public String getLatW84() {
        return latW84;
    }

    public String getLeave() {
        return leave;
    }

    public String getLngGCJ() {
        return lngGCJ;
    }

    public String getLngW84() {
        return lngW84;
    }

    public String getOwner() {
        return owner;
    }

    public String getRecv() {
        return recv;
    }

    public String getTitle() {
        return title;
    }

    public String getVisible() {
        return visible;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setLastVisible(String lastVisible) {
        this.lastVisible = lastVisible;
    }

    public void setLatGCJ(String latGCJ) {
        this.latGCJ = latGCJ;
    }

    public void setLatW84(String latW84) {
        this.latW84 = latW84;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public void setLngGCJ(String lngGCJ) {
        this.lngGCJ = lngGCJ;
    }

    public void setLngW84(String lngW84) {
        this.lngW84 = lngW84;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRecv(String recv) {
        this.recv = recv;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }
}
