package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A failed call: the server's error code and message, and the HTTP status (0 when no response
 * came back).
 */
public class ErrorObject implements Parcelable {
    String errorCode;
    String errorMessage;
    int statusCode;

    public ErrorObject() {
    }

    public ErrorObject(String errorCode, String errorMessage, int statusCode) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.statusCode = statusCode;
    }

    public String getCode() { return errorCode; }
    public String getMessage() { return errorMessage; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(errorCode);
        out.writeString(errorMessage);
        out.writeInt(statusCode);
    }

    @Override
    public String toString() {
        return "ErrorObject{" + errorCode + ", " + errorMessage + ", " + statusCode + "}";
    }

    public static final Parcelable.Creator<ErrorObject> CREATOR = new ErrorObjectCreator();
}
