package com.google.firebase.messaging;

/** Stand-in: Firebase Cloud Messaging's topic subscriptions, which can't be had here; a subscription does nothing. */
public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
    }
}
