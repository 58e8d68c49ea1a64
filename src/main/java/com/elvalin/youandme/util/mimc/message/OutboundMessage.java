package com.elvalin.youandme.util.mimc.message;

/**
 * Holds only the packet; setTopic, setUser and setFlag discard their arguments.
 */
public class OutboundMessage {

    private Packet message;

    public void setMessage(Packet message) {
        this.message = message;
    }

    public Packet getMessage() {
        return message;
    }

    public void setTopic(String topicName) {

    }

    public void setUser(String to) {

    }

    public void setFlag(Boolean b) {

    }
}
