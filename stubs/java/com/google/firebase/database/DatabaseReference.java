// Stand-in for the Firebase Realtime Database client's DatabaseReference: a path in the in-memory
// tree of FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // No check of the path here; Firebase rejects keys with . # $ [ ].
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** Tells the listener the current value now, and again on every change at or under this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    /** Stops telling the listener of changes at this path. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    /** The server's side: writes null, a String, Number or Boolean, a Map or a List here. */
    public void setValue(Object value) {
        database.write(path, value);
    }
}
