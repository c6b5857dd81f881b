/*
 * Binds one list row that shows up to two products side by side. The constructor looks up each
 * pair of views once and strikes through both reserve-price labels. setData fills the left half
 * from the first product and the right half from the second, and hides the right half when there
 * is no second product. Tapping a product calls showProductDetail, which shows a loading dialog
 * that a background thread closes after a fixed delay, and at the same time opens the product's
 * detail page through AlibcTrade. showProductDetail casts the context to Activity, so the context
 * must be one.
 */
package com.tallavia.calligraphy.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.bean.Product;
import com.tallavia.calligraphy.util.ImageHelper;
import com.tallavia.calligraphy.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class ProductItemHolder extends RecyclerView.ViewHolder{

    /**
     * Used for the window service and image loading, and cast to Activity to show the dialog and
     * the trade page.
     */
    private Context context;
    ImageView icon1;
    TextView name1;
    View layout1;

    ImageView icon2;
    TextView name2;
    View layout2;

    TextView price1;
    TextView price2;

    TextView descTv1;
    TextView descTv2;

    TextView volumeTv1;
    TextView volumeTv2;

    TextView reservePriceTv1;
    TextView reservePriceTv2;

    public ProductItemHolder(View convertView,Context context) {
        super(convertView);
        this.context = context;
        icon1 = (ImageView) convertView.findViewById(R.id.icon1);
        name1 = (TextView) convertView.findViewById(R.id.nameTv1);
        layout1 = convertView.findViewById(R.id.layout1);

        icon2 = (ImageView) convertView.findViewById(R.id.icon2);
        name2 = (TextView) convertView.findViewById(R.id.nameTv2);
        layout2 = convertView.findViewById(R.id.layout2);

        price1 = (TextView) convertView.findViewById(R.id.priceTv1);
        price2 = (TextView) convertView.findViewById(R.id.priceTv2);

        descTv1 = (TextView) convertView.findViewById(R.id.descTv1);
        descTv2 = (TextView) convertView.findViewById(R.id.descTv2);


        volumeTv1 = (TextView) convertView.findViewById(R.id.volumeTv1);
        volumeTv2 = (TextView) convertView.findViewById(R.id.volumeTv2);

        reservePriceTv1 = (TextView) convertView.findViewById(R.id.reservePriceTv1);
        reservePriceTv2 = (TextView) convertView.findViewById(R.id.reservePriceTv2);

        // setFlags replaces all of the paint's flags, so anti-aliasing is set again next to the
        // strike-through, and the reserve price reads as a crossed-out original price.
        reservePriceTv1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        reservePriceTv2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);


    }

    public void setData(final Product data1,final Product data2) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Both image heights are half the screen width minus 30 px, so a 1080 px wide screen gives
        // 510 px. The widths are not touched here.
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = icon2.getLayoutParams();
        params.height = width/2-30;

        icon1.getLayoutParams().height = width/2-30;
        ///图一
        icon1.setImageBitmap(null);
        ImageHelper.getInstance(this.context).displayNetImage(data1.getImageUrl(),icon1);
        name1.setText(data1.getTitle());
        price1.setText("￥"+data1.getFinalPrice());
        reservePriceTv1.setText("￥"+data1.getReservePrice());
        // Both labels carry the same currency prefix, so equal text means equal prices. INVISIBLE
        // rather than GONE keeps the label's space in the layout.
        if(reservePriceTv1.getText().toString().equals(price1.getText().toString())){
            reservePriceTv1.setVisibility(View.INVISIBLE);
        }else{
            reservePriceTv1.setVisibility(View.VISIBLE);
        }
        String volume = data1.getVolume() + "";
        // Counts above 10000 are shown in units of ten thousand (万) with one truncated decimal.
        // For 123456 this gives 12 and 3456/1000 = 3, so the text is "12.3万". A count of exactly
        // 10000 is not above the limit and stays "10000".
        if(data1.getVolume()>1000 * 10){
            volume = data1.getVolume()/(10 * 1000) +"."+(data1.getVolume()%(10 * 1000))/1000 + "万";
        }
        volumeTv1.setText("月销"+volume+"笔");
        // data2 is null for the last row when the list has an odd number of products.
        if(data2!=null){
            ///图二
            layout2.setVisibility(View.VISIBLE);
            icon2.setImageBitmap(null);
            ImageHelper.getInstance(this.context).displayNetImage(data2.getImageUrl(),icon2);
            name2.setText(data2.getTitle());
            price2.setText("￥"+data2.getFinalPrice());
            reservePriceTv2.setText("￥"+data2.getReservePrice());
            if(reservePriceTv2.getText().toString().equals(price2.getText().toString())){
                reservePriceTv2.setVisibility(View.INVISIBLE);
            }else{
                reservePriceTv2.setVisibility(View.VISIBLE);
            }
            volume = data2.getVolume() + "";
            if(data2.getVolume()>1000 * 10){
                volume = data2.getVolume()/(10 * 1000) +"."+(data2.getVolume()%(10 * 1000))/1000 + "万";
            }
            volumeTv2.setText("月销"+volume+"笔");
        }else{
            // INVISIBLE keeps the right half's space, so the first product keeps its place in the
            // row.
            layout2.setVisibility(View.INVISIBLE);
        }
        // Listeners are set again on every bind, so a recycled row opens the product it now shows.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductDetail(data1);
            }
        });
        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data2 can be null here; showProductDetail does nothing for null.
                showProductDetail(data2);
            }
        });
    }

    private void showProductDetail(final Product data){
        if(data!=null){
            LoadingDialog.show(context);
            // The dialog is closed on the UI thread after a fixed 4000 ms, whether or not the
            // detail page has opened.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dissmiss((Activity) context);
                        }
                    });
                }
            }).start();
            Map<String, String> exParams = new HashMap<String, String>();
            exParams.put("isv_code", "appisvcode");

            // The detail page is addressed by the product's numeric id turned into a string.
            AlibcBasePage detailPage = new AlibcDetailPage(data.getTaobaoId() + "");
            AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
            String pid = "YOUR_TAOKE_PID";
            AlibcTaokeParams taokeParams = new AlibcTaokeParams(pid, null, null);
            // Both callbacks only write to the log, and nothing is passed back to the row.
            AlibcTrade.show((Activity) context, detailPage, showParams, taokeParams, exParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(TradeResult tradeResult) {
                    Log.e("peace", "AlibcTrade.show onFailure " + tradeResult.toString());
                }

                @Override
                public void onFailure(int code, String msg) {
                    Log.e("peace", "AlibcTrade.show onFailure " + code + " " + msg);
                }
            });

        }
    }
}
