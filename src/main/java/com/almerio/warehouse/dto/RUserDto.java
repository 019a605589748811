/*
 * User response: the base response plus the user's id and name and a warehouse's id and name, all
 * as strings. RLoginDto extends it.
 */
package com.almerio.warehouse.dto;

import com.almerio.common.net.response.BaseResponse;

public class RUserDto extends BaseResponse {
    private String user_id;
    private String user_name;
    /**
     * The warehouse is held twice, as warehouse and warehouse_id, and the setters change them
     * independently.
     */
    private String warehouse;
    private String warehouse_id;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

}
