package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of one play as the server judged it.
 */
public class GameResult implements Parcelable {
    float score;
    float bestScore;
    boolean newRecord;
    String message;
    ShareInfo shareInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloat(score);
        out.writeFloat(bestScore);
        out.writeInt(newRecord ? 1 : 0);
        out.writeString(message);
        out.writeParcelable(shareInfo, flags);
    }

    public static final Parcelable.Creator<GameResult> CREATOR = new GameResultCreator();
}
