/*
 * Response for a single stock-check order: its id, its line items as CheckOrderInfoDto entries, a
 * status and summary totals. All values are strings. The status and totals start with fixed
 * defaults, so their getters return text rather than null before the response is filled.
 */
package com.almerio.warehouse.dto;

import com.almerio.common.net.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class RCheckOrderDto extends BaseResponse implements Serializable {
    private String order_id;
    /**
     * No default: this stays null until setOrder_info is called.
     */
    private List<CheckOrderInfoDto> order_info;
    /**
     * Starts at "-1", which the getter returns if no status was ever set.
     */
    private String order_status = "-1";
    /**
     * Each total starts at "0", so a summary with no value set still parses as a number.
     */
    private String total_lose = "0";
    private String total_lose_money = "0";
    private String total_money = "0";
    private String total_number = "0";

    public String getOrder_id() {
        return order_id;
    }

    public List<CheckOrderInfoDto> getOrder_info() {
        return order_info;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getTotal_lose() {
        return total_lose;
    }

    public String getTotal_lose_money() {
        return total_lose_money;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getTotal_number() {
        return total_number;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_info(List<CheckOrderInfoDto> order_info) {
        this.order_info = order_info;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setTotal_lose(String total_lose) {
        this.total_lose = total_lose;
    }

    public void setTotal_lose_money(String total_lose_money) {
        this.total_lose_money = total_lose_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public void setTotal_number(String total_number) {
        this.total_number = total_number;
    }
}
