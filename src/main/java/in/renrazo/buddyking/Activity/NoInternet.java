/*
 * Shows a fixed no-connection layout; the tests check that Redeem, RedeemData and ReferAndEarn
 * open it when no network is active.
 */
package in.renrazo.buddyking.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.renrazo.buddyking.R;

public class NoInternet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
    }
}
