/*
 * Wraps a TreeNode with its place in a flattened tree: depth level, index-based id, parent id,
 * whether it has children, and expanded and checked flags. Only the checked flag can change after
 * construction, and the adapter reads all of it to draw a row.
 */
package com.almerio.common.tree;

import com.almerio.common.model.TreeNode;

public class TreeElement 
{
	private TreeNode node;
	
	private int level;
	private int id;
	private int parendId;
	private boolean hasChildren;
	private boolean isExpanded;
	/**
	 * Starts unchecked; TreeItemClickListener flips it on each click.
	 */
	private boolean isChecked=false;
	
	public TreeElement(TreeNode node, int level,int id, int parendId, boolean hasChildren, boolean isExpanded)
	{
		this.node=node;
		this.level=level;
		this.id=id;
		this.parendId=parendId;
		this.hasChildren=hasChildren;
		this.isExpanded=isExpanded;
	}
	
	public void setChecked(boolean isChecked)
	{
		this.isChecked=isChecked;
	}
	
	public boolean isExpanded()
	{
		return isExpanded;
	}
	
	public String getText() 
	{
		return node.getText();
	}
	
	public TreeNode getNode()
	{
		return node;
	}

	public int getLevel() 
	{
		return level;
	}

	public int getId() 
	{
		return id;
	}

	public boolean hasChildren() 
	{
		return hasChildren;
	}

	public boolean isChecked() 
	{
		return isChecked;
	}

	@Override
	public String toString() 
	{
		return "Element [contentText=" + getText() + ", level=" + level + ", id=" + id + ", parendId=" + parendId
				+ ", hasChildren=" + hasChildren + ", isExpanded=" + isExpanded + "]";
	}
	
}
