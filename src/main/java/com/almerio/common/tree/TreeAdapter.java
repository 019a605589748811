/*
 * Shows a tree of TreeElement objects as a flat, indented ListView. The constructor merges a
 * second element list into the displayed one by node id. getView then draws each row with left
 * padding by level, a background by checked state and an icon by child and expanded state.
 */
package com.almerio.common.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almerio.common.R;

import java.util.ArrayList;

public class TreeAdapter extends BaseAdapter 
{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<TreeElement> elements;
	private ArrayList<TreeElement> allElements;
	
	private int indent;
	
	
	public TreeAdapter(Context context, ArrayList<TreeElement> treeElements, ArrayList<TreeElement> newElements, boolean addNewElementsToTreeView)
	{
		// No copy is made, so rows are inserted into the caller's own list.
		this.elements=treeElements;
		
		// A snapshot taken before insertion, so lookups below see only the original elements and
		// not those added in this loop.
		ArrayList<TreeElement> treeAddElements=new ArrayList<TreeElement>();
		treeAddElements.addAll(treeElements);
		
		// 检查新的旧的元素，看是否需要添加到TreeView
		if(addNewElementsToTreeView==true)
		{
			for(int newI=0; newI<newElements.size(); newI++)
			{
				TreeElement newElement=newElements.get(newI);
				boolean isExists=false;
				
				for(int treeI=0; treeI<treeAddElements.size(); treeI++)
				{
					TreeElement treeElement=treeAddElements.get(treeI);
					
					// Matched by node id with equals; a match means the new element is already
					// shown and is skipped.
					if(newElement.getNode().getId().equals(treeElement.getNode().getId()))
					{
						isExists=true;
						
						break;
					}
				}
				
				if(isExists==false)
				{
					// Each missing element goes to its own index in newElements, which keeps
					// depth-first order when treeElements holds the roots in that same order.
					// Roots [A, B] and newElements [A, A1, A2, B] put A1 at 1 and A2 at 2, giving
					// [A, A1, A2, B]. The index must not exceed the list's current size.
					elements.add(newI, newElement);
				}
			}
		}
	
		this.allElements=newElements;
		
		this.context = context;
		inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		indent = 30;
	}
	
	@Override
	public int getCount() 
	{
		return elements.size();
	}

	@Override
	public Object getItem(int index) 
	{
		return elements.get(index);
	}

	@Override
	public long getItemId(int index) 
	{
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) 
	{
		ViewHolder holder;
		if (view == null) 
		{
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_tree, null);
			
			holder.icon = (ImageView) view.findViewById(R.id.disclosureImg);
			holder.label = (TextView) view.findViewById(R.id.contentText);
			view.setTag(holder);
	    } 
		else 
	        holder = (ViewHolder) view.getTag();
		
		TreeElement element = elements.get(index);
		int level = element.getLevel();
		
		// Level 1 gets no indent, and level 3 gets 30 * 2 = 60 px; the other three paddings are
		// copied from the icon.
		holder.label.setPadding(indent * (level-1), holder.icon.getPaddingTop(), holder.icon.getPaddingRight(), holder.icon.getPaddingBottom());
		holder.label.setText(element.getText());
		
		if(element.isChecked())
			view.setBackgroundResource(R.color.color_ff4546);
		else
			view.setBackgroundResource(R.color.color_while);
		
		if (element.hasChildren() && !element.isExpanded())
			holder.icon.setImageResource(R.drawable.close);
		else if(element.hasChildren() && element.isExpanded())
			holder.icon.setImageResource(R.drawable.open);
		else if(!element.hasChildren())
		{
			// Leaf rows keep an invisible icon so their label lines up with rows that show one;
			// the early return skips the VISIBLE reset below.
			holder.icon.setImageResource(R.drawable.close);
			holder.icon.setVisibility(View.INVISIBLE);
			
			return view;
		}

		// Rows are recycled, so a view last used for a leaf would otherwise keep its hidden icon.
		holder.icon.setVisibility(View.VISIBLE);
		
		return view;
	}
	
	/**
	 * Caches the row's two child views in the view tag, so findViewById runs only when a row is
	 * first inflated.
	 */
	static class ViewHolder 
	  {
	    ImageView icon;
	    TextView label;
	  }
	
}
