/*
 * Callback base with empty text and error-code handlers for subclasses to override.
 */
package com.elvalin.youandme.util;

public class SimpleListener {
	public void onText(String strText){
	    
	};
	public void onCode(int errcode){
	    
	};
}
