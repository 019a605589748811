/*
 * Shows a screen with a button that opens a TreeDialog, and also opens or closes that dialog on
 * horizontal flings. The dialog window gets fresh layout attributes and an animation style before
 * it is first shown. Touch events that reach the activity are passed to a GestureDetector driven
 * by SwipeListener.
 */
package com.almerio.common.tree;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.almerio.common.R;

public class TreeViewActivity extends Activity 
{

	private Button dialogButton;
	TreeDialog treeDialog;
	
	private GestureDetector gestureDetector;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treeview);
		
		dialogButton = (Button) this.findViewById(R.id.dialogBtn);
		
		treeDialog = new TreeDialog(this, R.style.TreeViewDialog);
		
		Window window=treeDialog.getWindow();
		// A new LayoutParams replaces the window's attributes wholesale, with x set to the full
		// display width and y set to 0.
		WindowManager.LayoutParams wLayoutParams=new WindowManager.LayoutParams();
		WindowManager wm=(WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int displayWidth=wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		
		wLayoutParams.x=displayWidth;
		wLayoutParams.y=0;
		
		window.setAttributes(wLayoutParams);
		window.setWindowAnimations(R.style.dialog_animation_style);
		
		gestureDetector=new GestureDetector(this, new SwipeListener());
	    
	    dialogButton.setOnClickListener(new View.OnClickListener()
	    {
	
			@Override
			public void onClick(View arg0) 
			{
				treeDialog.show();
				
			}
	    });
	}
	
	
	class SwipeListener implements GestureDetector.OnGestureListener
	{

		@Override
		public boolean onDown(MotionEvent arg0) 
		{
			return false;
		}

		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) 
		{
			// A right-to-left fling covering more than 90 px at over 150 px/s shows the dialog; a
			// fling from x 500 to x 380 covers 120.
			if(event1.getX()-event2.getX()>90 && Math.abs(velocityX)>150)
			{
				treeDialog.show();
			}
			// The mirrored left-to-right fling dismisses the dialog, using the same thresholds.
			if(event2.getX()-event1.getX()>90 && Math.abs(velocityX)>150)
			{
				treeDialog.dismiss();
			}
			
			return false;
		}

		@Override
		public void onLongPress(MotionEvent arg0) 
		{
			
		}

		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
				float arg2, float arg3) 
		{
			return false;
		}

		@Override
		public void onShowPress(MotionEvent arg0) 
		{
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) 
		{
			return false;
		}
		
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
		// Only touches not consumed by child views reach this method.
		return gestureDetector.onTouchEvent(event);
	}
}
