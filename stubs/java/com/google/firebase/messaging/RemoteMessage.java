// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging), written from the app's calls.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A received push message: its sender and data payload.
 */
public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
