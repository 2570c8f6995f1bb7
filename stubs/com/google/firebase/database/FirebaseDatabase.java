// Stand-in for Firebase Realtime Database (a server, not served by any registry here): a small working
// in-memory replacement holding one JSON-like tree for the process. Only the members the app calls.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    // each change replaces the maps on its path, so a snapshot handed out never changes
    private Object root;
    private final List<DatabaseReference> listenedAt = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>(Arrays.asList(path.split("/")));
        parts.removeAll(Arrays.asList(""));
        return parts;
    }

    DataSnapshot read(List<String> path) {
        DataSnapshot snapshot = new DataSnapshot(null, root);
        for (String key : path) {
            snapshot = snapshot.child(key);
        }
        return snapshot;
    }

    // sets every path of one update, then tells each listener whose place overlaps a changed one
    void update(Map<List<String>, Object> changes) {
        for (Map.Entry<List<String>, Object> change : changes.entrySet()) {
            root = put(root, change.getKey(), 0, change.getValue());
        }
        for (int i = 0; i < listeners.size(); i++) {
            List<String> at = listenedAt.get(i).path;
            for (List<String> path : changes.keySet()) {
                int common = Math.min(at.size(), path.size());
                if (at.subList(0, common).equals(path.subList(0, common))) {
                    listeners.get(i).onDataChange(read(at));
                    break;
                }
            }
        }
    }

    void listen(DatabaseReference ref, ValueEventListener listener) {
        listenedAt.add(ref);
        listeners.add(listener);
        listener.onDataChange(read(ref.path));
    }

    void unlisten(ValueEventListener listener) {
        listenedAt.remove(listeners.indexOf(listener));
        listeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        Map<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        copy.put(path.get(i), put(copy.get(path.get(i)), path, i + 1, value));
        return copy;
    }
}
