/*
 * Lists GoodsAllot records as numbered rows showing count and barcode, and reuses row views
 * through a ViewHolder stored in each row's tag. setItems swaps the list and redraws. Any list
 * passed in must be non-null, because getCount and getView read it directly.
 */
package com.almerio.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almerio.warehouse.R;
import com.almerio.warehouse.db.GoodsAllot;

import java.util.List;

public class GoodsInAdapter extends BaseAdapter {
    private List<GoodsAllot> items = null;
    private Context context;
    private LayoutInflater inflater = null;

    public GoodsInAdapter(Context context, List<GoodsAllot> list) {
        this.items = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    public void setItems(List<GoodsAllot> items) {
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
        GoodsInAdapter.ViewHolder viewHolder;
        // The three text views are looked up only when a row is first inflated.
        if (convertView == null) {
            viewHolder = new GoodsInAdapter.ViewHolder();

            convertView = inflater.inflate(R.layout.item_goodsin, null);
            viewHolder.goodsinId = (TextView) convertView.findViewById(R.id.goodsin_id);
            viewHolder.goodsinCount = (TextView) convertView.findViewById(R.id.goodsin_count);
            viewHolder.goodsinBarcode = (TextView) convertView.findViewById(R.id.goodsin_barcode);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsInAdapter.ViewHolder) convertView.getTag();
        }
        // Row numbers start at 1: position 0 shows "1" and position 4 shows "5".
        viewHolder.goodsinId.setText((position + 1) + "");
        // Count and barcode follow fixed labels; a null barcode shows as the text null.
        viewHolder.goodsinCount.setText("数量：" + items.get(position).getCount());
        viewHolder.goodsinBarcode.setText("条码：" + items.get(position).getBarcode());
        return convertView;
    }

    class ViewHolder {
        public TextView goodsinId;
        public TextView goodsinCount;
        public TextView goodsinBarcode;
    }
}
