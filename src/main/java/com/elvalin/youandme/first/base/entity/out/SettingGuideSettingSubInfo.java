package com.elvalin.youandme.first.base.entity.out;

/** 设置指引二级页面 */
public class SettingGuideSettingSubInfo {

	/** 跳转地址 */
	public String url;
	/** 跳转地址二 */
	public String url2;
	/** 需要跳转到指定业务页面 */
	public String action;
	/** 视频结构体 */
	public String videoInfo;
	/** 视频位置说明 */
	public String videoTip;
	/** 跳转对应的主页面 */
	public String desc;
	/** 跳转对应的主页面二 */
	public String desc2;
	/** 1 新搞个视频介绍 */
	public int gotype;
	/** 跳往指引二级页面 */
	public String title;
	/** 应用ID 用以判断应用是否在手机上面是否安装了 */
	public int aid;
	/** 应用安装与未安装具体提示的tip */
	public String tip;

	/**
	 * Values for gotype. An int field defaults to 0, so an unset gotype means a direct link.
	 */
	public static final int gotype_direct_link = 0;
	public static final int gotype_video_setting = 1;
}
