/*
 * Shows tribes in a RecyclerView, one row per Tribe in the caller's list, each with a logo, a
 * name, post and member counts, and a join button. The adapter only inflates rows and hands each
 * Tribe to TribeItemHolder.setData, which wires two listeners. Tapping the row opens TribeActivity
 * with the Tribe as an extra. Tapping the button calls joinTribe or quitTribe depending on the
 * tribe's current joined flag. A successful reply flips that flag on the shared Tribe object, and
 * the holder redraws its button only if it is still bound to that same tribe.
 */
package com.tallavia.calligraphy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.activity.TribeActivity;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.Tribe;
import com.tallavia.calligraphy.bean.TribeUser;
import com.tallavia.calligraphy.service.UserService;
import com.tallavia.calligraphy.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class TribeListAdapter extends RecyclerView.Adapter<TribeListAdapter.TribeItemHolder> {


    private Context context;
    /**
     * The empty list is replaced by the constructor's argument, so the adapter reads the caller's
     * list directly and sees later changes only when the caller notifies it.
     */
    private List<Tribe> tribeList = new ArrayList<>();

    public TribeListAdapter(Context context, List<Tribe> tribeList) {
        this.context = context;
        this.tribeList = tribeList;
    }

    @Override
    public TribeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's size parameters apply.
        View view = LayoutInflater.from(context).inflate(R.layout.tribe_list_item, parent, false);
        return new TribeItemHolder(view,context);
    }

    @Override
    public void onBindViewHolder(TribeItemHolder holder, int position) {
        // position indexes tribeList directly, so the list must not shrink without the adapter
        // being notified, or get throws IndexOutOfBoundsException.
        holder.setData(tribeList.get(position));
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; hasStableIds is not set in this adapter.
        return 0;
    }


    @Override
    public int getItemCount() {
        return tribeList.size();
    }


    /**
     * The holder is static, so it keeps its own Context, which the adapter passes in at creation.
     */
    public static class TribeItemHolder extends RecyclerView.ViewHolder {
        private Context context;
        private View itemView;


        private ImageView icon;

        private TextView titleTv;

        private Button careBtn;

        /** The tribe this row shows now: a join or quit reply redraws the button only while it is. */
        private Tribe boundTribe;

        private TextView infoTv;



        public TribeItemHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            this.itemView=itemView;
            icon=(ImageView)itemView.findViewById(R.id.icon);
            titleTv = (TextView) itemView.findViewById(R.id.titleTv);

            careBtn=(Button)itemView.findViewById(R.id.careBtn);
            infoTv=(TextView)itemView.findViewById(R.id.infoTv);

        }

        /**
         * Runs on every bind, including rebinding a recycled holder to another tribe, so the
         * labels and both click listeners are set again each time, replacing those of the previous
         * tribe.
         */
        public void setData(final Tribe tribe) {
            // Set before any listener so that a reply still in flight for an earlier tribe finds
            // the mismatch and leaves this row's button alone.
            boundTribe = tribe;
            ImageHelper.getInstance(context).disPlayQiniuImageFitView(tribe.getLogo(),icon);

            titleTv.setText(tribe.getName());
            // For example, 12 posts and 5 members give "12个帖子   5个成员", with three spaces between
            // the two counts.
            infoTv.setText(tribe.getBlogCount()+ "个帖子" +"   "+ tribe.getMemberCount()+"个成员");



            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, TribeActivity.class);
                    // putExtra accepts the Tribe only because it is Serializable or Parcelable, so
                    // TribeActivity receives it through the Intent.
                    intent.putExtra("tribe",tribe);
                    context.startActivity(intent);
                }
            });

            // A joined tribe shows "已加入" in grey #999999, and any other shows "加入" in near-black
            // #202020; both reply handlers repeat this branch.
            if (tribe.getIsJoined()) {
                careBtn.setText("已加入");
                careBtn.setTextColor(Color.parseColor("#999999"));
            } else {
                careBtn.setText("加入");
                careBtn.setTextColor(Color.parseColor("#202020"));
            }

            careBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent unless checkAndToLogin returns true.
                    if(UserService.getInstance(context).checkAndToLogin()) {
                        // The button stays unclickable until a reply arrives, so a second tap
                        // cannot send a duplicate request; both onError and onNext re-enable it.
                        careBtn.setClickable(false);
                        // The flag is read at tap time, not bind time, so after a successful join
                        // the next tap on the same row quits.
                        if (tribe.getIsJoined()) {
                            ApiManager.getInstance(context).quitTribe(tribe.getId(), new Subscriber<String>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure the joined flag is unchanged, so the label stays
                                    // as it was, and ApiHandleUtil.httpException handles the
                                    // error.
                                    careBtn.setClickable(true);
                                    ApiHandleUtil.httpException(e, context, true);

                                }

                                @Override
                                public void onNext(String s) {
                                    careBtn.setClickable(true);
                                    // On success only the local flag and, while the row still shows
                                    // this tribe, this button change. The adapter is not notified,
                                    // and the counts are not redrawn.
                                    tribe.setIsJoined(false);
                                    // careBtn belongs to this holder, not to the tribe. If the row
                                    // was rebound from tribe A to tribe B, A's reply still clears
                                    // A's flag, but it returns here without touching B's button.
                                    if (boundTribe != tribe) {
                                        return;
                                    }
                                    // The flag was just set to false, so this draws the not-joined
                                    // label.
                                    if (tribe.getIsJoined()) {
                                        careBtn.setText("已加入");
                                        careBtn.setTextColor(Color.parseColor("#999999"));
                                    } else {
                                        careBtn.setText("加入");
                                        careBtn.setTextColor(Color.parseColor("#202020"));
                                    }
                                }
                            });

                        } else {
                            ApiManager.getInstance(context).joinTribe(tribe.getId(), new Subscriber<TribeUser>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    careBtn.setClickable(true);
                                    ApiHandleUtil.httpException(e, context, true);
                                }

                                @Override
                                public void onNext(TribeUser tribeUser) {
                                    careBtn.setClickable(true);
                                    // The returned TribeUser is not read; only the local flag
                                    // changes, and the member count shown in infoTv stays as
                                    // bound.
                                    tribe.setIsJoined(true);
                                    // The same stale-row check as the quit reply: a holder rebound
                                    // to another tribe keeps its own button.
                                    if (boundTribe != tribe) {
                                        return;
                                    }
                                    if (tribe.getIsJoined()) {
                                        careBtn.setText("已加入");
                                        careBtn.setTextColor(Color.parseColor("#999999"));
                                    } else {
                                        careBtn.setText("加入");
                                        careBtn.setTextColor(Color.parseColor("#202020"));
                                    }
                                }
                            });
                        }

                    }
                }
            });


        }
    }

}
