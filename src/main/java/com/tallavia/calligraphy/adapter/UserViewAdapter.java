/*
 * Shows UserView records, one user_view_list_item row each. The adapter inflates rows and passes
 * each record to UserViewItemHolder.setData, which fills it.
 */
package com.tallavia.calligraphy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.bean.UserView;

import java.util.List;

public class UserViewAdapter extends RecyclerView.Adapter<UserViewItemHolder> {


    private Context context;
    /**
     * Assigned directly from the constructor argument, so the adapter shows whatever the caller's
     * list holds.
     */
    private List<UserView> userViewList;


    public UserViewAdapter(Context context, List<UserView> userViewList) {
        this.context = context;
        this.userViewList = userViewList;

    }



    @Override
    public UserViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_view_list_item, parent, false);
        return new UserViewItemHolder(view,context);
    }

    @Override
    public void onBindViewHolder(UserViewItemHolder holder, int position) {
        // position indexes userViewList directly and must be below the size getItemCount returns.
        holder.setData(userViewList.get(position));
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }


    @Override
    public int getItemCount() {
        return userViewList.size();
    }




}
