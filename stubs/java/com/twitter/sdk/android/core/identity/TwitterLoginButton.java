/*
 * Stands in for Twitter Kit's TwitterLoginButton (com.twitter.sdk.android.core.identity), a
 * sign-in service's button. Pressed, it calls the click listener the app set, then, once a
 * callback is set, signs in without asking anyone: the active session of TwitterCore if there is
 * one, else a new session with a new token, which becomes the active one. The callback's success
 * gets it on the main thread.
 */
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterLoginButton extends Button {
    private OnClickListener externalListener;
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (TextUtils.isEmpty(getText())) {
            setText("Log in with Twitter");
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (externalListener != null) {
                    externalListener.onClick(v);
                }
                if (callback != null) {
                    logIn(callback);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        externalListener = listener;
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /** The stand-in opens no login activity, so no result is the login's. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void logIn(final Callback<TwitterSession> callback) {
        SessionManager<TwitterSession> sessions = TwitterCore.getInstance().getSessionManager();
        TwitterSession session = sessions.getActiveSession();
        if (session == null) {
            session = new TwitterSession(new TwitterAuthToken(newSecret(), newSecret()));
            sessions.setActiveSession(session);
        }
        final Result<TwitterSession> result = new Result<TwitterSession>(session);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success(result);
            }
        });
    }

    private static String newSecret() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
