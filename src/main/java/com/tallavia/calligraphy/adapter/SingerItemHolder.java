/*
 * Holds the views of one singer row and fills them with the singer's name, song count and header
 * image. When the singer has no header, the row falls back to the bundled default icon.
 */
package com.tallavia.calligraphy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.bean.Singer;
import com.tallavia.calligraphy.util.ImageHelper;

public class SingerItemHolder extends RecyclerView.ViewHolder{

    private Context context;
    View layout;
    ImageView icon;
    TextView nameTv;
    TextView songCountTv;
    public SingerItemHolder(View itemView,Context context) {
        super(itemView);
        this.context = context;
        // The row's clickable container reuses the layout1 id found in the other row layouts.
        layout = itemView.findViewById(R.id.layout1);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        nameTv = (TextView) itemView.findViewById(R.id.nameTv);
        songCountTv = (TextView) itemView.findViewById(R.id.songCountTv);
    }

    public void setData(Singer singer){
        nameTv.setText(singer.getName());
        // The count is followed by the "songs" suffix (首歌).
        songCountTv.setText(singer.getSongCount()+"首歌");
        // Cleared first so that a recycled row never keeps the previous singer's picture while the
        // new header loads.
        icon.setImageBitmap(null);
        if(singer.getHeader()!=null){
            ImageHelper.getInstance(context).disPlayQiniuImageFitView(singer.getHeader().getPath(),icon);
        }else{
            icon.setImageResource(R.drawable.default_icon);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
