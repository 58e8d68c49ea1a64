/*
 * Pull-to-refresh list that treats a drop in its height as the soft keyboard opening and any other
 * size change as it closing. It reports the result to an optional listener.
 */
package com.elvalin.youandme.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChatListView extends PullToRefreshListView {

	public ChatListView(Context context) {
		super(context);
	}

	protected Context context;

	public boolean getVisibleKeyboard(){
		return visibleSoftKeyboard;
	}
	protected boolean visibleSoftKeyboard;
	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context=context;
	}

	@Override

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Heights 1200 then 700 give true, and 700 then 1200 give false; on the first layout oldh
		// is 0, so the flag becomes false.
		if(h < oldh){
			visibleSoftKeyboard = true;
		}else{
			visibleSoftKeyboard = false;
		}
		
		if(listener != null){
			listener.onKeyBoardVisible(visibleSoftKeyboard);
		}
	}
	
	protected OnKeyboarVisibleListener listener;
	public void setOnKeyboardVisibleListener(OnKeyboarVisibleListener l){
		this.listener = l;
	}
	
	public interface OnKeyboarVisibleListener{
		void onKeyBoardVisible(boolean visible);
	}
}
