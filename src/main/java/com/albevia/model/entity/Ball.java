/*
 * Holds the mutable state of one animated ball: position, radius, colour, velocity and
 * acceleration with their bounds, and its current and original bitmap and size. All fields are
 * public and are changed in place by the code that moves and draws it.
 */
package com.albevia.model.entity;

import android.graphics.Bitmap;

public class Ball implements Cloneable {
    public int color;
    public float r;
    public float x;
    public float y;
    public float vXMin;//x轴方向上的最小速度
    public float vXMax;//x轴方向上的最大速度
    public float vYMin;//y轴方向上的最小速度
    public float vYMax;//y轴方向上的最大速度

    /**
     * Bounds on the x and y acceleration, the counterparts of the velocity bounds above.
     */
    public float aXMin;
    public float aXMax;
    public float aYMin;
    public float aYMax;

    public float vX = 0;//x轴方向的速度
    public float vY = 0;//y轴方向的速度
    public float aX = 0;//x轴方向的加速度
    public float aY = 0;//y轴方向的加速度

    /**
     * bitmap is the one drawn, while originBit and the origin sizes keep the source for redrawing
     * at another size.
     */
    public Bitmap bitmap;//小球的图片
    public Bitmap originBit;//小球的原始图片

    public float width;//小球的宽度
    public float height;//小球的高度

    public float originWidth;//小球的原始宽度
    public float originHeight;//小球的原始高度


    @Override
    public Ball clone() {
        Ball ball = null;
        try {
            ball = (Ball) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ball;
    }

}
