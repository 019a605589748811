package com.almerio.common.model;

import java.util.ArrayList;

/**
 * A node of the tree shown by TreeDialog.
 */
public class TreeNode {
    private String id;
    private String name;
    /**
     * 子节点，可为null
     */
    private ArrayList<TreeNode> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The label shown in the tree: the name.
     */
    public String getText() {
        // Returns name unchanged, so it is null when no name was set.
        return name;
    }

    public ArrayList<TreeNode> getChildren() {
        // Returns the stored list itself, not a copy, so changes made through it change this node.
        return children;
    }

    public void setChildren(ArrayList<TreeNode> children) {
        this.children = children;
    }
}
