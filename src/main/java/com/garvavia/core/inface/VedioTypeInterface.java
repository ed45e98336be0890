/*
 * Single-method callback that hands all quality addresses of a lesson to the caller in one
 * VedioTypeBean.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.VedioTypeBean;

/**
 * Receives the quality addresses of a lesson (null when they could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface VedioTypeInterface {
	void setVedioTypeInterface(VedioTypeBean bean);
}
