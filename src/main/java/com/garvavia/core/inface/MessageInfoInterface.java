/*
 * Single-method callback that hands the unread-message count to the caller, wrapped in a
 * MessageBean.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.MessageBean;

/**
 * Receives the unread-message count (null when it could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface MessageInfoInterface {
	void setOnMessageInfo(MessageBean bean);
}
