/*
 * Holds a configuration bundle: host, keys, session and device identifiers, a polling interval,
 * VIP state, friend device details, push settings, trial limits, token expiry and location type.
 * Values are nullable wrappers or strings, stored and returned unchanged. getLocationType is the
 * only accessor that substitutes a default.
 */
package com.elvalin.youandme.first.base.entity.out;

public class GetValidApn extends BaseInfo {
    /** 本地HOST */
    private String host;
    /** 服务密钥 */
    private String sak;
    /** 应用密钥 */
    private String ssk;
    /** 本地SID */
    private String sid;
    /** 本地UDID */
    private String udid;
    /** 本地ACTINFO */
    private String actInfo;
    /** 下一次更新间隔 */
    private Integer polling;
    /** vip过期时间 */
    private String vipExpire;
    /** 当前vip总天数 */
    private String vipDays;
    /** 好友udid */
    private String friendUdid;
    /** 好友版本号 */
    private String friendVer;
    /** 好友操作系统 */
    private String friendOs;
    /** 好友VIP天数 */
    private Integer friendVipDays;
    /** 账号令牌信息 */
    private String accountTokenInfo;
    /** jpush推送方式 */
    private Integer jpush;
    /**  xmpp服务地址 */
    private String xmpp;
    /**  kvpush超时时间 */
    private Integer kvpushTimeOut;
    /** 是否有新鲜事 */
    private Integer hasNewly;
	/** 限制试用天数 */
	private Integer limitTryDays;
	/**苹果审批标识*/
	private Integer apple;

    /** 令牌失效时间 */
    private Integer tokenExpire;

    /** 定位类型，未设置时为1 */
    private Integer locationType;

    public GetValidApn() {

    }

	/**
	 * The account token info is a plain String, returned exactly as it was set.
	 */
	public String getAccountTokenInfo() {
		return accountTokenInfo;
	}

	public String getActInfo() {
		return actInfo;
	}

    public Integer getApple() {
        return apple;
    }

	public String getFriendOs() {
		return friendOs;
	}

	public String getFriendUdid() {
		return friendUdid;
	}
	
	public String getFriendVer() {
		return friendVer;
	}

	/**
	 * friendVipDays is an Integer while vipDays is a String, so comparing or adding the two needs
	 * a conversion first.
	 */
	public Integer getFriendVipDays() {
		return friendVipDays;
	}

    /**
     * hasNewly is an Integer flag that is null until set; unboxing it to int without a null check
     * throws NullPointerException.
     */
    public Integer getHasNewly(){ return hasNewly;}

	public String getHost() {
		return host;
	}

	public Integer getJpush() {
		return jpush;
	}

	/**
	 * Returns the timeout as stored; no unit and no default are applied, unlike getLocationType.
	 */
	public Integer getKvpushTimeOut() {
		return kvpushTimeOut;
	}

	public Integer getLimitTryDays() {
		return limitTryDays;
	}

	/**
	 * Returns 1 when locationType is null, so this getter never returns null. The field itself is
	 * not updated, so a later setLocationType(null) brings the default back.
	 */
	public Integer getLocationType() {
		if(locationType != null){
			return locationType;
		}
		return 1;
	}

	/**
	 * polling is described as the next update interval, but no unit is given in this class, so
	 * callers must agree on one.
	 */
	public Integer getPolling() {
		return polling;
	}

	public String getSak() {
		return sak;
	}

	public String getSid() {
		return sid;
	}

	public String getSsk() {
		return ssk;
	}

	/**
	 * tokenExpire may be null; unboxing it to int without a check throws NullPointerException.
	 */
	public Integer getTokenExpire() { return tokenExpire; }

	public String getUdid() {
		return udid;
	}

	/**
	 * vipDays and vipExpire are both Strings, so any date or number arithmetic requires parsing by
	 * the caller.
	 */
	public String getVipDays() {
        return vipDays;
    }

    public String getVipExpire() {
        return vipExpire;
    }

	public String getXmpp() {
		return xmpp;
	}

    /**
     * Setters store values as given, with no validation, trimming or null checks, so passing null
     * replaces any earlier value.
     */
    public void setAccountTokenInfo(String accountTokenInfo) { this.accountTokenInfo = accountTokenInfo; }

    public void setActInfo(String actInfo) {
        this.actInfo = actInfo;
    }

	public void setApple(Integer apple) {
		this.apple = apple;
	}

    public void setFriendOs(String friendOs) {
        this.friendOs = friendOs;
    }

    public void setFriendUdid(String friendUdid) {
        this.friendUdid = friendUdid;
    }
	
	public void setFriendVer(String friendVer) {
		this.friendVer = friendVer;
	}

	public void setFriendVipDays(Integer friendVipDays) {
		this.friendVipDays = friendVipDays;
	}

    public void setHasNewly(Integer hasNewly){ this.hasNewly = hasNewly;}

	public void setHost(String host) {
		this.host = host;
	}


	/**
	 * jpush is a nullable Integer; this class defines no fixed set of values for it.
	 */
	public void setJpush(Integer jpush) {
		this.jpush = jpush;
	}

	public void setKvpushTimeOut(Integer kvpushTimeOut) {
		this.kvpushTimeOut = kvpushTimeOut;
	}

	public void setLimitTryDays(Integer limitTryDays) {
		this.limitTryDays = limitTryDays;
	}

    public void setLocationType(Integer locationType) {
        this.locationType = locationType;
    }

	public void setPolling(Integer polling) {
		this.polling = polling;
	}

	public void setSak(String sak) {
		this.sak = sak;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setSsk(String ssk) {
		this.ssk = ssk;
	}

    public void setTokenExpire(Integer tokenExpire) {
        this.tokenExpire = tokenExpire;
    }

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public void setVipDays(String vipDays) {
        this.vipDays = vipDays;
    }

    public void setVipExpire(String vipExpire) {
        this.vipExpire = vipExpire;
    }

	public void setXmpp(String xmpp) {
		this.xmpp = xmpp;
	}
}
