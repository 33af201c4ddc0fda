// Stand-in for Baidu's SupportMapFragment (com.baidu.mapapi.map): a support Fragment whose view is a
// MapView. The MapView and its BaiduMap exist from onCreateView on, so for a <fragment> in an
// activity's layout they are there as soon as setContentView has returned.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private MapView mapView;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        return mapView;
    }

    /**
     * Null before the fragment's view is created.
     */
    public BaiduMap getBaiduMap() {
        return mapView != null ? mapView.getMap() : null;
    }

    public MapView getMapView() {
        return mapView;
    }
}
