/*
 * Single-method callback type; implementers get the binding result as a LoginBean, the same bean
 * type LoginInface delivers.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.LoginBean;

/**
 * Receives the reply to the account-binding query (null when it could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface IsBindInface {
	void setOnIsBindInface(LoginBean bean);
}
