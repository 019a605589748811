/*
 * Response listing orders as summary rows with code, date, creator, currentunit, goods count,
 * money and status, all as strings. Each row has the same fields as the RGoodsDetailDto header
 * without the goods lines, so a row shows the order without its contents.
 */
package com.almerio.warehouse.dto;

import com.almerio.common.net.response.BaseResponse;

import java.util.List;

public class ROrderListDto extends BaseResponse {

    /**
     * Null until set; there is no empty-list fallback as in RCategoryDto.
     */
    private List<OrderListDto> order_list;

    public List<OrderListDto> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<OrderListDto> order_list) {
        this.order_list = order_list;
    }

    /**
     * This is a non-static inner class, so each row is tied to an enclosing ROrderListDto
     * instance.
     */
    public class OrderListDto {

        private String create_user;
        /**
         * A single currentunit string, in place of the source and target warehouse pair found on
         * transfer rows.
         */
        private String currentunit;
        /**
         * Kept as text, so callers parse count and money before any arithmetic.
         */
        private String goods_count;
        private String order_code;
        private String order_date;
        private String order_id;
        private String order_money;
        /**
         * Stored verbatim; no status values are interpreted here.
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

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_money(String order_money) {
            this.order_money = order_money;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

    }

}
