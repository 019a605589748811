/*
 * Response wrapper for a category list whose getter never hands out null.
 */
package com.almerio.warehouse.dto;

import com.almerio.common.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class RCategoryDto extends BaseResponse {
    private List<CategoryChildDto> category;

    public List<CategoryChildDto> getCategory() {
        // When the list is unset, each call returns a fresh empty list, so items added to it are
        // not kept.
        if (category == null) {
            return new ArrayList<CategoryChildDto>();
        }
        return category;
    }

    public void setCategory(List<CategoryChildDto> category) {
        this.category = category;
    }

}
