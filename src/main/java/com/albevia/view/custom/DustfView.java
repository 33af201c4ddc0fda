/*
 * SurfaceView-based drawer for a cloud of small dust-colored circles. drawFrame clears the locked
 * canvas, draws each ball of the inherited list at the inherited alpha, then advances every ball
 * one step; initBalls fills that list and needs the view measured, because new balls are placed
 * inside the measured size.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.albevia.model.entity.Ball;

import java.util.List;

/**
 * 尘埃
 */
public class DustfView extends BaseSurfaceView {
    public DustfView(Context context) {
        super(context);
    }

    public DustfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DustfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawFrame() {
        init();
    }

    private void init(){
        // Any exception while drawing is dropped; the finally block still posts the canvas if one
        // was locked.
        try {
            canvas = holder.lockCanvas(null);
            // CLEAR mode makes the surface transparent before each frame instead of painting over
            // the last one.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (Ball ball : balls) {
                paint.setColor(ball.color);
                paint.setAlpha(alpha);
                canvas.drawCircle(ball.x, ball.y, ball.r, paint);
            }
            updateBalls(balls);
        } catch (Exception e) {
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void initBalls(int num) {
        try {
            // Replaces any existing balls; an exception during creation leaves the list partly
            // filled.
            balls.clear();
            for (int i = 0; i < num; i++) {
                Ball ball = createBall();
                balls.add(ball);
            }
        } catch (Exception e) {
        }
    }

    private Ball createBall() {

        Ball ball = new Ball();

        ball.color = Color.parseColor("#cf9f54");

        // Radius is 1 to 5 px.
        int r = random.nextInt(5);
        ball.r = r + 1;

        // Integer division: nextInt(3) is 0 to 2, so dividing by 10 or by 3 gives 0, which makes
        // both accelerations 0 and each speed component exactly +1 or -1 per frame.
        ball.aY = random.nextInt(3) / 10;
        ball.aX = random.nextInt(3) / 10;
        if (random.nextBoolean()) {
            ball.vX = random.nextInt(3) / 3 + 1;
        } else {
            ball.vX = -(random.nextInt(3) / 3 + 1);
        }
        if (random.nextBoolean()) {
            ball.vY = random.nextInt(3) / 3 + 1;
        } else {
            ball.vY = -(random.nextInt(3) / 3 + 1);
        }
        // Starts anywhere across the width and in the top half of the height; nextInt needs both
        // to be positive.
        ball.x = random.nextInt(getMeasuredWidth());
        ball.y = random.nextInt(getMeasuredHeight()/2);
        return ball;
    }

    private void updateBalls(List<Ball> balls) {
        if (balls != null) {
            for (int i = 0; i < balls.size(); i++) {
                Ball ball = balls.get(i);

                // Moves by the current velocity first, then adds acceleration for the next frame.
                ball.x += ball.vX;
                ball.y += ball.vY;

                ball.vX += ball.aX;
                ball.vY += ball.aY;

                // A ball leaving the inherited width and height is replaced by a new one at the
                // same index, so the count stays fixed.
                if (ball.x > width || ball.x < 0 || ball.y > height || ball.y < 0) {
                    balls.remove(ball);
                    balls.add(i, createBall());
                }
            }
        }
    }
}
