/*
 * Shows a user's home page. onCreate reads the "userId" extra into a field, binds the views and
 * asks ApiManager for that user's detail. When the answer arrives, its nickname, description and
 * header image fill the views. A tap on the visitor view passes the same userId on to
 * UserViewListActivity.
 */
package com.tallavia.calligraphy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.UserDetail;
import com.tallavia.calligraphy.util.ImageHelper;

import rx.Subscriber;

/**
 * 个人主页 of the "userId" extra's user, with an entry to the page's visitors.
 */
public class PersonalActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Kept as a field rather than a local because onClick needs it to open the visitor list. It is
     * -1 when the extra is missing.
     */
    private long userId;
    private View backBtn;
    private View visitorBtn;
    private ImageView icon;
    private TextView nameTv;
    private TextView signTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        userId = getIntent().getLongExtra("userId", -1);
        backBtn = findViewById(R.id.backImage);
        backBtn.setOnClickListener(this);
        visitorBtn = findViewById(R.id.visitorBtn);
        visitorBtn.setOnClickListener(this);
        icon = (ImageView) findViewById(R.id.icon);
        nameTv = (TextView) findViewById(R.id.nameTv);
        signTv = (TextView) findViewById(R.id.signTv);
        ApiManager.getInstance(this).getUserDetail(userId, new Subscriber<UserDetail>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ApiHandleUtil.httpException(e, PersonalActivity.this, true);
            }

            @Override
            public void onNext(UserDetail userDetail) {
                nameTv.setText(userDetail.getNickname());
                signTv.setText(userDetail.getDescription());
                // The whole UserDetail goes to ImageHelper, which draws the header into icon.
                ImageHelper.getInstance(PersonalActivity.this).disPlayUserHeader(userDetail, icon);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == visitorBtn) {
            Intent intent = new Intent(this, UserViewListActivity.class);
            // The visitor list receives the same id this page was opened with, including -1 if
            // none was given.
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }
}
