/*
 * Response for a stock-check order search. It holds a list of summary rows, each giving an order's
 * id, code, date, creator, warehouse and status, and its counted, system and difference quantities
 * as strings. Unlike CheckOrderInfoDto, the difference here is stored and returned as given, not
 * recomputed.
 */
package com.almerio.warehouse.dto;

import com.almerio.common.net.response.BaseResponse;

import java.util.List;

public class RCheckSerachOrderDto extends BaseResponse {

    /**
     * Left null until set; the getter does not substitute an empty list.
     */
    private List<CheckSearchOrderDto> order_list;

    public List<CheckSearchOrderDto> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<CheckSearchOrderDto> order_list) {
        this.order_list = order_list;
    }

    /**
     * This is a non-static inner class, so each row holds a reference to an enclosing
     * RCheckSerachOrderDto instance.
     */
    public class CheckSearchOrderDto {

        private String create_user;
        /**
         * Returned exactly as set. Nothing here checks it against pd_count and system_count.
         */
        private String difference;
        private String order_code;
        private String order_date;
        private String order_id;
        /**
         * Counted quantity for the order, kept as text like every other field.
         */
        private String pd_count;
        /**
         * Status text is stored verbatim; no values are interpreted here.
         */
        private String status;
        private String system_count;
        private String warehouse;

        public String getCreate_user() {
            return create_user;
        }

        public String getDifference() {
            return difference;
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

        public String getPd_count() {
            return pd_count;
        }

        public String getStatus() {
            return status;
        }

        public String getSystem_count() {
            return system_count;
        }

        public String getWarehouse() {
            return warehouse;
        }

        public void setCreate_user(String create_user) {
            this.create_user = create_user;
        }

        public void setDifference(String difference) {
            this.difference = difference;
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

        public void setPd_count(String pd_count) {
            this.pd_count = pd_count;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSystem_count(String system_count) {
            this.system_count = system_count;
        }

        public void setWarehouse(String warehouse) {
            this.warehouse = warehouse;
        }

    }

}
