package com.almerio.warehouse.dto;

import com.almerio.common.net.response.BaseResponse;

import java.util.List;

/**
 * Response listing the ids of the orders just saved, e.g. {"order_id":[{"order_id":"12"}]}.
 */
public class ROrderDto extends BaseResponse {
    /**
     * Named order_id to match the JSON key, though it holds a list of objects, each with its own
     * order_id.
     */
    private List<OrderDto> order_id;

    public List<OrderDto> getOrder_id() {
        return order_id;
    }

    public static class OrderDto {
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }
    }
}
