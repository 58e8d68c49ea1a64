/*
 * Callbacks for chat disconnects, registration and login results, reconnect requests and incoming
 * messages.
 */
package com.elvalin.youandme.util.chat;

public interface ChatConnectionListener {
    void onDisconnected(Exception e);

    void onRegistered(Exception e);

    void onReconnectRequested();

    void onLoggedIn(Exception e);

    void onMessageReceived(ChatMessage chatMessage);

}
