// Stand-in for Firebase Authentication, a sign-in service that can't be had here: any credential
// that carries an id token signs in; the user is kept in memory and the state listeners are told.
package com.google.firebase.auth;

import com.garlatro.cricketLiveLine.livescoreline.livetips.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {

    /** Auth state listener. */
    public interface a {
        void a(FirebaseAuth firebaseAuth);
    }

    private final List<a> listeners = new ArrayList<>();
    private FirebaseUser user;

    public FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return FirebaseApp.getInstance().getAuth();
    }

    /** Adds a state listener and tells it the current state at once. */
    public void a(a listener) {
        listeners.add(listener);
        listener.a(this);
    }

    /** Removes a state listener. */
    public void b(a listener) {
        listeners.remove(listener);
    }

    /** The signed-in user, or null. */
    public FirebaseUser a() {
        return user;
    }

    /** Signs out. */
    public void d() {
        user = null;
        tellListeners();
    }

    public Task signInWithCredential(AuthCredential credential) {
        if (credential.idToken == null || credential.idToken.isEmpty()) {
            return new Task(new IllegalArgumentException("The supplied auth credential has no id token."));
        }
        user = new FirebaseUser(UUID.nameUUIDFromBytes(credential.idToken.getBytes(StandardCharsets.UTF_8)).toString());
        tellListeners();
        return new Task(null);
    }

    private void tellListeners() {
        for (a listener : new ArrayList<>(listeners)) {
            listener.a(this);
        }
    }
}
