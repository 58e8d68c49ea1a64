/*
 * Rebuilds a Game from a Parcel: seven strings, then play count and orientation as ints, then a
 * nested ShareInfo, then contentType.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class GameCreator implements Parcelable.Creator<Game> {

    @Override
    public Game createFromParcel(Parcel in) {
        return readGame(in);
    }

    /**
     * Each read consumes the next value, so the field order here is the wire format.
     */
    public Game readGame(Parcel src) {
        Game game = new Game();
        game.id = src.readString();
        game.name = src.readString();
        game.icon = src.readString();
        game.description = src.readString();
        game.url = src.readString();
        game.cover = src.readString();
        game.category = src.readString();
        game.playCount = src.readInt();
        game.orientation = src.readInt();
        // ShareInfo's class loader is passed so the nested parcelable's CREATOR can be found.
        game.shareInfo = src.readParcelable(ShareInfo.class.getClassLoader());
        // Unlike BannerCreator, contentType travels as a serialized enum rather than an ordinal,
        // so the writer must use writeSerializable.
        game.contentType = (ContentType) src.readSerializable();
        return game;
    }

    @Override
    public Game[] newArray(int i) {
        return gameArray(i);
    }

    public Game[] gameArray(int size) {
        return new Game[size];
    }

}
