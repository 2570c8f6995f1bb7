/*
 * Shows the signed-in user's coin balance and lets them pick a fixed payout amount for one of two
 * methods, then hands off to RedeemData. onCreate derives a six-character key from the user id,
 * and loadData attaches a live listener that copies users/<key>/balance into the balance field and
 * the counter view. Each payout button compares that cached balance with its amount. If the
 * balance is enough, it starts RedeemData with "amount" and "via" extras; if not, it shows a
 * toast. The listener is detached in onDestroy, and back navigation always goes to Home.
 */
package in.renrazo.buddyking.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.renrazo.buddyking.R;

public class Redeem extends AppCompatActivity {
    TextView redeemCoinsCount;
    /**
     * Cached coin balance. It stays 0 until the first successful read, so before data arrives
     * every payout button reports an insufficient balance.
     */
    Integer balance = 0;

    AdView mAdView;
    InterstitialAd mInterstitialAd;
    FirebaseAuth mAuth;
    String myReferCode;
    /**
     * Kept so that onDestroy can remove the same listener from the root reference it was added to.
     */
    ValueEventListener mDataListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        mAuth = FirebaseAuth.getInstance();

        //Interstitial Ad Load
        LoadInterstitialAd();

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(String.valueOf(R.string.banner));
        // The banner that receives the request is the one declared in the layout, and it starts
        // loading before the network check below.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        redeemCoinsCount = findViewById(R.id.redeem_coinscount);

        // With no connected network the user is sent to NoInternet and this activity is finished.
        // finish() only schedules teardown, so the rest of onCreate still runs.
        if (!isNetworkAvailable()) {
            startActivity(new Intent(this, NoInternet.class));
            finish();
        }

        // The key is the last six characters of the user id, so an id ending in "abc123" gives
        // "abc123". It is the child name under users that holds this user's data. This throws if
        // there is no current user or if the id is shorter than six characters.
        myReferCode = mAuth.getCurrentUser().getUid().substring(mAuth.getCurrentUser().getUid().length() - 6);

        // Must run after myReferCode is set, because the listener reads the node under that key.
        loadData();

        // The interstitial is shown as soon as it finishes loading, so it appears over this screen
        // on entry. The other callbacks do nothing.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    private void loadData() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Because the listener sits on the database root, a change anywhere in the database
        // re-runs onDataChange, which then re-reads this user's balance.
        mDataListener = database.getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                try {
                    // The value is turned into a string with toString and then parsed as an int,
                    // so it can be stored either as a number or as a numeric string such as
                    // "3000". A missing node makes getValue return null, and the exception that
                    // follows is caught below.
                    balance = Integer.parseInt(dataSnapshot.child("users").child(myReferCode).child("balance").getValue().toString());
                    redeemCoinsCount.setText(String.valueOf(balance));

                } catch (Exception e) {
                    // On any failure, balance and the counter keep their previous values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /*
    ===PAYTM USERS===
     */
    //tenks paytm
    public void onClickPaytmOne(View view) {
        // Each payout handler uses one figure both as its minimum balance and as the "amount"
        // extra, and RedeemData maps that figure to the value it records. This screen is finished
        // here, and RedeemData's back handling starts a fresh Redeem.
        if (balance >= 2000) {
            Intent intent = new Intent(this, RedeemData.class);
            intent.putExtra("amount", 2000);
            intent.putExtra("via", "paytm");
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(Redeem.this,"Insufficient balance!!!",Toast.LENGTH_SHORT).show();
        }

    }
    //twenks paytm
    public void onClickPaytmTwo(View view) {
        if (balance >= 4000) {
            Intent intent = new Intent(this, RedeemData.class);
            intent.putExtra("amount", 4000);
            intent.putExtra("via", "paytm");
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(Redeem.this,"Insufficient balance!!!",Toast.LENGTH_SHORT).show();
        }
    }
    //thirty paytm
    public void onClickPaytmThree(View view) {
        if (balance >= 6000) {
            Intent intent = new Intent(this, RedeemData.class);
            intent.putExtra("amount", 6000);
            intent.putExtra("via", "paytm");
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(Redeem.this,"Insufficient balance!!!",Toast.LENGTH_SHORT).show();
        }
    }
    public void onClickPaytmFour(View view) {
        if (balance >= 10000) {
            Intent intent = new Intent(this, RedeemData.class);
            intent.putExtra("amount", 10000);
            intent.putExtra("via", "paytm");
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(Redeem.this,"Insufficient balance!!!",Toast.LENGTH_SHORT).show();
        }
    }
    public void onClickPaytmFive(View view) {
        if (balance >= 20000) {
            Intent intent = new Intent(this, RedeemData.class);
            intent.putExtra("amount", 20000);
            intent.putExtra("via", "paytm");
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(Redeem.this,"Insufficient balance!!!",Toast.LENGTH_SHORT).show();
        }
    }
    public void onClickPaytmSix(View view) {
        // This is the largest paytm tier; a balance of 99999 fails this check and gets the toast.
        if (balance >= 100000) {
            Intent intent = new Intent(this, RedeemData.class);
            intent.putExtra("amount", 100000);
            intent.putExtra("via", "paytm");
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(Redeem.this,"Insufficient balance!!!",Toast.LENGTH_SHORT).show();
        }
    }

    /*
    ===REDEEM PAYPAL USER===
     */
    public void onClickPaypalOne(View view) {
        // The paypal handlers differ from the paytm ones only in their amounts and in the "via"
        // value, which RedeemData uses to choose its input view and transfer method.
        if (balance >= 15000) {
            Intent intent = new Intent(this, RedeemData.class);
            intent.putExtra("amount", 15000);
            intent.putExtra("via", "paypal");
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(Redeem.this,"Insufficient balance!!!",Toast.LENGTH_SHORT).show();
        }
    }
    public void onClickPaypalTwo(View view) {
        if (balance >= 45000) {
            Intent intent = new Intent(this, RedeemData.class);
            intent.putExtra("amount", 45000);
            intent.putExtra("via", "paypal");
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(Redeem.this,"Insufficient balance!!!",Toast.LENGTH_SHORT).show();
        }
    }
    public void onClickPaypalThree(View view) {
        if (balance >= 75000) {
            Intent intent = new Intent(this, RedeemData.class);
            intent.putExtra("amount", 75000);
            intent.putExtra("via", "paypal");
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(Redeem.this,"Insufficient balance!!!",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when there is an active network that reports itself connected. A null
     * active network counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener attached in loadData from the same root reference, so later
        // database changes no longer update this finished activity.
        FirebaseDatabase.getInstance().getReference().removeEventListener(mDataListener);
    }

    public void onClickBackRed(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back starts Home and finishes this activity, rather than returning to whatever screen
        // was below it.
        this.startActivity(new Intent(this, Home.class));
        this.finish();
    }

    /**
     * Creates a new interstitial and starts loading it. Loading is asynchronous, and onCreate
     * attaches the ad listener after this call.
     */
    public void LoadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder()
                .build());
    }

    /**
     * Opens PaymentHistory and finishes this screen, so it is not left on the back stack.
     */
    public void onClickPaymentHistory(View view) {
        startActivity(new Intent(this,PaymentHistory.class));
        finish();
    }
}
