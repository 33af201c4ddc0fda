/*
 * Bottom sheet for picking an avatar. Image names from the cached or loaded Head.HeadItem list are
 * split into pages of six, each page a HeadIconFragment in a ViewPager with a dot indicator. A
 * pick on any page goes through headIconListener to the caller's HeadSelectListener. Pages are
 * built in onActivityCreated, or in onHeadsLoaded when the list arrives from ApiPresenter later.
 * onResume pins the window to the bottom with a fixed size.
 */
package com.albevia.view.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albevia.R;
import com.albevia.contract.UserServiceCallback.HeadCallback;
import com.albevia.model.response.Head;
import com.albevia.presenter.ApiPresenter;
import com.albevia.util.DensityUtil;
import com.albevia.util.PreferenceStore;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class BottomDialogFragment extends DialogFragment implements HeadCallback {

    /**
     * Pages in pager order; the adapter reads this list by position, so its order must match the
     * page index passed to newInstance.
     */
    List<HeadIconFragment> fragments = new ArrayList<>();
    @BindView(R.id.m_viewpager) ViewPager viewPager;
    @BindView(R.id.m_indicator) CircleIndicator indicator;
    private ApiPresenter presenter;
    List<Head.HeadItem> headItems;
    HeadSelectListener listener;

    public interface HeadSelectListener {
        void onHeadSelected(String icon);
    }

    public void setListener(HeadSelectListener listener) {
        this.listener = listener;
    }


    public static BottomDialogFragment newInstance() {
        return new BottomDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL,R.style.BottomDialog);
    }

    /**
     * Avatars come from the profile cache; a network load starts here only when none are cached.
     * onHeadsLoaded replaces headItems and builds the pages if the view exists and has none yet.
     */
    public BottomDialogFragment() {
        presenter = new ApiPresenter(this);
        headItems = UserProfile.getInstance().getImages();
        if(headItems == null) {
            presenter.loadAvatars();
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View rootView = inflater.inflate(R.layout.choose_headsicon,container,false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViewPager();
    }

    void setupViewPager() {
        viewPager.setOffscreenPageLimit(1);
        List<String> list = new ArrayList<>();
        // With no avatars yet, the pager is left empty, and onHeadsLoaded calls back here once the
        // list arrives.
        if(headItems == null || headItems.size() ==0) {
            return;
        }
        for(Head.HeadItem headItem: headItems) {
            list.add(headItem.getImage());
        }
        int size = headItems.size();
        // six icons per page, the last page may be partly filled
        int pageSize = (size % 6 == 0) ? size / 6 : (size / 6) + 1;
        for(int index = 1;index < pageSize+1;index ++) {
            // For 14 avatars pageSize is 3, so index runs 1..3 with start 0, 6 and 12, giving
            // sublists [0,6), [6,12) and [12,14).
            int start = (index-1)*6;
            List<String> strings = list.subList(start,Math.min(start+6,list.size()));
            // subList is only a view onto list, so it is copied into a fresh ArrayList before
            // being handed to the page fragment.
            ArrayList<String> newList = new ArrayList<String>();
            newList.addAll(strings);
            fragments.add(HeadIconFragment.newInstance(index,newList).setListener(headIconListener));
        }
        HeadPagerAdapter headPagerAdapter = new HeadPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(headPagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    public HeadIconFragment.IconPickListener headIconListener = new HeadIconFragment.IconPickListener() {
        @Override
        public void onIconSelected(String icon) {
            if(listener != null) {
                listener.onHeadSelected(icon);
            }
        }
    };

    @Override public void onResume() {
        super.onResume();
        Resources resources = this.getActivity().getResources();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Width comes from the stored display metrics; height is a fixed 250 dp converted to
        // pixels for the device density.
        int w = PreferenceStore.getInstance("DisplayMetrics").getInt("width");
        int h = (int) DensityUtil.dpToPx(resources,250.0F);
        window.setLayout(w,h);

    }
    class HeadPagerAdapter extends FragmentStatePagerAdapter {
        public HeadPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            // The pager may return a fragment restored from saved state instead of the one made in
            // setupViewPager. Storing it keeps getItem pointing at the live page, and the cast
            // requires every page to be a HeadIconFragment.
            fragments.set(position,(HeadIconFragment) object);
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onHeadsLoaded(Head head) {
        if(head != null && head.getAvatars() != null) {
            headItems = head.getAvatars();
            // Pages are built only when the view is bound and none exist yet, so an existing set
            // is never duplicated. If the view is not there yet, onActivityCreated builds pages
            // from the updated headItems.
            if(viewPager != null && fragments.isEmpty()) {
                setupViewPager();
            }
        }
    }

    @Override
    public void onHeadsFailed(Throwable error) {
        // Failures are only logged, and the pager stays empty.
        ToastUtils.logError("message","初始化头像出错："+error.getMessage());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.cancelRequests();
    }
}
