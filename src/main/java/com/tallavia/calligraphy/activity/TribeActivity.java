/*
 * Shows the blog list of the tribe passed in the "tribe" intent extra, with a back button that
 * closes the screen.
 */
package com.tallavia.calligraphy.activity;

import android.os.Bundle;
import android.view.View;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.bean.Tribe;
import com.tallavia.calligraphy.view.TribeBlogListView;

public class TribeActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TribeBlogListView tribeBlogListView;
    private View backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe);
        backBtn = findViewById(R.id.backImage);
        backBtn.setOnClickListener(this);
        tribeBlogListView = findViewById(R.id.tribeBlogListView);
        // The extra is cast to Tribe, the same type TribeSelectActivity puts under this key; if
        // the extra is absent, null is passed on.
        tribeBlogListView.onSelected((Tribe) getIntent().getSerializableExtra("tribe"));
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }
}
