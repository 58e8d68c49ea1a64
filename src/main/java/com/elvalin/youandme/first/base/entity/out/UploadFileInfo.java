/*
 * Result of a file upload: image and thumbnail references, an associated message id and a type
 * code.
 */
package com.elvalin.youandme.first.base.entity.out;

public class UploadFileInfo extends BaseInfo {
	private String image;
	private String thumb;
	private String message_id;
	/**
	 * Boxed Integer, so an unset type reads as null and unboxing it to int throws
	 * NullPointerException.
	 */
	private Integer type;

	public String getImage() {
		return image;
	}

	public String getMessage_id() {
		return message_id;
	}

	public String getThumb() {
		return thumb;
	}

	public Integer getType() {
		return type;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
