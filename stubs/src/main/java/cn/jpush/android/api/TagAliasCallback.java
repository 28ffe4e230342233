// Stands in for cn.jpush.android.api.TagAliasCallback of the JPush client SDK (not served).
package cn.jpush.android.api;

import java.util.Set;

/**
 * The outcome of setAlias; responseCode 0 is success.
 */
public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
