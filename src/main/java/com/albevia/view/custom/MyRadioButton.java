/*
 * Radio button that centres its left icon and text as one block by shifting the canvas before the
 * normal drawing.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 自定义单选按钮，让图标居中显示
 */

public class MyRadioButton extends RadioButton {

    private Context context;

    public MyRadioButton(Context context) {
        super(context);
        this.context = context;
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();//获取按钮上的图标
        // The array holds the left, top, right and bottom drawables; only the left one is used.
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());//获取按钮上文本的宽度
                int drawablePadding = getCompoundDrawablePadding();//获取图标与文本之间的距离
                float drawableWidth = drawableLeft.getIntrinsicWidth();//获取图标的宽度
                float bodyWidth = textWidth + drawableWidth + drawablePadding;//获取图标与文本的总宽度
                // Shifts by half the unused width. A 200 px button with 60 px of text, a 24 px
                // icon and 8 px of padding has a 92 px body, so drawing starts 54 px in. Without a
                // left icon nothing moves.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);//设置内容位置
            }

        }
        super.onDraw(canvas);
    }
}
