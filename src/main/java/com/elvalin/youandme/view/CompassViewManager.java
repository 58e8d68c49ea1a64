/*
 * Builds compass views and keeps them in a map keyed by user id, through a static shared instance.
 * buildCompassView gives the signed-in user a sensor-driven view and every other user a view
 * driven by refreshAngle. Built views are not stored until the caller passes them to
 * putCompassView.
 */
package com.elvalin.youandme.view;

import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import java.util.HashMap;

public class CompassViewManager {

    private HashMap<String,CompassView> mapCompassView = new HashMap<>();
    public static CompassViewManager instanceCompassViewManager;
    public static CompassViewManager createInstance() {
        // Each call replaces the shared instance, dropping every stored view.
        instanceCompassViewManager =  null;
        instanceCompassViewManager= new CompassViewManager();
        return instanceCompassViewManager;
    }

    public static CompassViewManager getInstance() {
        if (instanceCompassViewManager == null) {
            instanceCompassViewManager = createInstance();
        }
        return instanceCompassViewManager;
    }

    public CompassViewManager(){

    }

    public CompassView buildCompassView(String userId,BaseFragment fragment){
        CompassView compassView = new CompassView(fragment.getActivity().getBaseContext());
        // The fragment must be set before initServices, which uses its activity for the sensor
        // service.
        compassView.setFragment(fragment);
        if(thisIsSelfUserId(userId)){
            compassView.initServices(true);
        }else{
            compassView.initServices(false);
        }

        return compassView;
    }

    public CompassView getCompassView(String userId){
        return mapCompassView.get(userId);
    }

    public void putCompassView(String userId,CompassView compassView){
        // A second put for the same user id replaces the earlier view.
        mapCompassView.put(userId,compassView);
    }

    public boolean thisIsSelfUserId(String userId){
        return DefaultConfig.getInstance().getMe().getUserId().equals(userId);
    }
}
