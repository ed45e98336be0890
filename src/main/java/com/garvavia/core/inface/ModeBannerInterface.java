/*
 * Single-method callback; unlike the other callbacks here, it delivers a List of ModeBannerBean
 * rather than a single bean.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.ModeBannerBean;
import java.util.List;

/**
 * Receives the banners of the mock-exam screen (null when they could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface ModeBannerInterface {
	void setModeBannerInterface(List<ModeBannerBean> list);
}
