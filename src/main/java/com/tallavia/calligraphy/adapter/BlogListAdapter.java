/*
 * Binds blogs to rows. The adapter reads a list owned by the caller, and each holder fills one row
 * from a Blog and makes a tap open BlogDetailActivity with the blog's id. The delete button shows
 * only when a listener was given and the current login user from UserService owns the blog. A tap
 * on it calls deleteBlog, which asks ApiManager to delete the blog and, on success, hands the blog
 * to the listener. The list itself is left for the listener to update.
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
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.Blog;
import com.tallavia.calligraphy.bean.User;
import com.tallavia.calligraphy.service.UserService;
import com.tallavia.calligraphy.util.ImageHelper;

import java.util.List;

import rx.Subscriber;

/**
 * 博客列表: cover, title, author and view count; a tap opens the blog. isShowTribe shows the tribe
 * a blog belongs to (a tribe's own list turns it off). Where a delete listener is given, the logged-in
 * user's own blogs get a delete button.
 */
public class BlogListAdapter extends RecyclerView.Adapter<BlogListAdapter.BlogItemHolder> {

    public interface OnBlogDeteteListener {
        void onDelete(Blog blog);
    }

    private Context context;
    /**
     * Held by reference. getItemCount and onBindViewHolder read the list as it is at the time of
     * the call.
     */
    private List<Blog> blogList;
    private boolean isShowTribe;
    /**
     * May be null, and then no row shows a delete button.
     */
    private OnBlogDeteteListener onBlogDeteteListener;

    public BlogListAdapter(Context context, List<Blog> blogList, boolean isShowTribe, OnBlogDeteteListener onBlogDeteteListener) {
        this.context = context;
        this.blogList = blogList;
        this.isShowTribe = isShowTribe;
        this.onBlogDeteteListener = onBlogDeteteListener;
    }

    @Override
    public BlogItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.blog_list_item, parent, false);
        return new BlogItemHolder(view);
    }

    @Override
    public void onBindViewHolder(BlogItemHolder holder, int position) {
        holder.setData(blogList.get(position));
    }

    @Override
    public int getItemCount() {
        return blogList.size();
    }

    class BlogItemHolder extends RecyclerView.ViewHolder {
        View layout;
        ImageView icon;
        TextView titleTv;
        TextView authorTv;
        TextView viewCountTv;
        TextView tribeTv;
        View deleteBtn;

        public BlogItemHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            titleTv = (TextView) itemView.findViewById(R.id.titleTv);
            authorTv = (TextView) itemView.findViewById(R.id.authorTv);
            viewCountTv = (TextView) itemView.findViewById(R.id.viewCountTv);
            tribeTv = (TextView) itemView.findViewById(R.id.tribeTv);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
        }

        public void setData(final Blog blog) {
            // Cleared first because holders are reused; otherwise a recycled row could keep
            // showing the previous blog's cover.
            icon.setImageBitmap(null);
            ImageHelper.getInstance(context).disPlayQiniuImageFitView(blog.getCover(), icon);
            titleTv.setText(blog.getTitle());
            // A blog without user detail gets an empty author, which also clears text left over
            // from a recycled row.
            authorTv.setText(blog.getUserDetail() == null ? "" : blog.getUserDetail().getNickname());
            // For example, a count of 12 reads "12  次阅读".
            viewCountTv.setText(blog.getViewCount() + "  次阅读");
            // Both branches set the visibility, so a recycled row never keeps an earlier blog's
            // tribe line.
            if (isShowTribe && blog.getTribeName() != null) {
                tribeTv.setVisibility(View.VISIBLE);
                tribeTv.setText("来自部落：" + blog.getTribeName());
            } else {
                tribeTv.setVisibility(View.GONE);
            }
            // A fresh listener is set on every bind and captures this row's blog, so a reused
            // holder opens the blog it now shows.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BlogDetailActivity.class);
                    intent.putExtra("blogId", blog.getId());
                    context.startActivity(intent);
                }
            });
            User loginUser = UserService.getInstance(context).getCurrentLoginUser();
            // The ids are compared with equals, so equal values held in different objects still
            // match. With nobody logged in, loginUser is null and the button stays hidden.
            if (onBlogDeteteListener != null && loginUser != null && loginUser.getId().equals(blog.getUserId())) {
                deleteBtn.setVisibility(View.VISIBLE);
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteBlog(blog);
                    }
                });
            } else {
                deleteBtn.setVisibility(View.GONE);
            }
        }
    }

    private void deleteBlog(final Blog blog) {
        ApiManager.getInstance(context).deleteBlog(blog.getId(), new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ApiHandleUtil.httpException(e, context, true);
            }

            @Override
            public void onNext(String s) {
                // Runs only after the server has answered, and only with the listener that made
                // the button visible. The list is not changed here.
                onBlogDeteteListener.onDelete(blog);
            }
        });
    }
}
