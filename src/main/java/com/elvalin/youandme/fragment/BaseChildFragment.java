/*
 * Fragment base that names its kind with a fixed string and holds a back-key flag, off by default.
 */
package com.elvalin.youandme.fragment;

public class BaseChildFragment extends BaseFragment{

	public boolean SupportBackKey = false;
	
	public static String GetKindOfClass() {
		return "BaseChildFragment";
	}
	
	@Override
	public String KindOfClassToString() {
		return GetKindOfClass();
	}
}
