/*
 * Pairs a local file path and file type with the views that display it. The remote file name is
 * computed once in the constructor by QiniuFileService.createFileName from the path and type.
 * isFinish starts as false and is changed only through setFinish.
 */
package com.tallavia.calligraphy.bean;

import android.view.View;
import android.widget.TextView;

import com.tallavia.calligraphy.service.QiniuFileService;

public class QiniuFile {
    private View imageView;
    private String path;
    private String qiniuFileName;
    private int fileType;
    private boolean isFinish;
    private View layout;
    private TextView hoverTv;
    public QiniuFile(String path, int fileType, View imageView, TextView hoverTv, View layout) {
        this.imageView = imageView;
        this.path = path;
        this.fileType = fileType;
        this.qiniuFileName = QiniuFileService.createFileName(path, fileType);
        this.hoverTv = hoverTv;
        this.layout = layout;
    }

    /**
     * Changes only the path; qiniuFileName keeps the name derived from the constructor's path.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public View getLayout() {
        return layout;
    }

    public View getImageView() {
        return imageView;
    }

    public int getFileType() {
        return fileType;
    }

    public TextView getHoverTv() {
        return hoverTv;
    }

    public String getPath() {
        return path;
    }

    public String getQiniuFileName() {
        return qiniuFileName;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }
}
