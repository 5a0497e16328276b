/*
 * Stands in for the Parse SDK's ParseFacebookUtils (com.parse): whether a user is linked to
 * Facebook (see ParseUser.putAuthData).
 */
package com.parse;

public final class ParseFacebookUtils {
    private ParseFacebookUtils() {
    }

    public static boolean isLinked(ParseUser user) {
        return user.getAuthData("facebook") != null;
    }
}
