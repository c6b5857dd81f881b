/*
 * Shows five message-notification switches loaded from the server and saves the whole setting back
 * on every toggle. loadData fills the checkboxes from the fetched UserSetting and only then
 * attaches the change listener, so its own setChecked calls do not trigger a save. Each change
 * copies all five box states into the held object and sends it with editUserSetting. The response
 * is ignored, and errors are passed to ApiHandleUtil.
 */
package com.tallavia.calligraphy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.UserSetting;

import rx.Subscriber;

public class MessageSettingActivity extends BaseAppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View backImage;

    /**
     * Server copy of the settings. It stays null until loadData succeeds, and pushData does
     * nothing while it is null.
     */
    private UserSetting userSetting;

    private CheckBox commentCheck;

    private CheckBox praiseCheck;

    private CheckBox atMeCheck;

    private CheckBox newFansCheck;

    private CheckBox careBlogCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        backImage = findViewById(R.id.backImage);
        backImage.setOnClickListener(this);
        commentCheck = (CheckBox) findViewById(R.id.commentCheck);
        praiseCheck = (CheckBox) findViewById(R.id.praiseCheck);
        atMeCheck = (CheckBox) findViewById(R.id.atMeCheck);
        newFansCheck = (CheckBox) findViewById(R.id.newFansCheck);
        careBlogCheck = (CheckBox) findViewById(R.id.careBlogCheck);
        loadData();
    }

    private void loadData() {
        ApiManager.getInstance(this).myUserSetting(new Subscriber<UserSetting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ApiHandleUtil.httpException(e, MessageSettingActivity.this, true);
            }

            @Override
            public void onNext(UserSetting userSetting) {
                MessageSettingActivity.this.userSetting = userSetting;
                commentCheck.setChecked(userSetting.getMessageCommentOn());
                praiseCheck.setChecked(userSetting.getMessagePraiseOn());
                atMeCheck.setChecked(userSetting.getMessageAtMeOn());
                // newFansCheck maps to the MessageCare flag, in this method and in pushData.
                newFansCheck.setChecked(userSetting.getMessageCareOn());
                careBlogCheck.setChecked(userSetting.getMessageCareBlogOn());
                // Listeners are attached only after the boxes are set; attaching them earlier
                // would send a save for each initial value.
                commentCheck.setOnCheckedChangeListener(MessageSettingActivity.this);
                praiseCheck.setOnCheckedChangeListener(MessageSettingActivity.this);
                atMeCheck.setOnCheckedChangeListener(MessageSettingActivity.this);
                newFansCheck.setOnCheckedChangeListener(MessageSettingActivity.this);
                careBlogCheck.setOnCheckedChangeListener(MessageSettingActivity.this);
            }
        });
    }

    private void pushData() {
        if (userSetting != null) {
            // All five flags are copied and sent each time, not only the one that changed, so the
            // server always receives the full current state.
            userSetting.setMessageCommentOn(commentCheck.isChecked());
            userSetting.setMessagePraiseOn(praiseCheck.isChecked());
            userSetting.setMessageAtMeOn(atMeCheck.isChecked());
            userSetting.setMessageCareOn(newFansCheck.isChecked());
            userSetting.setMessageCareBlogOn(careBlogCheck.isChecked());
            ApiManager.getInstance(this).editUserSetting(userSetting.getId(), userSetting, new Subscriber<UserSetting>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ApiHandleUtil.httpException(e, MessageSettingActivity.this, true);
                }

                @Override
                public void onNext(UserSetting userSetting) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backImage) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        pushData();
    }
}
