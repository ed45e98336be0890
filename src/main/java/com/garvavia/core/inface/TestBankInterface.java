/*
 * Single-method callback that hands the question-bank statistics to the caller as one
 * TestBankBean.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.TestBankBean;

/**
 * Receives the question-bank statistics (null when they could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface TestBankInterface {
	void setTestBankInterface(TestBankBean bean);
}
