/*
 * Single-method callback that delivers today's practice answers bundled in one LianxiDataBean
 * rather than as a list.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.LianxiDataBean;

/**
 * Receives today's answered questions (null when they could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface LianxiDataInterface {
	void setLianxiDataInterface(LianxiDataBean bean);
}
