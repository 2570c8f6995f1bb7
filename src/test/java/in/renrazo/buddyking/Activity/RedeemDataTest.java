/*
 * Drives RedeemData, which reads an "amount" in coins and a "via" method from its intent. A tap on
 * transfer either refuses with a toast and writes nothing, or it lowers the stored balance, pushes
 * a request under payment/<code>, adds an entry to the user's paymenthistory, and returns to
 * Redeem.
 */
package in.renrazo.buddyking.Activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.renrazo.buddyking.R;

import static in.renrazo.buddyking.Activity.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RedeemDataTest {

    private static RedeemData withdraw(int amount, String via) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedeemData.class)
                .putExtra("amount", amount).putExtra("via", via);
        return start(RedeemData.class, intent);
    }

    @Test
    public void paytmWithdrawalTakesTheCoinsAndRecordsTheRequest() {
        // No balance is stored for this user, so any amount is too much.
        signIn("PTM002"); // no balance stored
        withdraw(2000, "paytm").findViewById(R.id.transferBtn).performClick();
        assertEquals("Insufficient balance!!!", ShadowToast.getTextOfLatestToast());
        // A refused transfer writes no payment request at all.
        assertNull(read("payment/PTM002").getValue());

        String code = signIn("PTM001");
        seed("users/" + code, "balance", "25000");
        seed("users/" + code, "kycnumber", "9876543210");
        RedeemData redeemData = withdraw(20000, "paytm");
        // For Paytm the screen shows the user's stored kycnumber as the destination.
        assertEquals("9876543210", ((TextView) redeemData.findViewById(R.id.tv_redeemdata)).getText().toString());

        redeemData.findViewById(R.id.transferBtn).performClick();
        // 25000 − 20000 leaves 5000, stored back as a string like the seeded value.
        assertEquals("5000", read("users/" + code + "/balance").getValue());
        // The request sits under a push key, so its first child is the only request.
        DataSnapshot request = read("payment/" + code).getChildren().iterator().next();
        // The recorded amount is the payout, Rs 100 for 20000 coins, not the coin count.
        assertEquals("100", request.child("amount").getValue());
        assertEquals("9876543210", request.child("paytmnumber").getValue());
        DataSnapshot entry = read("users/" + code + "/paymenthistory").getChildren().iterator().next();
        assertEquals("paytm", entry.child("paymentmethod").getValue());
        assertEquals("100", entry.child("amount").getValue());
        assertNotNull(entry.child("time").getValue());
        assertEquals("Transfer request sent!", ShadowToast.getTextOfLatestToast());
        assertOpened(Redeem.class, redeemData);
    }

    @Test
    public void paypalWithdrawalNeedsAnEmail() {
        String code = signIn("PPL001");
        seed("users/" + code, "balance", "50000");
        // 45000 coins at 15000 coins per dollar gives the "3" asserted below.
        RedeemData redeemData = withdraw(45000, "paypal");
        EditText email = redeemData.findViewById(R.id.et_redeemdata);
        redeemData.findViewById(R.id.transferBtn).performClick();
        // An empty email field gets an error, and nothing is written.
        assertEquals("Enter data!", email.getError().toString());
        assertNull(read("payment/" + code).getValue());

        // Once an email is filled in, the same tap goes through.
        email.setText("buddy@example.com");
        redeemData.findViewById(R.id.transferBtn).performClick();
        DataSnapshot request = read("payment/" + code).getChildren().iterator().next();
        assertEquals("buddy@example.com", request.child("paypalemail").getValue());
        assertEquals("3", request.child("amount").getValue());
        assertEquals("3", read("users/" + code + "/paymenthistory").getChildren().iterator().next().child("amount").getValue());
        assertOpened(Redeem.class, redeemData);
    }
}
