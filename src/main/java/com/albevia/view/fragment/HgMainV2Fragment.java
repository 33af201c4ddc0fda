/*
 * Hosts a two-page ViewPager holding HgFirstFragment and HgSecondFragment. When a bind is
 * required, it hides the pager and shows a container holding HgNoDeviceFragment instead. Becoming
 * visible rebuilds both pages and a new adapter, and becoming hidden asks the existing adapter to
 * clear its fragments. The pages talk through listeners wired here. Type changes on the first page
 * update the second, unit changes on the second select a pollutant on the first, and the second
 * page's back action returns the pager to page 0.
 */
package com.albevia.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albevia.R;
import com.albevia.util.UserProfile;
import com.albevia.view.adapter.DynamicFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HgMainV2Fragment extends Fragment implements HgFirstFragment.BindListener{
    @BindView(R.id.vp_hgmain)
    public ViewPager vpHgMain;
    @BindView(R.id.rl_housegoLayout)
    public RelativeLayout rlHousegoLayout;
    private DynamicFragmentPagerAdapter pagerAdapter;
    private HgFirstFragment firstFragment;
    private HgSecondFragment secondFragment;
    /**
     * Rebuilt from scratch by createFragments. Order matters because index 0 is the page the back
     * listener returns to.
     */
    private List<Fragment> pages=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_hgmain,container,false);
        ButterKnife.bind(this,view);
        return view;

    }
    /**
     * When this fragment becomes visible, new pages and a new adapter are built in non-virtual
     * mode, so each visit starts with new fragment instances. When it is hidden, the adapter's
     * fragments are cleared, but only once an adapter exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser) {
            setupView(false);
        }
        else {
            if(pagerAdapter != null) {
                pagerAdapter.clearFragments();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the visible path again on resume, but only when this fragment is the one shown and
        // a user is logged in.
        if(this.getUserVisibleHint() && UserProfile.getInstance().isLogin()) {
            setUserVisibleHint(true);
        }
    }

    public void showPagerView() {
        rlHousegoLayout.setVisibility(View.GONE);
        vpHgMain.setVisibility(View.VISIBLE);
    }

    /**
     * Shared entry point for normal and virtual mode; HgNoDeviceFragment calls it with true. The
     * order is: show the pager, build the pages, then attach a new adapter over them.
     */
    public void setupView(boolean virtual) {
        showPagerView();
        createFragments(virtual);
        setupPagerAdapter();
    }

    private void createFragments(boolean virtual) {
        pages.clear();
        firstFragment=HgFirstFragment.newInstance(virtual);
        firstFragment.setBindListener(this);
        secondFragment=HgSecondFragment.newInstance();
        pages.add(firstFragment);
        pages.add(secondFragment);
        // These listeners read the fields firstFragment and secondFragment, not local copies. They
        // therefore act on whichever instances the most recent createFragments call assigned.
        firstFragment.setTypeListener(new HgFirstFragment.TypeChangeListener() {
            @Override
            public void onTypeChanged(String type,String typeText,String value) {
                secondFragment.updateDevice(type,typeText,value);
            }
        });
        secondFragment.setOnBackClickListener(new HgSecondFragment.OnBackClickListener() {
            @Override
            public void onBackClicked() {
                vpHgMain.setCurrentItem(0);
            }
        });
        secondFragment.setOnUnitChangeListener(new HgSecondFragment.OnUnitChangeListener() {
            @Override
            public void onUnitChanged(String unitName,boolean isChanged) {
                firstFragment.selectPollutant(unitName,isChanged);
            }
        });
    }
    private void setupPagerAdapter() {
        pagerAdapter=new DynamicFragmentPagerAdapter(getChildFragmentManager(),pages);
        vpHgMain.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both fragments alive while the user swipes between
        // them.
        vpHgMain.setOffscreenPageLimit(2);
        vpHgMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll movement, even a partial one, hides the first page's turn hint.
                firstFragment.hideTurnHint();

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Called by HgFirstFragment through BindListener. It hides the pager and adds a new
     * HgNoDeviceFragment into the container through this fragment's child manager, which makes
     * this fragment its parent.
     */
    @Override
    public void onBindRequired() {
        rlHousegoLayout.setVisibility(View.VISIBLE);
        vpHgMain.setVisibility(View.GONE);
        FragmentManager manager=getChildFragmentManager();
        FragmentTransaction transaction=manager.beginTransaction();
        transaction.add(R.id.rl_housegoLayout,new HgNoDeviceFragment());
        transaction.commit();
    }
}
