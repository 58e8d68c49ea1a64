/*
 * Order request body that declares no fields of its own beyond BaseParams.
 */
package com.elvalin.youandme.first.base.entity.in;

/**
 * 下订单包体
 *
 */
public class WXOrderPayParams extends BaseParams {

	public WXOrderPayParams(){
		
	}

}
