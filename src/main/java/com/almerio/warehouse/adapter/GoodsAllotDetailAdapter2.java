/*
 * Binds a list of allot detail entries to a list view, with one item_goodsdetail row per entry
 * showing a 1-based row number, barcode, goods code, name, attribute and quantity. The list comes
 * in through the constructor or through setDetails, and setDetails also triggers a redraw.
 * getCount and getItem treat a null list as empty, so the view never requests rows from it. Each
 * field is formatted through a string resource used as a format pattern, and row views are
 * recycled through a holder stored in the view's tag.
 */
package com.almerio.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almerio.warehouse.R;
import com.almerio.warehouse.dto.RGoodsAllotDetailDto;

import java.util.List;

/**
 * 数据：RGoodsAllotDetailDto.GoodsAllotDetailDto
 * View:R.layout.item_goodsdetail ->TextView
 */
public class GoodsAllotDetailAdapter2 extends BaseAdapter {


    /**
     * May be null; every reader either checks for null first or is reached only for positions
     * below getCount, which is 0 in that case.
     */
    private List<RGoodsAllotDetailDto.GoodsAllotDetailDto> details;
    private LayoutInflater inflater;
    /**
     * Kept so each bind can look up the format-pattern string resources.
     */
    private Context context;

    public GoodsAllotDetailAdapter2(Context context, List<RGoodsAllotDetailDto.GoodsAllotDetailDto> details) {
        this.context = context;
        this.details = details;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and tells attached views to rebuild, so callers need no separate
     * notify call.
     */
    public void setDetails(List<RGoodsAllotDetailDto.GoodsAllotDetailDto> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getItem(int position) {

        // The position is the list index; with a null list this returns null instead of failing.
        return details == null ? null : details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GoodsAllotDetailHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once and cached in the tag; reused rows skip these lookups.
        if (convertView == null) {
            holder = new GoodsAllotDetailHolder();
            convertView = inflater.inflate(R.layout.item_goodsdetail, null);
            holder.idView = (TextView) convertView.findViewById(R.id.goods_id);
            holder.barcodeView = (TextView) convertView.findViewById(R.id.goods_barcode);
            holder.snView = (TextView) convertView.findViewById(R.id.goods_sn);
            holder.nameView = (TextView) convertView.findViewById(R.id.goods_name);
            holder.attrView = (TextView) convertView.findViewById(R.id.goods_attr);
            holder.countView = (TextView) convertView.findViewById(R.id.goods_count);
            convertView.setTag(holder);
        } else {
            holder = (GoodsAllotDetailHolder) convertView.getTag();
        }

        // Shows the position plus one, so the row at position 0 reads 1.
        holder.idView.setText("" + (position + 1));
        // Each resource string is a pattern for String.format, so it must contain one placeholder
        // that accepts the value from the getter.
        holder.barcodeView.setText(String.format(context.getResources().getString(R.string.item_goodsdeteil_barcode), details.get(position).getBarcode()));
        holder.snView.setText(String.format(context.getResources().getString(R.string.item_goodsdeteil_sn), details.get(position).getGoods_sn()));
        holder.nameView.setText(String.format(context.getResources().getString(R.string.item_goodsdeteil_name), details.get(position).getGoods_name()));
        holder.attrView.setText(String.format(context.getResources().getString(R.string.item_goodsdeteil_attr), details.get(position).getGoods_attr()));
        holder.countView.setText(String.format(context.getResources().getString(R.string.item_goodsdeteil_count), details.get(position).getGoods_number()));

        return convertView;
    }

    /**
     * Caches a row's six text views so that rebinding avoids findViewById.
     */
    class GoodsAllotDetailHolder {
        public TextView idView;
        public TextView barcodeView;
        public TextView snView;
        public TextView nameView;

        public TextView attrView;
        public TextView countView;
    }


}
