/*
 * Stands in for the Parse SDK's ParseTwitterUtils (com.parse): whether a user is linked to Twitter,
 * and the Twitter token of the current user (see ParseUser.putAuthData).
 */
package com.parse;

import com.parse.twitter.Twitter;

import java.util.Map;

public final class ParseTwitterUtils {
    private ParseTwitterUtils() {
    }

    public static boolean isLinked(ParseUser user) {
        return user.getAuthData("twitter") != null;
    }

    /** The token of the current user's Twitter link; both null when there is none. */
    public static Twitter getTwitter() {
        ParseUser user = ParseUser.getCurrentUser();
        Map<String, String> data = user == null ? null : user.getAuthData("twitter");
        if (data == null) {
            return new Twitter(null, null);
        }
        return new Twitter(data.get("auth_token"), data.get("auth_token_secret"));
    }
}
