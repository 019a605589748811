/*
 * Lists GoodsIn records in a list view as compact rows of row number, quantity and barcode, using
 * the item_goodsin layout. The caller supplies the list to the constructor or to setItems, which
 * refreshes the view. Row views are reused through a holder stored in each view's tag.
 */
package com.almerio.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almerio.warehouse.R;
import com.almerio.warehouse.db.GoodsIn;

import java.util.List;

public class GoodsInAdapter2 extends BaseAdapter {

    /**
     * Must be non-null, since getCount and getItem use it without a check.
     */
    private List<GoodsIn> items;
    private Context context;
    private LayoutInflater inflater;

    public GoodsInAdapter2(Context context, List<GoodsIn> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swapping the list has to go through here so the view is told to rebuild.
     */
    public void setItems(List<GoodsIn> items) {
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

        GoodsInHolder holder;
        // A new row is inflated and its three text views are cached; a recycled row takes the
        // cached holder from its tag.
        if (convertView == null) {
            holder = new GoodsInHolder();

            convertView = inflater.inflate(R.layout.item_goodsin, null);
            holder.idView = (TextView) convertView.findViewById(R.id.goodsin_id);
            holder.countView = (TextView) convertView.findViewById(R.id.goodsin_count);
            holder.barcodeView = (TextView) convertView.findViewById(R.id.goodsin_barcode);

            convertView.setTag(holder);
        } else {
            holder = (GoodsInHolder) convertView.getTag();
        }
        // Shows the position plus one, so numbering starts at 1 whatever the record contains.
        holder.idView.setText("" + (position + 1));
        holder.countView.setText("数量：" + items.get(position).getCount());
        holder.barcodeView.setText("条码：" + items.get(position).getBarcode());

        return convertView;
    }

    /**
     * Caches the row's text views for the number, quantity and barcode.
     */
    class GoodsInHolder {
        public TextView idView;
        public TextView countView;
        public TextView barcodeView;
    }
}
