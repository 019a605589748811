/*
 * Shows allot orders in a list view with item_goodsallotsearch rows: code, one warehouse, maker,
 * date, totals, status name and a detail button. A type string set with setType decides which
 * warehouse appears. "0", the default, shows getTowarehouse under the first label, and any other
 * value shows getFromwarehouse under the second. Orders are null until setOrders, and getCount
 * returns 0 until then. A detail-button press passes that row's order to the optional listener.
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
import com.almerio.warehouse.dto.ROrderAllotListDto;

import java.util.List;

/**
 * OrderAllotAdapter
 * <p/>
 * 数据：ROrderAllotListDto.OrderAllotListDto
 * View:R.layout.item_goodsallotsearch -> TextView ->Button
 */
public class OrderAllotAdapter extends BaseAdapter {

    private List<ROrderAllotListDto.OrderAllotListDto> orders;
    private LayoutInflater inflater;
    /**
     * Defaults to "0", so rows show getTowarehouse unless setType is called.
     */
    private String type = "0";
    private OnOrderAllotClickListener listener;

    public OrderAllotAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setListener(OnOrderAllotClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the view, so rows already on screen keep their old warehouse until they are
     * rebound, for example after setOrders; call it before setOrders to affect the first bind.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setOrders(List<ROrderAllotListDto.OrderAllotListDto> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null-safe so that no rows are requested before setOrders supplies data.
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
        OrderAllotHolder holder;
        if (convertView == null) {
            holder = new OrderAllotHolder();
            convertView = inflater.inflate(R.layout.item_goodsallotsearch, null);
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
            holder = (OrderAllotHolder) convertView.getTag();
        }
        // Final so the button's click listener can capture this row's order.
        final ROrderAllotListDto.OrderAllotListDto order = orders.get(position);
        holder.orderCodeView.setText("单号：" + order.getOrder_code());

        String warehouseLabel;
        String warehouseContent;
        // "0".equals(type) is null-safe: a null type is not "0", so it takes the else branch. For
        // example, after setType("1") a row shows the second label followed by getFromwarehouse.
        if ("0".equals(type)) {
            warehouseLabel = "调入仓库：";
            warehouseContent = order.getTowarehouse();
        } else {
            warehouseLabel = "调出仓库：";
            warehouseContent = order.getFromwarehouse();
        }
        holder.warehouseView.setText(warehouseLabel + warehouseContent);


        holder.dateView.setText("制单日期：" + order.getOrder_date());
        holder.makerView.setText("制单人：" + order.getCreate_user());
        holder.countView.setText("总数量：" + order.getGoods_count());

        holder.moneyView.setText("总金额：" + order.getOrder_money());

        // A non-numeric, empty or null status makes Integer.parseInt throw NumberFormatException;
        // a numeric string such as "3" becomes 3 before lookup.
        int status = Integer.parseInt(order.getOrder_status());
        holder.statusView.setText("单号状态：" + OrderStatusHelper.getStatusName(status));

        // Rebinding replaces the button's listener so a recycled row reports the order it now
        // shows; a missing listener makes the press do nothing.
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
     * The callback a caller implements to receive the allot order behind a pressed detail button.
     */
    public interface OnOrderAllotClickListener {
        public void onOrderClick(ROrderAllotListDto.OrderAllotListDto allot);

    }

    /**
     * Caches a row's seven text views and its detail button, looked up once at inflation.
     */
    class OrderAllotHolder {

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
