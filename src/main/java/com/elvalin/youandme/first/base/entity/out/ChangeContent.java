/*
 * Diary data returned when a diary is switched: an int id, time, weekday, body text, cached diary
 * id and weather. It is Serializable but does not extend BaseInfo, so it has none of the shared
 * response fields.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.io.Serializable;

/**
 * 更换日记返回的信息
 */
public class ChangeContent implements Serializable{
    /**
     * Primitive int, so it is 0 until setId is called.
     */
    private int id;
	 /**
     * ctime : 时间
     */
    private String ctime;
    /**
     * cweek : 星期
     */
    private String cweek;
    /**
     * cboddy : 日记正文
     */
    private String cboddy;
    /**
     * diaryId : 缓存日记Id
     */
    private String diaryId;
    /**
     * weather : 天气
     */
    private String weather;

    public String getCboddy() {
        return cboddy;
    }

    public String getCtime() {
        return ctime;
    }

    public String getCweek() {
        return cweek;
    }

    public String getDiaryId() {
        return diaryId;
    }

    public int getId() {
        return id;
    }

    public String getWeather() {
        return weather;
    }

    /**
     * Whatever their parameter names, setCboddy, setCtime and setCweek each write only the field
     * in their own name.
     */
    public void setCboddy(String body) {
        this.cboddy = body;
    }

    public void setCtime(String diaryTime) {
        this.ctime = diaryTime;
    }

    public void setCweek(String updateTime) {
        this.cweek = updateTime;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
	/**
	 * Prints every field except id.
	 */
	@Override
	public String toString() {
		return "ChangeContent [ctime=" + ctime + ", cweek=" + cweek + ", cboddy=" + cboddy + ", diaryId=" + diaryId
				+ ", weather=" + weather + "]";
	}
	
}
