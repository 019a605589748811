package com.almerio.warehouse.dto;

import com.almerio.common.net.response.BaseResponse;

/**
 * Response carrying the id of the transfer order just saved.
 */
public class RAllotOrderDto extends BaseResponse {
    /**
     * Null when the response has no order_id.
     */
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

}
