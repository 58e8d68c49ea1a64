/*
 * Empty callback hooks for an ApiClient request; subclasses override only the events they need,
 * with T as the parsed response type.
 */
package com.elvalin.youandme.lib.network;

import com.elvalin.youandme.first.base.entity.out.BaseInfo;

/**
 * 请求的处理状态监听器
 */
public class RequestListener<T extends BaseInfo>
{
	public void onSucc( T info, ApiClient apiClient )
	{
	}
	
	public void onSucc( T info )
	{
	}
	
	public void onFailed( Throwable error, String response, ApiClient apiClient )
	{
	}
	
	public void onProgress(long current, long total)
	{
	}
	
	public void onFinish( )
	{
	}
}
