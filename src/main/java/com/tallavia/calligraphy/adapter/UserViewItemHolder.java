/*
 * Binds one visitor record into a list row: it shows the viewer's nickname, the visit time and the
 * header image, and a tap on the row opens that viewer's personal page. The constructor looks up
 * the views once, and setData rebinds them each time the row is reused.
 */
package com.tallavia.calligraphy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.activity.PersonalActivity;
import com.tallavia.calligraphy.bean.UserDetail;
import com.tallavia.calligraphy.bean.UserView;
import com.tallavia.calligraphy.util.ImageHelper;

import java.text.SimpleDateFormat;

/**
 * 访客列表holder
 */

public class UserViewItemHolder extends RecyclerView.ViewHolder{

    private Context context;
    View layout;
    ImageView icon;      //图像
    TextView nameTv;
    TextView timeTv;

    public UserViewItemHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        layout=itemView.findViewById(R.id.layout1);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        nameTv = (TextView) itemView.findViewById(R.id.nameTv);
        timeTv = (TextView) itemView.findViewById(R.id.timeTv);
    }


    public void setData(UserView userView) {
        final UserDetail userDetail=userView.getViewer();
        nameTv.setText(userDetail.getNickname());
        // Formats the visit time as month-day and 24-hour hour:minute, without the year.
        SimpleDateFormat format=new SimpleDateFormat("MM-dd HH:mm");
        this.timeTv.setText("访问时间："+format.format(userView.getCreateDate()));
        // Clears the picture left from the holder's previous binding, so a reused row never keeps
        // another visitor's header.
        icon.setImageBitmap(null);
        ImageHelper.getInstance(context).disPlayUserHeader(userDetail,icon);
        // The listener is replaced on every bind and captures this record's viewer, so a click
        // sends that viewer's id as the userId extra.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, PersonalActivity.class);
                intent.putExtra("userId",userDetail.getUserId());
                context.startActivity(intent);
            }
        });
    }
}
