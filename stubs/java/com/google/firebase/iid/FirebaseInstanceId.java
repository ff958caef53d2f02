// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid), written from the app's calls.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

/**
 * Stands in for the device's push service and Google's servers: the token is made once, at random,
 * and the same one is returned for the rest of the process. No network.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken(String senderId, String scope) throws IOException {
        return token;
    }
}
