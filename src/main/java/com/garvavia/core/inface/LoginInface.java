/*
 * Single-method callback for the login result; its LoginBean is the same type that IsBindInface
 * delivers.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.LoginBean;

/**
 * Receives the login reply (null without network or when it could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface LoginInface {
	void setLoginData(LoginBean bean);
}
