package com.elvalin.youandme.util.mimc.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.elvalin.youandme.util.mimc.client.IdGenerator;

public class Packet {
    @JSONField(ordinal = 2)
    private String id;

    @JSONField(ordinal = 4)
    private byte[] payload;


    /**
     * The first read assigns an IdGenerator id and keeps it; setId(null) makes the next read
     * generate a fresh one.
     */
    public String getId() {
        if (id == null) {
            id = IdGenerator.nextId();
        }
        return id;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setTimestamp(long ts) {

    }

    public void setType(int t) {

    }
}
