package com.tallavia.calligraphy.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.ShoppingModule;
import com.tallavia.calligraphy.view.ShoppingListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 商城: one tab a shopping module, each listing the products of its keyword once shown.
 */
public class ShoppingFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        loadModules();
        return view;
    }

    private void loadModules() {
        ApiManager.getInstance(getActivity()).getShoppingModules(new Subscriber<List<ShoppingModule>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ApiHandleUtil.httpException(e, getActivity(), true);
            }

            @Override
            public void onNext(final List<ShoppingModule> modules) {
                final List<ShoppingListView> pages = new ArrayList<>();
                for (ShoppingModule module : modules) {
                    pages.add(new ShoppingListView(getActivity(), module.getKeyword()));
                }
                viewPager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return pages.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return modules.get(position).getName();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        container.addView(pages.get(position));
                        return pages.get(position);
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView((View) object);
                    }
                });
                tabLayout.setupWithViewPager(viewPager);
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        pages.get(position).onSelected();
                    }
                });
                if (!pages.isEmpty()) {
                    pages.get(0).onSelected();
                }
            }
        });
    }
}
