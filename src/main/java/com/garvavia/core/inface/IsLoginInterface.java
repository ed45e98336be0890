/*
 * Single-method callback that carries the session check as a plain string rather than a bean.
 */
package com.garvavia.core.inface;

/**
 * Receives the session check: "-1" means the session has ended. Called on the UI thread by DealHttpUntils_3.
 */
public interface IsLoginInterface {
	void setIsLoginInterface(String msg);
}
