/*
 * Lays out recommended video blogs two per row in a RecyclerView: row n shows blogs 2n and 2n+1
 * from the list, and the row count is half the list size rounded up. onBindViewHolder picks the
 * pair and hands it to the holder. The holder fills both columns and makes each one open the blog
 * detail page with that blog's id. When the list has an odd length, the second column of the last
 * row is hidden.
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
import com.tallavia.calligraphy.activity.BlogDetailActivity;
import com.tallavia.calligraphy.bean.Blog;
import com.tallavia.calligraphy.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页视频推荐视频列表适配器
 */

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoItemHolder> {

    private Context context;
    private List<Blog> blogList=new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes show up once
     * the adapter is told to refresh.
     */
    public VideoListAdapter(Context context, List<Blog> blogList) {
        this.context = context;
        this.blogList = blogList;
    }

    @Override
    public VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.home_fragment_row_video, parent, false);
        return new VideoItemHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoItemHolder holder, int position) {
        int count=blogList.size();
        // The second blog exists only if the list holds more than 2n+1 items; with 5 blogs, row 1
        // gets items 2 and 3, and row 2 gets item 4 with null.
        if(count>position*2+1){
            holder.setData(blogList.get(position*2),blogList.get(position*2+1));
        }else{
            holder.setData(blogList.get(position*2),null);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        int count=blogList.size();
        // Rounds up: 4 blogs give 2 rows, 5 give 3, and an empty list gives none.
        if(count%2==0){
            return count/2;
        }else{
            return count/2+1;
        }
    }

    /**
     * 每一行视图
     */
    class VideoItemHolder extends RecyclerView.ViewHolder{

        private View layout1;           //第一列视图容器
        private ImageView icon1;        //第一列图像
        private TextView titleTv1;      //第一列标题
        private TextView viewCountTv1;  //第一列浏览量

        private View layout2;            //第二列视图容器
        private ImageView icon2;         //第二列图像
        private TextView titleTv2;      //第二列标题
        private TextView viewCountTv2;  //第二列浏览量

        public VideoItemHolder(View itemView) {
            super(itemView);
            layout1=itemView.findViewById(R.id.layout1);
            layout2=itemView.findViewById(R.id.layout2);
            icon1=(ImageView)itemView.findViewById(R.id.icon1);
            titleTv1=(TextView)itemView.findViewById(R.id.titleTv1);
            viewCountTv1=(TextView)itemView.findViewById(R.id.viewCountTv1);
            viewCountTv2=(TextView)itemView.findViewById(R.id.viewCountTv2);
            icon2=(ImageView)itemView.findViewById(R.id.icon2);
            titleTv2=(TextView)itemView.findViewById(R.id.titleTv2);
        }

        /**
         * 设置第一列和第二列数据
         * @param blog1 第一列数据
         * @param blog2 第二列数据，当第二列无数据时为null
         */
        public void setData(final Blog blog1, final Blog blog2){
            // The first column is always filled, because index 2n of any row is below the list
            // size.
            ImageHelper.getInstance(context).disPlayQiniuImageFitView(blog1.getCover(),icon1);
            titleTv1.setText(blog1.getTitle());
            // The + "" turns the count into text; an int passed straight to setText would be read
            // as a string resource id.
            viewCountTv1.setText(blog1.getViewCount()+"");
            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, BlogDetailActivity.class);
                    intent.putExtra("blogId",blog1.getId());
                    context.startActivity(intent);
                }
            });
            // A reused row whose second column was hidden earlier is made visible again here
            // before it is filled.
            if(blog2!=null){
                layout2.setVisibility(View.VISIBLE);
                ImageHelper.getInstance(context).disPlayQiniuImageFitView(blog2.getCover(),icon2);
                titleTv2.setText(blog2.getTitle());
                viewCountTv2.setText(blog2.getViewCount()+"");
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, BlogDetailActivity.class);
                        intent.putExtra("blogId",blog2.getId());
                        context.startActivity(intent);
                    }
                });
            }else{
                // INVISIBLE rather than GONE hides the second column but keeps its space in the
                // layout.
                layout2.setVisibility(View.INVISIBLE);
            }

        }
    }
}
