/*
 * Wraps a Resources object and resolves resources by name for fragments in two modes chosen by
 * BaseFragment.debug. In debug mode names are looked up in the host activity's resources, and
 * otherwise in the fragment's mainRes (app package) or myRes (the fragment's own package). The
 * instance getDrawable tries the app package first and falls back to the fragment package. Main
 * always resolves against the main resources and Sub against the fragment's own, and both first
 * add a "drawable/" or "string/" type prefix to the name.
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.elvalin.youandme.fragment.BaseFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BaseResources {
	/**
	 * Must be set before any instance getter is used, since each one reads it.
	 */
	public Resources res;
	public static String AppPackage = "com.elvalin.youandme";

	public int getColor(int id)  {
		return res.getColor(id);
	}
	
	public ColorStateList getColorStateList(int id)
	{
		return res.getColorStateList(id);
	}
	
	public float getDimension(int id)
	{
		return res.getDimension(id);
	}
	
	public int getDimensionPixelOffset(int id)
	{
		return res.getDimensionPixelOffset(id);
	}
	
	public int getDimensionPixelSize(int id)
	{
		return res.getDimensionPixelSize(id);
	}

	public Drawable getDrawable(int id) {
		return res.getDrawable(id);
	}
	
	public Drawable getDrawable(String uri , BaseFragment mFragment)
	{	
		uri = "drawable/" + uri;
		String defPackage = AppPackage;
		// Only used when the lookup in the app package returns 0.
		String packgeName = BaseFragment.debug?mFragment.getActivity().getPackageName():mFragment.myRes.packageName;
		int id = 0;
		Drawable drawable = null;
		if( BaseFragment.debug)
		{	
			Resources res = mFragment.getActivity().getResources();
			id = res.getIdentifier( uri , null, defPackage);
			// getIdentifier returns 0 when the name is not found, which triggers the lookup in the
			// fragment's package.
			if( id == 0)
			{
				id = res.getIdentifier( uri , null, packgeName);
				drawable = res.getDrawable(id);
			}
			else
				drawable = res.getDrawable(id);
		} else {
			id = mFragment.mainRes.getResources().getIdentifier( uri , null, defPackage);
			if( id == 0)
			{
				id = mFragment.myRes.getResources().getIdentifier(uri, null, packgeName);
				drawable = mFragment.myRes.getDrawable(id);
			}
			else
				drawable = mFragment.mainRes.getDrawable(id);
		} 

		return drawable;
	}
	
	public byte[] getRawResource( int id)
	{
		InputStream is = openRawResource( id);
		byte[] data =null;

		try 
		{
			int dataSize = is.available();			
			// available() only gives the initial capacity, with 4096 used when it reports 0. The
			// loop reads until end of stream in 4096-byte chunks.
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream(dataSize<=0?4096:dataSize);
			byte[] buffers = new byte[4096];
			int length = 0;
			while ((length = is.read(buffers)) != -1) 
			{
				outputStream.write(buffers, 0, length);
			}
			
			is.close();
			data = outputStream.toByteArray();
		} catch (Exception e) 
		{
			// Any read failure, including an unopenable resource, yields an empty array.
			data = new byte[0];
		}
		
		return data;
	}

	public Resources getResources() {
		return res;
	}

	public String getString(int id) {
		return res.getString(id);
	}
	
	public String[] getStringArray(int id)
	{
		return res.getStringArray(id);
	}
	
	public CharSequence getText(int id)
	{
		return res.getText(id);
	}
	
	public InputStream openRawResource( int id)
	{
		return res.openRawResource(id);
	}
	
	static public class Helper
	{
		
	}
	
	static public final class Main extends Helper
	{
		public final static int idWithUri( String uri , BaseFragment mFragment)
		{
			String defPackage = AppPackage;
			String packgeName = getPackageName(mFragment);
			
			// In debug mode the name is looked up under the activity's package name, and otherwise
			// under AppPackage.
			return BaseFragment.debug?mFragment.getActivity().getResources().getIdentifier(uri , null, packgeName):mFragment.mainRes.getResources().getIdentifier( uri , null, packgeName);
		}
		
		public final static Drawable getDrawable(String uri , BaseFragment mFragment)
		{
			uri = "drawable/" + uri;
			return BaseFragment.debug?mFragment.getActivity().getResources().getDrawable( idWithUri( uri , mFragment)):mFragment.mainRes.getDrawable(idWithUri(uri,mFragment));
		}
		
		public final static String getPackageName( BaseFragment mFragment)
		{
			return BaseFragment.debug?mFragment.getActivity().getPackageName():AppPackage;
		}
		
		public final static String getString(String uri , BaseFragment mFragment)
		{
			uri = "string/" + uri;
			return BaseFragment.debug?mFragment.getActivity().getResources().getString( idWithUri( uri , mFragment)):mFragment.mainRes.getString( idWithUri( uri , mFragment));
		}
	}
	
	static public final class Sub extends Helper
	{
		public final static int idWithUri( String uri , BaseFragment mFragment)
		{	
			// Outside debug mode names resolve under myRes.packageName, the fragment's own
			// package.
			String defPackage = getPackageName(mFragment);
			
			return BaseFragment.debug?mFragment.getActivity().getResources().getIdentifier(uri , null, defPackage):mFragment.myRes.getResources().getIdentifier( uri , null, defPackage);
		}
		
		public final static Drawable getDrawable(String uri , BaseFragment mFragment)
		{
			uri = "drawable/" + uri;
			return BaseFragment.debug?mFragment.getActivity().getResources().getDrawable( idWithUri( uri , mFragment)):mFragment.myRes.getDrawable(idWithUri(uri,mFragment));
		}
		
		public final static String getPackageName( BaseFragment mFragment)
		{
			return BaseFragment.debug?mFragment.getActivity().getPackageName():mFragment.myRes.packageName;
		}
		
		public final static String getString(String uri , BaseFragment mFragment)
		{
			uri = "string/" + uri;
			return BaseFragment.debug?mFragment.getActivity().getResources().getString( idWithUri( uri , mFragment)):mFragment.myRes.getString( idWithUri( uri , mFragment));
		}
	}
}
