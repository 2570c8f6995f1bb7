// Stand-in for Firebase Realtime Database: a failed read; the in-memory replacement never fails.
package com.google.firebase.database;

public class DatabaseError {
}
