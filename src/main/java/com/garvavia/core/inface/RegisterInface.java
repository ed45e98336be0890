/*
 * Single-method callback that hands the registration result to the caller as one RegisterBean.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.RegisterBean;

/**
 * Receives the registration reply (null when it could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface RegisterInface {
	void setRegisterInface(RegisterBean bean);
}
