package com.media.dlna.notify;

import com.media.event.ServerStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The state of the DLNA renderer service; each change is posted as a ServerStateEvent.
 */
public enum DlnaStateHolder {
    INSTANCE;

    public enum PlayerState {
        IDLE, RUNNING
    }

    private volatile PlayerState state = PlayerState.IDLE;

    public PlayerState getState() {
        return state;
    }

    public void setState(PlayerState state) {
        this.state = state;
        EventBus.getDefault().post(new ServerStateEvent(state));
    }
}
