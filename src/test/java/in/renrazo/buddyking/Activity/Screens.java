/*
 * Static helpers for the screen tests. signIn sets the system property that the in-memory
 * FirebaseAuth reads, seed and read go through the in-memory database, start runs an activity
 * through Robolectric's setup, and click finds a view by its visible text.
 */
package in.renrazo.buddyking.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Test helpers: sign in, seed the database through its own calls, start and click screens as a user would.
class Screens {

    // signs in as a uid ending in the given refer code
    static String signIn(String code) {
        // The code is returned unchanged, so a six-character code equals the refer code the
        // screens take from the uid's end.
        System.setProperty("buddyking.uid", "testUserUid" + code);
        return code;
    }

    static void seed(String path, String key, Object value) {
        // Only the one key is written, so sibling values stay, and listeners whose place overlaps
        // are told at once.
        FirebaseDatabase.getInstance().getReference(path).updateChildren(Collections.singletonMap(key, value));
    }

    static DataSnapshot read(String path) {
        final List<DataSnapshot> read = new ArrayList<>();
        // This relies on the in-memory database calling the listener inside addValueEventListener,
        // so the list is filled before the next line.
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read.add(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // This throws if no snapshot arrived; otherwise it returns the value at the moment of the
        // call.
        return read.get(0);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and are laid out.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        // With a null intent, Robolectric builds a default intent for the class.
        return start(screen, null);
    }

    static void click(Activity activity, String text) {
        // A NullPointerException here means no view shows exactly that text.
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    private static View find(View view, String text) {
        // Depth-first in child order, the first view whose whole text matches wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Intent next(Activity activity) {
        // Each call takes the next started intent off the queue, and gives null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    // the screen started the given one and closed itself
    static void assertOpened(Class<?> opened, Activity activity) {
        assertEquals(opened.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
