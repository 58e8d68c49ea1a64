/*
 * Wraps a single DlnaStateHolder.PlayerState value so it can be passed around as an event object.
 */
package com.media.event;

import com.media.dlna.notify.DlnaStateHolder.PlayerState;

public class ServerStateEvent {
	private PlayerState state;

	public ServerStateEvent(PlayerState state) {
		this.state = state;
	}
	
	public PlayerState getState() {
		return state;
	}

	public void setState(PlayerState state) {
		this.state = state;
	}

	
}
