// Stand-in for Firebase Authentication, a sign-in service that can't be had here: any credential
// that carries an id token signs in; the user is kept in memory and the state listeners are told.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser user;

    public FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return FirebaseApp.getInstance().getAuth();
    }

    /** Adds a state listener and tells it the current state at once. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }

    public void signOut() {
        user = null;
        tellListeners();
    }

    public Task signInWithCredential(AuthCredential credential) {
        if (credential.idToken == null || credential.idToken.isEmpty()) {
            return new Task(new IllegalArgumentException("The supplied auth credential has no id token."));
        }
        // Signs in before returning, unlike Firebase, which waits on the server; the uid here is a
        // UUID of the token.
        user = new FirebaseUser(UUID.nameUUIDFromBytes(credential.idToken.getBytes(StandardCharsets.UTF_8)).toString());
        tellListeners();
        return new Task(null);
    }

    private void tellListeners() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
    }
}
