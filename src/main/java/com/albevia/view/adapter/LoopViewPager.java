/*
 * Makes a ViewPager scroll endlessly. It wraps the caller's adapter in a LoopPagerAdapter and
 * converts between real positions, which callers see, and inner positions, which the base pager
 * uses. An internal page listener, installed at construction, watches for the pager settling on
 * the first or last inner page and then jumps without animation to the matching real page. It also
 * forwards events to the user's listener using real positions.
 */
package com.albevia.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LoopViewPager extends ViewPager {
    private LoopPagerAdapter loopAdapter;
    /**
     * Stored so it also applies to an adapter set later, not only to the current one.
     */
    private boolean boundaryCaching = false;
    OnPageChangeListener userPageListener;

    public LoopViewPager(Context context) {
        super(context);
        initialize();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;

        if(loopAdapter != null) {
            loopAdapter.setBoundaryCaching(boundaryCaching);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Every adapter is wrapped, while getAdapter returns the caller's adapter rather than the
        // wrapper.
        loopAdapter = new LoopPagerAdapter(adapter);
        loopAdapter.setBoundaryCaching(boundaryCaching);
        super.setAdapter(loopAdapter);
        setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return loopAdapter != null ? loopAdapter.getRealAdapter() : loopAdapter;
    }

    @Override
    public int getCurrentItem() {
        return loopAdapter != null ? loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Needs an adapter: loopAdapter is null before setAdapter, so this throws if called
        // earlier.
        super.setCurrentItem(loopAdapter.toInnerPosition(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Skips the animated move when the pager is already on the requested real page.
        if(getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Stores the user listener separately instead of replacing the internal one, which must
        // stay installed for the boundary jumps.
        this.userPageListener = listener;
    }

    private OnPageChangeListener internalPageListener = new OnPageChangeListener() {
        private float previousOffset = -1;
        // Starts at -1, so the first selection of any non-negative real page is forwarded.
        private float lastSelectedPage = -1;

        @Override
        public void onPageSelected(int position) {
            int realPosition = loopAdapter.toRealPosition(position);

            // If a boundary jump lands on the same real page, that page is not reported to the
            // user listener twice.
            if(lastSelectedPage != realPosition) {
                lastSelectedPage = realPosition;

                if(userPageListener != null) {
                    userPageListener.onPageSelected(realPosition);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int realPosition = position;

            if(loopAdapter != null) {
                realPosition = loopAdapter.toRealPosition(position);

                // The jump happens only after two callbacks in a row at offset 0 on inner page 0
                // or on the last inner page, that is, once the pager has come to rest there.
                if(positionOffset == 0 && previousOffset == 0 && (position == 0 || position == loopAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
            }

            previousOffset = positionOffset;

            if(userPageListener != null) {
                // While scrolling away from the last real page, an offset above half reports page
                // 0 with no offset, and any other offset reports the last page with no offset.
                // With 4 real pages, realPosition 3 at offset 0.7 reports (0, 0, 0).
                if(realPosition != loopAdapter.getRealCount() - 1) {
                    userPageListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                } else {
                    if(positionOffset > .5) {
                        userPageListener.onPageScrolled(0, 0, 0);
                    } else {
                        userPageListener.onPageScrolled(realPosition, 0, 0);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if(loopAdapter != null) {
                // Reads the base class's inner position, because this class's getCurrentItem
                // returns the real one.
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = loopAdapter.toRealPosition(position);

                // The same boundary jump as in onPageScrolled, triggered here when scrolling
                // stops.
                if(state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == loopAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
            }

            if(userPageListener != null) {
                userPageListener.onPageScrollStateChanged(state);
            }
        }
    };

    private void initialize() {
        // Registers through the base method, so the overridden setter does not store the internal
        // listener as the user listener.
        super.setOnPageChangeListener(internalPageListener);
    }
}
