/*
 * Response holding a supplier list. Each entry is an id and a unit_name that can be written into a
 * TreeNode.
 */
package com.almerio.warehouse.dto;

import com.almerio.common.model.TreeNode;
import com.almerio.common.net.response.BaseResponse;

import java.util.List;

public class RSupplierListDto extends BaseResponse {

    private List<SupplierDto> supplierlist;

    public List<SupplierDto> getSupplierlist() {
        return supplierlist;
    }

    public void setSupplierlist(List<SupplierDto> supplierlist) {
        this.supplierlist = supplierlist;
    }

    /**
     * This is a non-static inner class, bound to an enclosing RSupplierListDto instance.
     */
    public class SupplierDto {
        private String id;
        private String unit_name;

        /**
         * Writes this supplier into node, id to id and unit_name to the node's name. The node is
         * only written, not read.
         */
        public void clone(TreeNode node) {
            node.setId(getId());
            node.setName(getUnit_name());
        }

        public String getId() {
            return id;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }
    }

}
