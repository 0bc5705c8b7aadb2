/*
 * Firebase messaging service whose only override passes each new registration token straight to
 * the superclass.
 */
package com.eltalin.base.util.google.fcm;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
    }
}
