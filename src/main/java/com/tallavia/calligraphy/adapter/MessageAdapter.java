/*
 * Binds messages to rows that show content and creation time, and makes each row open the screen
 * its link points to. The link type picks a blog, album or user screen, and the message's link id
 * goes under the extra that screen reads ("blogId", "albumId" or "userId"). Any other link type
 * makes the tap do nothing. Screens start from the context given to the constructor.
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
import com.tallavia.calligraphy.activity.AlbumActivity;
import com.tallavia.calligraphy.activity.BlogDetailActivity;
import com.tallavia.calligraphy.activity.PersonalActivity;
import com.tallavia.calligraphy.bean.Message;
import com.tallavia.calligraphy.core.MessageLinkType;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 消息列表: content and time; a tap follows the message's link.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageItemHolder> {

    private Context context;
    /**
     * Held by reference. The item count and each bind read the list as it stands.
     */
    private List<Message> messageList;

    public MessageAdapter(Context context, List<Message> messageList) {
        this.context = context;
        this.messageList = messageList;
    }

    @Override
    public MessageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_list_item, parent, false);
        return new MessageItemHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageItemHolder holder, int position) {
        holder.setData(messageList.get(position));
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    class MessageItemHolder extends RecyclerView.ViewHolder {
        View layout;
        TextView contentTv;
        TextView timeTv;

        public MessageItemHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            contentTv = (TextView) itemView.findViewById(R.id.contentTv);
            timeTv = (TextView) itemView.findViewById(R.id.timeTv);
        }

        public void setData(final Message message) {
            contentTv.setText(message.getContent());
            // A new formatter is made on every bind. A null date shows as empty text, so a
            // recycled row keeps no old time. HH is the 24-hour clock, so a message sent at 9:05
            // pm shows 21:05.
            timeTv.setText(message.getCreateDate() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(message.getCreateDate()));
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stays null when no branch matches, so an unknown link type reaches the null
                    // check below and starts nothing.
                    Intent intent = null;
                    if (message.getLinkType() == MessageLinkType.BLOG) {
                        intent = new Intent(context, BlogDetailActivity.class);
                        intent.putExtra("blogId", message.getLinkId());
                    } else if (message.getLinkType() == MessageLinkType.ALBUM) {
                        intent = new Intent(context, AlbumActivity.class);
                        intent.putExtra("albumId", message.getLinkId());
                    } else if (message.getLinkType() == MessageLinkType.USER) {
                        intent = new Intent(context, PersonalActivity.class);
                        intent.putExtra("userId", message.getLinkId());
                    }
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
