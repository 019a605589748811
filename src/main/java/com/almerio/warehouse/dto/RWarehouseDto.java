/*
 * Response holding a list of warehouses, each with an id and a warehouse_name.
 */
package com.almerio.warehouse.dto;

import com.almerio.common.net.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class RWarehouseDto extends BaseResponse implements Serializable {
    /**
     * Null until set; the getter does not substitute an empty list.
     */
    private List<WarehouseDto> warehouse;

    public List<WarehouseDto> getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(List<WarehouseDto> warehouse) {
        this.warehouse = warehouse;
    }

    /**
     * Inner, not static: each WarehouseDto holds a reference to its enclosing RWarehouseDto. Java
     * serialization of a WarehouseDto therefore writes that enclosing object too.
     */
    public class WarehouseDto implements Serializable {

        private String id;
        private String warehouse_name;

        public String getId() {
            return id;
        }

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setWarehouse_name(String warehouse_name) {
            this.warehouse_name = warehouse_name;
        }
    }
}
