/*
 * Binds one stored download task to a row. It splits the task's share info to get the song and
 * singer names, and shows the first downloaded image from the song's folder under
 * SdcardUtil.downloadDir. The row offers three actions: browsing the task's image URLs, deleting
 * the task together with its folder, and opening that folder in a file manager. Deletion is
 * reported to the adapter through OnDownloadDeletedListener, which reloads the list.
 */
package com.tallavia.calligraphy.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.download.DownLoadTask;
import com.tallavia.calligraphy.download.DownloadPreferrencUtils;
import com.tallavia.calligraphy.util.FileUtils;
import com.tallavia.calligraphy.util.ImageHelper;
import com.tallavia.calligraphy.util.PhotoviewUtil;
import com.tallavia.calligraphy.util.SdcardUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SongDownloadItemHolder extends RecyclerView.ViewHolder{
    private Context context;
    View layout;
    ImageView icon;
    TextView nameTv;
    TextView singerTv;
    View deleteBtn;
    View folderBtn;
    SongDownloadAdapter.OnDownloadDeletedListener onDownloadDeletedListener;

    public SongDownloadItemHolder(View itemView,Context context,SongDownloadAdapter.OnDownloadDeletedListener onDownloadDeletedListener) {
        super(itemView);
        this.context = context;
        layout = itemView.findViewById(R.id.layout1);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        nameTv = (TextView) itemView.findViewById(R.id.nameTv);
        singerTv = (TextView) itemView.findViewById(R.id.singerTv);
        deleteBtn = itemView.findViewById(R.id.deleteBtn);
        folderBtn = itemView.findViewById(R.id.folderBtn);
        this.onDownloadDeletedListener = onDownloadDeletedListener;
    }

    public void setData(final DownLoadTask downLoadTask){
        // The share info must split on "_SONG_" into at least four parts; part 2 is the song name
        // and part 3 the singer, and fewer parts throw ArrayIndexOutOfBoundsException.
        final String[] songInfo = downLoadTask.getShareInfo().split("_SONG_");
        nameTv.setText(songInfo[2]);
        singerTv.setText(songInfo[3]);
        final List<String> imageUrls = downLoadTask.getUrlStrList();
        icon.setImageBitmap(null);
        // The local copy of an image is named after its URL-encoded URL inside a folder named
        // after the song, so the task needs at least one URL.
        final String imagePath = SdcardUtil.downloadDir+"/"+songInfo[2]+"/"+ URLEncoder.encode(downLoadTask.getUrlStrList().get(0));
        final String folder = SdcardUtil.downloadDir+"/"+songInfo[2];
        ImageHelper.getInstance(context).displayLocalImage(imagePath,icon);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires getUrlStrList to return an ArrayList; any other List type
                // fails here with ClassCastException.
                PhotoviewUtil.startImageBrower(context,0,(ArrayList<String>) imageUrls,songInfo[2],true);
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is removed from storage before the listener fires, so the adapter's
                // reload no longer sees it. The files are deleted after that.
                DownloadPreferrencUtils.getInstance(context).shareRemoveDownloadTask(downLoadTask);
                onDownloadDeletedListener.onDownloadInfoDelete(downLoadTask);
                FileUtils.delFolder(folder);
            }
        });
        folderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(folder);
                if(file == null || !file.exists()){
                    Toast.makeText(context,"没有找到文件夹",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Needed when the context is not an Activity, since starting an activity from
                // another context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "file/*");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context,"无法启动文件管理器", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }
}
