// Stand-in for the Firebase Realtime Database, a server that can't be had here: the whole database
// is one tree in memory. DatabaseReference.setValue is the server's side of it; listeners hear of
// each change on the main looper, as the real client tells them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return FirebaseApp.getInstance().getDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        tell(path, listener);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        listeners.removeIf(entry -> entry.getKey().equals(path) && entry.getValue() == listener);
    }

    synchronized void write(String path, Object value) {
        Map<String, Object> parent = root;
        String[] keys = path.split("/");
        for (int i = 1; i < keys.length - 1; i++) {
            Object child = parent.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>();
                parent.put(keys[i], child);
            }
            parent = cast(child);
        }
        Object normal = normalize(value);
        if (keys.length == 1) {
            root.clear();
            if (normal instanceof Map) {
                root.putAll(cast(normal));
            }
        } else if (normal == null) {
            parent.remove(keys[keys.length - 1]);
        } else {
            parent.put(keys[keys.length - 1], normal);
        }
        prune(root);
        for (Map.Entry<String, ValueEventListener> listener : listeners) {
            String listened = listener.getKey();
            // Every listener at, above or below the written path is told, even when its value did
            // not change; the real client tells only listeners whose data changed.
            if ((listened + "/").startsWith(path + "/") || (path + "/").startsWith(listened + "/")) {
                tell(listened, listener.getValue());
            }
        }
    }

    private void tell(String path, ValueEventListener listener) {
        Object value = root;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                value = value instanceof Map ? cast(value).get(key) : null;
            }
        }
        DataSnapshot snapshot = new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), normalize(value));
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }

    /** A deep copy in the database's own form: maps sorted by key, lists as maps keyed by index, no empty maps. */
    static Object normalize(Object value) {
        if (value instanceof List) {
            // Index keys sort as strings in this stub, so "10" comes before "2"; the real database
            // orders integer-like keys numerically.
            Map<String, Object> byIndex = new TreeMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                byIndex.put(String.valueOf(i), list.get(i));
            }
            value = byIndex;
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    copy.put(String.valueOf(entry.getKey()), child);
                }
            }
            return copy.isEmpty() ? null : copy;
        }
        return value;
    }

    /** Drops the maps that are left empty; true when this one is. */
    private static boolean prune(Map<String, Object> map) {
        map.values().removeIf(child -> child instanceof Map && prune(cast(child)));
        return map.isEmpty();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }
}
