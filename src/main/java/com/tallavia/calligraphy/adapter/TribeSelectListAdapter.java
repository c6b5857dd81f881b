/*
 * Lists tribes for the user to pick one, with the same row layout and join button as
 * TribeListAdapter. The adapter hands each Tribe, together with the listener it was given, to
 * TribeItemHolder.setData. Tapping a row passes the Tribe to the listener, but only if the tribe
 * is joined; otherwise an alert dialog is shown. The join button calls joinTribe or quitTribe,
 * flips the tribe's joined flag on success, and so also changes whether a later row tap selects
 * it.
 */
package com.tallavia.calligraphy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.Tribe;
import com.tallavia.calligraphy.bean.TribeUser;
import com.tallavia.calligraphy.service.UserService;
import com.tallavia.calligraphy.util.ImageHelper;
import com.tallavia.calligraphy.view.CommonDialog;
import com.tallavia.calligraphy.view.TribeSelectListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class TribeSelectListAdapter extends RecyclerView.Adapter<TribeSelectListAdapter.TribeItemHolder> {


    private Context context;
    private List<Tribe> tribeList = new ArrayList<>();
    /**
     * May be null; it is passed to every holder on bind and is checked only when a joined row is
     * tapped.
     */
    private TribeSelectListView.OnTribeSelectedListener listener;

    public TribeSelectListAdapter(Context context, List<Tribe> tribeList, TribeSelectListView.OnTribeSelectedListener onTribeSelectedListener) {
        this.context = context;
        // The caller's list is kept by reference, so it must not shrink without the adapter being
        // notified.
        this.tribeList = tribeList;
        this.listener = onTribeSelectedListener;
    }

    @Override
    public TribeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tribe_list_item, parent, false);
        return new TribeItemHolder(view, context);
    }

    @Override
    public void onBindViewHolder(TribeItemHolder holder, int position) {
        // The same listener goes to every row, so each selection reports its Tribe through one
        // callback.
        holder.setData(tribeList.get(position), listener);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; hasStableIds is not set here.
        return 0;
    }


    @Override
    public int getItemCount() {
        return tribeList.size();
    }


    /**
     * Static, so it holds its own Context and receives the listener as a setData argument rather
     * than from the adapter.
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
            this.itemView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.icon);
            titleTv = (TextView) itemView.findViewById(R.id.titleTv);

            careBtn = (Button) itemView.findViewById(R.id.careBtn);
            infoTv = (TextView) itemView.findViewById(R.id.infoTv);

        }

        /**
         * Runs on every bind, so a recycled holder gets new labels and new listeners for the new
         * tribe, replacing the old ones.
         */
        public void setData(final Tribe tribe, final TribeSelectListView.OnTribeSelectedListener listener) {
            // Recorded first so that a join or quit reply for an earlier tribe skips redrawing
            // this row.
            boundTribe = tribe;
            ImageHelper.getInstance(context).disPlayQiniuImageFitView(tribe.getLogo(), icon);

            titleTv.setText(tribe.getName());
            infoTv.setText(tribe.getBlogCount() + "个帖子" + "   " + tribe.getMemberCount() + "个成员");


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read when the row is tapped, so a tribe joined with the button
                    // becomes selectable at once, without a rebind.
                    if (!tribe.getIsJoined()) {
                        // Shows an alert reading "请先加入该部落" and returns, so the listener never
                        // receives a tribe that is not joined.
                        new CommonDialog(context, "请先加入该部落").alert();
                        return;
                    }

                    // With a null listener a tap on a joined row does nothing.
                    if (listener != null) {
                        listener.onTribeSelected(tribe);
                    }
                }
            });

            // Joined shows "已加入" in grey #999999, and not joined shows "加入" in #202020.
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
                    // The request is made only when checkAndToLogin returns true.
                    if (UserService.getInstance(context).checkAndToLogin()) {
                        // Blocks repeat taps until the request ends; each of onError and onNext
                        // turns the button back on.
                        careBtn.setClickable(false);
                        // Decided from the flag at tap time: a joined tribe is quit, and any other
                        // is joined.
                        if (tribe.getIsJoined()) {
                            ApiManager.getInstance(context).quitTribe(tribe.getId(), new Subscriber<String>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Failure leaves the flag and label unchanged and passes the
                                    // error to ApiHandleUtil.httpException.
                                    careBtn.setClickable(true);
                                    ApiHandleUtil.httpException(e, context, true);

                                }

                                @Override
                                public void onNext(String s) {
                                    careBtn.setClickable(true);
                                    // Clearing the flag also makes later row taps show the alert
                                    // instead of selecting this tribe.
                                    tribe.setIsJoined(false);
                                    // If the holder now shows another tribe, only the old tribe's
                                    // flag changes and this button keeps the new tribe's label.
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
                                    // Setting the flag lets the next row tap reach the listener;
                                    // the returned TribeUser is not used.
                                    tribe.setIsJoined(true);
                                    // A stale reply updates the tribe it was sent for but not the
                                    // row that was rebound.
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
