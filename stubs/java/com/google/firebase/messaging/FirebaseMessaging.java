/*
 * Stands in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging), which
 * Maven Central does not serve. No message comes in; the topics this install is subscribed to are
 * kept in memory, and getSubscribedTopics (not in Firebase's API) gives them. As in Firebase, a
 * topic name is made of letters, digits and -_.~% only.
 */
package com.google.firebase.messaging;

import com.google.firebase.FirebaseApp;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    private static FirebaseMessaging instance;

    private final FirebaseApp app;
    private final Set<String> topics = new TreeSet<String>();

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(checkTopic(topic));
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        topics.remove(checkTopic(topic));
    }

    public synchronized Set<String> getSubscribedTopics() {
        return Collections.unmodifiableSet(new TreeSet<String>(topics));
    }

    private static String checkTopic(String topic) {
        if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        return topic;
    }
}
