/*
 * Single-method callback that hands the user's ranking to the caller as one RankBean.
 */
package com.garvavia.core.inface;

import com.garvavia.core.bean.RankBean;

/**
 * Receives the user's ranking (null when it could not be read). Called on the UI thread by DealHttpUntils_3.
 */
public interface UserRankInterface {
	void setOnUserRankInterface(RankBean bean);
}
