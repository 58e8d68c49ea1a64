package com.elvalin.youandme.lib.util;

public final class NumberConstants {


    /**
     * A single boxed Integer shared by every caller.
     */
    public static final Integer seven = 7;
}
