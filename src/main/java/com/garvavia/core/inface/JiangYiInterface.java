/*
 * Single-method callback through which a lesson's handout reaches the caller as one JiangYiBean.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.JiangYiBean;

/**
 * Receives the handout of a lesson (null when it could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface JiangYiInterface {
	void setJiangYi(JiangYiBean bean);
}
