/*
 * Checks that ReferAndEarn shows the user's refer code, copies it to the clipboard with a toast,
 * and shares it in a send intent.
 */
package in.renrazo.buddyking.Activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.renrazo.buddyking.R;

import static in.renrazo.buddyking.Activity.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReferAndEarnTest {

    @Test
    public void showsCopiesAndSharesTheReferCode() {
        String code = signIn("REF001");
        ReferAndEarn refer = start(ReferAndEarn.class);
        // signIn("REF001") sets the uid "testUserUidREF001", whose last six characters are the
        // code shown.
        assertEquals(code, ((TextView) refer.findViewById(R.id.tv_myrefercode)).getText().toString());

        click(refer, "Copy");
        ClipboardManager clipboard = (ClipboardManager) refer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Refer Code Copied", ShadowToast.getTextOfLatestToast());

        click(refer, "Share");
        // The share intent is read from the application's record of started activities.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }
}
