package com.elvalin.youandme.util;

/**
 * A listener whose callbacks all do nothing: SimpleListener's two, plus an error and a message.
 */
public class NoOpListener extends SimpleListener {
	public void onError(String error){

	}

	public void onMessage(String message){

	}
}
