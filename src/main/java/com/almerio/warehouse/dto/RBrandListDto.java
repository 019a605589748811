/*
 * Carries a brand list response: the base response plus a list of brand id and name pairs, each of
 * which can fill a TreeNode.
 */
package com.almerio.warehouse.dto;

import com.almerio.common.model.TreeNode;
import com.almerio.common.net.response.BaseResponse;

import java.util.List;

public class RBrandListDto extends BaseResponse {

    private List<BrandDto> brandlist;

    public List<BrandDto> getBrandlist() {
        return brandlist;
    }

    public void setBrandlist(List<BrandDto> brandlist) {
        this.brandlist = brandlist;
    }

    /**
     * This is a non-static inner class, so each BrandDto is tied to an enclosing RBrandListDto
     * instance.
     */
    public class BrandDto {
        private String brand_name;
        private String id;

        /**
         * Copies this brand into node, id to id and brand_name to name. The node is only written,
         * not read.
         */
        public void clone(TreeNode node) {
            node.setId(getId());
            node.setName(getBrand_name());
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getId() {
            return id;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
