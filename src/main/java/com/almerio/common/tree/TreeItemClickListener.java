/*
 * Toggles the checked state of a clicked tree row, redraws the list and then passes the element to
 * an optional ElementClickListener.
 */
package com.almerio.common.tree;

import android.view.View;
import android.widget.AdapterView;

public class TreeItemClickListener implements AdapterView.OnItemClickListener 
{
	private TreeAdapter adapter;
	private ElementClickListener listener;

	public TreeItemClickListener(TreeAdapter adapter, ElementClickListener listener) 
	{
		this.adapter = adapter;
		this.listener=listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
	{
		TreeElement element = (TreeElement) adapter.getItem(pos);

		element.setChecked(!element.isChecked());
		// Makes the adapter rebuild its rows so the new background color shows.
		adapter.notifyDataSetChanged();
		
		if(listener!=null)
			listener.onElementClick(element);
	}
	
	
	public interface ElementClickListener
	{
		public void onElementClick(TreeElement element);
	}
}
