/*
 * Parameter object naming one favorite by favoriteId, a public string that is set and read without
 * checks.
 */
package com.elvalin.youandme.first.base.entity.in;

public class RemoveFavoParams extends BaseParams {
    public String favoriteId;

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }
}
