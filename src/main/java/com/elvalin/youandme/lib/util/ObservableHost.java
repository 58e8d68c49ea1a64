/*
 * Keeps a list of UpdateListener2 observers and calls update(this) on each when a subclass
 * notifies them. Adding an observer also records it in the app's activity list, which
 * removeObserver does not touch.
 */
package com.elvalin.youandme.lib.util;

import com.elvalin.youandme.fragmentdeveloper.BaseActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;

import java.util.ArrayList;

public class ObservableHost
{
	private ArrayList<UpdateListener2> observers;
	
	public ObservableHost()
	{
		observers = new ArrayList<UpdateListener2>();
	}

	public void addObserver(UpdateListener2 obj)
	{
		// The cast throws ClassCastException for any observer that is not a BaseActivity.
		MyApplication.activityList.add((BaseActivity)obj);
		observers.add(obj);
		LogUtil.log("youandme", "ttest_fragment_count:" + String.valueOf(MyApplication.activityList.size()));
	}
	
	public void removeObserver(UpdateListener2 obj)
	{
		observers.remove(obj);
	}
	
	protected void notifyObservers()
	{
		// Iterating over a copied array lets an observer remove itself during update without
		// disturbing the loop.
		Object objs[] = observers.toArray();
		for(Object obj : objs)
		{
			((UpdateListener2)obj).update(this);
		}
	}

	
}
