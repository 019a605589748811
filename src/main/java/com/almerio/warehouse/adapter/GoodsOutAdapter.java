/*
 * Lists GoodsOut records as rows of row number, quantity and barcode. It shares the item_goodsin
 * layout and its view ids with the goods-in adapter, so both lists render the same way and only
 * the record type differs. The list arrives through the constructor or through setItems, which
 * triggers a redraw.
 */
package com.almerio.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almerio.warehouse.R;
import com.almerio.warehouse.db.GoodsOut;

import java.util.List;

public class GoodsOutAdapter extends BaseAdapter {

    /**
     * Must be non-null, because getCount and getItem use it without a check.
     */
    private List<GoodsOut> items;
    private Context context;
    private LayoutInflater inflater;

    public GoodsOutAdapter(Context context, List<GoodsOut> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and notifies the view so the visible rows are rebound.
     */
    public void setItems(List<GoodsOut> items) {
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

        GoodsOutHolder holder;
        // Inflates the row and looks up its children only for a new row; recycled rows reuse the
        // holder set as their tag.
        if (convertView == null) {
            holder = new GoodsOutHolder();

            convertView = inflater.inflate(R.layout.item_goodsin, null);
            holder.idView = (TextView) convertView.findViewById(R.id.goodsin_id);
            holder.countView = (TextView) convertView.findViewById(R.id.goodsin_count);
            holder.barcodeView = (TextView) convertView.findViewById(R.id.goodsin_barcode);

            convertView.setTag(holder);
        } else {
            holder = (GoodsOutHolder) convertView.getTag();
        }
        // The row number is 1-based and comes from the position, not from the record.
        holder.idView.setText(""+(position+1));
        holder.countView.setText("数量："+items.get(position).getCount());
        holder.barcodeView.setText("条码："+items.get(position).getBarcode());

        return convertView;
    }

    /**
     * Caches the three text views of the shared goods-in row layout.
     */
    class GoodsOutHolder {
        public TextView idView;
        public TextView countView;
        public TextView barcodeView;
    }
}
