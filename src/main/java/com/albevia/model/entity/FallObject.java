/*
 * A falling sprite whose position moves down by speed on each drawObject call, so how fast it
 * falls depends on how often the canvas is redrawn.
 */
package com.albevia.model.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 下坠元素：每次绘制时在当前位置画出图片，再按速度下移
 */
public class FallObject {
    private Bitmap bitmap;
    private float x;
    private float y;
    private float speed;

    public FallObject(Bitmap bitmap, float x, float y, float speed) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.speed = speed;
    }

    public void drawObject(Canvas canvas) {
        // A null Paint draws the bitmap with default settings.
        canvas.drawBitmap(bitmap, x, y, null);
        // Only y changes, so the object falls straight down; x stays where the constructor put it.
        y += speed;
    }
}
