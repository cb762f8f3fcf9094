/*
 * Stand-in for Firebase Remote Config's client-side failure (see FirebaseRemoteConfig): a fetch that didn't
 * reach the server or got no usable answer; an IOException cause means the network failed.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigClientException extends Exception {

    public FirebaseRemoteConfigClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
