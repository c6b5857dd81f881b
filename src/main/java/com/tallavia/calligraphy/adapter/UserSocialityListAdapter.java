/*
 * Lists one user's social relations, one UserSociality per row, showing the related user's name,
 * description and header image; tapping the row opens that user's PersonalActivity. A status
 * button shows the relation only when the listed user, userId, is the one logged in. When the
 * other user follows the owner but not the reverse, the button offers to follow back. A successful
 * createUserCare changes the record's status and rebinds every row through notifyDataSetChanged.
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
import com.tallavia.calligraphy.activity.PersonalActivity;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.RelationStatus;
import com.tallavia.calligraphy.bean.User;
import com.tallavia.calligraphy.bean.UserSociality;
import com.tallavia.calligraphy.service.UserService;
import com.tallavia.calligraphy.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class UserSocialityListAdapter extends RecyclerView.Adapter<UserSocialityListAdapter.UserSocialityItemHolder> {


    private Context context;
    private List<UserSociality> socialityList = new ArrayList<>();
    /**
     * The user whose relations are listed; the Long argument is unboxed in the constructor, so a
     * null userId throws NullPointerException there.
     */
    private  long userId;

    public UserSocialityListAdapter(Context context, List<UserSociality> socialityList, Long userId) {
        this.context = context;
        this.socialityList = socialityList;
        this.userId = userId;
    }

    @Override
    public UserSocialityItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.usersociality_list_item, parent, false);
        return new UserSocialityItemHolder(view);
    }

    @Override
    public void onBindViewHolder(UserSocialityItemHolder holder, int position) {
        holder.setData(socialityList.get(position));
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public int getItemCount() {
        return socialityList.size();
    }


    /**
     * An inner class, so it reads the adapter's context and userId and can call
     * notifyDataSetChanged itself.
     */
    class UserSocialityItemHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameTv;
        TextView signTv;
        TextView statusBtn;
        View layout;

        public UserSocialityItemHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            signTv = (TextView) itemView.findViewById(R.id.signTv);
            statusBtn = (TextView) itemView.findViewById(R.id.statusBtn);
            layout = itemView.findViewById(R.id.layout);
        }

        /**
         * Runs on every bind, so each step sets its view again, and the status button gets its
         * visibility, label and listener chosen anew.
         */
        public void setData(final UserSociality userSociality) {
            nameTv.setText(userSociality.getRelationUserDetail().getNickname());
            signTv.setText(userSociality.getRelationUserDetail().getDescription());


            // Cleared first so a recycled row does not show the previous user's picture while the
            // new one loads.
            icon.setImageBitmap(null);
            ImageHelper.getInstance(context).disPlayUserHeader(userSociality.getRelationUserDetail(), icon);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, PersonalActivity.class);
                    intent.putExtra("userId", userSociality.getRelationUserId());
                    context.startActivity(intent);
                }
            });

            // Read on every bind, so a login or logout takes effect once rows are rebound.
            User loginUser = UserService.getInstance(context).getCurrentLoginUser();

            // Cleared because a recycled holder may still carry the follow listener from an
            // earlier CARE_ME row, and only the CARE_ME branch sets a new one.
            statusBtn.setOnClickListener(null);

            // Statuses are relative to userId, so when someone views another user's list every
            // status button is hidden.
            if (loginUser != null && loginUser.getId() == userId) {
                statusBtn.setVisibility(View.VISIBLE);
                // CARE_BOTH and CARE_HIM show a followed label with no listener, CARE_ME shows the
                // follow-back button, and any other status hides the button.
                if (userSociality.getRelationStatus() == RelationStatus.CARE_BOTH) {

                    //自己关注对方，对方关注自己
                    statusBtn.setText("互相关注");
                    statusBtn.setBackgroundResource(R.drawable.sociality_cared);

                } else if (userSociality.getRelationStatus() == RelationStatus.CARE_HIM) {
                    statusBtn.setText("已关注");
                    statusBtn.setBackgroundResource(R.drawable.sociality_cared);


                } else if (userSociality.getRelationStatus() == RelationStatus.CARE_ME) {
                    statusBtn.setText("+关注");
                    statusBtn.setBackgroundResource(R.drawable.sociality_care);

                    // The button is not disabled while the request runs, so each tap sends its own
                    // createUserCare call.
                    statusBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApiManager.getInstance(context).createUserCare(userSociality.getRelationUserId(), new Subscriber<String>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure the status is unchanged and the row still offers
                                    // to follow.
                                    ApiHandleUtil.httpException(e, context, true);
                                }

                                @Override
                                public void onNext(String s) {
                                    // The status is read again when the reply arrives: a record
                                    // still at CARE_ME becomes CARE_BOTH, and any other becomes
                                    // CARE_HIM.
                                    if (userSociality.getRelationStatus() == RelationStatus.CARE_ME) {
                                        userSociality.setRelationStatus(RelationStatus.CARE_BOTH);
                                    } else {
                                        userSociality.setRelationStatus(RelationStatus.CARE_HIM);
                                    }

                                    // Rebinds every row. This row is redrawn as followed, and
                                    // since that branch sets no listener, the follow action is
                                    // gone.
                                    notifyDataSetChanged();
                                }
                            });


                        }
                    });

                } else {
                    // For any other status the button is hidden, and it gets VISIBLE again only on
                    // a later bind that reaches the branch above.
                    statusBtn.setVisibility(View.GONE);
                }



            }else{
                statusBtn.setVisibility(View.GONE);
            }


        }
    }


}
