/*
 * Lists the stored download tasks read from DownloadPreferrencUtils, one SongDownloadItemHolder
 * per task. Each holder gets a listener that reloads the whole list from storage when its task is
 * deleted, so the adapter never removes single items itself. The list is read once in the
 * constructor and again after each deletion.
 */
package com.tallavia.calligraphy.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.download.DownLoadTask;
import com.tallavia.calligraphy.download.DownloadPreferrencUtils;

import java.util.List;

public class SongDownloadAdapter extends RecyclerView.Adapter<SongDownloadItemHolder>{
    private Activity context;
    private List<DownLoadTask> downLoadTaskList;

    /**
     * Callback from a row to its adapter, made after the row's task has been removed from storage.
     */
    interface OnDownloadDeletedListener{
        void onDownloadInfoDelete(DownLoadTask downLoadTask);
    }

    public SongDownloadAdapter(Activity context){
        this.context = context;
        loadData();
    }

    /**
     * Replaces the list as a whole and redraws every row, since positions may have shifted.
     */
    private void loadData(){
        downLoadTaskList = DownloadPreferrencUtils.getInstance(context).getAllDownloadTask();
        notifyDataSetChanged();
    }

    @Override
    public SongDownloadItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.song_download_list_item, parent, false);
        SongDownloadItemHolder itemHolder = new SongDownloadItemHolder(view, context, new OnDownloadDeletedListener() {
            @Override
            public void onDownloadInfoDelete(DownLoadTask downLoadTask) {
                // Reloads rather than removing one position, so the rows always match what storage
                // holds.
                loadData();
            }
        });
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(SongDownloadItemHolder holder, int position) {
        holder.setData(downLoadTaskList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return downLoadTaskList.size();
    }

}
