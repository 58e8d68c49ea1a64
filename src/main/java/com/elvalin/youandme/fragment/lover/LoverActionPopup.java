/*
 * Builds a full-width bottom popup. The flag chooses one of two layouts for its content, and the
 * title string goes into that layout's single text view. Every button click goes to the caller's
 * one listener, so the caller tells the buttons apart by view id. The window is focusable, uses
 * the AnimBottom animation style, and closes itself when a touch is released above the
 * pop_round_layout area.
 */
package com.elvalin.youandme.fragment.lover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvalin.youandme.R;

/**
 * 情侣行为窗口类
 */
public class LoverActionPopup extends PopupWindow
{
	private View contentView;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private TextView titleText;
	private TextView hintText;
	
	
	public LoverActionPopup(Context context, View.OnClickListener onClickListener, boolean flag, String title)
	{
		// 获取LayoutInflater实例
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// When flag is true, main_round is used and the string is shown as a heading; otherwise
		// official_account is used and the same string fills the hint text. Only the three buttons
		// of the chosen branch are assigned, so the other three button fields stay null.
		if (flag) {
			// 这里是调用main_round.xml界面为contentView
			contentView = inflater.inflate(R.layout.main_round, null);
			
			// 下面是分别取得main_round.xml中定义的Button及TextView
			button1 = (Button)contentView.findViewById(R.id.popup_button1);
			button2 = (Button)contentView.findViewById(R.id.popup_button2);
			button3 = (Button)contentView.findViewById(R.id.popup_cancel);
			titleText = (TextView)contentView.findViewById(R.id.title_text);
			titleText.setText(title);
			
			// 设置button的点击事件
			button1.setOnClickListener(onClickListener);
			button2.setOnClickListener(onClickListener);
			button3.setOnClickListener(onClickListener);
			
		} else {
			// 这里是调用official_account.xml界面为contentView
			contentView = inflater.inflate(R.layout.official_account, null);
			button4 = (Button)contentView.findViewById(R.id.popup_button3);
			button5 = (Button)contentView.findViewById(R.id.popup_button4);
			hintText = (TextView)contentView.findViewById(R.id.lover_hint);
			hintText.setText(title);
			button6 = (Button)contentView.findViewById(R.id.popup_cancel2);
			
			// 设置button的点击事件
			button4.setOnClickListener(onClickListener);
			button5.setOnClickListener(onClickListener);
			button6.setOnClickListener(onClickListener);
		}
		
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		
		// 设置弹出窗体动画效果  
		this.setAnimationStyle(R.style.AnimBottom);
		
		// contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				
				// The top edge of pop_round_layout marks the boundary, and a touch whose y lies
				// above it counts as outside the panel.
				int height = contentView.findViewById(R.id.pop_round_layout).getTop();
				int y = (int)event.getY();
				// Only the finger lift can close the window, so a touch that starts above the
				// panel but is still held leaves it open.
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						LoverActionPopup.this.dismiss();
					}
				}
				// Returning true consumes every touch on the content view, including those that do
				// not dismiss it.
				return true;
			}
		});
		
	}
	
}
