package com.garvavia.yycbs.swipe;

/**
 * Swipe item creator.
 * 左右滑动ListView回调
 */
public interface SwipeMenuCreator {

    /**
     * Implementations add the swipe menu items to the given menu.
     */
    void create(SwipeMenu menu);
}
