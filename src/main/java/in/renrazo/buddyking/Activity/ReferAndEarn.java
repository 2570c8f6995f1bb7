/*
 * Shows the user's refer code, which is the last six characters of their user id, and lets them
 * copy it or share it in a text message. onCreate first loads a banner and an interstitial. It
 * then derives the code and checks connectivity, and finally wires up the copy and share buttons,
 * both of which read myReferCode. The interstitial is shown as soon as it loads, and back goes to
 * Home.
 */
package in.renrazo.buddyking.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;

import in.renrazo.buddyking.R;

public class ReferAndEarn extends AppCompatActivity {

    TextView inviteCode;
    Button shareBtn,copyButton;

    AdView mAdView;
    InterstitialAd mInterstitialAd;
    FirebaseAuth mAuth;

    String myReferCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);

        inviteCode = findViewById(R.id.tv_myrefercode);
        shareBtn = findViewById(R.id.btnShare);
        copyButton = findViewById(R.id.btnCopy);

        //Interstitial Ad Load
        LoadInterstitialAd();

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(String.valueOf(R.string.banner));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        mAuth = FirebaseAuth.getInstance();

        // Derived before the network check, so a missing signed-in user or an id shorter than six
        // characters throws even when the device is offline.
        myReferCode = mAuth.getCurrentUser().getUid().substring(mAuth.getCurrentUser().getUid().length() - 6);

        // Offline users are redirected to NoInternet. finish() only schedules teardown, so the
        // code and the listeners below are still set up.
        if (!isNetworkAvailable()) {
            startActivity(new Intent(this,NoInternet.class));
            finish();
        }

        inviteCode.setText(myReferCode);

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is only metadata; the pasted text is the six-character code
                // alone.
                ClipData clip = ClipData.newPlainText("Refer Code", myReferCode);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ReferAndEarn.this, "Refer Code Copied", Toast.LENGTH_SHORT).show();
            }
        });

        //share button and message
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message text ends with a store link built from this app's package name,
                // followed by the refer code on a new line.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hello Friends, DailyBuzz is Earning app with Rupee and also Earn with Paytm. Keep sharing with your Friends/Relatives/Anyone else to earn more and fast." +
                        "Thank you. Check out Daily Buzz App at: https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()+"\n"+" Refer Code : "+myReferCode);
                shareIntent.setType("text/plain");
                // The intent is started from the application context, not from this activity, and
                // a non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(shareIntent);
            }
        });

        // Shows the interstitial the moment it finishes loading. The other callbacks are empty.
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

    //Interstitial Ad code to load ads
    public void LoadInterstitialAd() {
        // Creates the interstitial and starts loading it asynchronously. The listener that shows
        // it is attached later in onCreate.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder()
                .build());
    }

    public void onClickBackRefanearn(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back starts Home and finishes this screen instead of returning to the previous one.
        this.startActivity(new Intent(this, Home.class));
        this.finish();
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
}
