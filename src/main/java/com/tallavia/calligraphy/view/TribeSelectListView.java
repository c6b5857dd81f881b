package com.tallavia.calligraphy.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tallavia.calligraphy.adapter.TribeSelectListAdapter;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.api.Page;
import com.tallavia.calligraphy.bean.Tribe;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Paged list of all tribes; a joined tribe that is tapped goes to the listener.
 */
public class TribeSelectListView extends LinearLayout {

    public interface OnTribeSelectedListener {
        void onTribeSelected(Tribe tribe);
    }

    public TribeSelectListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(OnTribeSelectedListener listener) {
        List<Tribe> tribeList = new ArrayList<>();
        PageListView<Tribe> listView = new PageListView<>(getContext(), tribeList,
                new TribeSelectListAdapter(getContext(), tribeList, listener), new PageListView.PageLoader<Tribe>() {
                    @Override
                    public void loadPage(int page, int pageSize, Subscriber<Page<Tribe>> subscriber) {
                        ApiManager.getInstance(getContext()).getTribeList(page, pageSize, subscriber);
                    }
                });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.onSelected();
    }
}
