package com.almerio.warehouse.dto;

import com.almerio.common.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of the category tree, with its sub-categories.
 */
public class CategoryChildDto {
    private String id;
    private String name;
    private List<CategoryChildDto> children;

    /**
     * Writes this category's id and name into the given node. The data flows out of this object,
     * not into it.
     */
    public void clone(TreeNode node) {
        // Only id and name are written; children are not carried over to the node.
        node.setId(id);
        node.setName(name);
    }

    /**
     * Never returns null. A missing list gives a new empty list.
     */
    public List<CategoryChildDto> getChildren() {
        if (children == null) {
            // The new list is not stored, so adding to it leaves this category unchanged.
            return new ArrayList<CategoryChildDto>();
        }
        return children;
    }

}
