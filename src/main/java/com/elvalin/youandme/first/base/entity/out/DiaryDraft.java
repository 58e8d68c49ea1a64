/*
 * Local draft of a diary: body, diary time, update time, weather, plus an int id and a cached
 * diary id. It is Serializable, has no no-argument constructor and does not extend BaseInfo, so
 * each instance comes from one of its two constructors.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.io.Serializable;

/**
 * 日记草稿bean
 */
public class DiaryDraft implements Serializable {

    private int id;

    /**
     * body : 日记正文
     */
    private String body;
    /**
     * diaryTime : 日记时间
     */
    private String diaryTime;
    /**
     * updateTime : 更新时间
     */
    private String updateTime;
    /**
     * weather : 天气
     */
    private String weather;
    /**
     * diaryId : 缓存日记Id
     */
    private String diaryId;
    /**
     * Builds a new draft with no id yet: id stays 0 and diaryId stays null until set.
     */
    public DiaryDraft(String body, String diaryTime, String updateTime,
                      String weather) {
        super();
        this.body = body;
        this.diaryTime = diaryTime;
        this.updateTime = updateTime;
        this.weather = weather;
    }

    public String getBody() {
        return body;
    }

    public String getDiaryId() {
        return diaryId;
    }

    public String getDiaryTime() {
        return diaryTime;
    }

    public int getId() {
        return id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWeather() {
        return weather;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public void setDiaryTime(String diaryTime) {
        this.diaryTime = diaryTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    /**
     * Builds a draft with every field, including id and diaryId.
     */
    public DiaryDraft(int id, String body, String diaryTime, String updateTime, String weather, String diaryId) {
        super();
        this.id = id;
        this.body = body;
        this.diaryTime = diaryTime;
        this.updateTime = updateTime;
        this.weather = weather;
        this.diaryId = diaryId;
    }

}
