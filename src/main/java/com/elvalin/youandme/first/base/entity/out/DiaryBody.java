/*
 * Diary content as four Strings: diary time, body, update time and weather. It extends BaseInfo,
 * unlike DiaryDraft and ChangeContent, which stand alone.
 */
package com.elvalin.youandme.first.base.entity.out;

public class DiaryBody extends  BaseInfo {

	private String diaryTime;
	private String body;
	private String updateTime;
	private String weather;
	public String getBody() {
		return body;
	}
	public String getDiaryTime() {
		return diaryTime;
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
	public void setDiaryTime(String diaryTime) {
		this.diaryTime = diaryTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	
	

}
