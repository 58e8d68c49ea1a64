/*
 * Rebuilds ErrorObject instances from a Parcel: errorCode and errorMessage as strings, then
 * statusCode as an int. Parcel fields carry no names, so this sequence has to stay in step with
 * the writer.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ErrorObjectCreator implements Parcelable.Creator<ErrorObject> {

    @Override
    public ErrorObject createFromParcel(Parcel in) {
        return readErrorObject(in);
    }

    public ErrorObject readErrorObject(Parcel src) {
        ErrorObject object = new ErrorObject();
        object.errorCode = src.readString();
        object.errorMessage = src.readString();
        object.statusCode = src.readInt();
        return object;
    }

    @Override
    public ErrorObject[] newArray(int i) {
        return errorObjectArray(i);
    }

    /**
     * newArray delegates here to hand the framework a typed array of the requested length.
     */
    public ErrorObject[] errorObjectArray(int size) {
        return new ErrorObject[size];
    }

}
