package com.elvalin.youandme.lib.util;

public final class NumberConstants {


    /**
     * A single boxed Integer shared by every caller.
     */
    public static final Integer seven = 7;

    /** Token type of the Easemob push channel: PushBLL uploads the Easemob UID for it. */
    public static final Integer PUSH_EM = 8;
}
