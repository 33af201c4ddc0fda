// Stand-in for WhirlyGlobe-Maply's GlobeMapFragment (support-library Fragment): onCreateView makes
// the controller of the display type the subclass chooses (only Globe is drawn here), stores it in
// baseControl and globeControl and returns its content view; controlHasStarted() runs once that
// view is attached, as the real one runs it once the renderer is up. It is its controller's gesture
// delegate until a subclass sets another.
package com.mousebird.maply;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class GlobeMapFragment extends Fragment implements GlobeController.GestureDelegate {

    public enum MapDisplayType {Globe}

    protected MaplyBaseController baseControl;
    protected GlobeController globeControl;

    protected abstract MapDisplayType chooseDisplayType();

    protected abstract void controlHasStarted();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (chooseDisplayType() != MapDisplayType.Globe) {
            throw new UnsupportedOperationException("this stand-in draws only the globe");
        }
        globeControl = new GlobeController(getActivity());
        globeControl.gestureDelegate = this;
        baseControl = globeControl;
        final View contentView = baseControl.getContentView();
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    controlHasStarted();
                }
            }
        });
        return contentView;
    }

    @Override
    public void userDidSelect(GlobeController globeControl, SelectedObject[] selObjs, Point2d loc, Point2d screenLoc) {
    }
}
