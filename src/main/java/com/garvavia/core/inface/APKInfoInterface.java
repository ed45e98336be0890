/*
 * Single-method callback that hands the parsed update information to its listener.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.ApkInfoBean;

/**
 * Receives the update information (null when it could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface APKInfoInterface {
	void setAPKInfoInterface(ApkInfoBean bean);
}
