/*
 * Dialog listing either installed packages (icon and label) or ChooseDialogModel titles, with a
 * radio button that is shown only for packages. onCreate inflates the caller's layout, which must
 * contain lv_dialog and rb_dialog, then attaches the adapter and listeners. A row click passes the
 * package name or the model to the item listener, along with the radio button's state. Toggling
 * the button reports through the checked listener. The adapter and click handler check data before
 * list.
 */
package com.elvalin.youandme.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvalin.youandme.R;

import java.util.List;

public class ChooseDialog extends Dialog implements OnItemClickListener,OnCheckedChangeListener{

	private List<ChooseDialogModel> list;
	private View root;
	private Context context;
	private int resId;
	private String title;
	private ListView lv_dialog;
	private OnChooseDialogItemClickListener onChooseDialogItemClickListener;
	private OnChooseDialogCheckedListener onChooseDialogCheckedListener;
	private RadioButton rb_dialog;
	
	private List<PackageInfo> data;
	/**
	 * Package mode: list stays null, so every check below picks data.
	 */
	public ChooseDialog(Context context,String title,int dialog_resId,List<PackageInfo> packageInfos,
			OnChooseDialogItemClickListener onChooseDialogItemClickListener,OnChooseDialogCheckedListener OnChooseDialogCheckedListener
			) {
		super(context);
		this.context=context;
		this.title=title;
		this.resId=dialog_resId;
		this.data=packageInfos;
		this.onChooseDialogItemClickListener=onChooseDialogItemClickListener;
		this.onChooseDialogCheckedListener=OnChooseDialogCheckedListener;
	}
	
	/**
	 * Model mode: data stays null, which also makes initView hide the radio button.
	 */
	public ChooseDialog(List<ChooseDialogModel> list,Context context,String title,int dialog_resId,
			OnChooseDialogItemClickListener onChooseDialogItemClickListener,OnChooseDialogCheckedListener OnChooseDialogCheckedListener
			) {
		super(context);
		this.context=context;
		this.title=title;
		this.resId=dialog_resId;
		this.list=list;
		this.onChooseDialogItemClickListener=onChooseDialogItemClickListener;
		this.onChooseDialogCheckedListener=OnChooseDialogCheckedListener;
	}
	
	private void initListener(){
		lv_dialog.setOnItemClickListener(this);
		rb_dialog.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Both ids must exist in the inflated layout, because rb_dialog is used straight away and both
	 * views are needed by initListView and initListener.
	 */
	private void initView(){
		lv_dialog=(ListView) root.findViewById(R.id.lv_dialog);
		rb_dialog=(RadioButton) root.findViewById(R.id.rb_dialog);
		// This sets the view's selected state, not its checked state.
		rb_dialog.setSelected(false);
		if(data==null){
			rb_dialog.setVisibility(View.GONE);
		}
	}
	
	public OnChooseDialogCheckedListener getOnChooseDialogCheckedListener() {
		return onChooseDialogCheckedListener;
	}
	
	public OnChooseDialogItemClickListener getOnChooseDialogItemClickListener() {
		return onChooseDialogItemClickListener;
	}
	
	/**
	 * Works only after onCreate, since lv_dialog is assigned in initView.
	 */
	public void initListView(){
		lv_dialog.setAdapter(new ChooseDialogAdapter());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(this.onChooseDialogCheckedListener!=null){
			onChooseDialogCheckedListener.checked(isChecked);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		root=View.inflate(context, resId, null);
		setContentView(root);
		setTitle(title);
		initView();
		initListView();
		initListener();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(onChooseDialogItemClickListener != null){
			// Package mode calls itemClick with the package name, and model mode calls the
			// differently cased itemCLick with the model; position indexes the same source the
			// adapter drew from.
			if(data != null){
				onChooseDialogItemClickListener.itemClick(this, data.get(position).applicationInfo.packageName
						,rb_dialog.isChecked());
			}else if(list != null){
				onChooseDialogItemClickListener.itemCLick(this, list.get(position)
						,rb_dialog.isChecked());
			}
		}
	}
	
	/**
	 * setChecked notifies only on a real change, so if the button was checked the checked listener
	 * receives false.
	 */
	public void resetRadioButton(){
		rb_dialog.setChecked(false);
	}

	public void setOnChooseDialogCheckedListener(
			OnChooseDialogCheckedListener onChooseDialogCheckedListener) {
		this.onChooseDialogCheckedListener = onChooseDialogCheckedListener;
	}

	public void setOnChooseDialogItemClickListener(
			OnChooseDialogItemClickListener onChooseDialogItemClickListener) {
		this.onChooseDialogItemClickListener = onChooseDialogItemClickListener;
	}

	class ChooseDialogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Needs at least one source set; when data is present it takes priority over list.
			if(data != null){
				return data.size();
			}
			
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			if(data != null){
				return data.get(position);
			}
			
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are, so each branch below sets the icon's
			// visibility again.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.listview_item2, null);
			}
			
			ImageView iv_listview_item_icon = (ImageView) convertView.findViewById(R.id.iv_listview_item_icon);
			TextView iv_listview_item_title = (TextView) convertView.findViewById(R.id.iv_listview_item_title);
			
			if(data != null){
				iv_listview_item_icon.setBackgroundDrawable(data.get(position).applicationInfo.loadIcon(context.getPackageManager()));
				iv_listview_item_title.setText(data.get(position).applicationInfo.loadLabel(context.getPackageManager()));
				iv_listview_item_icon.setVisibility(View.VISIBLE);
			}else if(list != null){
				iv_listview_item_icon.setVisibility(View.INVISIBLE);
				
				iv_listview_item_title.setText(list.get(position).title);
				// Shrinks the icon to 1 pixel wide, because INVISIBLE alone would still reserve
				// its full width beside the title.
				LayoutParams lp = iv_listview_item_icon.getLayoutParams();
				lp.width = 1;
				iv_listview_item_icon.setLayoutParams(lp);
			}
			
			return convertView;
		}

	}

	/**
	 * Implementers must provide both methods, but a dialog calls only the one that matches the
	 * constructor used.
	 */
	public interface OnChooseDialogItemClickListener {
		public void itemCLick(ChooseDialog dialog,ChooseDialogModel model,boolean checked);

		public void itemClick(ChooseDialog dialog, String packageName,
				boolean checked);

	}
	
	/**
	 * Receives the radio button's new state on each change.
	 */
	public interface OnChooseDialogCheckedListener{
		public void checked(boolean checked);
	}
}
