/*
 * Collects the payout destination for a chosen amount and method, then records the request in the
 * database and deducts the coins. The "via" extra from Redeem picks the UI: "paypal" shows an
 * email field, and "paytm" shows a text view that loadData fills from the user's kycnumber node.
 * loadData also keeps balance in sync with users/<key>/balance. The withdraw button maps the
 * "amount" extra to inCurrency and then calls transferByPaytm or transferByPaypal. Each transfer
 * writes the new balance, one entry under payment/<key> and one under users/<key>/paymenthistory,
 * and then returns to Redeem.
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
import android.widget.Button;
import android.widget.EditText;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.renrazo.buddyking.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RedeemData extends AppCompatActivity {
    AdView mAdView;
    FirebaseAuth mAuth;
    InterstitialAd mInterstitialAd;

    /**
     * balance starts null and stays null until loadData's first successful read. inCurrency holds
     * the payout value chosen in the click handler, and both transfer methods read it.
     */
    Integer balance,inCurrency;
    String myReferCode;

    EditText et_data;
    Button btnWithdraw;
    TextView tv_data;

    String number;
    ValueEventListener mDataListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_data);

        mAuth = FirebaseAuth.getInstance();

        LoadInterstitialAd();

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(String.valueOf(R.string.banner));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        et_data = findViewById(R.id.et_redeemdata);
        tv_data = findViewById(R.id.tv_redeemdata);
        btnWithdraw = findViewById(R.id.transferBtn);

        // getExtras() must be non-null and hold a "via" string. Any value other than the two
        // checked here leaves both views as the layout defines them.
        String via = getIntent().getExtras().getString("via");
        if (via.equals("paypal")) {
            et_data.setVisibility(View.VISIBLE);
            et_data.setHint("Enter paypal email");
        } else if (via.equals("paytm")){
            tv_data.setVisibility(View.VISIBLE);
            btnWithdraw.setText("Confirm paytm number");
        }

        if (!isNetworkAvailable()) {
            startActivity(new Intent(this, NoInternet.class));
            finish();
        }

        // Uses the same six-character key derivation as Redeem, so both screens address the same
        // users child.
        myReferCode = mAuth.getCurrentUser().getUid().substring(mAuth.getCurrentUser().getUid().length() - 6);

        loadData();

        // As in Redeem, the interstitial is shown the moment it loads. The transfer methods also
        // show it if it has already loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });

        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks once the activity is finishing, for example after the no-network
                // redirect or after a transfer has called onBackPressed.
                if (isFinishing()) {
                    return;
                }
                // A null balance means there has been no successful read yet. Unboxing it in a
                // transfer's subtraction would throw, so the click is refused.
                if (balance == null) {
                    Toast.makeText(RedeemData.this, "Insufficient balance!!!", Toast.LENGTH_SHORT).show();
                    return;
                }

                String via = getIntent().getExtras().getString("via");
                if (via.equals("paytm")) {
                    Integer amount = getIntent().getExtras().getInt("amount");
                    // Maps the coin amount to the value that gets recorded; for example, an amount
                    // of 6000 sets inCurrency to 30. An amount outside these six leaves inCurrency
                    // unchanged.
                    if (amount==2000){
                        inCurrency = 10;
                    } else if (amount==4000){
                        inCurrency = 20;
                    } else if (amount==6000){
                        inCurrency = 30;
                    } else if (amount==10000){
                        inCurrency = 50;
                    } else if (amount==20000){
                        inCurrency = 100;
                    } else if (amount==100000){
                        inCurrency = 500;
                    }
                    // The paytm path needs no typed input. It sends whatever text tv_data
                    // currently shows.
                    transferByPaytm(amount);

                } else {
                    // Only an empty field is rejected. The text is not checked in any other way
                    // before it is stored.
                    if (!et_data.getText().toString().equals("")) {
                        try {
                            Integer amount = getIntent().getExtras().getInt("amount");
                            // Any "via" value other than "paytm" reaches this branch, but only
                            // "paypal" starts a transfer.
                            if (via.equals("paypal"))  {
                                // For example, an amount of 45000 sets inCurrency to 3.
                                if (amount==15000){
                                    inCurrency = 1;
                                } else if (amount==45000){
                                    inCurrency = 3;
                                } else if (amount==75000){
                                    inCurrency = 5;
                                }
                                transferByPaypal(amount);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        et_data.setError("Enter data!");
                    }
                }
            }
        });
    }

    /**
     * Builds three maps and writes each with its own updateChildren call. None of the calls waits
     * for completion, so the toast and the navigation happen before the server confirms anything.
     */
    public void transferByPaytm(Integer amount){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference mDatabase = database.getReference("users").child(myReferCode);
        // The new balance is subtracted as a number and then turned into a string; with balance
        // 5000 and amount 2000 it stores "3000". updateChildren changes only the balance child of
        // the user node.
        Map<String, Object> postValues = new HashMap<>();
        //Updating Balance
        postValues.put("balance", balance - amount + "");




        //updating paymentlist
        DatabaseReference mPayment;
        // push().getKey() generates a unique child key locally, so each request gets its own node
        // under payment/<key>.
        mPayment = database.getReference("payment").child(myReferCode);
        String paymentId = mPayment.push().getKey();
        DatabaseReference mPaymentEntry = mPayment.child(paymentId);
        Map<String, Object> paymentValues = new HashMap<>();
        paymentValues.put("paytmnumber", tv_data.getText().toString());
        paymentValues.put("paymentmethod", "paytm");
        // Stored as a string, so an inCurrency of 10 becomes "10".
        paymentValues.put("amount", inCurrency + "");

        //payment history
        Date currentTime = Calendar.getInstance().getTime();

        // The history entry repeats the payment fields and adds the time, stored as
        // Date.toString() text in the device's default time zone.
        DatabaseReference mHistory;
        mHistory = database.getReference("users").child(myReferCode).child("paymenthistory");
        String historyId = mHistory.push().getKey();
        DatabaseReference mHistoryEntry = mHistory.child(historyId);
        Map<String, Object> historyValues = new HashMap<>();
        historyValues.put("paytmnumber", tv_data.getText().toString());
        historyValues.put("paymentmethod", "paytm");
        historyValues.put("amount", inCurrency + "");
        historyValues.put("time", currentTime + "");


        // The three writes are independent, so one can succeed while another fails, and no
        // completion result is checked.
        mDatabase.updateChildren(postValues);
        mPaymentEntry.updateChildren(paymentValues);
        mHistoryEntry.updateChildren(historyValues);
        Toast.makeText(this, "Transfer request sent!", Toast.LENGTH_SHORT).show();

        // The ad is shown only if it has already loaded. onBackPressed then starts Redeem and
        // finishes this activity.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        onBackPressed();
    }

    /**
     * Follows the same steps as transferByPaytm, except that the destination comes from et_data
     * and is stored under "paypalemail".
     */
    public void transferByPaypal(Integer amount) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        //updating new balance
        DatabaseReference mDatabase = database.getReference("users").child(myReferCode);
        Map<String, Object> postValues = new HashMap<>();
        //Updating Balance
        postValues.put("balance", balance - amount + "");


        //updating paymentlist
        DatabaseReference mPayment;
        mPayment = database.getReference("payment").child(myReferCode);
        String paymentId = mPayment.push().getKey();
        DatabaseReference mPaymentEntry = mPayment.child(paymentId);
        Map<String, Object> paymentValues = new HashMap<>();
        paymentValues.put("paypalemail", et_data.getText().toString());
        paymentValues.put("paymentmethod", "paypal");
        paymentValues.put("amount", inCurrency + "");

        //payment history
        Date currentTime = Calendar.getInstance().getTime();

        DatabaseReference mHistory;
        mHistory = database.getReference("users").child(myReferCode).child("paymenthistory");
        String historyId = mHistory.push().getKey();
        DatabaseReference mHistoryEntry = mHistory.child(historyId);
        Map<String, Object> historyValues = new HashMap<>();
        historyValues.put("paypalemail", et_data.getText().toString());
        historyValues.put("paymentmethod", "paypal");
        historyValues.put("amount", inCurrency + "");
        historyValues.put("time", currentTime + "");


        mDatabase.updateChildren(postValues);
        mPaymentEntry.updateChildren(paymentValues);
        mHistoryEntry.updateChildren(historyValues);
        Toast.makeText(this, "Transfer request sent!", Toast.LENGTH_SHORT).show();

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        onBackPressed();
    }

    // load balance and kyc number from Firebase
    private void loadData() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // The listener sits on the database root, so any change in the database re-reads both this
        // user's balance and their kycnumber.
        mDataListener = database.getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                try {
                    // Both reads share one try block. If balance parses but kycnumber is missing,
                    // balance is updated while tv_data keeps its old text. If the balance read
                    // fails, tv_data is not set.
                    balance = Integer.parseInt(dataSnapshot.child("users").child(myReferCode).child("balance").getValue().toString());
                    tv_data.setText(dataSnapshot.child("users").child(myReferCode).child("kycnumber").getValue().toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the root listener added in loadData so that it no longer writes into fields of
        // this finished activity.
        FirebaseDatabase.getInstance().getReference().removeEventListener(mDataListener);
    }

    public void onClickBackRedData(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back starts a new Redeem screen, because Redeem finished itself when it opened this one.
        this.startActivity(new Intent(this, Redeem.class));
        this.finish();
    }

    //Interstitial Ad code to load ads
    public void LoadInterstitialAd() {
        // Creates the interstitial and starts loading it asynchronously. Both the onAdLoaded
        // callback and the transfer methods use this instance.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder()
                .build());
    }
}
