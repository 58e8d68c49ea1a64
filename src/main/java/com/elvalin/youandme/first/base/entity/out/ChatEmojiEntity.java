/*
 * Emoji record that extends the emoji SDK's Emoji with a character, a face name and a resource id.
 */
package com.elvalin.youandme.first.base.entity.out;

import com.ixdetec.bqmmsdk.bean.Emoji;

public  class   ChatEmojiEntity  extends Emoji {

	private String character;// 表情符号
	private String faceName;
	private int id;// 表情对应的资源ID
	
	public String getCharacter() {
		return character;
	}
	public String getFaceName() {
		return faceName;
	}
	/**
	 * The override sends getId and setId to this class's own id field, so reading the id through
	 * an Emoji reference gives the value stored here.
	 */
	@Override
	public int getId() {
		return id;
	}
	public void setCharacter(String character) {
		this.character = character;
	}
	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}
	@Override
	public void setId(int id) {
		this.id = id;
	}
	
	
}
