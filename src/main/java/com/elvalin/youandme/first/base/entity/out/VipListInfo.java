/*
 * Holds a list of products together with several text values, each kept private and reached only
 * through a getter and setter that store and return values unchanged.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

public class VipListInfo extends BaseInfo {

	private String alert;
	private String from;
	/**
	 * The caller's ArrayList itself is kept and handed back by getProductList, so adding to or
	 * removing from it changes this object's list; it is null until set.
	 */
	private ArrayList<ProductList> productList;
	private String sk;
	private String support;
	private String useAsk;

	public String getAlert() {
		return alert;
	}

	public String getFrom() {
		return from;
	}

	public ArrayList<ProductList> getProductList() {
		return productList;
	}

	public String getSk() {
		return sk;
	}

	public String getSupport() {
		return support;
	}

	public String getUseAsk() {
		return useAsk;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setProductList(ArrayList<ProductList> productList) {
		this.productList = productList;
	}

	public void setSk(String sk) {
		this.sk = sk;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public void setUseAsk(String useAsk) {
		this.useAsk = useAsk;
	}

}
