package com.elvalin.youandme.first.base.entity.out;

/** 获取 IM服务地址 输出信息*/
public class GetIMServerAddrInfo extends BaseInfo {
	/** IM服务地址*/
	public String imAddr;

	/**
	 * Leaves imAddr null; the public field can also be set directly, bypassing the setter.
	 */
	public GetIMServerAddrInfo() {
	}

	/**
	 * 获取IM服务地址 值
	 *
	 * @return imAddr IM服务地址
	 */
	public String getImAddr() {
		return imAddr;
	}

	/**
	 * 设置 IM服务地址 值
	 *
	 * @param imAddr IM服务地址
	 */
	public void setImAddr(String imAddr) {
		this.imAddr = imAddr;
	}
}
