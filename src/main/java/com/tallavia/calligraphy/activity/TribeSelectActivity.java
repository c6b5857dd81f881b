/*
 * Lets the user pick a tribe from a list and hands it back to the calling activity as the "tribe"
 * result extra with RESULT_OK. Pressing back finishes without setting a result.
 */
package com.tallavia.calligraphy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.bean.Tribe;
import com.tallavia.calligraphy.view.TribeSelectListView;

public class TribeSelectActivity extends BaseAppCompatActivity implements View.OnClickListener, TribeSelectListView.OnTribeSelectedListener {

    private View backBtn;
    private TribeSelectListView tribeSelectListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_select);
        backBtn = findViewById(R.id.backImage);
        backBtn.setOnClickListener(this);
        tribeSelectListView = findViewById(R.id.tribeSelectListView);
        // Passes this activity, which implements OnTribeSelectedListener, so the list view can
        // report the pick to onTribeSelected.
        tribeSelectListView.init(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }

    @Override
    public void onTribeSelected(Tribe tribe) {
        // The Tribe goes into the extra as a Serializable, which is how TribeActivity reads it
        // back.
        Intent intent = new Intent();
        intent.putExtra("tribe", tribe);
        setResult(RESULT_OK, intent);
        finish();
    }
}
