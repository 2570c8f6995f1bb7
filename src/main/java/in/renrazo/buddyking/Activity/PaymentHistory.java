/*
 * Lists the signed-in user's withdrawals. onCreate derives the refer code from the uid, attaches
 * an adapter to the list and registers one database listener, which rebuilds every row on each
 * change. onDestroy removes that same listener, and Back returns to a new Redeem screen.
 */
package in.renrazo.buddyking.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.renrazo.buddyking.R;

public class PaymentHistory extends AppCompatActivity {
    ArrayAdapter<String> historyAdapter;
    FirebaseAuth mAuth;
    String myReferCode;
    ValueEventListener mDataListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);

        mAuth = FirebaseAuth.getInstance();
        // The refer code is the uid's last six characters, so "testUserUidHIS001" gives "HIS001".
        // With no signed-in user getCurrentUser() is null and this throws, as does a uid shorter
        // than six characters.
        myReferCode = mAuth.getCurrentUser().getUid().substring(mAuth.getCurrentUser().getUid().length() - 6);

        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_paymenthistory)).setAdapter(historyAdapter);

        loadData();
    }

    // one row per entry of users/<refer code>/paymenthistory
    private void loadData() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // The listener sits at the database root, so it receives the whole tree and runs again
        // after a change anywhere, not only under this user.
        mDataListener = database.getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each callback carries the full current list, so the old rows are cleared first;
                // without this every change would append duplicates.
                historyAdapter.clear();
                for (DataSnapshot entry : dataSnapshot.child("users").child(myReferCode).child("paymenthistory").getChildren()) {
                    Object method = entry.child("paymentmethod").getValue();
                    // A method of "paytm" picks the phone number; any other value, including a
                    // missing one, picks the PayPal email. A row reads, for example, "paytm  10
                    // 9876543210", then the time on a second line.
                    Object to = entry.child("paytm".equals(method) ? "paytmnumber" : "paypalemail").getValue();
                    historyAdapter.add(method + "  " + entry.child("amount").getValue() + "  " + to
                            + "\n" + entry.child("time").getValue());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the exact object that loadData registered, so later changes no longer touch
        // this destroyed screen's adapter.
        FirebaseDatabase.getInstance().getReference().removeEventListener(mDataListener);
    }

    @Override
    public void onBackPressed() {
        // Back starts a fresh Redeem and finishes, rather than returning to whatever lay beneath
        // in the back stack.
        this.startActivity(new Intent(this, Redeem.class));
        this.finish();
    }
}
