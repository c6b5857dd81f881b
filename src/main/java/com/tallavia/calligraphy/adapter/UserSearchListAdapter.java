/*
 * Shows user search results, one UserDetail per user_list_item row. The holder sets the nickname
 * and description, loads the user's header image, and opens PersonalActivity with the user's id
 * when layout1 is tapped.
 */
package com.tallavia.calligraphy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.activity.PersonalActivity;
import com.tallavia.calligraphy.bean.UserDetail;
import com.tallavia.calligraphy.util.ImageHelper;

import java.util.List;

public class UserSearchListAdapter extends RecyclerView.Adapter<UserSearchListAdapter.UserSearchItemHolder> {


    private Context context;
    /**
     * Kept by reference, so the caller's later changes to the list show only after the adapter is
     * notified.
     */
    private List<UserDetail> userList;



    public UserSearchListAdapter(Context context, List<UserDetail> userList) {
        this.context = context;
        this.userList = userList;

    }



    @Override
    public UserSearchItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_list_item, parent, false);
        return new UserSearchItemHolder(view,context);
    }

    @Override
    public void onBindViewHolder(UserSearchItemHolder holder, int position) {
        // position must be below userList.size(), which getItemCount reports.
        holder.setData(userList.get(position));
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }


    @Override
    public int getItemCount() {
        return userList.size();
    }


    /**
     * The holder is an inner class but keeps its own Context, which onCreateViewHolder passes in.
     */
    public class UserSearchItemHolder extends RecyclerView.ViewHolder {
        private Context context;


        View layout;
        ImageView icon;
        TextView nameTv;
        TextView timeTv;

        public UserSearchItemHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            layout = itemView.findViewById(R.id.layout1);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            timeTv = (TextView) itemView.findViewById(R.id.timeTv);
        }

        /**
         * Called on each bind, so text, image and click target all switch to the new user when a
         * row is recycled.
         */
        public void setData(final UserDetail userDetail) {

            nameTv.setText(userDetail.getNickname());
            timeTv.setText(userDetail.getDescription());


            // Cleared before the load starts, so a recycled row does not keep the previous user's
            // picture while the new one loads.
            icon.setImageBitmap(null);
            ImageHelper.getInstance(context).disPlayUserHeader(userDetail, icon);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, PersonalActivity.class);
                    // Passes getUserId under the key "userId", the same key the other user rows
                    // send to PersonalActivity.
                    intent.putExtra("userId", userDetail.getUserId());
                    context.startActivity(intent);
                }
            });
        }
    }


}
