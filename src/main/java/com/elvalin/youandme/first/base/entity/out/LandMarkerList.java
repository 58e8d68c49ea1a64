/*
 * Describes one map marker as thirteen public strings: identify, title, enter and leave text, two
 * visibility values, owner, recv, distance, and the same position in two coordinate forms. The
 * class implements Serializable, so Java serialization can write out whole instances. Every field
 * also has a getter and a setter.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.io.Serializable;

//返回的Map的list bean
public class LandMarkerList extends BaseInfo implements Serializable {

    public String identify;
    public String title;
    public String enter;
    public String leave; //离开
    public String visible;
    public String lastVisible;
    public String owner;
    /**
     * latGCJ/lngGCJ and latW84/lngW84 are two separate pairs. Nothing here converts between them,
     * so if a reader needs both pairs, whoever fills this object must set each one.
     */
    public String latGCJ;
    public String lngGCJ;
    public String latW84;
    public String lngW84;
    public String recv;
    /**
     * distance is a string, so sorting or comparing by it needs parsing first.
     */
    public String distance;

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
