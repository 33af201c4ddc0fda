/*
 * Renders a falling effect on a surface view, using drawing state inherited from BaseSurfaceView.
 * fillBalls seeds the ball list with randomized copies of a template ball. Each drawFrame clears
 * the canvas, draws every ball's bitmap, then advances positions, so the next frame shows the
 * moved balls.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.albevia.model.entity.Ball;

import java.util.List;

/**
 * 类似于下雨效果的SurfaceView
 */
public class FallingfView extends BaseSurfaceView {
    public FallingfView(Context context) {
        super(context);
    }

    public FallingfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FallingfView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawFrame() {
        init();
    }

    private void init(){
        try {
            canvas = holder.lockCanvas(null);
            // CLEAR mode wipes the previous frame to transparent; without it old positions would
            // leave trails.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (Ball ball: balls) {
                paint.setColor(ball.color);
                paint.setAlpha(alpha);
                if (ball.bitmap != null)
                    canvas.drawBitmap(ball.bitmap,ball.x, ball.y, paint);
            }
            updateBalls(balls);
        }catch (Exception e){

        }finally {
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }

    private void updateBalls(List<Ball> balls){
        if (balls != null)
            for (int i = 0; i < balls.size(); i++) {
                Ball ball = balls.get(i);
                // Position moves by the current speed before acceleration is added, so the first
                // step uses the initial vY.
                ball.y += ball.vY;
                ball.vY += ball.aY;
                // A ball past the right or bottom edge is replaced at the same index, so the list
                // size stays fixed and the loop moves on to the next ball.
                if (ball.x > width || ball.y > height){
                    balls.remove(ball);
                    Ball ball2 = createBall(ball);
                    // Overrides createBall's negative start, so recycled balls reappear at the top
                    // edge.
                    ball2.y = 0;
                    balls.add(i, ball2);
                }
            }
    }

    public void fillBalls(Ball ball, int number){
        try {
            balls.clear();
            for (int i = 0; i < number; i++) {
                Ball ball2 = createBall(ball);
                balls.add(ball2);
            }
        }catch (Exception e){

        }
    }

    private Ball createBall(Ball ball){
        Ball mBall = ball.clone();
        mBall.color = Color.parseColor("#ffffff");
        // Integer division truncates the random part; with aYMin 10 and aYMax 30, nextInt(20)
        // returning 15 gives 1 + 1.0 = 2.0.
        mBall.aY = random.nextInt((int)(ball.aYMax - ball.aYMin)) / 10 + ball.aYMin / 10f;    //加速度
        mBall.vY = ball.vYMin + random.nextInt((int)(ball.vYMax - ball.vYMin));
        mBall.x = random.nextInt((int)ball.width);
        // Start y lies between -height and 0, above the view, so the first balls enter gradually.
        mBall.y = random.nextInt((int)ball.height) - ball.height;
        mBall.bitmap = scaleBitmap(mBall.originBit,(int)mBall.originWidth, (int)mBall.originHeight);
        return mBall;
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int originWidth, int originHeight){
        // The scale is 0.3, 0.4 or 0.5.
        float scale = (random.nextInt(3) + 3) * 0.1f;
        return Bitmap.createScaledBitmap(bitmap,(int)(originWidth * scale),(int)(originHeight * scale),true);
    }
}
