/*
 * Shows Goods records in a list view with the item_good layout, one row per entry giving goods
 * code, name, buying price and attribute. The list reference is fixed at construction and there is
 * no setter, so the row count follows that list's size. No context is stored: the inflater comes
 * from the parent view's context when a row is first created. Rows are recycled through a holder
 * kept in the tag.
 */
package com.almerio.warehouse.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almerio.warehouse.R;
import com.almerio.warehouse.db.Goods;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

    private List<Goods> goods;

    public GoodsListAdapter(List<Goods> goods) {
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsHolder holder;
        if (convertView == null) {
            holder = new GoodsHolder();
            // Inflating against the parent with attachToRoot false keeps the row layout's own
            // layout parameters without adding the row to the parent, which the list view does
            // itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good, parent, false);
            holder.snTitleView = (TextView) convertView.findViewById(R.id.tv_sn_title);
            holder.snView = (TextView) convertView.findViewById(R.id.tv_sn);
            holder.nameTitleView = (TextView) convertView.findViewById(R.id.tv_name_title);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.priceTitleView = (TextView) convertView.findViewById(R.id.tv_price_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.attrView = (TextView) convertView.findViewById(R.id.tv_attr);
            holder.attrTitleView = (TextView) convertView.findViewById(R.id.tv_attr_title);
            convertView.setTag(holder);
        } else {
            holder = (GoodsHolder) convertView.getTag();
        }
        Goods good = goods.get(position);

        // TextUtils.isEmpty is true for both null and an empty string, so either case shows the
        // placeholder text instead of a blank cell.
        holder.snView.setText(TextUtils.isEmpty(good.getGoods_sn()) ? "无" : good.getGoods_sn());

        holder.nameView.setText(good.getGoods_name());
        // The buying price goes straight to setText with no placeholder for empty values.
        holder.priceView.setText(good.getBuying_price());
        // Uses the same empty-or-null rule as the goods code above.
        if (TextUtils.isEmpty(good.getGoods_attr())) {
            holder.attrView.setText("无");
        } else {
            holder.attrView.setText(good.getGoods_attr());
        }

        return convertView;
    }


    /**
     * Holds the eight text views found when the row is inflated.
     */
    class GoodsHolder {
        public TextView snTitleView;
        public TextView snView;
        public TextView nameTitleView;
        public TextView nameView;
        public TextView priceTitleView;
        public TextView priceView;
        public TextView attrView;
        public TextView attrTitleView;
    }
}
