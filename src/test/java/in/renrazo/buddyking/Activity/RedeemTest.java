/*
 * Covers Redeem: it shows the user's own balance live, it opens RedeemData only for a reward the
 * balance covers, and its payment-history link leads to a list holding only this user's
 * withdrawals.
 */
package in.renrazo.buddyking.Activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.renrazo.buddyking.R;

import static in.renrazo.buddyking.Activity.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    @Test
    public void showsTheUsersBalanceAndFollowsItsChanges() {
        String code = signIn("BAL001");
        seed("users/" + code, "balance", "2500");
        // Another user's balance must not leak into this screen.
        seed("users/OTHER1", "balance", "999");
        Redeem redeem = start(Redeem.class);
        TextView count = redeem.findViewById(R.id.redeem_coinscount);
        assertEquals("2500", count.getText().toString());

        // A write after the screen has started changes the shown count, because Redeem keeps
        // listening.
        seed("users/" + code, "balance", "3100");
        assertEquals("3100", count.getText().toString());
    }

    @Test
    public void rewardOpensRedeemDataOnlyWithEnoughCoins() {
        String code = signIn("RWD001");
        seed("users/" + code, "balance", "15000");
        Redeem redeem = start(Redeem.class);
        // A balance of exactly 15000 meets the 15000 reward's price.
        click(redeem, "15000 coins = $1 by PayPal");
        Intent intent = next(redeem);
        assertEquals(RedeemData.class.getName(), intent.getComponent().getClassName());
        assertEquals(15000, intent.getIntExtra("amount", 0));
        assertEquals("paypal", intent.getStringExtra("via"));

        redeem = start(Redeem.class);
        // 15000 is less than 20000: a toast appears, nothing starts, and Redeem stays open.
        click(redeem, "20000 coins = Rs 100 by Paytm");
        assertEquals("Insufficient balance!!!", ShadowToast.getTextOfLatestToast());
        assertNull(next(redeem));
        assertFalse(redeem.isFinishing());

        // A missing balance is treated like too little.
        signIn("RWD002"); // no balance stored
        redeem = start(Redeem.class);
        click(redeem, "2000 coins = Rs 10 by Paytm");
        assertNull(next(redeem));
    }

    @Test
    public void paymentHistoryListsTheUsersWithdrawalsOnly() {
        String code = signIn("HIS001");
        seed("users/" + code, "balance", "5000");
        seed("users/" + code, "kycnumber", "9876543210");
        // A history entry under another user checks that the list filters by refer code.
        seed("users/OTHER2/paymenthistory/-x", "paymentmethod", "paypal");
        Intent withdraw = new Intent(RuntimeEnvironment.getApplication(), RedeemData.class)
                .putExtra("amount", 2000).putExtra("via", "paytm");
        RedeemData redeemData = start(RedeemData.class, withdraw);
        // Withdrawing 2000 coins by Paytm records a real Rs 10 entry for this user.
        redeemData.findViewById(R.id.transferBtn).performClick();

        Redeem redeem = start(Redeem.class);
        click(redeem, "Payment history");
        // PaymentHistory is started with the very intent that Redeem fired.
        PaymentHistory history = start(PaymentHistory.class, next(redeem));
        ListView rows = history.findViewById(R.id.lv_paymenthistory);
        assertEquals(1, rows.getAdapter().getCount());
        String row = (String) rows.getAdapter().getItem(0);
        // The row starts with the method, the payout and the number, joined by two spaces each.
        assertTrue(row, row.startsWith("paytm  10  9876543210"));
    }
}
