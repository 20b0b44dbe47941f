/*
 * Fills each row of a product list from a list of ProductInfo records: the product image is loaded
 * asynchronously from the server's product image path, and the name, description, price and deal
 * count are written into text views. Rows are recycled. A ViewHolder kept in each row's tag
 * carries the looked-up child views from the first inflation to every later bind.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.ProductInfo;
import com.android.ymyj.utils.Constants;

import java.util.List;

/**
 *发布广告页面的商品选择的listview的适配器
 */
public class Release_adver_product_choice_adapter extends BaseAdapter {
    private Context context;
    private List<ProductInfo> productList;

    public Release_adver_product_choice_adapter(Context context, List<ProductInfo> productList) {
        this.productList = productList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of failing.
        return productList != null ? productList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever the list shifts.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated; a recycled row brings its
        // holder in its tag, so rebinding skips all five findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.release_adver_product_choice_item,null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.barvalue = (TextView) convertView.findViewById(R.id.tv_barvalue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //加载图片
        AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/product/" + productList.get(position).getP_imgurl(), holder.iv);
        //加载商品名称
        holder.name.setText(productList.get(position).getP_name());
        //加载商品描述
        holder.desc.setText(productList.get(position).getP_desc());
        //加载商品价格
        holder.price.setText("价格：￥" + productList.get(position).getP_price());
        //加载成交数据
        holder.barvalue.setText("成交" + productList.get(position).getP_barvalue() + "笔");
        // Every field is rewritten on each bind, so a recycled row never shows the previous
        // product's text.
        return convertView;
    }

    /**
     * Caches the five child views of one row for reuse when that row is recycled.
     */
    class ViewHolder {
        public ImageView iv;
        public TextView name;
        public TextView desc;
        public TextView price;
        public TextView barvalue;
    }

}
