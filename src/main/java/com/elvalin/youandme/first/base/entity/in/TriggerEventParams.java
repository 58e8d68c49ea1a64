/*
 * Parameter object describing one event: its eventName, an eventTime as a Long and a payload
 * string.
 */
package com.elvalin.youandme.first.base.entity.in;

public class TriggerEventParams extends BaseParams {
    private String eventName;
    /**
     * eventTime is a boxed Long, so it can be null, and this class does not fix its unit.
     */
    private Long eventTime;
    private String payload;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
