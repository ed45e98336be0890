// Stand-in for the live-class SDK (com.gensee.*): what the player reports, on the main thread.
package com.gensee.player;

public interface OnPlayListener {
	/** The room was joined (true) or could not be joined (false). */
	void onJoin(boolean isJoined);

	/** The player left the room. */
	void onLeave();

	/** Video was switched on. */
	void onVideoBegin();

	/** Video was switched off. */
	void onVideoEnd();

	/** The hand was raised (true) or lowered (false). */
	void onHandUp(boolean isUp);
}
