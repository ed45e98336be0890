/*
 * Single-method callback that delivers a CompleteCourseBean; implementations must handle a null
 * argument.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.CompleteCourseBean;

/**
 * Receives the completed lessons of a course (null when they could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface CompleteCourseInterface {
	void setCompleteCourseInterface(CompleteCourseBean bean);
}
