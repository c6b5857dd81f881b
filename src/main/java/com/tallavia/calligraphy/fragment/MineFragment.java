package com.tallavia.calligraphy.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.activity.MessageListActivity;
import com.tallavia.calligraphy.activity.MessageSettingActivity;
import com.tallavia.calligraphy.activity.MyTribesActivity;
import com.tallavia.calligraphy.activity.UserViewListActivity;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.UserDetail;
import com.tallavia.calligraphy.service.UserService;
import com.tallavia.calligraphy.util.ImageHelper;

import rx.Subscriber;

/**
 * 我的: the logged-in user's avatar, nickname and entries; a login entry when logged out. It is
 * refreshed whenever it is shown again.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    private View userLayout;
    private View entryLayout;
    private View loginBtn;
    private ImageView icon;
    private TextView nameTv;
    private TextView signTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        userLayout = view.findViewById(R.id.userLayout);
        entryLayout = view.findViewById(R.id.entryLayout);
        loginBtn = view.findViewById(R.id.loginBtn);
        icon = (ImageView) view.findViewById(R.id.icon);
        nameTv = (TextView) view.findViewById(R.id.nameTv);
        signTv = (TextView) view.findViewById(R.id.signTv);
        loginBtn.setOnClickListener(this);
        view.findViewById(R.id.messageBtn).setOnClickListener(this);
        view.findViewById(R.id.messageSettingBtn).setOnClickListener(this);
        view.findViewById(R.id.tribeBtn).setOnClickListener(this);
        view.findViewById(R.id.visitorBtn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    private void refresh() {
        UserService userService = UserService.getInstance(getActivity());
        boolean isLogin = userService.isLogin();
        userLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        entryLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        loginBtn.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        if (!isLogin) {
            return;
        }
        ApiManager.getInstance(getActivity()).getUserDetail(userService.getCurrentLoginUser().getId(), new Subscriber<UserDetail>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ApiHandleUtil.httpException(e, getActivity(), true);
            }

            @Override
            public void onNext(UserDetail userDetail) {
                nameTv.setText(userDetail.getNickname());
                signTv.setText(userDetail.getDescription());
                ImageHelper.getInstance(getActivity()).disPlayUserHeader(userDetail, icon);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.loginBtn:
                UserService.getInstance(getActivity()).checkAndToLogin();
                return;
            case R.id.messageBtn:
                intent = new Intent(getActivity(), MessageListActivity.class);
                break;
            case R.id.messageSettingBtn:
                intent = new Intent(getActivity(), MessageSettingActivity.class);
                break;
            case R.id.tribeBtn:
                intent = new Intent(getActivity(), MyTribesActivity.class);
                break;
            case R.id.visitorBtn:
                intent = new Intent(getActivity(), UserViewListActivity.class);
                intent.putExtra("userId", UserService.getInstance(getActivity()).getCurrentLoginUser().getId());
                break;
        }
        startActivity(intent);
    }
}
