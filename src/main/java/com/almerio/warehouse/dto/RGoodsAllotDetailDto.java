/*
 * Response describing one goods transfer order between two warehouses. It holds header fields such
 * as code, date, creator, source and target warehouse and money, plus the list of goods lines.
 * Every value is kept as a string. Lines are the static nested GoodsAllotDetailDto, and both the
 * outer and nested types implement Serializable.
 */
package com.almerio.warehouse.dto;

import com.almerio.common.net.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class RGoodsAllotDetailDto extends BaseResponse implements Serializable {

    private String create_user;
    /**
     * The source side has this single field, while the target side has both towarehouse and
     * towarehouse_id.
     */
    private String fromwarehouse;
    /**
     * Order-level goods count, independent of the per-line goods_number values.
     */
    private String goods_count;
    private String order_code;
    private String order_date;
    /**
     * Stays null until set, so callers iterating it must check for null.
     */
    private List<GoodsAllotDetailDto> order_goods;
    private String order_id;
    private String order_money;
    private String order_status;
    private String towarehouse;
    /**
     * Id companion to towarehouse. The two are set separately, and nothing here keeps them
     * consistent.
     */
    private String towarehouse_id;

    public String getCreate_user() {
        return create_user;
    }

    public String getFromwarehouse() {
        return fromwarehouse;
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

    public List<GoodsAllotDetailDto> getOrder_goods() {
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

    public String getTowarehouse() {
        return towarehouse;
    }

    public String getTowarehouse_id() {
        return towarehouse_id;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setFromwarehouse(String fromwarehouse) {
        this.fromwarehouse = fromwarehouse;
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

    public void setOrder_goods(List<GoodsAllotDetailDto> order_goods) {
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

    public void setTowarehouse(String towarehouse) {
        this.towarehouse = towarehouse;
    }

    public void setTowarehouse_id(String towarehouse_id) {
        this.towarehouse_id = towarehouse_id;
    }

    /**
     * This class is static nested. Unlike the inner row classes of other responses, it needs no
     * enclosing RGoodsAllotDetailDto instance and can be created or serialized on its own.
     */
    public static class GoodsAllotDetailDto implements Serializable {

        private String barcode;
        private String goods_attr;
        /**
         * Starts at "0" while every other line field starts null, so reading it before any set
         * returns "0".
         */
        private String goods_count_local = "0";
        private String goods_name;
        /**
         * Quantity on the order line, separate from goods_count_local. Neither is compared or
         * adjusted here.
         */
        private String goods_number;
        private String goods_sn;

        public String getBarcode() {
            return barcode;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public String getGoods_count_local() {
            return goods_count_local;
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

        /**
         * Replaces the default; passing null makes the getter return null.
         */
        public void setGoods_count_local(String goods_count_local) {
            this.goods_count_local = goods_count_local;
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
