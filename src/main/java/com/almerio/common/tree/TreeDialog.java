/*
 * Builds a dialog that lists a TreeNode hierarchy in a ListView. Builder.setNodes flattens the
 * nodes depth-first into TreeElement objects and keeps the roots in a second list. create inflates
 * the layout and hands both lists to TreeAdapter, which inserts every descendant after its root.
 * It also wires a TreeItemClickListener that forwards clicks to the caller's listener. setNodes
 * must run before create, and dismiss works only after create has set the dialog.
 */
package com.almerio.common.tree;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.almerio.common.R;
import com.almerio.common.model.TreeNode;

import java.util.ArrayList;

public class TreeDialog extends Dialog 
{

	public TreeDialog(Context context, int theme) 
	{
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	
	public static class Builder
	{
		private Context context;
		private TreeDialog dialog;
		
		private ArrayList<TreeElement> elements;
		private ArrayList<TreeElement> rootElements;
		private TreeItemClickListener.ElementClickListener elementClickListener;
		
		public Builder(Context context)
		{
			this.context = context;
		}
		
		private void buildElements(ArrayList<TreeNode> nodes) 
		{
			if(nodes == null)
				return;

			// Each call starts fresh lists, replacing any earlier setNodes result; a null list
			// returns above and leaves the old ones.
			rootElements = new ArrayList<TreeElement>();
			elements=new ArrayList<TreeElement>();
			for (int i = 0; i < nodes.size(); i++) {
				TreeNode node=nodes.get(i);
				
				boolean hasChildren = (node.getChildren() != null && node.getChildren().size() > 0);
				// Ids are positions in elements at creation time. With roots A (children A1, A2)
				// and B, the ids are A=0, A1=1, A2=2, B=3. Roots get level 1 and parent id -1, and
				// every element starts expanded.
				TreeElement element=new TreeElement(node,  1, elements.size(),-1, hasChildren, true);
				rootElements.add(element);
				elements.add(element);

				// Children are added right after their parent and before the next root, which
				// gives depth-first order.
				addChildren(node.getChildren(), element);
			}
		}
		
		private void addChildren(ArrayList<TreeNode> nodes, TreeElement parent) 
		{
			if(nodes == null)
				return;
			
			if(nodes.size() > 0) 
			{
				for(int i = 0; i < nodes.size(); i++) 
				{
					TreeNode node=nodes.get(i);
					boolean hasChildren = (node.getChildren() != null && node.getChildren().size() > 0);
					
					// A child is one level deeper than its parent and stores the parent's id; for
					// example, A1 gets level 2 and parent id 0.
					TreeElement element = new TreeElement(node, parent.getLevel() + 1, elements.size(),parent.getId(), hasChildren, true);
					elements.add(element);
					
					addChildren(node.getChildren(), element);

				}
			}

		}
		
		
		public Builder setElementClickListener(TreeItemClickListener.ElementClickListener elementClickListener)
		{
			this.elementClickListener=elementClickListener;
			return this;
		}
		
		public Builder setNodes(ArrayList<TreeNode> nodes)
		{
			buildElements(nodes);
			return this;
		}
		
		
		
		public void dismiss()
		{
			dialog.dismiss();
		}
		
		public TreeDialog create()
		{
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View layout =inflater.inflate(R.layout.treeview_dialog, null);
			dialog=new TreeDialog(context, R.style.TreeViewDialog);
			
			ListView listView=(ListView) layout.findViewById(R.id.treeListView);
			
			// rootElements is the shown list and elements the full one, so the adapter fills
			// rootElements in place with every descendant.
			TreeAdapter adapter=new TreeAdapter(context, rootElements,elements,true);
			TreeItemClickListener clickListener=new TreeItemClickListener(adapter, elementClickListener);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(clickListener);
			
			dialog.setContentView(layout);
			
			return dialog;
		}
	}

}
