/*
 * Shows a full-screen, swipeable set of guide images whose drawable ids arrive in the "guideImg"
 * int-array extra. GuidePagerAdapter builds one ImageView per page on demand and loads its
 * drawable with Glide. Only the last page gets a click listener, which opens MainV2Activity,
 * stores isFirstOpen as true in the "appFirstOpen" preferences and closes the guide. The back key
 * closes the guide without writing that flag.
 */
package com.albevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.albevia.R;
import com.albevia.util.PreferenceStore;

public class GuideActivity extends FragmentActivity {

  /**
   * Drawable resource ids, one per page; the array length is the page count.
   */
  private int[] guideImages;
  private ViewPager viewPager;
  GuidePagerAdapter pagerAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before setContentView, because requestWindowFeature fails once content has been
    // set.
    setFullScreen();
    setContentView(R.layout.activity_guide);
    guideImages = getIntent().getIntArrayExtra("guideImg");
    viewPager = findViewById(R.id.guide_viewPager);
    pagerAdapter = new GuidePagerAdapter();
    viewPager.setAdapter(pagerAdapter);
  }

  private void setFullScreen() {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes the guide directly, without the isFirstOpen write done on the last page.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  public class GuidePagerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
      return guideImages.length;
    }

    @Override
    public void notifyDataSetChanged() {
      super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      // Passes a null convertView, so every page gets a fresh ImageView and nothing is recycled.
      View convertView = getPageView(position, null, container);
      container.addView(convertView);
      return convertView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself as the key, so an identity comparison is
      // enough.
      return view == object;
    }

    /**
     * Gets a full-size image view for the given position; the last page opens the main screen when clicked.
     */
    public View getPageView(final int position, View convertView, ViewGroup container) {
      if (convertView == null) {
        convertView = new ImageView(getApplicationContext());
        convertView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT
        ));
      }
      ((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_XY);
      // Integer.valueOf boxes the id so Glide loads it as a resource id rather than as a URL
      // string.
      Glide.with(GuideActivity.this).load(Integer.valueOf(guideImages[position])).into((ImageView) convertView);

      // With three images, only position 2 gets the listener; pages 0 and 1 respond only to
      // swipes.
      if (position == guideImages.length - 1) {
        convertView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startActivity(new Intent(GuideActivity.this, MainV2Activity.class));
            // Written only from this click, so the flag is set only after the user reaches and
            // taps the last page.
            PreferenceStore.getInstance("appFirstOpen").putBoolean("isFirstOpen", true);
            finish();
          }
        });
      }
      return convertView;
    }
  }

}
