// Stand-in for the Highlight library's base light shape (zhy.com.highlight.shape): grows the
// target's rectangle by dx/dy, then draws the opaque shape that is cut out of the mask.
package zhy.com.highlight.shape;

import android.graphics.Bitmap;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class BaseLightShape implements HighLight.LightShape {
    protected float dx;
    protected float dy;
    protected float blurRadius;

    public BaseLightShape() {
    }

    public BaseLightShape(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public BaseLightShape(float dx, float dy, float blurRadius) {
        this(dx, dy);
        this.blurRadius = blurRadius;
    }

    @Override
    public void shape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
        resetRectF4Shape(viewPosInfo.rectF, dx, dy);
        drawShape(bitmap, viewPosInfo);
    }

    protected abstract void resetRectF4Shape(RectF viewPosInfoRectF, float dx, float dy);

    protected abstract void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo);
}
