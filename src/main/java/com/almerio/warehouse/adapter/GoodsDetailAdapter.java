/*
 * Shows goods detail entries in a list view, one item_goodsdetail row each, with a 1-based row
 * number and five labelled fields. Each value gets a fixed Chinese label written inline, not a
 * formatted resource string, and the adapter holds no context. setDetails swaps the list and
 * triggers a redraw, and row views are recycled through a holder stored in the tag.
 */
package com.almerio.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almerio.warehouse.R;
import com.almerio.warehouse.dto.RGoodsDetailDto;

import java.util.List;

/**
 * 数据：RGoodsDetailDto.GoodsDetailDto
 * View:R.layout.item_goodsdetail ->TextView
 */
public class GoodsDetailAdapter extends BaseAdapter {


    /**
     * Must not be null, because getCount and getItem call into it without a check.
     */
    private List<RGoodsDetailDto.GoodsDetailDto> details;
    private LayoutInflater inflater;

    public GoodsDetailAdapter(Context context, List<RGoodsDetailDto.GoodsDetailDto> details) {
        this.details = details;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and notifies the view, so it re-reads getCount and rebinds the visible
     * rows.
     */
    public void setDetails(List<RGoodsDetailDto.GoodsDetailDto> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {

        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GoodsDetailHolder holder;
        // Inflates the row and caches its child views only when no recycled row is passed in;
        // otherwise it reuses the holder stored in the tag.
        if (convertView == null) {
            holder = new GoodsDetailHolder();
            convertView = inflater.inflate(R.layout.item_goodsdetail, null);
            holder.idView = (TextView) convertView.findViewById(R.id.goods_id);
            holder.barcodeView = (TextView) convertView.findViewById(R.id.goods_barcode);
            holder.snView = (TextView) convertView.findViewById(R.id.goods_sn);
            holder.nameView = (TextView) convertView.findViewById(R.id.goods_name);
            holder.attrView = (TextView) convertView.findViewById(R.id.goods_attr);
            holder.countView = (TextView) convertView.findViewById(R.id.goods_count);
            convertView.setTag(holder);
        } else {
            holder = (GoodsDetailHolder) convertView.getTag();
        }

        // The row number is the position plus one, so position 0 shows 1.
        holder.idView.setText("" + (position + 1));
        // String concatenation turns a null getter result into the text "null" after the label.
        holder.barcodeView.setText("条码：" + details.get(position).getBarcode());
        holder.snView.setText("商品编码：" + details.get(position).getGoods_sn());
        holder.nameView.setText("商品名称：" + details.get(position).getGoods_name());
        holder.attrView.setText("商品规格：" + details.get(position).getGoods_attr());
        holder.countView.setText("商品数量：" + details.get(position).getGoods_number());

        return convertView;
    }

    /**
     * Holds a row's six text views, looked up once when the row is inflated.
     */
    class GoodsDetailHolder {
        public TextView idView;
        public TextView barcodeView;
        public TextView snView;
        public TextView nameView;

        public TextView attrView;
        public TextView countView;
    }


}
