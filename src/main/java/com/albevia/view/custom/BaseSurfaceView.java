/*
 * Base for a transparent SurfaceView that is drawn on its own thread. start sets the running flag
 * and launches a thread whose loop calls the subclass's drawFrame and then sleeps 10 ms, both
 * while holding the SurfaceHolder's monitor. stop clears the flag, so the loop exits after its
 * current pass, and then wipes the surface; surfaceDestroyed calls stop. Subclasses draw with the
 * shared public canvas, paint, random, balls and alpha fields, and width and height are set only
 * once the surface is created.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.albevia.model.entity.Ball;
import com.albevia.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class BaseSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    public Canvas canvas;
    /**
     * 控制SurfaceView是否在运行
     */
    private boolean isRunning;
    /**
     * surface的宽度
     */
    public float width;
    /**
     * surface的高度
     */
    public float height;
    public SurfaceHolder holder;
    public Random random;
    public Paint paint;
    public List<Ball> balls;
    /**
     * 画笔透明度
     */
    public int alpha;

    public BaseSurfaceView(Context context) {
        super(context);
        init();
    }

    public BaseSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public abstract void drawFrame();

    private void init() {
        holder = getHolder(); //获得SurfaceHolder对象
        holder.addCallback(this); //添加回调函数
        holder.setFormat(PixelFormat.TRANSLUCENT); //设置surfaceView 背景透明

        // Puts the surface above the window so its translucent pixels show over the views beneath.
        this.setZOrderOnTop(true);
        random = new Random();
        paint = new Paint();
        balls = new ArrayList<>();

        //设置外层小球的初始透明度
        alpha = 127;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Size is read only when the surface is created, so width and height stay 0 until then.
        width = getMeasuredWidth(); //获得surfaceView的宽
        height = getMeasuredHeight(); //获得surfaceView的高

        ToastUtils.logDebug("basesurfaceView", "created");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
        ToastUtils.logDebug("basesurfaceView", "destoryed");
    }

    /**
     * 实现的抽象方法
     */
    @Override
    public void run() {
        while (isRunning) {
            synchronized (holder) {
                drawFrame();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 开启线程
     */
    public void start() {
        isRunning = true;
        new Thread(this).start();
    }

    /**
     * 停止线程
     */
    public void stop() {
        isRunning = false;
        clearCanvas();
    }

    /**
     * 清除Canvas画布
     */
    public void clearCanvas() {
        Canvas canvas = null;
        try {
            // lockCanvas can return null once the surface is gone; the resulting exception ends
            // the method quietly, and finally posts only a canvas that was really locked.
            canvas = holder.lockCanvas(null);
            canvas.drawColor(Color.WHITE);
            // SRC mode replaces every pixel with transparent instead of blending, so the surface
            // ends fully clear.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
        } catch (Exception e) {
            return;
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * 通过外部接口来调整Paint透明度
     *
     * @param ratio 外接取值为0~2,内接需除以2
     */
    public void setPaintAlpha(float ratio) {
        // Maps ratio 0..2 onto 0..255: ratio 1 gives (int) 127.5 = 127, the initial alpha, and
        // ratio 2 gives 255.
        alpha = (int) (255 * (ratio / 2));
    }

    public boolean isRunning() {
        return isRunning;
    }
}
