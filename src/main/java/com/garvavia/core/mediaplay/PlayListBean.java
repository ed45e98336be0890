package com.garvavia.core.mediaplay;

/**
 * An entry of the player's play list; the list is kept but nothing is put in it yet.
 */
public class PlayListBean {
}
