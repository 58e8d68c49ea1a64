/*
 * Lists the current user's saved land markers from the JSON cache in reverse cache order. Markers
 * can be removed one at a time by swiping a row, or in bulk through an edit mode with tickable
 * rows and a delete bar. Deletions go through the map controller's landMarkerView, whose
 * deleteOver flag and deleteItem count are shared state that this fragment sets and then polls. A
 * batch delete sends one request per step and re-checks once a second until the count is zero.
 * Tapping a row outside edit mode, or tapping the bottom bar when no delete is pending, finishes
 * the activity with result code 1. onCreateView must run first, because it creates the lists that
 * loadItems fills.
 */
package com.elvalin.youandme.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.GeoListAdapter;
import com.elvalin.youandme.first.base.entity.out.GeoListItemBean;
import com.elvalin.youandme.first.base.entity.out.LandMarkerList;
import com.elvalin.youandme.first.base.entity.out.MapGetLandMarkerInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.util.JsonCacheHelper;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.location.GDMapController;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GeoFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
		SwipeMenuListView.OnMenuItemClickListener
{
	private View rootView;
	private SwipeMenuListView listView;
	private TextView emptyText;
	private TextView editHintText;
	private RelativeLayout bottomBar;
	private Button cancelButton;
	private Button deleteButton;
	private LinearLayout editLayout;
	
	/**
	 * Holds every row shown; the adapter is built over this same list, so removing from it and
	 * notifying the adapter updates the screen.
	 */
	private List<GeoListItemBean> items;
	/**
	 * Holds the rows ticked in edit mode, in the order they were ticked; the batch delete walks
	 * them in that order.
	 */
	private List<GeoListItemBean> selectedItems;
	private GeoListAdapter listAdapter;
	private ConfirmDialog singleDeleteDialog;
	private ConfirmDialog batchDeleteDialog;
	private LoadingDialog loadingDialog;
	
	/**
	 * Is true while the edit layout is shown; enterEditMode and exitEditMode copy it into each
	 * item, so it must be set before either is called.
	 */
	private boolean editMode;
	/**
	 * Stores the row index of the last swipe menu tapped, read later by the single-delete confirm.
	 */
	private int selectedMenuPosition;
	
	/**
	 * 批量删除时逐个发送请求：上一个请求完成之后,再发送下一个,未完成时每秒检查一次
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Both values live on the controller's landMarkerView and are only read here, so this
			// loop observes a shared state that it does not lower itself.
			boolean deleteOver = GDMapController.getInstance3().fragment.landMarkerView.deleteOver;
			int deleteItem = GDMapController.getInstance3().fragment.landMarkerView.deleteItem;
			
			if (deleteOver)
			{
				if (deleteItem > 0)
				{
					System.out.println("有未完成的任务");
					// 发请求,删除任务
					GeoListItemBean item = selectedItems.get(selectedItems.size() - deleteItem);
					GDMapController.getInstance3().removeLandMarker(item.getLandMarkerList().identify);
					GDMapController.getInstance3().fragment.landMarkerView.requestDeleteRegionIdentify(item.getLandMarkerList());
					
					Message m = handler.obtainMessage();
					// Schedules the next check one second later through the same handler.
					handler.sendMessageDelayed(m, 1000);
				}
				else
				{
					System.out.println("所有任务已完成");
					dismissLoading();
					// Only after the count reaches zero are all ticked rows removed from the list
					// at once, followed by leaving edit mode.
					items.removeAll(selectedItems);
					selectedItems.clear();
					editMode = false;
					exitEditMode();
					if (items.size() == 0)
					{
						// With no rows left, the top-right edit text is hidden because there is
						// nothing to edit.
						emptyText.setVisibility(View.GONE);
					}
				}
			}
			else
			{
				System.out.println("任务正在进行中");
				Message m = handler.obtainMessage();
				// While deleteOver is false, nothing is sent; the handler just polls again a
				// second later.
				handler.sendMessageDelayed(m, 1000);
			}
		}
	};
	
	/**
	 * 初始化自定义对话框
	 */
	private void initDialogs()
	{
		// Both dialogs share the same texts and cancel handler and differ only in their confirm
		// listener.
		batchDeleteDialog = new ConfirmDialog(getActivity(), R.string.delete_btn, R.string.cancel,
				R.string.confirm_single_remove, R.string.confirm_remove_positive, new BatchDeleteConfirmListener(), new CancelCallback());
		singleDeleteDialog = new ConfirmDialog(getActivity(), R.string.delete_btn, R.string.cancel,
				R.string.confirm_single_remove, R.string.confirm_remove_positive, new DeleteConfirmListener(), new CancelCallback());
	}
	
	/**
	 * 从缓存中获取mark点数据
	 */
	private void loadItems()
	{
		
		MapGetLandMarkerInfo info = (MapGetLandMarkerInfo)JsonCacheHelper.getInstance().getInfo(
				"JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", MapGetLandMarkerInfo.class);
		List<LandMarkerList> landMarkerLists = info.getLandMarkerList();
		
		for (Iterator<LandMarkerList> iterator = landMarkerLists.iterator(); iterator.hasNext();)
		{
			LandMarkerList landMarkerList = iterator.next();
			// Keeps only markers whose owner equals the signed-in user's id.
			if (landMarkerList.getOwner().equals(DefaultConfig.getInstance().getMe().getUserId()))
			{
				GeoListItemBean item = new GeoListItemBean(landMarkerList, false, false);
				items.add(item);
			}
		}
		// Reversed so the last marker in the cache appears at the top of the list.
		Collections.reverse(items);
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{
			
			@Override
			public void create(SwipeMenu menu)
			{
				// Each row gets one delete action, and tapping it calls onMenuItemClick with that
				// row's position.
				SwipeMenuItem item = new SwipeMenuItem(getActivity());
				item.setBackground(getResources().getDrawable(R.drawable.delete_geo_bg));
				item.setWidth(180);
				item.setTitle(R.string.delete_btn);
				item.setTitleSize(18);
				item.setTitleColor(Color.WHITE);
				menu.addMenuItem(item);
			}
		};
		listView.setMenuCreator(creator);
		listAdapter = new GeoListAdapter(getActivity(), items);
		listView.setAdapter(listAdapter);
	}
	
	/**
	 * 查找界面上用到的views
	 */
	private void findViews()
	{
		// 隐藏底部分隔线和编辑按钮
		rootView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
		rootView.findViewById(R.id.edit_btn).setVisibility(View.GONE);
		listView = (SwipeMenuListView)rootView.findViewById(R.id.geo_list_view);
		// emptyText is the top-right text that shows the edit label and, when clicked, enters edit
		// mode.
		emptyText = (TextView)rootView.findViewById(R.id.top_right_text);
		emptyText.setText(R.string.edit_text);
		editHintText = (TextView)rootView.findViewById(R.id.top_center_text);
		editHintText.setText(R.string.edit_hint);
		bottomBar = (RelativeLayout)rootView.findViewById(R.id.bottom_view);
		cancelButton = (Button)rootView.findViewById(R.id.cancel_btn);
		deleteButton = (Button)rootView.findViewById(R.id.delete_btn);
		editLayout = (LinearLayout)rootView.findViewById(R.id.edit_view);
	}
	
	/**
	 * 事件绑定
	 */
	private void bindListeners()
	{
		listView.setOnItemClickListener(this);
		listView.setOnMenuItemClickListener(this);
		emptyText.setOnClickListener(this);
		bottomBar.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = resourceInflate(inflater, R.layout.fragment_geo_list, this.getClass(), container);
		items = new ArrayList<GeoListItemBean>();
		selectedItems = new ArrayList<GeoListItemBean>();
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		findViews();
		loadItems();
		initDialogs();
		bindListeners();
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * 进入删除模式
	 */
	private void enterEditMode()
	{
		editLayout.setVisibility(View.VISIBLE);
		// Swipe menus stay off for the whole edit mode and are turned back on in exitEditMode.
		listView.setCanSwipe(false);
		for (GeoListItemBean item : items)
		{
			item.setEdit(editMode);
			item.setSelected(false);
		}
		// Setting the adapter again and notifying it redraws every row with its new edit and
		// selected flags.
		listView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 退出删除模式
	 */
	private void exitEditMode()
	{
		// Clearing the selection here means that leaving edit mode always discards any ticks.
		selectedItems.clear();
		editLayout.setVisibility(View.GONE);
		listView.setCanSwipe(true);
		for (GeoListItemBean item : items)
		{
			item.setEdit(editMode);
			item.setSelected(false);
		}
		listView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
		listView.reset();
	}
	
	/**
	 * 显示加载等待框
	 * 
	 * @param context
	 */
	public void showLoading(Context context)
	{
		// A new dialog is created on each call, and dismissLoading closes only the latest one.
		loadingDialog = new LoadingDialog(context, R.style.dialog_loading);
		loadingDialog.show();
	}
	
	/**
	 * 隐藏加载等待框
	 */
	private void dismissLoading()
	{
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.top_right_text:
				if (!editMode)
				{
					editMode = true;
					enterEditMode();
				}
				break;
			case R.id.bottom_view:
				// The bottom bar acts only when no delete is running and none is queued, so the
				// activity is not finished in the middle of a batch.
				if (GDMapController.getInstance3().fragment.landMarkerView.deleteOver
						&& GDMapController.getInstance3().fragment.landMarkerView.deleteItem <= 0)
				{
					Intent intent = getActivity().getIntent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("entity", null);
					// Sends a null entity, and geoNone tells the caller whether the list ended up
					// empty.
					bundle.putBoolean("geoNone", items.size() == 0 ? true : false);
					intent.putExtras(bundle);
					getActivity().setResult(1, intent);
					getActivity().finish();
				}
				break;
			case R.id.delete_btn:
				// An empty selection shows a toast instead of the confirm dialog.
				if (selectedItems.size() == 0)
				{
					ToastUtil.showToastRes(getActivity(), R.string.no_item_selected);
				}
				else
				{
					batchDeleteDialog.show();
				}
				break;
			case R.id.cancel_btn:
				editLayout.setVisibility(View.GONE);
				editMode = false;
				exitEditMode();
				break;
		}
	}
	
	/**
	 * 列表项的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		GeoListItemBean item = items.get(position);
		if (editMode)
		{
			// Toggles the row flag and updates selectedItems to match, so a row tapped twice is
			// ticked and then removed again.
			item.setSelected(!item.isSelected());
			listView.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			if (item.isSelected())
			{
				selectedItems.add(item);
			}
			else
			{
				selectedItems.remove(item);
			}
		}
		else
		{
			Intent intent = getActivity().getIntent();
			Bundle bundle = new Bundle();
			// Passes the tapped marker back with result code 1 and closes the activity.
			bundle.putSerializable("entity", items.get(position).getLandMarkerList());
			bundle.putBoolean("geoNone", false);
			intent.putExtras(bundle);
			getActivity().setResult(1, intent);
			getActivity().finish();
		}
	}
	
	/**
	 * 左滑删除功能的事件监听接口的回调函数
	 */
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index)
	{
		selectedMenuPosition = position;
		singleDeleteDialog.show();
	}
	
	/**
	 * 单个删除任务的监听事件
	 */
	class DeleteConfirmListener implements com.elvalin.youandme.util.ConfirmDialog.OnConfirmListener
	{
		@Override
		public void onConfirm(ConfirmDialog dialog)
		{
			// Marks one delete as in progress, so the bottom bar and the batch loop wait until the
			// shared state changes.
			GDMapController.getInstance3().fragment.landMarkerView.deleteOver = false;
			GDMapController.getInstance3().fragment.landMarkerView.deleteItem = 1;
			GDMapController.getInstance3().fragment.landMarkerView.requestDeleteRegionIdentify(
					items.get(selectedMenuPosition).getLandMarkerList());
			GDMapController.getInstance3().removeLandMarker(
					items.get(selectedMenuPosition).getLandMarkerList().identify);
			
			// Removes the first row whose identifier matches the swiped row, matching by identify
			// rather than by object.
			for (Iterator<GeoListItemBean> iterator = items.iterator(); iterator.hasNext();)
			{
				if (iterator.next().getLandMarkerList().getIdentify()
						.equals(items.get(selectedMenuPosition).getLandMarkerList().identify))
				{
					iterator.remove();
					break;
				}
			}
			listView.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			dialog.dismiss();
			if (items.size() == 0)
			{
				emptyText.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 批量删除任务的监听事件
	 */
	class BatchDeleteConfirmListener implements com.elvalin.youandme.util.ConfirmDialog.OnConfirmListener
	{
		@Override
		public void onConfirm(ConfirmDialog dialog)
		{
			// Checks the selection again; when it is empty, it shows the same toast and sends
			// nothing.
			if (selectedItems.size() == 0)
			{
				ToastUtil.showToastRes(getActivity(), R.string.no_item_selected);
			}
			else
			{
				// Sets the counter to the number of ticked rows and sends the first message at
				// once, after which the handler drives each step.
				GDMapController.getInstance3().fragment.landMarkerView.deleteItem = selectedItems.size();
				showLoading(getActivity());
				
				handler.sendEmptyMessage(0);
				
			}
			dialog.dismiss();
		}
	}
	
	/**
	 * 取消删除的监听事件
	 */
	class CancelCallback implements ConfirmDialog.OnCancelListener
	{
		@Override
		public void onCancel(ConfirmDialog dialog)
		{
			// Cancelling either dialog also leaves edit mode, which drops any ticks.
			if (editMode)
			{
				editMode = false;
				exitEditMode();
			}
			dialog.dismiss();
		}
	}
}
