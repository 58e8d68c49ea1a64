/*
 * Shows a Google Maps screen. Once the view exists, it first offers to install Maps if Google Play
 * services are not usable. It then takes the GoogleMap from the SupportMapFragment with id map in
 * the activity's fragment manager and adds one marker at latitude 0, longitude 0. The marker is
 * added only when a map was obtained, and once the field holds a map, later calls do nothing.
 */
package com.elvalin.youandme.fragment.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;

/**
 * Google Map
 *
 */
public class GMapFragment extends BaseFragment
{
	/** Google Map控件 */
	private GoogleMap map;
	
	/**
	 * 初始化Google Map控件，添加默认mark
	 */
	private void initMap()
	{
		
		// The null check keeps repeated calls from adding a second default marker once a map is
		// held.
		if (null == map)
		{
			try
			{
				map = ((SupportMapFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			}
			catch (Exception e)
			{
				// On failure the error is only printed and map stays null, so no marker is added
				// and a later call tries again.
				e.printStackTrace();
			}
			
			if (null != map)
			{
				addDefaultMarker();
			}
		}
	}
	
	/**
	 * 使用map对象添加Marker
	 */
	private void addDefaultMarker()
	{
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(0, 0)).z("Marker");
		map.addMarker(markerOptions);
	}
	
	/**
	 * 弹出提示框，显示是否安装Map服务
	 */
	public void showInstallPrompt()
	{
		if (!isPlayServicesAvailable())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Install Google Map ?");
			// The dialog cannot be cancelled, so it closes only through its single Install button.
			builder.setCancelable(false);
			builder.setPositiveButton("Install", createInstallListener());
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	/**
	 * 监听安装Map服务事件，跳转到用户手机可用的应用商店中
	 * 
	 * @return DialogInterface.OnClickListener监听安装事件
	 */
	public DialogInterface.OnClickListener createInstallListener()
	{
		return new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The market scheme opens the store listing for the Maps package in whichever
				// store app handles that link.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
						+ "com.google.android.apps.maps"));
				startActivity(intent);
			}
		};
	}
	
	/**
	 * 用于检查Play服务是否安装
	 * 
	 * @return boolean 安装则返回true
	 */
	public boolean isPlayServicesAvailable()
	{
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getBaseContext());
		// A status of 0 is the library's success code; any other value, such as a missing or
		// outdated service, is treated as unavailable.
		return (0 == status);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		View view = resourceInflate(inflater, R.layout.fragment_map, this.getClass(), container);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The prompt runs before initMap, so the user is asked even if the map lookup then fails.
		showInstallPrompt();
		initMap();
	}
	
}
