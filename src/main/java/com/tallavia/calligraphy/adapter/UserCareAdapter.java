/*
 * Lists UserSociality records in user_list_item rows, with UserCareItemHolder filling each one.
 * Every bind passes the record and the adapter's fixed type.
 */
package com.tallavia.calligraphy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.bean.UserSociality;

import java.util.List;

public class UserCareAdapter extends RecyclerView.Adapter<UserCareItemHolder> {


    private Context context;
    private List<UserSociality> userList;
    /**
     * Set once in the constructor and passed unchanged on every bind; UserCareItemHolder.setData
     * does not read it.
     */
    private int type = 0;


    public UserCareAdapter(Context context, List<UserSociality> userList, int type) {
        this.context = context;
        this.userList = userList;
        this.type = type;

    }



    @Override
    public UserCareItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_list_item, parent, false);
        return new UserCareItemHolder(view,context);
    }

    @Override
    public void onBindViewHolder(UserCareItemHolder holder, int position) {
        // position indexes userList directly, so the list must stay in step with what the adapter
        // was last told.
        holder.setData(userList.get(position),type);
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



}
