/*
 * Fills a list view with warehouse names, one item_content row each holding a single text view.
 * The list is given once to the constructor, and there is no setter here. getCount and getItem
 * treat a null list as empty, and rows are recycled through a holder kept in the view tag.
 */
package com.almerio.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almerio.warehouse.R;
import com.almerio.warehouse.dto.RWarehouseDto;

import java.util.List;

/**
 * 数据：RWarehouseDto.WarehouseDto
 * View:R.layout.item_content -> TextView
 */
public class WarehouseAdapter extends BaseAdapter {

    /**
     * May be null; getView is reached only for positions below getCount, which is 0 then.
     */
    private List<RWarehouseDto.WarehouseDto> warehouses;
    private LayoutInflater inflater;
    private Context context;

    public WarehouseAdapter(Context context, List<RWarehouseDto.WarehouseDto> warehouses) {
        this.warehouses = warehouses;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return warehouses == null ? 0 : warehouses.size();
    }

    @Override
    public Object getItem(int position) {
        return warehouses == null ? null : warehouses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WarehouseHolder holder;
        // A new row is inflated and its text view cached; a recycled row reuses the holder from
        // its tag.
        if (convertView == null) {
            holder = new WarehouseHolder();
            convertView = inflater.inflate(R.layout.item_content, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (WarehouseHolder) convertView.getTag();
        }
        // Only the warehouse name is shown; the rest of the warehouse entry stays available
        // through getItem.
        holder.contentView.setText(warehouses.get(position).getWarehouse_name());
        return convertView;

    }


    class WarehouseHolder {
        public TextView contentView;
    }


}
