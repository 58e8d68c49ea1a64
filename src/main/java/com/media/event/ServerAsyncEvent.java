/*
 * Carries an event type, start (0x1) or stop (0x10) by the constants here, plus an optional
 * payload that stays null until setParam is called.
 */
package com.media.event;

public class ServerAsyncEvent {
	public static final int EVENT_START = 0x1;
	public static final int EVENT_STOP = 0x10;
	private int type;
	private Object param;

	public ServerAsyncEvent(int type) {
		this.type = type;
	}

	public Object getParam() {
		return param;
	}

	public int getType() {
		return this.type;
	}

	public void setParam(Object param) {
		this.param = param;
	}

	public void setType(int type) {
		this.type = type;
	}
}
