// Stand-in for the JPush SDK: receives the outcome of setAlias / setTags (0 = success); not the real SDK.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
