/*
 * Home screen: each click handler, called on a tap of its layout button, opens Redeem or
 * ReferAndEarn and finishes Home, so Home is not left beneath the new screen.
 */
package in.renrazo.buddyking.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import in.renrazo.buddyking.R;

public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    public void onClickRedeem(View view) {
        startActivity(new Intent(this, Redeem.class));
        finish();
    }

    public void onClickReferAndEarn(View view) {
        startActivity(new Intent(this, ReferAndEarn.class));
        finish();
    }
}
