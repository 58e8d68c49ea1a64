package com.elvalin.youandme.lib.base.org.json;

public class JSONException extends RuntimeException {
    private static final long serialVersionUID = 0L;
    /**
     * Only the Throwable constructor sets this, so getCause returns null for message-only
     * instances.
     */
    private Throwable cause;

    /**
     * Constructs a JSONException with an explanatory message.
     * 
     * @param message
     *            Detail about the reason for the exception.
     */
    public JSONException(String message) {
        super(message);
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    public JSONException(Throwable cause) {
        // A null cause throws here, before the field is set.
        super(cause.getMessage());
        this.cause = cause;
    }
}
