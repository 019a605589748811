/*
 * Shows check-order search results, one row per order. Taps on a row's detail, check and junk
 * buttons go to an OrderActionListener together with that row's order. Which buttons appear
 * depends on the order's numeric status. Items start as null and getCount returns zero until
 * setItems supplies a list, so the adapter can be attached before results arrive.
 */
package com.almerio.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.almerio.warehouse.R;
import com.almerio.warehouse.util.OrderStatusHelper;
import com.almerio.warehouse.dto.RCheckSerachOrderDto;

import java.util.List;

public class CheckSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<RCheckSerachOrderDto.CheckSearchOrderDto> items;
    /**
     * Optional. Each button handler checks it for null at tap time, so it can be set or replaced
     * after rows are bound.
     */
    private OrderActionListener listener;
    private String status = "0";

    public CheckSearchAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setItems(List<RCheckSerachOrderDto.CheckSearchOrderDto> items) {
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
        // New rows inflate the layout and cache ten child views; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_checksearch, null);
            viewHolder.orderCode = (TextView) convertView.findViewById(R.id.ordercode);
            viewHolder.warehouse = (TextView) convertView.findViewById(R.id.warehouse);
            viewHolder.maker = (TextView) convertView.findViewById(R.id.maker);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.ordercode_status);
            viewHolder.systemCount = (TextView) convertView.findViewById(R.id.system_count);
            viewHolder.goodsCount = (TextView) convertView.findViewById(R.id.goods_count);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            viewHolder.detailButton = (Button) convertView.findViewById(R.id.btn_detail);
            viewHolder.checkButton = (Button) convertView.findViewById(R.id.btn_check);
            viewHolder.junkButton = (Button) convertView.findViewById(R.id.btn_junk);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners created below capture this row's order. Listeners are set
        // again on every bind, so a recycled row always reports its current order, never an
        // earlier one.
        final RCheckSerachOrderDto.CheckSearchOrderDto order = items.get(position);
        viewHolder.orderCode.setText("单号：" + order.getOrder_code());
        viewHolder.warehouse.setText("仓库：" + order.getWarehouse());
        viewHolder.date.setText("制单日期：" + order.getOrder_date());
        viewHolder.maker.setText("制单人：" + order.getCreate_user());
        viewHolder.systemCount.setText("系统数量：" + order.getSystem_count());
        viewHolder.goodsCount.setText("盘到总数：" + order.getPd_count());
        // The status string must be a plain integer. parseInt throws NumberFormatException for
        // null or non-numeric text, and the exception surfaces from getView.
        int statusCode = Integer.parseInt(order.getStatus());
        viewHolder.statusText.setText("单号状态：" + OrderStatusHelper.getStatusName(statusCode));
        // Statuses 1 and 3 show only the detail button; any other value, such as 0 or 2, shows all
        // three. Visibility is set in both branches so a recycled row never keeps buttons from its
        // previous order.
        if (statusCode == 1 || statusCode == 3) {
            viewHolder.detailButton.setVisibility(View.VISIBLE);
            viewHolder.checkButton.setVisibility(View.GONE);
            viewHolder.junkButton.setVisibility(View.GONE);
        } else {
            viewHolder.detailButton.setVisibility(View.VISIBLE);
            viewHolder.checkButton.setVisibility(View.VISIBLE);
            viewHolder.junkButton.setVisibility(View.VISIBLE);
        }
        viewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetail(order);
                }
            }
        });
        viewHolder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheck(order);
                }
            }
        });
        viewHolder.junkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onJunk(order);
                }
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row, kept in the row's tag.
     */
    class ViewHolder {
        public TextView orderCode;
        public TextView statusText;
        public TextView systemCount;
        public TextView goodsCount;
        public TextView warehouse;
        public TextView maker;
        public TextView date;
        public Button detailButton;
        public Button checkButton;
        public Button junkButton;
    }

    /**
     * Each callback receives the order object taken from the list when the row was bound.
     */
    public interface OrderActionListener {
        void onDetail(RCheckSerachOrderDto.CheckSearchOrderDto order);
        void onCheck(RCheckSerachOrderDto.CheckSearchOrderDto order);
        void onJunk(RCheckSerachOrderDto.CheckSearchOrderDto order);
    }
}
