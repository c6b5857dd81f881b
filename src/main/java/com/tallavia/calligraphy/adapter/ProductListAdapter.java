/*
 * Feeds a product list to a RecyclerView with two products per row, so row position p shows list
 * indices 2p and 2p+1 through ProductItemHolder.setData.
 */
package com.tallavia.calligraphy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.bean.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductItemHolder> {
    private Context context;
    private List<Product> productList = new ArrayList<>();

    public ProductListAdapter(Context context,List<Product> productList){
        this.context = context;
        // The caller's list is kept by reference in place of the empty default, so later changes
        // to it show up after a notify call.
        this.productList = productList;
    }

    @Override
    public ProductItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_list_item, parent, false);
        ProductItemHolder productItemHolder = new ProductItemHolder(view,context);
        return productItemHolder;
    }

    @Override
    public void onBindViewHolder(ProductItemHolder holder, int position) {
        int count = productList.size();
        // With 5 products, row 2 starts at index 4. Since 5 > 5 is false, that row gets a single
        // product and a null partner.
        if(count > position*2+1){
            holder.setData(productList.get(position*2), productList.get(position*2+1));
        }else{
            holder.setData(productList.get(position*2),null);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        int count = productList.size();
        // Rounds up: 4 products make 2 rows and 5 make 3.
        if(count%2 == 0){
            return count/2;
        }else{
            return count/2 + 1;
        }
    }
}
