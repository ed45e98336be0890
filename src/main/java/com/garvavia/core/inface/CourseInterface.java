/*
 * Single-method callback that delivers the course list; implementations must tell an empty list
 * apart from null.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.CourseBean;
import java.util.List;

/**
 * Receives the user's courses (null when they could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface CourseInterface {
	void setCourseInterface(List<CourseBean> list);
}
