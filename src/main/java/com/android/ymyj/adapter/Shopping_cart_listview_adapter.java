/*
 * Lists the current user's cart rows and keeps the local SQLite table my_shopping_cart in step
 * with edits. Ticking, deleting or changing a row's quantity writes the table first. The total of
 * the selected rows is then re-summed from the table, shown in the total view, and used to enable
 * or disable the settle view. The adapter receives the screen's total, empty-notice, list and
 * settle views and changes them directly. tota_price is a shared accumulator that find_tota_price
 * adds onto, so each caller zeroes it before or after use. Every query is filtered by the userId
 * taken from BaseApplication.localUserInfo at construction.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.activity.Factory_product_details_Activity;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.MyShoppingCartInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

import java.util.List;

/**
 *购物车列表的适配器
 */
public class Shopping_cart_listview_adapter extends BaseAdapter {
    private List<MyShoppingCartInfo> list;
    private Context context;
    private MyDBOpenHelper helper;
    private TextView tv_total_price;
    /**
     * find_num overwrites this only when a row matches, so with no match it returns whatever the
     * previous lookup left, "1" at first.
     */
    private String et_num = "1";
    /**
     * The watcher also briefly holds one row's total here before zeroing it for find_tota_price.
     */
    private double tota_price = 0;
    private TextView tv_nodata;
    private ListView lv_shopping_cart;
    /**
     * The last total shown; the quantity watcher's settle check reads it, even when that call did
     * not recompute it.
     */
    private double f = 0;
    private TextView tv_settle;
    private String userId = "-1";

    public Shopping_cart_listview_adapter(Context context, List<MyShoppingCartInfo> list, TextView tv_total_price, TextView tv_nodata, ListView lv_shopping_cart, TextView tv_settle) {
        this.context = context;
        this.list = list;
        this.tv_nodata = tv_nodata;
        this.lv_shopping_cart = lv_shopping_cart;
        this.tv_total_price = tv_total_price;
        this.tv_settle = tv_settle;
        helper = new MyDBOpenHelper(context);
        // Read once here; every later select, update and delete filters on it.
        userId = BaseApplication.localUserInfo.getID();
        /**
         * 展示总价
         */
        tv_total_price.setText("￥" + find_tota_price());
        // tota_price starts at 0, so the reset comes after the first sum rather than before it.
        tota_price = 0;
    }

