/*
 * Enumerates four media kinds: unknown, video, audio and image.
 */
package com.media.media;

public enum MediaType2 {
	TYPE_UNKNOWN,TYPE_VIDEO,TYPE_AUDIO,TYPE_IMAGE;
}
