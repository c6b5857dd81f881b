package com.tallavia.calligraphy.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tallavia.calligraphy.activity.LoginActivity;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.LoginResult;
import com.tallavia.calligraphy.bean.User;

import pushhost.PushHost;
import rx.Subscriber;

/**
 * 当前登录用户: the login result is kept in shared preferences, and its token goes with every
 * ApiManager request.
 */
public class UserService {

    private static UserService instance;

    private Context context;

    private SharedPreferences loginShare;

    private LoginResult loginResult;

    private UserService(Context context) {
        this.context = context;
        loginShare = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
        String json = loginShare.getString("login_result", "");
        if (!TextUtils.isEmpty(json)) {
            loginResult = new Gson().fromJson(json, LoginResult.class);
        }
    }

    public static synchronized UserService getInstance(Context context) {
        if (instance == null) {
            instance = new UserService(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isLogin() {
        return loginResult != null;
    }

    public User getCurrentLoginUser() {
        return loginResult == null ? null : loginResult.getUser();
    }

    public String getToken() {
        return loginResult == null ? null : loginResult.getToken();
    }

    public void saveLoginResult(LoginResult result) {
        loginResult = result;
        loginShare.edit().putString("login_result", new Gson().toJson(result)).commit();
        initJpushAlias();
    }

    /**
     * Returns true when a user is logged in; otherwise opens the login screen and returns false.
     */
    public boolean checkAndToLogin() {
        if (isLogin()) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    public void updateLoginTime() {
        if (isLogin()) {
            ApiManager.getInstance(context).updateUserLoginTime(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(String s) {
                }
            });
        }
    }

    /**
     * The push alias is the logged-in user's id.
     */
    public void initJpushAlias() {
        if (isLogin()) {
            PushHost.setAlias(context, getCurrentLoginUser().getId() + "");
        }
    }
}
