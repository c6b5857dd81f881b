/*
 * Draws a row of dot indicators for a ViewPager and highlights the dot of the current page. init
 * adds one ImageView per item. It then installs a page-change listener that, on each selection,
 * resets every dot and marks the one at position modulo itemCount.
 */
package com.tallavia.calligraphy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallavia.calligraphy.R;

@SuppressLint("NewApi")
public class MyPageIndicator extends LinearLayout {
	private ViewPager viewPager;
	private int itemCount;

	public MyPageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPageIndicator(Context context) {
		super(context);
	}

	/**
	 * param1：viewPager对象 param2：需要初始化的viewPaper的item个数 param3-5：小点的大小和间距
	 * param6-7：获根据item位置选择不同的点。
	 */
	public void init(ViewPager viewPager, int itemCount, int w, int h,
			int padding, final int drawableSelect, final int drawableNormal) {
		this.viewPager = viewPager;
		this.itemCount = itemCount;
		// Dots start with the gray shape drawable, not drawableNormal, until the first page
		// change, and only dot 0 starts selected. w and h are pixels, and padding goes on both
		// sides, so neighbouring dots sit 2 × padding apart.
		for (int i = 0; i < itemCount; i++) {
			ImageView imageview = new ImageView(getContext());
			imageview.setImageResource(R.drawable.shape_pageindicator_gray);
			LayoutParams layoutParams = new LayoutParams(w, h);
			layoutParams.setMargins(padding, 0, padding, 0);

			addView(imageview, layoutParams);
			if (i == 0) {
				imageview.setImageResource(drawableSelect);
			}
		}
		// setOnPageChangeListener holds a single listener, so this replaces any one set earlier on
		// the pager.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < getChildCount(); i++) {
					// The modulo maps pager positions past the dot count back onto the dots: with
					// 3 items, position 7 selects dot 1. An itemCount of 0 makes it throw
					// ArithmeticException.
					if (i == position % itemCount) {
						((ImageView) getChildAt(i))
								.setImageResource(drawableSelect);
					} else {
						((ImageView) getChildAt(i))
								.setImageResource(drawableNormal);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

}
