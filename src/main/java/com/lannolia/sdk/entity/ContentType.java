package com.lannolia.sdk.entity;

/**
 * banner item跳转类型
 */
public enum ContentType {
    /**
     * 跳转到游戏
     */
    Game,
    /**
     * 跳转到游戏列表
     */
    GameList,
    /**
     * 跳转到webpage
     */
    WebPage;
}
