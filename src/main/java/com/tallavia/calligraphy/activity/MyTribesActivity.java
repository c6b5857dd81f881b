/*
 * Shows the user's tribes. When one is chosen through onTribeSelected, it is returned to the
 * caller as the "tribe" extra with RESULT_OK, and the screen closes.
 */
package com.tallavia.calligraphy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.bean.Tribe;
import com.tallavia.calligraphy.view.TribeListView;
import com.tallavia.calligraphy.view.TribeSelectListView;

public class MyTribesActivity extends BaseAppCompatActivity implements View.OnClickListener, TribeSelectListView.OnTribeSelectedListener {

    private View backBtn;

    private TribeListView tribeListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tribes);
        backBtn = findViewById(R.id.backImage);
        backBtn.setOnClickListener(this);
        tribeListView = (TribeListView) findViewById(R.id.tribeSelectListView);
        tribeListView.onSelected();
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }

    @Override
    public void onTribeSelected(Tribe tribe) {
        Intent intent = new Intent();
        intent.putExtra("tribe", tribe);
        setResult(RESULT_OK, intent);
        finish();
    }
}
