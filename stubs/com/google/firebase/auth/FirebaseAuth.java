// Stand-in for Firebase sign-in (a sign-in service): the signed-in user's uid is the system property
// "buddyking.uid"; with none set, no user is signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty("buddyking.uid");
        return uid == null ? null : new FirebaseUser(uid);
    }
}
