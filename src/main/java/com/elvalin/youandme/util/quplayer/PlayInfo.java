/*
 * Holds the film URL, its title and the start offset in seconds that startPlay reads.
 */
package com.elvalin.youandme.util.quplayer;

public class PlayInfo {

    public String url;
    public String title;
    public int seekSeconds;

    public PlayInfo(String playUrl, String title,int seekSeconds) {
        this.url = playUrl;
        this.title = title;
        this.seekSeconds = seekSeconds;
    }
}
