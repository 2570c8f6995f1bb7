// Stand-in for Firebase Realtime Database: the data at one place of the in-memory tree, as it was when read.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String part : FirebaseDatabase.split(path)) {
            Object next = snapshot.value instanceof Map ? ((Map<?, ?>) snapshot.value).get(part) : null;
            snapshot = new DataSnapshot(part, next);
        }
        return snapshot;
    }

    // a leaf's value, a branch's children as a Map, or null where nothing is
    public Object getValue() {
        return value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public String getKey() {
        return key;
    }
}
