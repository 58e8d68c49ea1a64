/*
 * Request parameters for diary content: id, body, weather and time of the event, added to the
 * common BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class LoverDiaryContentParams extends BaseParams {
    public String diaryId;
    public String body;
    public String weather;
    /**
     * Held as a String, so the time format is whatever the caller puts in.
     */
    public String happenTime;

    /**
     * Runs the BaseParams constructor, which does all the setup.
     */
    public LoverDiaryContentParams() {
    }

    public String getBody() {
        return body;
    }

    public String getDiaryId() {
        return diaryId;
    }

    public String getHappenTime() {
        return happenTime;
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

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
