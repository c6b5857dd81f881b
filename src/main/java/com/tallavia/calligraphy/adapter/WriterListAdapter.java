/*
 * Shows writers grouped by dynasty as one flat list and prints the dynasty name only above the
 * first writer of each group. setWritersDtoList flattens the groups into writerList and records
 * where each group starts. onBindViewHolder checks whether the bound position is one of those
 * starts. Tapping a row opens that writer's copybook page with the writer's id.
 */
package com.tallavia.calligraphy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.activity.CopybookForWriterActivity;
import com.tallavia.calligraphy.bean.Writer;
import com.tallavia.calligraphy.bean.WritersDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 书法家列表适配器
 */

public class WriterListAdapter extends RecyclerView.Adapter<WriterListAdapter.WriterItemHolder> {

    private Context context;
    private List<WritersDto> writersDtoList=new ArrayList<>();
    private List<Writer> writerList=new ArrayList<>();
    private List<Integer> dynastyIndexList=new ArrayList<>();       //每个朝代第一个书法家的序号，用于判断是否显示朝代名

    public WriterListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds both derived lists from scratch and does not notify the RecyclerView, so the caller
     * has to trigger a refresh. With groups of 3 and 2 writers, writerList has 5 entries and the
     * start indexes are 0 and 3.
     */
    public void setWritersDtoList(List<WritersDto> writersDtoList) {
        this.writersDtoList = writersDtoList;
        writerList.clear();
        dynastyIndexList.clear();
        for(WritersDto dto:writersDtoList){
            // The size before adding is the index this group's first writer will get. A group with
            // no writers records the same index as the next group, whose first writer still gets
            // the header.
            dynastyIndexList.add(writerList.size());
            writerList.addAll(dto.getWriters());
        }
    }

    @Override
    public WriterItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.writer_list_item, parent, false);
        return new WriterItemHolder(view);
    }

    @Override
    public void onBindViewHolder(WriterItemHolder holder, int position) {
        boolean showDynasty=false;
        // A linear scan over the group starts, one entry per dynasty.
        for(int pos:dynastyIndexList){
            if(pos==position){
                showDynasty=true;
                break;
            }
        }
        holder.setData(writerList.get(position),showDynasty);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return writerList.size();
    }

    /**
     * 单条书法家视图holder
     */
    class WriterItemHolder extends RecyclerView.ViewHolder{
        TextView nameTv;
        TextView dynastyTv;
        TextView infoTv;
        View layout;

        public WriterItemHolder(View itemView) {
            super(itemView);
            nameTv=(TextView)itemView.findViewById(R.id.nameTv);
            dynastyTv=(TextView)itemView.findViewById(R.id.dynastyTv);
            infoTv=(TextView)itemView.findViewById(R.id.infoTv);
            layout=itemView.findViewById(R.id.layout);
        }

        public void setData(final Writer writer, boolean showDynasty) {
            nameTv.setText(writer.getName());
            infoTv.setText(writer.getWorksCount()+"幅作品");
            if(showDynasty){
                dynastyTv.setVisibility(View.VISIBLE);
                dynastyTv.setText(writer.getDynastyName());
            }else{
                // Hidden explicitly because holders are reused; a row that once showed a dynasty
                // name would otherwise keep it.
                dynastyTv.setVisibility(View.GONE);
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, CopybookForWriterActivity.class);
                    intent.putExtra("writerId",writer.getId());
                    context.startActivity(intent);
                }
            });
        }
    }

}
