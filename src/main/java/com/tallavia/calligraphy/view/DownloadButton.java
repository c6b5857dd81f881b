package com.tallavia.calligraphy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.tallavia.calligraphy.download.DownloadListener;

/**
 * 下载按钮: shows the state of the download whose task id is its key.
 */
public class DownloadButton extends Button implements DownloadListener {

    private String key;

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        onNormal();
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void onNormal() {
        setText("下载");
        setEnabled(true);
    }

    @Override
    public void onWait() {
        setText("等待中");
        setEnabled(false);
    }

    @Override
    public void onProgress(int value) {
        setText(value + "%");
        setEnabled(false);
    }

    @Override
    public void onFinish() {
        setText("已下载");
        setEnabled(false);
    }

    @Override
    public void onError() {
        setText("重新下载");
        setEnabled(true);
    }
}
