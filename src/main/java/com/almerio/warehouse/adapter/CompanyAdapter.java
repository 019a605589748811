/*
 * Lists company names, one text row per RCompanyDto, and reuses rows through a ViewHolder stored
 * in each row's tag. The list is fixed at construction and has no setter. It must be non-null
 * because getCount reads its size directly.
 */
package com.almerio.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almerio.warehouse.R;
import com.almerio.warehouse.dto.RCompanyDto;

import java.util.List;

public class CompanyAdapter extends BaseAdapter {
    private List<RCompanyDto> items = null;
    private Context context;
    private LayoutInflater inflater = null;

    public CompanyAdapter(Context context, List<RCompanyDto> list) {
        this.items = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        // Inflation and the lookup of the single content view happen once per new row.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_content, null);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the company name is shown; a recycled row simply has its text overwritten.
        viewHolder.content.setText(items.get(position).getCompany_name());
        return convertView;
    }

    class ViewHolder {
        public TextView content;
    }
}
