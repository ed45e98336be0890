/*
 * Single-method callback that delivers the parsed SMS-code reply to its listener.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.CheckCodeBean;

/**
 * Receives the reply to an SMS-code request (null when it could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface CheckCodeInface {
	void setCheckCodeInface(CheckCodeBean bean);
}
