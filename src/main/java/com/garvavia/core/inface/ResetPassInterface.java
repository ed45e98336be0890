/*
 * Single-method callback that hands the password-reset result to the caller as one ResetPassBean.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.ResetPassBean;

/**
 * Receives the password-reset reply (null when it could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface ResetPassInterface {
	void setResetPassInterface(ResetPassBean bean);
}
