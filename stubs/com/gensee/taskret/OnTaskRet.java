// Stand-in for the live-class SDK (com.gensee.*): the answer to one player request.
package com.gensee.taskret;

public interface OnTaskRet {
	void onTaskRet(boolean ret, int id, String desc);
}
