// Stand-in for the nirigo passcode view's key model: one key of the pad, a digit (type 0), the
// delete key (type 1) or an empty cell (type 2), with the value it reports.
package com.nirigo.mobile.view.passcode.models;

public class PasscodeItem {
    public static final int TYPE_NUMBER = 0;
    public static final int TYPE_CLEAR = 1;
    public static final int TYPE_EMPTY = 2;

    private final String value;
    private final int type;

    public PasscodeItem(String value, int type) {
        this.value = value;
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
