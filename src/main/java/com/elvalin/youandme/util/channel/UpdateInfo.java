/*
 * Mutable holder for an update's title, content, download URL and force flag.
 */
package com.elvalin.youandme.util.channel;

public class UpdateInfo{

    //下载地址
    public String downloadUrl;
    //更新内容描述
    public String content;
    //是否要强制更新
    public boolean forceUpdate;
    //更新标题
    public String title;





}
