/*
 * Binds one song to a row. It shows the song and singer names and builds image URLs from the
 * song's blog items of type 1. The icon comes from the song's own icon, or else from the first of
 * those images. Tapping the row browses the images, the detail button opens BlogDetailActivity for
 * the song's blog, and the download button queues the song through SongDownloadUtil. The button is
 * tied to DownloadHelper under the key "SONG_" plus the song id. setData casts the context to
 * Activity, so it must be one.
 */
package com.tallavia.calligraphy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.activity.BlogDetailActivity;
import com.tallavia.calligraphy.bean.BlogItem;
import com.tallavia.calligraphy.bean.Song;
import com.tallavia.calligraphy.download.DownloadHelper;
import com.tallavia.calligraphy.download.SongDownloadUtil;
import com.tallavia.calligraphy.util.ImageHelper;
import com.tallavia.calligraphy.util.PhotoviewUtil;
import com.tallavia.calligraphy.view.DownloadButton;

import java.util.ArrayList;

public class SongItemHolder extends RecyclerView.ViewHolder {
    private Context context;
    View layout;
    ImageView icon;
    TextView nameTv;
    TextView singerTv;
    View detailBtn;
    DownloadButton downloadButton;

    public SongItemHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        layout = itemView.findViewById(R.id.layout1);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        nameTv = (TextView) itemView.findViewById(R.id.nameTv);
        singerTv = (TextView) itemView.findViewById(R.id.singerTv);
        detailBtn = itemView.findViewById(R.id.detailBtn);
        downloadButton = (DownloadButton) itemView.findViewById(R.id.downBtn);
    }

    public void setData(final Song song) {
        // A recycled row's button may still be registered for the previous song, so it is
        // unregistered before rebinding and registered again at the end.
        DownloadHelper.getInstance((Activity)context).unRegisterListener(downloadButton);
        nameTv.setText(song.getName());
        singerTv.setText(song.getSinger().getName());
        final ArrayList<String> imageUrls = new ArrayList<>();
        // Only blog items of type 1 become image URLs, each built from a fixed host prefix plus
        // the item's content. The list stays empty when there are no blog items.
        if(song.getBlogItemList()!=null&&song.getBlogItemList().size()>0){
            for(BlogItem blogFile : song.getBlogItemList()){
                if(blogFile.getType() == 1){
                    imageUrls.add("http://pic.example/" + blogFile.getContent());
                }
            }
        }
        icon.setImageBitmap(null);
        // Prefers the song's own icon, then the first blog image. With neither, the icon stays
        // empty after the clear above.
        if(song.getIcon()!=null){
            ImageHelper.getInstance(context).disPlayQiniuImageFitView(song.getIcon().getPath(),icon);
        }else{
            if(!imageUrls.isEmpty()){
                ImageHelper.getInstance(context).disPlayQiniuImageFitView(imageUrls.get(0),icon);
            }
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's imageUrls, so an empty list means the browser
                // opens with no images.
                PhotoviewUtil.startImageBrower(context,0,imageUrls,true);
            }
        });
        detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,BlogDetailActivity.class);
                intent.putExtra("blogId",song.getBlogId());
                context.startActivity(intent);
            }
        });

        // The key must follow the same "SONG_" + id form that the download code uses for this
        // song.
        String downloadId = "SONG_" + song.getId();
        downloadButton.setKey(downloadId);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SongDownloadUtil.addDownloadTask(context,song);
            }
        });
        // Registered only after setKey, so the registration carries the current song's key.
        DownloadHelper.getInstance((Activity) context).registerListener(downloadButton);
    }
}
