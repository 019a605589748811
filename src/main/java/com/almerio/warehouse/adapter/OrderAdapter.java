/*
 * Displays order summaries in a list view using item_goodssearch. Each row shows code, supplier,
 * maker, date, total quantity, total money, a status name and a detail button. Orders stay null
 * until setOrders is called, and getCount reports 0 until then. OrderStatusHelper turns the
 * numeric status string into a display name. Pressing a row's detail button hands that row's order
 * to the listener registered with setListener, if there is one.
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
import com.almerio.warehouse.dto.ROrderListDto;

import java.util.List;

/**
 * 数据：ROrderListDto.OrderListDto
 * View:R.layout.item_goodssearch -> TextView ->Button
 */
public class OrderAdapter extends BaseAdapter {

    private List<ROrderListDto.OrderListDto> orders;
    private LayoutInflater inflater;
    /**
     * Optional. It is read when the button is clicked, so a listener set after rows are bound
     * still receives the clicks.
     */
    private OnOrderClickListener listener;


    private Context context;

    public OrderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replacing the list notifies the view, which asks getCount again and rebinds the visible
     * rows.
     */
    public void setOrders(List<ROrderListDto.OrderListDto> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not called before setOrders.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders == null ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderHolder holder;
        if (convertView == null) {
            holder = new OrderHolder();
            convertView = inflater.inflate(R.layout.item_goodssearch, null);
            holder.orderCodeView = (TextView) convertView.findViewById(R.id.ordercode);
            holder.warehouseView = (TextView) convertView.findViewById(R.id.warehouse);
            holder.makerView = (TextView) convertView.findViewById(R.id.maker);
            holder.statusView = (TextView) convertView.findViewById(R.id.ordercode_status);
            holder.countView = (TextView) convertView.findViewById(R.id.count);
            holder.moneyView = (TextView) convertView.findViewById(R.id.money);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.detailButton = (Button) convertView.findViewById(R.id.btn_detail);
            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }
        // Final so the click listener below can capture this row's order.
        final ROrderListDto.OrderListDto order = orders.get(position);
        holder.orderCodeView.setText("单号：" + order.getOrder_code());

        // The supplier label is filled from getCurrentunit.
        holder.warehouseView.setText("供应商：" + order.getCurrentunit());



        holder.dateView.setText("制单日期：" + order.getOrder_date());
        holder.makerView.setText("制单人：" + order.getCreate_user());
        holder.countView.setText("总数量：" + order.getGoods_count());

        holder.moneyView.setText("总金额：" + order.getOrder_money());

        // The status must be a decimal integer string; for example, "2" becomes 2 before the name
        // lookup. A null, empty or non-numeric value makes Integer.parseInt throw
        // NumberFormatException, and the row fails to bind.
        int status = Integer.parseInt(order.getOrder_status());
        holder.statusView.setText("单号状态：" + OrderStatusHelper.getStatusName(status));

        // A new listener is set on every bind because the row, and its button, may be recycled
        // from another position; replacing the listener keeps clicks tied to the order now shown.
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOrderClick(order);
                }

            }
        });

        return convertView;
    }

    /**
     * The caller implements this to react to a detail-button press; it receives the order object
     * from the list.
     */
    public interface OnOrderClickListener {
        public void onOrderClick(ROrderListDto.OrderListDto order);

    }

    class OrderHolder {

        public TextView orderCodeView;
        public TextView warehouseView;
        public TextView makerView;
        public TextView statusView;
        public TextView countView;
        public TextView moneyView;
        public TextView dateView;
        public Button detailButton;
    }

}
