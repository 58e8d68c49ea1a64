/*
 * Displays a test screen with an AMap map centred on a fixed point, hiding the two tab rows and
 * titling it "Test Map". onViewCreated finds the MapView, calls its onCreate with the saved state
 * and then moves the camera; the other lifecycle overrides forward pause, resume, save and destroy
 * to the same MapView. Each forward is skipped while mapView is null, which happens before the
 * view exists or when the layout lacks the map id.
 */
package com.elvalin.youandme.fragment.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;

public class TestMapFragment extends BaseFragment {

    /**
     * Set in onViewCreated from the layout and then read by every lifecycle forward below.
     */
    private MapView mapView;
    private AMap aMap;

    private void moveCameraToDefaultPosition() {
        if (null == mapView) {
            return;
        }

        // Fetched on each call, so aMap stays null until the camera is first moved.
        aMap = mapView.getMap();

        if (null == aMap) {
            return;
        }

        LatLng latLng = new LatLng(31.2304, 121.4737);
        // Zoom 17 with tilt 0 and bearing 0 gives a flat, north-up, street-level view of the fixed
        // coordinates.
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 17f, 0, 0));
        aMap.moveCamera(cameraUpdate);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // resourceInflate is given this fragment's runtime class alongside the layout id.
        return resourceInflate(inflater, R.layout.fragment_test_map, TestMapFragment.this.getClass(), container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != mapView) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (null != mapView) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != mapView) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mapView) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The back control finishes the host activity, so it leaves the whole screen, not just
        // this fragment.
        view.findViewById(R.id.test_map_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != getActivity()) {
                    getActivity().finish();
                }
            }
        });

        view.findViewById(R.id.test_map_tab1_rl).setVisibility(View.GONE);
        view.findViewById(R.id.test_map_tab2_rl).setVisibility(View.GONE);

        TextView textView = view.findViewById(R.id.test_map_title);
        textView.setText("Test Map");

        mapView = view.findViewById(R.id.test_map_gd_map_view);

        if (null != mapView) {
            // MapView.onCreate must run before the camera move, because getMap is called on the
            // created view.
            mapView.onCreate(savedInstanceState);
            moveCameraToDefaultPosition();
        }
    }
}
