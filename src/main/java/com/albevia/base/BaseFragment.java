/*
 * Keeps a countdown that resets to 5 each time the fragment resumes and drops to 0 when it stops
 * or is destroyed.
 */
package com.albevia.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {



    private int countdown = 5;

    @Override
    public void onStop() {
        super.onStop();
        countdown = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        countdown = 5;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        countdown = 0;
    }
}
