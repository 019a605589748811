/*
 * Response for one order's detail. It holds header strings for code, date, creator, currentunit,
 * money and status, plus the goods lines as the static nested GoodsDetailDto. Its shape matches
 * RGoodsAllotDetailDto, except that it has a single currentunit field instead of source and target
 * warehouses, and its lines have no local count.
 */
package com.almerio.warehouse.dto;

import com.almerio.common.net.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class RGoodsDetailDto extends BaseResponse implements Serializable {

    private String create_user;
    private String currentunit;
    /**
     * Order-level count kept as text. Nothing ties it to the sum of the lines' goods_number
     * values.
     */
    private String goods_count;
    private String order_code;
    private String order_date;
    /**
     * Stays null until setOrder_goods is called.
     */
    private List<GoodsDetailDto> order_goods;
    private String order_id;
    /**
     * Money amount as text; callers parse it before doing arithmetic.
     */
    private String order_money;
    /**
     * Status is stored verbatim; no values are interpreted here.
     */
    private String order_status;

    public String getCreate_user() {
        return create_user;
    }

    public String getCurrentunit() {
        return currentunit;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getOrder_date() {
        return order_date;
    }

    public List<GoodsDetailDto> getOrder_goods() {
        return order_goods;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_money() {
        return order_money;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setCurrentunit(String currentunit) {
        this.currentunit = currentunit;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    /**
     * Keeps the given list itself, so later changes to that list show through getOrder_goods.
     */
    public void setOrder_goods(List<GoodsDetailDto> order_goods) {
        this.order_goods = order_goods;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    /**
     * Static nested and Serializable, so a line can be created and passed without an
     * RGoodsDetailDto instance.
     */
    public static class GoodsDetailDto implements Serializable {

        /**
         * All five line fields start null; there are no defaults.
         */
        private String barcode;
        private String goods_attr;
        private String goods_name;
        /**
         * Per-line quantity, stored as text exactly as received.
         */
        private String goods_number;
        private String goods_sn;

        public String getBarcode() {
            return barcode;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setGoods_attr(String goods_attr) {
            this.goods_attr = goods_attr;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

    }

}
