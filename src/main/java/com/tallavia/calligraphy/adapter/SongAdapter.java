/*
 * Shows a list of songs, one per row. It inflates song_list_item and hands each bind to
 * SongItemHolder.setData. The list is held by reference, so any change to it needs a notify call
 * before the rows match it.
 */
package com.tallavia.calligraphy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.bean.Song;

import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<SongItemHolder> {
    private Context context;
    private List<Song> songList;

    public SongAdapter(Context context, List<Song> songList){
        this.context = context;
        this.songList = songList;
    }

    @Override
    public SongItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.song_list_item, parent, false);
        SongItemHolder songItemHolder = new SongItemHolder(view,context);
        return songItemHolder;
    }

    @Override
    public void onBindViewHolder(SongItemHolder holder, int position) {
        holder.setData(songList.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }
}