    @Override
    public int getCount() {

        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call with no recycling, so each row's listeners close
        // over its own info and quantity field.
        convertView = LayoutInflater.from(context).inflate(R.layout.shopping_cart_listview_item, null);
        RelativeLayout rl_cart_item = (RelativeLayout) convertView.findViewById(R.id.rl_cart_item);
        LinearLayout ll_1 = (LinearLayout) convertView.findViewById(R.id.ll_1);
        final CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
        ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        TextView btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
        TextView btn_decrease = (TextView) convertView.findViewById(R.id.btn_decrease);
        TextView btn_increase = (TextView) convertView.findViewById(R.id.btn_increase);
        final EditText et_numble = (EditText) convertView.findViewById(R.id.et_order_numble);
        final MyShoppingCartInfo info = list.get(position);
        //加载商品logo
        AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/product/" + info.getImageUrl(), iv_logo);
        //加载商品名称
        tv_name.setText(info.getName());
        //加载商品描述
        tv_desc.setText("null".equals(info.getDesc()) ? "" : info.getDesc());
        //加载商品单价
        tv_price.setText("单价：￥" + info.getPrice());
        //加载商品数量
        et_numble.setText(find_num(info));

        // The tick state comes from the in-memory record, not from the table.
        if ("1".equals(info.get_select())) {
            cb_select.setChecked(true);
        } else {
            cb_select.setChecked(false);
        }
        // Tapping this area forwards a click to the checkbox, so the same select handler runs.
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_select.performClick();
            }
        });
        cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when its click listener runs, so isChecked is
                // the new state. The record and the table row are updated together, and then the
                // total is re-summed. A total of 0 disables settling.
                SQLiteDatabase db = helper.getWritableDatabase();
                if (cb_select.isChecked()) {
                    info.set_select("1");
                    db.execSQL("update my_shopping_cart set _select=? where userId=? AND pid=?", new Object[]{"1", userId, info.getPid()});

                } else {
                    info.set_select("0");
                    db.execSQL("update my_shopping_cart set _select=? where userId=? AND pid=?", new Object[]{"0", userId, info.getPid()});
                }
                db.close();
                tota_price = 0;
                f = find_tota_price();
                tv_total_price.setText("￥" + f);
                if (f == 0) {
                    tv_settle.setEnabled(false);
                } else {
                    tv_settle.setEnabled(true);
                }
            }
        });

        rl_cart_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The detail screen receives the shop id as "id" and the product id as "id2".
                Intent intent = new Intent(context,Factory_product_details_Activity.class);
                intent.putExtra("id",info.getShopId());
                intent.putExtra("id2",info.getPid());
                context.startActivity(intent);
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.showDialog(context, "温馨提示", "是否删除此类商品?", new Utils.ShowDialogInterface() {

                    @Override
                    public void setEnsureButton() {
                        // The record leaves the list first. When nothing is left, the list is
                        // swapped for the empty notice. The table row is then deleted, the total
                        // is re-summed, and the rows are rebuilt.
                        list.remove(info);
                        if (list.size() == 0) {
                            lv_shopping_cart.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                            tv_settle.setEnabled(false);
                        }
                        SQLiteDatabase db = helper.getReadableDatabase();
                        db.execSQL("delete from my_shopping_cart where userId=? AND pid =? ", new String[]{userId, info.getPid()});
                        db.close();
                        tota_price = 0;
                        tv_total_price.setText("￥" + find_tota_price());
                        notifyDataSetChanged();
                    }

                    @Override
                    public void setCancleButton() {

                    }

                });

            }

        });

        btn_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num;
                // An empty field counts as 0, so increase gives 1. At 9999 a click does nothing.
                // The setText fires the watcher, which persists the new quantity.
                if (TextUtils.isEmpty(et_numble.getText().toString())) {
                    num = 0;
                } else {
                    num = Integer.parseInt(et_numble.getText().toString());
                }
                num++;
                if (num <= 9999) {
                    et_numble.setText(num + "");
                }
            }
        });

        btn_decrease.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty field ignores decrease, and the quantity never goes below 1.
                if (TextUtils.isEmpty(et_numble.getText().toString())) {
                    return;
                }
                int num = Integer.parseInt(et_numble.getText().toString());
                if (num >= 2) {
                    num--;
                    et_numble.setText(num + "");
                }
            }
        });

        // The watcher is added after the quantity was first set, so filling the field in getView
        // does not write to the table.
        et_numble.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String num = s.toString();
                // Empty and "0" are skipped. The row total is quantity × unit price + express; for
                // example, 3 × 10.5 + 6 = 37.5, which is passed through Utils.setPricePoint before
                // being stored.
                if (!"".equals(num) && !"0".equals(num)) {
                    info.setNum(num);
                    tota_price = Integer.parseInt(num)
                            * Double.parseDouble(info.getPrice()) + Double.parseDouble(info.getExpress());
                    SQLiteDatabase db = helper.getWritableDatabase();
                    db.execSQL("update my_shopping_cart set num=? , total_price=? where userId=? AND pid=?", new Object[]{Integer.parseInt(num), Utils.setPricePoint(tota_price), userId, info.getPid()});
                    db.close();
                    tota_price = 0;
                    f = find_tota_price();
                    tv_total_price.setText("￥" + f);

                }

                // Settling is enabled only for a non-empty, nonzero quantity with a nonzero
                // overall total.
                if (!"".equals(num) && !"0".equals(num) && f != 0) {
                    tv_settle.setEnabled(true);
                } else {
                    tv_settle.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return convertView;
    }

    /**
     * 从数据库查询相同商品的数量
     */
    private String find_num(MyShoppingCartInfo info) {
        // The quantity is read from column index 7 of the user's row for this product; if several
        // rows match, the last one wins.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from my_shopping_cart where userId=? AND pid = ?", new String[]{userId, info.getPid()});
        while (cursor.moveToNext()) {
            et_num = cursor.getString(7);
        }
        cursor.close();
        db.close();
        return et_num;
    }

    /**
     * The sum comes from the table, not the list, so it reflects only persisted selections and
     * quantities, and is passed through Utils.setPricePoint.
     */
    private double find_tota_price() {

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from my_shopping_cart where userId=? AND _select =?", new String[]{userId, "1"});
        while (cursor.moveToNext()) {
            // Adds column 9 (the row total, express included) for every selected row of this user. It
            // accumulates onto tota_price, so callers reset it first.
            tota_price += Double.parseDouble(cursor.getString(9));
        }
        cursor.close();
        db.close();
        return Utils.setPricePoint(tota_price);
    }

}
