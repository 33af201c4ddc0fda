// Stand-in for the Highlight library's overlay view (zhy.com.highlight.view): fills itself with the
// mask colour, cuts out the light shapes of the targets, and lays each target's guide layout out
// at the margins its position callback gave. In next mode only the current target is shown.
package zhy.com.highlight.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;

import zhy.com.highlight.HighLight;

public class HightLightView extends FrameLayout {
    private final HighLight highLight;
    private final int maskColor;
    private final List<HighLight.ViewPosInfo> viewRects;
    private final boolean isNext;
    private int position;
    private Bitmap maskBitmap;

    public HightLightView(Context context, HighLight highLight, int maskColor, List<HighLight.ViewPosInfo> viewRects, boolean isNext) {
        super(context);
        this.highLight = highLight;
        this.maskColor = maskColor;
        this.viewRects = viewRects;
        this.isNext = isNext;
        setWillNotDraw(false);
    }

    /**
     * Adds the guide layout of the current target (next mode) or of every target, each where its
     * view is now; a target not laid out is passed over.
     */
    public void addViewForTip() {
        removeAllViews();
        while (isNext && position < viewRects.size() - 1 && !highLight.locate(viewRects.get(position))) {
            position++;
        }
        for (HighLight.ViewPosInfo info : shownInfos()) {
            if (highLight.locate(info)) {
                addViewForEveryTip(info);
            }
        }
        maskBitmap = null;
        invalidate();
    }

    /** Moves to the next target, or removes the overlay after the last one. */
    public void next() {
        if (isNext && position < viewRects.size() - 1) {
            position++;
            addViewForTip();
        } else {
            highLight.remove();
        }
    }

    private List<HighLight.ViewPosInfo> shownInfos() {
        return isNext ? Collections.singletonList(viewRects.get(position)) : viewRects;
    }

    private void addViewForEveryTip(HighLight.ViewPosInfo info) {
        View tip = LayoutInflater.from(getContext()).inflate(info.layoutId, this, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tip.getLayoutParams();
        HighLight.MarginInfo marginInfo = info.marginInfo;
        lp.leftMargin = (int) marginInfo.leftMargin;
        lp.topMargin = (int) marginInfo.topMargin;
        lp.rightMargin = (int) marginInfo.rightMargin;
        lp.bottomMargin = (int) marginInfo.bottomMargin;
        lp.gravity = (lp.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
                | (lp.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
        addView(tip, lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (maskBitmap == null) {
            maskBitmap = buildMask(getWidth(), getHeight());
        }
        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }

    private Bitmap buildMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        maskCanvas.drawColor(maskColor);
        Bitmap light = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (HighLight.ViewPosInfo info : shownInfos()) {
            if (info.lightShape != null) {
                // Shapes may change the rectangle they get, so each drawing gets its own copy.
                HighLight.ViewPosInfo copy = new HighLight.ViewPosInfo();
                copy.layoutId = info.layoutId;
                copy.rectF = new RectF(info.rectF);
                copy.marginInfo = info.marginInfo;
                copy.view = info.view;
                copy.onPosCallback = info.onPosCallback;
                copy.lightShape = info.lightShape;
                info.lightShape.shape(light, copy);
            }
        }
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskCanvas.drawBitmap(light, 0, 0, paint);
        light.recycle();
        return mask;
    }
}
