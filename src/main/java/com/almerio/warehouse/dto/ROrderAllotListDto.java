/*
 * Response listing transfer orders as summary rows. Each row has code, date, creator, source and
 * target warehouse, goods count, money and status as strings. It carries the same header fields as
 * RGoodsAllotDetailDto, minus the target warehouse id and the goods lines.
 */
package com.almerio.warehouse.dto;

import com.almerio.common.net.response.BaseResponse;

import java.util.List;

public class ROrderAllotListDto extends BaseResponse {

    /**
     * Null until setOrder_list is called; the getter does not substitute an empty list.
     */
    private List<OrderAllotListDto> order_list;

    public List<OrderAllotListDto> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<OrderAllotListDto> order_list) {
        this.order_list = order_list;
    }

    /**
     * This is a non-static inner class, so every row keeps a reference to an enclosing
     * ROrderAllotListDto instance.
     */
    public class OrderAllotListDto {

        private String create_user;
        private String fromwarehouse;
        /**
         * Count and money are text here, so callers parse them before doing arithmetic.
         */
        private String goods_count;
        private String order_code;
        private String order_date;
        /**
         * The row's order id, kept as text like every other field.
         */
        private String order_id;
        private String order_money;
        /**
         * Status is stored verbatim; no values are interpreted here.
         */
        private String order_status;

        /**
         * A row carries only this target field; there is no towarehouse_id.
         */
        private String towarehouse;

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

    }

}
