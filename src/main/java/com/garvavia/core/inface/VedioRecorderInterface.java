/*
 * Single-method callback that hands the server's answer to a watch-record upload to the caller as
 * one VedioRecorderBean.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.VedioRecorderBean;

/**
 * Receives the reply to a watch-record upload (null when it could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface VedioRecorderInterface {
	void setVedioRecorderInterface(VedioRecorderBean bean);
}
