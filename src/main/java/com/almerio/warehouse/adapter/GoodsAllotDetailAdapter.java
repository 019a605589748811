/*
 * Displays goods detail lines, one row per item. Each row shows barcode, number, name, spec, the
 * item quantity, a local quantity and their difference. Each label is built from a string-resource
 * format filled with the item's value. A null list counts as empty, and setItems replaces the list
 * and redraws.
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

public class GoodsAllotDetailAdapter extends BaseAdapter {
    private List<RGoodsAllotDetailDto.GoodsAllotDetailDto> items;
    private Context context;
    private LayoutInflater inflater = null;

    public GoodsAllotDetailAdapter(Context context, List<RGoodsAllotDetailDto.GoodsAllotDetailDto> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list reference and redraws; passing null shows an empty list.
     */
    public void setItems(List<RGoodsAllotDetailDto.GoodsAllotDetailDto> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_goodsdetail, null);
            viewHolder.goodsId = (TextView) convertView.findViewById(R.id.goods_id);
            viewHolder.barcode = (TextView) convertView.findViewById(R.id.goods_barcode);
            viewHolder.goodsSn = (TextView) convertView.findViewById(R.id.goods_sn);
            viewHolder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
            viewHolder.goodsAttr = (TextView) convertView.findViewById(R.id.goods_attr);
            viewHolder.goodsCount = (TextView) convertView.findViewById(R.id.goods_count);
            viewHolder.goodsCountLocal = (TextView) convertView.findViewById(R.id.goods_count_local);
            viewHolder.goodsCountValue = (TextView) convertView.findViewById(R.id.goods_count_value);
            // Both count fields are made visible when the row is first created. Recycled rows keep
            // that visibility, so it is not set again on each bind.
            viewHolder.goodsCountLocal.setVisibility(View.VISIBLE);
            viewHolder.goodsCountValue.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // One-based row number: position 0 shows "1".
        viewHolder.goodsId.setText((position + 1) + "");//序号
        // Each label is built by passing the item's value as the argument to a format string read
        // from resources.
        viewHolder.barcode.setText(String.format(context.getResources()
                .getString(R.string.item_goodsdeteil_barcode), items.get(position).getBarcode())); //条码
        viewHolder.goodsSn.setText(String.format(context.getResources()
                .getString(R.string.item_goodsdeteil_sn), items.get(position).getGoods_sn())); //编号
        viewHolder.goodsName.setText(String.format(context.getResources()
                .getString(R.string.item_goodsdeteil_name), items.get(position).getGoods_name()));//商品名称
        viewHolder.goodsAttr.setText(String.format(context.getResources()
                .getString(R.string.item_goodsdeteil_attr), items.get(position).getGoods_attr()));//商品规格
        String count = items.get(position).getGoods_number();
        viewHolder.goodsCount.setText(String.format(context.getResources()
                .getString(R.string.item_goodsdeteil_count), count));           //商品数量
        String countLocal = items.get(position).getGoods_count_local();
        viewHolder.goodsCountLocal.setText(String.format(context.getResources()
                .getString(R.string.item_goodsdeteil_count_local), countLocal));           //本地数量
        // The difference is local minus item quantity. Local "5" and quantity "3" give "2"; local
        // "3" and quantity "5" give "-2". Both strings must parse as integers, or parseInt throws
        // NumberFormatException out of getView.
        String value = ( Integer.parseInt(countLocal) -  Integer.parseInt(count))+"";
        viewHolder.goodsCountValue.setText(String.format(context.getResources()
                .getString(R.string.item_goodsdeteil_count_value), value));           //本地数量与商品数量之差
        return convertView;
    }

    class ViewHolder {
        public TextView goodsId;
        public TextView barcode;
        public TextView goodsSn;
        public TextView goodsName;
        public TextView goodsAttr;
        public TextView goodsCount;
        public TextView goodsCountLocal;
        public TextView goodsCountValue;
    }
}
