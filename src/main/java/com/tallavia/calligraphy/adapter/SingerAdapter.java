/*
 * Shows a list of singers, one per row. It inflates singer_list_item for each new row and hands
 * each bind to SingerItemHolder.setData. The list is held by reference, so its current size
 * decides the row count, and any change to it needs a notify call.
 */
package com.tallavia.calligraphy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.bean.Singer;

import java.util.List;

public class SingerAdapter extends RecyclerView.Adapter<SingerItemHolder> {
    private Context context;
    private List<Singer> singerList;
    public SingerAdapter(Context context,List<Singer> singerList){
        this.context = context;
        this.singerList = singerList;
    }

    @Override
    public SingerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.singer_list_item, parent, false);
        SingerItemHolder singerItemHolder = new SingerItemHolder(view,context);
        return singerItemHolder;
    }

    @Override
    public void onBindViewHolder(SingerItemHolder holder, int position) {
        holder.setData(singerList.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return singerList.size();
    }
}
