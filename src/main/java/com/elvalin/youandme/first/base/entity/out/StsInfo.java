/*
 * Carries temporary storage credentials and bucket details from a reply: access key, secret,
 * token, bucket key, bucket name and a time marker. All six are strings kept exactly as received,
 * with plain getters and setters on top of BaseInfo.
 */
package com.elvalin.youandme.first.base.entity.out;

public class StsInfo extends BaseInfo {
	/** STS账号key */
	private String ak;
	/** 桶空间key */
	private String bk;
	/** 桶名称 */
	private String bs;
	/** STS账号的密钥 */
	private String sk;
	/** STS账号的token */
	private String st;
	/** 给oss上传标记路径时使用的时间标记 */
	private String ts;

	/**
	 * Each getter returns the stored string unchanged, or null when that value was never set.
	 */
	public String getAk() {
		return ak;
	}

	public String getBk() {
		return bk;
	}

	public String getBs() {
		return bs;
	}

	public String getSk() {
		return sk;
	}

	public String getSt() {
		return st;
	}

	public String getTs() {
		return ts;
	}

	public void setAk(String ak) {
		this.ak = ak;
	}

	public void setBk(String bk) {
		this.bk = bk;
	}

	public void setBs(String bs) {
		this.bs = bs;
	}

	public void setSk(String sk) {
		this.sk = sk;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

}
