package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

/**
 * Wraps the game list; null until set, and the getter hands back the stored list itself.
 */
public class GameListInfo extends BaseInfo {
	
	/** 游戏列表中各信息 */
	private ArrayList<GameList> gameList;

	/**
	 * 游戏列表中各信息
	 * @return 游戏列表中各信息
	 */
	public ArrayList<GameList> getGameList() {
		return gameList;
	}

	/**
	 * 设置游戏列表中各信息
	 * @param gameList 游戏列表中各信息
	 */
	public void setGameList(ArrayList<GameList> gameList) {
		this.gameList = gameList;
	}

}
