/*
 * An XMPP ping IQ, element ping in namespace urn:xmpp:ping, with no content. XmppManager's
 * heartbeat check sends it to the server.
 */
package com.elvalin.youandme.util.chat;

import org.jivesoftware.smack.packet.IQ;

public class PingIq extends IQ {
    protected PingIq() {
        super("ping", "urn:xmpp:ping");
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder builder) {
        // Closing the opening tag with no child content gives the empty ping element the protocol
        // expects.
        builder.rightAngleBracket();
        return builder;
    }
}
