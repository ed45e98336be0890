// A stand-in for the push service SDK's TagAliasCallback (only what the app calls).
package cn.jpush.android.api;

import java.util.Set;

/**
 * Answer to JPushInterface.setAliasAndTags: code 0 means the alias and tags were set.
 */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
