package com.elvalin.youandme.util.eventbus.message;

import java.util.HashMap;

public class EventMessage {
    /**
     * 事件类型
     */
    public int type;
    /**
     * 返回信息
     */
    public HashMap<String, Object> data;

    /**
     * Leaves data null, so getData returns null and readers must check it.
     */
    public EventMessage(int type) {
        this.type = type;
    }

    public EventMessage(int type, HashMap<String, Object> data) {
        this.type = type;
        this.data = data;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
