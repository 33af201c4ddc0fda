// Stand-in for the Highlight library (zhy.com.highlight.HighLight): collects target views of the
// activity's content view with a guide layout each, then shows them over the screen as one
// HightLightView (a dimmed mask with the targets cut out and the guide layouts placed where the
// position callbacks say). A tap calls the click callback; with enableNext() the targets come one
// at a time and next() moves on, past the last one it removes the overlay.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.view.HightLightView;

public class HighLight implements ViewTreeObserver.OnGlobalLayoutListener {

    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface LightShape {
        void shape(Bitmap bitmap, ViewPosInfo viewPosInfo);
    }

    public static class ViewPosInfo {
        public int layoutId = -1;
        public RectF rectF;
        public MarginInfo marginInfo;
        public View view;
        public OnPosCallback onPosCallback;
        public LightShape lightShape;
    }

    private final Context context;
    private final View anchor;
    private final List<ViewPosInfo> viewRects = new ArrayList<>();
    private final int maskColor = 0xCC000000;
    private boolean autoRemove = true;
    private boolean next;
    private HightLightView hightLightView;
    private HighLightInterface.OnClickCallback clickCallback;
    private HighLightInterface.OnLayoutCallback layoutCallback;
    private HighLightInterface.OnShowCallback showCallback;

    public HighLight(Context context) {
        this.context = context;
        this.anchor = ((Activity) context).findViewById(android.R.id.content);
    }

    /**
     * Adds the view with this id (looked up in the activity's content view) as a target; a missing
     * view is skipped. Where it stands is read when its tip comes up (see locate).
     */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        View view = anchor.findViewById(viewId);
        if (view == null) {
            return this;
        }
        ViewPosInfo info = new ViewPosInfo();
        info.layoutId = decorLayoutId;
        info.view = view;
        info.onPosCallback = onPosCallback;
        info.lightShape = lightShape;
        viewRects.add(info);
        return this;
    }

    /** Reads where the target's view is now and its tip's margins; false when it is not laid out. */
    public boolean locate(ViewPosInfo info) {
        int[] anchorLocation = new int[2];
        int[] viewLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        info.view.getLocationInWindow(viewLocation);
        float left = viewLocation[0] - anchorLocation[0];
        float top = viewLocation[1] - anchorLocation[1];
        info.rectF = new RectF(left, top, left + info.view.getWidth(), top + info.view.getHeight());
        info.marginInfo = new MarginInfo();
        if (info.rectF.isEmpty()) {
            return false;
        }
        if (info.onPosCallback != null) {
            info.onPosCallback.getPos(anchor.getWidth() - info.rectF.right, anchor.getHeight() - info.rectF.bottom, info.rectF, info.marginInfo);
        }
        return true;
    }

    /** Whether a tap on the overlay removes it at once (default true). */
    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    /** Shows the targets one at a time; next() moves on. */
    public HighLight enableNext() {
        this.next = true;
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public HighLight setOnShowCallback(HighLightInterface.OnShowCallback showCallback) {
        this.showCallback = showCallback;
        return this;
    }

    /** Calls back once, after the next layout pass of the content view (one is requested). */
    public HighLight setOnLayoutCallback(HighLightInterface.OnLayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
        anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(this);
        anchor.requestLayout();
        return this;
    }

    @Override
    public void onGlobalLayout() {
        anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (layoutCallback != null) {
            layoutCallback.onLayouted();
        }
    }

    /** Puts the overlay over the content view; does nothing with no targets or while shown. */
    public HighLight show() {
        if (hightLightView != null || viewRects.isEmpty()) {
            return this;
        }
        hightLightView = new HightLightView(context, this, maskColor, new ArrayList<>(viewRects), next);
        ((ViewGroup) anchor).addView(hightLightView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        hightLightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoRemove) {
                    remove();
                }
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
            }
        });
        hightLightView.addViewForTip();
        if (showCallback != null) {
            showCallback.onShow(hightLightView);
        }
        return this;
    }

    /** Next target (enableNext mode); after the last one, or without next mode, removes the overlay. */
    public HighLight next() {
        if (hightLightView != null) {
            hightLightView.next();
        }
        return this;
    }

    /** Takes the overlay off the screen; its targets are used up. */
    public HighLight remove() {
        if (hightLightView != null) {
            ViewGroup parent = (ViewGroup) hightLightView.getParent();
            if (parent != null) {
                parent.removeView(hightLightView);
            }
            hightLightView = null;
        }
        viewRects.clear();
        return this;
    }
}
