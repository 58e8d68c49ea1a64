package com.elvalin.youandme.first.base.entity.out;

/**
 * All three values are boxed, so each reads null until set; expire is a Long while vipDays is an
 * Integer.
 */
public class GetFriendLevelInfo extends BaseInfo {
	/** vip过期时间 */
	private Long expire;
	/** 剩余免费上传路径天数 */
	private Integer freeUpRoadPath;
	/** vip天数 */
	private Integer vipDays;
	public GetFriendLevelInfo() {
	}

	/**
	 * @return vip过期时间
	 */
	public Long getExpire() {
		return expire;
	}

    /**
     *
     * @return 剩余免费上传路径天数
     */
    public Integer getFreeUpRoadPath(){
        return freeUpRoadPath;
    }

	/**
	 * @return vip天数
	 */
	public Integer getVipDays() {
		return vipDays;
	}

	/**
	 * 设置vip过期时间
	 * @param expire vip过期时间
	 */
	public void setExpire(Long expire) {
		this.expire = expire;
	}

    /**
     * 设置剩余免费上传路径天数
     * @param freeUpRoadPath 剩余免费上传路径天数
     */
    public void setFreeUpRoadPath(Integer freeUpRoadPath){
        this.freeUpRoadPath = freeUpRoadPath;
    }

	/**
	 * 设置vip天数
	 * @param vipDays vip天数
	 */
	public void setVipDays(Integer vipDays) {
		this.vipDays = vipDays;
	}
}
