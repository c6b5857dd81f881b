/*
 * Hosts the app's bottom-tab screen: five tab layouts switch between fragments, each created on
 * first use, in one content container, and a badge sums unread system and IM messages. onCreate
 * binds the tab views and then checks permissions. The body of init runs at most once, from
 * onCreate, the permission result or onResume. It selects the home tab, starts the user, file and
 * IM services, loads the unread count and checks for a newer app version. Back must be pressed
 * twice within three seconds to leave, and a finishing destroy also kills the process.
 */
package com.tallavia.calligraphy.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.audioplayer.SharePreferrencUtils;
import com.tallavia.calligraphy.bean.AppVersion;
import com.tallavia.calligraphy.bean.MessageNotRead;
import com.tallavia.calligraphy.fragment.BlogFragment;
import com.tallavia.calligraphy.fragment.CourseFragment;
import com.tallavia.calligraphy.fragment.HomeFragment;
import com.tallavia.calligraphy.fragment.MineFragment;
import com.tallavia.calligraphy.fragment.ShoppingFragment;
import com.tallavia.calligraphy.service.AliImService;
import com.tallavia.calligraphy.service.QiniuFileService;
import com.tallavia.calligraphy.service.UserService;
import com.tallavia.calligraphy.util.CommonUtil;
import com.tallavia.calligraphy.util.SdcardUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MainActivity extends BaseAppCompatActivity implements View.OnClickListener, AliImService.AliImServiceListener {

    /**
     * Request code shared by requestPermissions in verifyStoragePermissions and the switch in
     * onRequestPermissionsResult; results with any other code are ignored there.
     */
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 111;

    /**
     * Main-thread handler, replaced on every onCreate; it is public and static, so any class can
     * post work to the UI thread without a reference to this activity.
     */
    public static Handler handler;

    /**
     * Static flag that starts true and is cleared in onDestroy; nothing in this class sets it back
     * to true.
     */
    public static boolean running = true;

    private HomeFragment homeFragment;

    private LinearLayout homeLayout;

    private BlogFragment blogFragment;

    private LinearLayout blogLayout;

    private CourseFragment courseFragment;

    private LinearLayout courseLayout;

    private ShoppingFragment shoppingFragment;

    private LinearLayout shoppingLayout;

    private MineFragment mineFragment;

    private LinearLayout mineLayout;

    private TextView messageCountTv;

    /**
     * Tab layouts that updateActionBtnState restyles. init fills this list, so it stays empty
     * until init has run.
     */
    private List<ViewGroup> actionLayouts = new ArrayList<>();

    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast.
     */
    private long firstBackTime;

    /**
     * Unread count from the server. Each positive response adds to it, and opening the mine tab
     * resets it to 0.
     */
    private int systemMessageCount = 0;

    /**
     * Unread IM count, overwritten with the value AliImService reports.
     */
    private int imMessageCount = 0;

    /**
     * Set by init so that its setup, listener registration and requests happen only once per
     * activity instance.
     */
    private boolean isInited;

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is read. It matches READ_EXTERNAL_STORAGE, the first entry of the
        // requested array, so a denied phone-state permission on its own still lets init run. An
        // empty result, as when the request is interrupted, counts as a refusal.
        switch (permsRequestCode) {
            case REQUEST_CODE_PERMISSION_STORAGE: {
                boolean storageAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (storageAccepted) {
                    init();
                } else {
                    // On refusal, the dialog says that storage access is required and offers two
                    // buttons: one opens the system settings, the other cancels, which finishes
                    // the activity.
                    AlertDialog dialog = new AlertDialog.Builder(this).setMessage("示例应用需要获取【读写手机存储】的权限，不开启将无法正常工作！")
                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                    // From Gingerbread on, the app-details screen for this package
                                    // is opened through a package: URI.
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                    intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                                }
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .create();
                    dialog.show();
                }
            }
        }
    }

    /**
     * Calls init at once if both permissions are already granted. Otherwise it asks for both and
     * leaves init to onRequestPermissionsResult or onResume.
     */
    public void verifyStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
            == PackageManager.PERMISSION_GRANTED) {
            init();
        } else {
            String[]
                PERMISSIONS_STORAGE =
                {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE};
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_CODE_PERMISSION_STORAGE);
        }
    }

    /**
     * Kept synchronized, with the isInited guard, so the several entry points run the setup at
     * most once. actionLayouts is filled before onClick(homeLayout), so the home tab is styled as
     * selected when it is first shown.
     */
    private synchronized void init() {
        if (isInited) {
            return;
        }
        isInited = true;
        SdcardUtil.initSdPath(this);
        UserService.getInstance(this).updateLoginTime();
        UserService.getInstance(this).initJpushAlias();
        actionLayouts.add(homeLayout);
        actionLayouts.add(blogLayout);
        actionLayouts.add(courseLayout);
        actionLayouts.add(mineLayout);
        // Selects the home tab: this creates HomeFragment, adds it to the content container and
        // restyles the tab bar.
        onClick(homeLayout);
        QiniuFileService.getInstance(this);
        // Registers this activity for IM unread updates, which arrive in
        // onImUnreadMessageCountChange.
        AliImService.getInstance(this).addListener(this);
        loadSystemMessageCount();
        checkUpdate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("peace", "<<<<<<<<<<<onCreate");
        handler = new Handler(this.getMainLooper());
        setContentView(R.layout.activity_main);
        messageCountTv = (TextView) findViewById(R.id.messageCountTv);
        homeLayout = (LinearLayout) findViewById(R.id.homeLayout);
        homeLayout.setOnClickListener(this);
        blogLayout = (LinearLayout) findViewById(R.id.blogLayout);
        blogLayout.setOnClickListener(this);
        courseLayout = (LinearLayout) findViewById(R.id.courseLayout);
        courseLayout.setOnClickListener(this);
        shoppingLayout = (LinearLayout) findViewById(R.id.shoppingLayout);
        shoppingLayout.setOnClickListener(this);
        mineLayout = (LinearLayout) findViewById(R.id.mineLayout);
        mineLayout.setOnClickListener(this);
        // The permission check comes last, after the tab views are bound, because init adds those
        // views to actionLayouts and clicks homeLayout.
        verifyStoragePermissions();
    }

    @Override
    protected void onResume() {
        Log.e("peace", "<<<<<<<<<<<onResume");
        // Covers a return from the settings screen. Only the storage permission is checked here,
        // so init runs once storage is granted even if the phone-state permission is not.
        if (!isInited
            && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
            init();
        }
        super.onResume();
    }

    /**
     * Does nothing for a logged-out user. Errors are ignored, and a zero count leaves the badge
     * unchanged. A positive count is added to the held one: 3 on top of 2 gives 5.
     */
    public void loadSystemMessageCount() {
        if (UserService.getInstance(this).isLogin()) {
            ApiManager.getInstance(this).getMessageNotReadCount(new Subscriber<MessageNotRead>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(MessageNotRead messageNotRead) {
                    if (messageNotRead.getCount() > 0) {
                        systemMessageCount = (int) (systemMessageCount + messageNotRead.getCount());
                        updateUnreadMessageStatus();
                    }
                }
            });
        }
    }

    /**
     * The badge shows the sum of both counts, for example 2 system plus 3 IM shows "5". At 0 the
     * view is GONE, so it takes no layout space.
     */
    private void updateUnreadMessageStatus() {
        if (systemMessageCount + imMessageCount > 0) {
            messageCountTv.setVisibility(View.VISIBLE);
            messageCountTv.setText((systemMessageCount + imMessageCount) + "");
        } else {
            messageCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Each tab creates and adds its fragment on the first click and afterwards only shows it, so
     * hidden fragments keep their state. Clicks on any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == homeLayout) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                addAndShowFragment(homeFragment);
            } else {
                showFragment(homeFragment);
            }
            updateActionBtnState(v);
        } else if (v == blogLayout) {
            if (blogFragment == null) {
                blogFragment = new BlogFragment();
                addAndShowFragment(blogFragment);
            } else {
                showFragment(blogFragment);
            }
            updateActionBtnState(v);
        } else if (v == courseLayout) {
            if (courseFragment == null) {
                courseFragment = new CourseFragment();
                addAndShowFragment(courseFragment);
            } else {
                showFragment(courseFragment);
            }
            updateActionBtnState(v);
        } else if (v == shoppingLayout) {
            if (shoppingFragment == null) {
                shoppingFragment = new ShoppingFragment();
                addAndShowFragment(shoppingFragment);
            } else {
                showFragment(shoppingFragment);
            }
            updateActionBtnState(v);
        } else if (v == mineLayout) {
            if (mineFragment == null) {
                mineFragment = new MineFragment();
                addAndShowFragment(mineFragment);
            } else {
                showFragment(mineFragment);
            }
            updateActionBtnState(v);
            // Opening the mine tab counts the server messages as seen; the IM count is left as
            // AliImService last reported it.
            systemMessageCount = 0;
            updateUnreadMessageStatus();
        }
    }

    /**
     * Hides every fragment created so far, then adds and shows the new one in a single
     * transaction. The caller assigns the field before calling, so the new fragment is in the hide
     * list too. The operations apply in order, so the later show leaves it visible.
     */
    private void addAndShowFragment(Fragment fragment) {
        FragmentTransaction t = getFragmentManager().beginTransaction();
        if (homeFragment != null) {
            t.hide(homeFragment);
        }
        if (blogFragment != null) {
            t.hide(blogFragment);
        }
        if (courseFragment != null) {
            t.hide(courseFragment);
        }
        if (shoppingFragment != null) {
            t.hide(shoppingFragment);
        }
        if (mineFragment != null) {
            t.hide(mineFragment);
        }
        t.add(R.id.content, fragment);
        t.show(fragment);
        t.commit();
    }

    /**
     * Runs the same hide-all pass as addAndShowFragment for a fragment already added, so of these
     * five fragments only the given one stays visible after the commit.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction t = getFragmentManager().beginTransaction();
        if (homeFragment != null) {
            t.hide(homeFragment);
        }
        if (blogFragment != null) {
            t.hide(blogFragment);
        }
        if (courseFragment != null) {
            t.hide(courseFragment);
        }
        if (shoppingFragment != null) {
            t.hide(shoppingFragment);
        }
        if (mineFragment != null) {
            t.hide(mineFragment);
        }
        t.show(fragment);
        t.commit();
    }

    /**
     * Highlights the clicked tab and dims the others. ImageView children are enabled or disabled,
     * and every other child gets a dark (#202020) or grey (#777777) text colour. Each non-image
     * child must be a TextView, or the cast throws ClassCastException.
     */
    private void updateActionBtnState(View v) {
        for (ViewGroup layout : actionLayouts) {
            if (v == layout) {
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View child = layout.getChildAt(i);
                    if (child instanceof ImageView) {
                        child.setEnabled(true);
                    } else {
                        ((TextView) child).setTextColor(Color.parseColor("#202020"));
                    }
                }
            } else {
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View child = layout.getChildAt(i);
                    if (child instanceof ImageView) {
                        child.setEnabled(false);
                    } else {
                        ((TextView) child).setTextColor(Color.parseColor("#777777"));
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving needs a second press within 3000 ms. A press at 10,000 ms sets firstBackTime and
        // shows the toast. A second press at 11,500 ms falls through to the default back handling,
        // while one at 14,000 ms shows the toast again.
        if (System.currentTimeMillis() - firstBackTime > 3000) {
            firstBackTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Analytics data is saved before the process is killed. running is cleared for code that
        // polls it. Only a finishing activity ends the process: one destroyed to be recreated, as
        // on rotation, keeps it.
        running = false;
        super.onDestroy();
        if (isFinishing()) {
            MobclickAgent.onKillProcess(this);
            android.os.Process.killProcess(android.os.Process.myPid());// 结束进程
        }
    }

    /**
     * Skips the version check for three days after the user cancels the update dialog. The saved
     * record is split on commas and field 1 is read as a time in milliseconds. 3*24*60*60*1000 is
     * 259,200,000 ms, which still fits in an int. A record that is empty, has no second field or
     * does not parse falls through to the check.
     */
    private void checkUpdate() {
        String cancelInfo = SharePreferrencUtils.getInstance(this).getLastCancelUpdateInfo();
        if (!TextUtils.isEmpty(cancelInfo)) {
            try {
                Long lastTime = Long.parseLong(cancelInfo.split(",")[1]);
                if (System.currentTimeMillis() - lastTime < 3 * 24 * 60 * 60 * 1000) {
                    return;
                }
            } catch (Exception e) {
            }
        }
        // Only a higher server versionCode opens the dialog, for example 13 on the server against
        // 12 installed. Errors are passed to ApiHandleUtil.
        ApiManager.getInstance(this).getLatestVersion(new Subscriber<AppVersion>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ApiHandleUtil.httpException(e, MainActivity.this, true);
            }

            @Override
            public void onNext(final AppVersion appVersion) {
                int thisVersion = CommonUtil.getVersion(MainActivity.this);
                if (thisVersion < appVersion.getVersionCode()) {
                    showUpdateDialog(appVersion);
                }
            }
        });
    }

    private void showUpdateDialog(final AppVersion appVersion) {
        // Uses the framework AlertDialog, unlike the support-library one in the permission dialog.
        android.app.AlertDialog.Builder normalDialog = new android.app.AlertDialog.Builder(MainActivity.this);
        normalDialog.setTitle("发现新版本:" + appVersion.getVersionName());
        normalDialog.setMessage(appVersion.getDescription());
        normalDialog.setPositiveButton("确定",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://files.example/" + appVersion.getFile()));
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Not every device has the stock browser: any app that views the link opens it.
                        intent.setComponent(null);
                        startActivity(intent);
                    }
                }
            });
        normalDialog.setNegativeButton("取消",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The cancel record keeps the version code; saveCancelUpdateInfo adds the time.
                    SharePreferrencUtils.getInstance(MainActivity.this).saveCancelUpdateInfo(appVersion.getVersionCode() + "");
                }
            });
        normalDialog.show();
    }

    @Override
    public void onImUnreadMessageCountChange(int newCount) {
        imMessageCount = newCount;
        updateUnreadMessageStatus();
    }
}
