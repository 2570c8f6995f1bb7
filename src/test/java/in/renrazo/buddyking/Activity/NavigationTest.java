/*
 * Checks movement between screens. Each step is judged by the activity a screen started and by
 * that screen finishing itself: Home's two buttons, the offline redirect to NoInternet, and Back
 * going up one level.
 */
package in.renrazo.buddyking.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static in.renrazo.buddyking.Activity.Screens.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void homeOpensRedeemAndReferAndEarn() {
        Home home = start(Home.class);
        click(home, "Redeem");
        assertOpened(Redeem.class, home);

        // A new Home is started because the first one has finished and its started intent has
        // already been consumed by assertOpened.
        home = start(Home.class);
        click(home, "Refer & Earn");
        assertOpened(ReferAndEarn.class, home);
    }

    @Test
    public void offlineScreensOpenNoInternetAndClose() {
        // The screens are started with a signed-in user, so a screen that reads the uid gets one.
        signIn("NET001");
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the screens see no connection when they start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent paypal = new Intent(RuntimeEnvironment.getApplication(), RedeemData.class).putExtra("via", "paypal");
        for (Activity screen : new Activity[]{start(Redeem.class), start(RedeemData.class, paypal), start(ReferAndEarn.class)}) {
            assertOpened(NoInternet.class, screen);
        }
    }

    @Test
    public void backByKeyAndByControlGoesUpOneScreen() {
        signIn("BCK001");
        Intent paytm = new Intent(RuntimeEnvironment.getApplication(), RedeemData.class).putExtra("via", "paytm");
        // up[i] is the screen expected above byKey[i] and byControl[i]: both Redeem and
        // ReferAndEarn go to Home, while RedeemData goes to Redeem.
        Class<?>[] up = {Home.class, Home.class, Redeem.class};
        Activity[] byKey = {start(Redeem.class), start(ReferAndEarn.class), start(RedeemData.class, paytm)};
        // A second set of screens is needed because the key press has already finished the first
        // set.
        Activity[] byControl = {start(Redeem.class), start(ReferAndEarn.class), start(RedeemData.class, paytm)};
        for (int i = 0; i < up.length; i++) {
            // Both halves of the key press are sent, since Android acts on Back when the key is
            // released.
            byKey[i].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            byKey[i].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertOpened(up[i], byKey[i]);
            click(byControl[i], "Back");
            assertOpened(up[i], byControl[i]);
        }
    }
}
