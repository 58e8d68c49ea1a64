package com.media.media;

import java.io.Serializable;

/**
 * A media item cast to the renderer: its URL, the title from its DIDL-Lite metadata and its kind.
 */
public class MediaInfo implements Serializable {
    public String url;
    public String title;
    public MediaType2 type = MediaType2.TYPE_UNKNOWN;
}
