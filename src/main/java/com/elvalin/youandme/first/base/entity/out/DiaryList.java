package com.elvalin.youandme.first.base.entity.out;

import java.io.Serializable;

/**
 * Diary list entry; two entries count as equal when their diaryId strings match, whatever the
 * other fields hold.
 */
public class DiaryList extends BaseInfo implements Serializable{
	/** 日记摘要 */
	private String summary;
	/** 日记的所属日期 */
	private String diaryTime;
	/** 修改时间 */
	private String updateTime;
	/** 日记标识 */
	private String diaryId;
	/** 日记天气 */
	private String weather;
	/** 是否已读 */
	private String read;
	/** 创建人ID */
	private String creator;
	/** 读者ID */
	private String reader;

    public DiaryList(){}

    /**
     * Compares only diaryId, so sets, List.contains and List.remove treat entries with the same id
     * as one diary. diaryId must be set on this object first, or the call throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
	    if(o instanceof DiaryList) {
            DiaryList list = (DiaryList) o;
            if (diaryId.equals(list.getDiaryId())) {
                return true;
            }
        }
        return false;

	}

	/**
	 * 获取创建人ID
	 * @return 创建人ID
	 */
	public String getCreator() {
		return creator;
	}

	/**
	 * 获取日记标识
	 * @return 日记标识
	 */
	public String getDiaryId() {
		return diaryId;
	}

	/**
	 * 获取日记的所属日期
	 * @return 日记的所属日期
	 */
	public String getDiaryTime() {
		return diaryTime;
	}

	/**
     * 是否已读
     * @return 是否已读
     */
    public String getRead(){

        return read;
    }
	
	/**
	 * 获取读者ID
	 * @return 读者ID
	 */
	public String getReader() {
		return reader;
	}

	/**
	 * 获取日记摘要
	 * @return 日记摘要
	 */
	public String getSummary() {
		return summary;
	}

	/**
	 * 获取修改时间
	 * @return 修改时间
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * 获取日记天气
	 * @return 日记天气
	 */
	public String getWeather() {
		return weather;
	}
	
	/**
	 * Hashes diaryId to stay consistent with equals; throws NullPointerException while diaryId is
	 * still null.
	 */
	@Override
    public int hashCode() {
        return diaryId.hashCode();
    }

	/**
	 * 设置创建人ID
	 * @param creator 创建人ID
	 */
	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * 设置日记标识
	 * @param diaryId 日记标识
	 */
	public void setDiaryId(String diaryId) {
		this.diaryId = diaryId;
	}

	/**
	 * 设置日记的所属日期
	 * @param diaryTime 日记的所属日期
	 */
	public void setDiaryTime(String diaryTime) {
		this.diaryTime = diaryTime;
	}

    /**
     * 设置是否已读标识
     * @param read 是否已读标识
     */
    public void setRead(String read){
        this.read = read;
    }
	
	/**
	 * 设置读者ID
	 * @param reader 读者ID
	 */
	public void setReader(String reader) {
		this.reader = reader;
	}

	/**
	 * 设置日记摘要
	 * @param summary 日记摘要
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * 设置修改时间
	 * @param updateTime 修改时间
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * 设置日记天气
	 * @param weather 日记天气
	 */
	public void setWeather(String weather) {
		this.weather = weather;
	}
	

	

	
	/**
	 * Includes only the fields declared in this class.
	 */
	@Override
	public String toString() {
		return "DiaryList [summary=" + summary + ", diaryTime=" + diaryTime
				+ ", updateTime=" + updateTime + ", diaryId=" + diaryId
				+ ", weather=" + weather + ", read=" + read + ", creator="
				+ creator + ", reader=" + reader + "]";
	}

}
