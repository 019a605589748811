/*
 * Binds a list of check-order line items to list rows, one row per item, and reuses inflated rows
 * through a ViewHolder stored in each row's tag. setItems swaps the backing list and triggers a
 * redraw. The list must be non-null because getCount reads its size directly.
 */
package com.almerio.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almerio.warehouse.R;
import com.almerio.warehouse.dto.CheckOrderInfoDto;

import java.util.List;

public class CheckOrderAdapter extends BaseAdapter {
    private List<CheckOrderInfoDto> items = null;
    private Context context;
    private LayoutInflater inflater = null;

    public CheckOrderAdapter(Context context, List<CheckOrderInfoDto> list) {
        this.items = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * Stores the given list reference without copying it, so later changes to that list show on
     * the next redraw.
     */
    public void setItems(List<CheckOrderInfoDto> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row inflates the layout and looks up its seven text views; a recycled row
        // reuses the holder kept in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_check, null);
            viewHolder.itemId = (TextView) convertView.findViewById(R.id.item_id);
            viewHolder.goodsSn = (TextView) convertView.findViewById(R.id.goods_sn);
            viewHolder.goodsAttr = (TextView) convertView.findViewById(R.id.goods_attr);
            viewHolder.systemCount = (TextView) convertView.findViewById(R.id.system_count);
            viewHolder.goodsCount = (TextView) convertView.findViewById(R.id.goods_count);
            viewHolder.difference = (TextView) convertView.findViewById(R.id.difference);
            viewHolder.barcode = (TextView) convertView.findViewById(R.id.barcode);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CheckOrderInfoDto item = items.get(position);
        // The row number is one-based: position 0 shows "1". Evaluation runs left to right, so the
        // addition happens before the string concatenation.
        viewHolder.itemId.setText(position + 1 + "");
        // Each field is prefixed with a fixed Chinese label; a null getter value prints as the
        // text null.
        viewHolder.goodsSn.setText("商品编号：" + item.getGoods_sn());
        viewHolder.goodsAttr.setText("商品规格：" + item.getGoods_attr());
        viewHolder.barcode.setText("商品条码：" + item.getBarcode());
        viewHolder.systemCount.setText("系统数量：" + item.getSystem_count());
        viewHolder.goodsCount.setText("盘到数量：" + item.getGoods_count());
        viewHolder.difference.setText("盈亏数量：" + item.getDifference());
        return convertView;
    }

    class ViewHolder {
        public TextView itemId;
        public TextView goodsSn;
        public TextView systemCount;
        public TextView goodsCount;
        public TextView difference;
        public TextView barcode;
        public TextView goodsAttr;
    }
}
