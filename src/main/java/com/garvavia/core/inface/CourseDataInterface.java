/*
 * Single-method callback that delivers learning statistics as a CourseDataBean to its listener.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.CourseDataBean;

/**
 * Receives the learning statistics (null when they could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface CourseDataInterface {
	void setCourseDataInterface(CourseDataBean bean);
}
