/*
 * Plain holder for one message log entry (text, creation time string and an integer order) with a
 * debug toString.
 */
package com.lannolia.sdk.rebuild.prize.bean;

/**
 * 消息日志
 */
public class MessageBean {

    private String context;
    private String createdAt;
    private int orders;

    public String getContext() {
        return context;
    }

    /**
     * Returns the same context field as getContext, so both getters always give the same value.
     */
    public String getContent() {
        return context;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getOrders() {
        return orders;
    }

    @Override
    public String toString() {
        // The time is labelled created_at although the field is createdAt, and null fields print
        // as the word null.
        return "Message{" +
                "context='" + context + '\'' +
                ", created_at='" + createdAt + '\'' +
                ", orders=" + orders +
                '}';
    }
}
