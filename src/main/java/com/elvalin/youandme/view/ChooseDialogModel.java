/*
 * Row item for ChooseDialog: a displayed title plus an optional caller-defined tag.
 */
package com.elvalin.youandme.view;

/** 直接给出一个点击事件的模型 */
public class ChooseDialogModel {
	public String title;
	public Object tag;
	public ChooseDialogModel(String title){
		this.title = title;
	}
	
	public ChooseDialogModel(String title ,Object tag){
		this.title = title;
		this.tag = tag;
	}
}
