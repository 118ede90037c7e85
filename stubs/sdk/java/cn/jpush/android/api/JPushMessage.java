/*
 * Stand-in for the JPush client's cn.jpush.android.api.JPushMessage: the result of an alias call
 * (setAlias/deleteAlias), handed to JPushMessageReceiver.onAliasOperatorResult.
 */
package cn.jpush.android.api;

import java.io.Serializable;

public class JPushMessage implements Serializable {
    /** The alias now set, or null after deleteAlias. */
    public final String alias;
    /** The sequence the caller passed, to match the result to its call. */
    public final int sequence;

    public JPushMessage(String alias, int sequence) {
        this.alias = alias;
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', sequence=" + sequence + "}";
    }
}
