package com.elvalin.youandme.lib.base.org.json;

/**
 * Lets a class supply its own JSON text, which must be valid JSON.
 */
public interface JSONString {
    /**
     * The <code>toJSONString</code> method allows a class to produce its own
     * JSON serialization.
     * 
     * @return A strictly syntactically correct JSON text.
     */
    String toJSONString();
}
