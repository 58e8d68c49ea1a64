// Stand-in for AMap's search AMapException (com.amap.api.services.core): a checked error with the
// result codes that the search stand-ins report (1000 = success).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The query was missing or empty. */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
    /** No place has the requested id. */
    public static final int CODE_AMAP_ID_NOT_EXIST = 2001;

    private final int errorCode;

    public AMapException(String message) {
        this(message, CODE_AMAP_CLIENT_INVALID_PARAMETER);
    }

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
