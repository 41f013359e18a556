/*
 * Stand-in for the push SDK's TagAliasCallback (cn.jpush.android.api), written from this app's
 * callers: answers JPushInterface.setAlias. responseCode 0 means the alias was set.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
