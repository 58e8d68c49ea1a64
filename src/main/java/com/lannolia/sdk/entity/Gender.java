/*
 * Lists three genders with codes 0, 1 and 2. toString maps the code to a Chinese label, so
 * printing a value shows that label rather than the constant name.
 */
package com.lannolia.sdk.entity;

public enum Gender {
    BOY(0),//男
    GIRL(1),//女
    UNKNOWN(2);//未知

    Gender(int code) {
        this.code = code;
    }

    private int code;

    @Override
    public String toString() {
        String gender;
        switch (code) {
            case 0:
                gender = "男";
                break;
            case 1:
                gender = "女";
                break;
            // Any code other than 0 or 1, here only UNKNOWN's 2, gets the default label.
            default:
                gender = "未知";
                break;
        }

        return gender;
    }
}
