package com.elvalin.youandme.lib.util;

/**
 * The push channel this build receives its pushes on, as the token type that PushBLL uploads with
 * User/uploadtoken (7: the system push, whose alias is set by PushHelper).
 */
public final class PushChannel {

    public static Integer current = NumberConstants.seven;
}
