package com.elvalin.youandme.util;

/**
 * A chat message as MessageDao stores it in the "message" table. The chat code fills it through
 * UserProfile's field names (see there).
 */
public class BaseMessage {
}
