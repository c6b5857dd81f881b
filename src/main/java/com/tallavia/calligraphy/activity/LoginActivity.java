/*
 * Logs in with a phone number and a password. A tap on the login view runs login(), which checks
 * the phone with PhoneUtil and sends a LoginDto through ApiManager. On success it hands the
 * LoginResult to UserService, shows a toast and closes the screen. Errors go to
 * ApiHandleUtil.httpException and leave the screen open for another try.
 */
package com.tallavia.calligraphy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.LoginDto;
import com.tallavia.calligraphy.bean.LoginResult;
import com.tallavia.calligraphy.service.UserService;
import com.tallavia.calligraphy.util.PhoneUtil;

import rx.Subscriber;

/**
 * 登录: phone and password; the result is kept by UserService and the screen closes.
 */
public class LoginActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View backBtn;
    private EditText phoneEt;
    private EditText passwordEt;
    private View loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        backBtn = findViewById(R.id.backImage);
        backBtn.setOnClickListener(this);
        phoneEt = (EditText) findViewById(R.id.phoneEt);
        passwordEt = (EditText) findViewById(R.id.passwordEt);
        loginBtn = findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
    }

    private void login() {
        // Only the phone is trimmed. The password is sent exactly as typed, spaces included.
        String phone = phoneEt.getText().toString().trim();
        // A number that PhoneUtil rejects stops here with a toast, so no request is made.
        if (!PhoneUtil.isPhoneNumber(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        LoginDto loginDto = new LoginDto();
        loginDto.setPhone(phone);
        loginDto.setPassword(passwordEt.getText().toString());
        ApiManager.getInstance(this).login(loginDto, new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ApiHandleUtil.httpException(e, LoginActivity.this, true);
            }

            @Override
            public void onNext(LoginResult loginResult) {
                // Saved before the toast and finish(), so the result is stored by the time this
                // screen closes. ApiManager's interceptor reads UserService's token on every
                // request.
                UserService.getInstance(LoginActivity.this).saveLoginResult(loginResult);
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == loginBtn) {
            login();
        }
    }
}
