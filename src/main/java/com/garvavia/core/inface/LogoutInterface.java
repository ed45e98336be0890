/*
 * Single-method callback that hands the logout result to the caller as one LogoutBean.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.LogoutBean;

/**
 * Receives the logout reply (null when it could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface LogoutInterface {
	void setLogoutInterface(LogoutBean bean);
}
