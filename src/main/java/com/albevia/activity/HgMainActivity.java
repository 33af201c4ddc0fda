/*
 * Hosts two fragments in a ViewPager and relays events between them. A type change on the first
 * fragment updates the device shown on the second. A unit toggle on the second selects a pollutant
 * on the first. The second fragment's back action returns the pager to page 0. initFragments
 * creates and cross-links the fragments before setupViewPager hands the list to the adapter, and
 * the activity adds itself to UserProfile's activity list on create and removes itself on destroy.
 */
package com.albevia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.util.UserProfile;
import com.albevia.view.adapter.DynamicFragmentPagerAdapter;
import com.albevia.view.fragment.HgFirstFragment;
import com.albevia.view.fragment.HgSecondFragment;

import java.util.ArrayList;
import java.util.List;

public class HgMainActivity extends BaseActivity {

  /**
   * Pager pages in order: index 0 is the first fragment, index 1 the second.
   */
  private List<Fragment> fragments = new ArrayList<>();
  private HgFirstFragment firstFragment;
  private HgSecondFragment secondFragment;

  @BindView(R.id.vp_hgmain) public ViewPager vpHgMain;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_hgmain);
    StatusBarUtil.setTranslucentForImageView(this, null);
    ButterKnife.bind(this);

    // Makes the navigation bar translucent as well, alongside the translucent status bar set
    // above.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

    initFragments();
    setupViewPager();
    UserProfile.getInstance().addAct(HgMainActivity.this);
  }

  private void setupViewPager() {
    DynamicFragmentPagerAdapter pagerAdapter = new DynamicFragmentPagerAdapter(getSupportFragmentManager(), fragments);
    vpHgMain.setAdapter(pagerAdapter);
    // A limit of 2 covers both pages, so neither fragment is torn down while the user swipes
    // between them.
    vpHgMain.setOffscreenPageLimit(2);
    vpHgMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll frame, including small drags, so the first fragment's turn hint
        // hides as soon as paging starts.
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

  private void initFragments() {
    // Clearing first keeps the list at exactly two entries if this runs more than once.
    fragments.clear();
    // The virtual_flag extra defaults to false when absent.
    firstFragment = HgFirstFragment.newInstance(getIntent().getBooleanExtra("virtual_flag", false));
    secondFragment = HgSecondFragment.newInstance();

    fragments.add(firstFragment);
    fragments.add(secondFragment);

    firstFragment.setTypeListener(new HgFirstFragment.TypeChangeListener() {
      @Override
      public void onTypeChanged(String mode, String state, String speed) {
        secondFragment.updateDevice(mode, state, speed);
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
      public void onUnitChanged(String unitName, boolean isOpen) {
        firstFragment.selectPollutant(unitName, isOpen);
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    UserProfile.getInstance().getActList().remove(HgMainActivity.this);
  }
}
