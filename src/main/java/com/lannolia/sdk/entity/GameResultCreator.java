/*
 * Rebuilds a GameResult from a Parcel: score and bestScore as floats, then newRecord, message and
 * a nested ShareInfo.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class GameResultCreator implements Parcelable.Creator<GameResult> {
    @Override
    public GameResult createFromParcel(Parcel in) {
        return readGameResult(in);
    }

    public GameResult readGameResult(Parcel src) {
        GameResult game = new GameResult();
        game.score = src.readFloat();
        game.bestScore = src.readFloat();
        // newRecord travels as an int; only 1 counts as true, while 0, 2 or any other value gives
        // false.
        game.newRecord = src.readInt()==1 ? true: false;
        game.message = src.readString();
        game.shareInfo = src.readParcelable(ShareInfo.class.getClassLoader());
        return game;
    }

    @Override
    public GameResult[] newArray(int i) {
        return gameResultArray(i);
    }

    public GameResult[] gameResultArray(int size) {
        return new GameResult[size];
    }
}
