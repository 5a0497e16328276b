/*
 * Stands in for the Parse SDK's ParseInstallation (com.parse): this install's record, which holds
 * the push "channels" list an older install subscribed to. It is empty unless something is put.
 */
package com.parse;

public class ParseInstallation extends ParseObject {
    private static final ParseInstallation CURRENT = new ParseInstallation();

    public static ParseInstallation getCurrentInstallation() {
        return CURRENT;
    }
}
