/*
 * Stands in for Twitter Kit's SessionManager (com.twitter.sdk.android.core): holds the signed-in
 * session, in memory for as long as the app runs.
 */
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T activeSession;

    public synchronized T getActiveSession() {
        return activeSession;
    }

    public synchronized void setActiveSession(T session) {
        activeSession = session;
    }
}
