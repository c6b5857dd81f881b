/*
 * Fills one user row from a UserSociality record with the related user's nickname and description,
 * that user's header image, and a tap on layout1 that opens PersonalActivity. Each setData call
 * sets the text, the image and the listener again, so a recycled holder carries nothing over from
 * its previous record.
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
import com.tallavia.calligraphy.bean.UserSociality;
import com.tallavia.calligraphy.util.ImageHelper;


public class UserCareItemHolder extends RecyclerView.ViewHolder {
    private Context context;


    View layout;
    ImageView icon;
    TextView nameTv;
    TextView timeTv;

    public UserCareItemHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        // layout1 is the tap target, not the whole itemView, so taps outside it do nothing.
        layout = itemView.findViewById(R.id.layout1);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        nameTv = (TextView) itemView.findViewById(R.id.nameTv);
        timeTv = (TextView) itemView.findViewById(R.id.timeTv);
    }

    /**
     * The image is cleared first so a recycled row does not show the previous user while the header
     * loads.
     */
    public void setData(final UserSociality sociality,int type){

        // getRelationUserDetail must not be null here, or setData throws before the image or
        // listener is set.
        nameTv.setText(sociality.getRelationUserDetail().getNickname());
        timeTv.setText(sociality.getRelationUserDetail().getDescription());

        icon.setImageBitmap(null);
        ImageHelper.getInstance(context).disPlayUserHeader(sociality.getRelationUserDetail(),icon);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, PersonalActivity.class);
                // The id comes from the record's getRelationUserId, not from the detail object,
                // and PersonalActivity reads it under the key "userId".
                intent.putExtra("userId", sociality.getRelationUserId());
                context.startActivity(intent);
            }
        });
    }
}
