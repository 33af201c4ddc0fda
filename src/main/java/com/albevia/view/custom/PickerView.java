/*
 * A vertical wheel picker that draws strings around a centred selected item, with rows shrinking
 * as they move away from the centre. Dragging shifts all rows by an offset. Once the offset passes
 * half a row spacing, the list rotates one place and the offset wraps, so the selected index stays
 * put. On release, a Timer drives a Handler that eases the offset back to zero and then reports
 * the centred item to the listener.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.albevia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {

	private int selectedColor;

	private int unselectedColor;

	private List<String> items;

	/**
	 * Centred position; setData sets it to the middle, and setSelected rotates the list so that it
	 * ends there again.
	 */
	private int selectedIndex;

	private Paint paint;

	private int viewHeight;

	private int viewWidth;

	private float lastTouchY;


	private float maxTextSize = 80, minTextSize = 40;

	private float maxAlpha = 255, minAlpha = 120;

	private int defaultColor = 0x333333;

	private Timer timer;

	private OnSelectListener listener;

	private ScrollTask scrollTask;

	/**
	 * Pixel shift applied to every row. Dragging keeps it within half a row spacing, and after
	 * release it is stepped back to zero.
	 */
	private float offset = 0;

	private boolean measured = false;

	public PickerView(Context context) {
		super(context);
		init();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	private void notifySelected() {
		if (listener != null) {
			listener.onSelect(items.get(selectedIndex));
		}
	}

	public void setData(List<String> items) {
		// The list is kept, not copied, so rotations reorder the caller's list in place.
		this.items = items;
		selectedIndex = items.size() / 2;
		invalidate();
	}

	public void setSelected(int index) {
		// Five items, index 4: position is 2 - 4 = -2, so two forward rotations turn [a,b,c,d,e]
		// into [c,d,e,a,b] and selectedIndex becomes 2.
		selectedIndex = index;
		int position = items.size() / 2 - selectedIndex;
		if (position < 0) {
			for (int i = 0; i < -position; i++) {
				rotateForward();
				selectedIndex--;
			}
		} else if (position > 0) {
			for (int i = 0; i < position; i++) {
				rotateBackward();
				selectedIndex++;
			}
		}
		invalidate();
	}

	public void setSelected(String selected) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).equals(selected)) {
				setSelected(i);
				break;
			}
		}
	}

	private void rotateForward() {
		String item = items.get(0);
		items.remove(0);
		items.add(item);
	}

	private void rotateBackward() {
		String item = items.get(items.size() - 1);
		items.remove(items.size() - 1);
		items.add(0, item);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		// A 400 px view gives 100 px centred text and a 50 px minimum, with rows 2.8 × 50 = 140 px
		// apart.
		maxTextSize = viewHeight / 4f;

		minTextSize = maxTextSize / 2;
		selectedColor=getResources().getColor(R.color.colorBlue);
		unselectedColor=getResources().getColor(R.color.colorWhite);
		measured = true;
		invalidate();
	}

	private void init() {
		timer = new Timer();
		items = new ArrayList<String>();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(defaultColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (measured) {
			drawItems(canvas);
		}
	}

	private void drawItems(Canvas canvas) {

		// Scale drops from 1 at rest to 0 at a quarter of the height away. With height 400 and
		// offset 50 it is 1 - 0.5² = 0.75, giving size 87.5.
		float radio = computeScale(viewHeight / 4f, offset);
		float size = (maxTextSize - minTextSize) * radio + minTextSize;
		paint.setTextSize(size);
		paint.setAlpha((int) ((maxAlpha - minAlpha) * radio + minAlpha));
		float x = (float) (viewWidth / 2.0);
		float y = (float) (viewHeight / 2.0 + offset);
		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
		// Subtracting the mid-point of the font's top and bottom centres the glyphs vertically on
		// y.
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
		paint.setColor(selectedColor);
		canvas.drawText(items.get(selectedIndex), x, baseline, paint);

		// 选中项上方的条目
		for (int i = 1; (selectedIndex - i) >= 0; i++) {
			drawItem(canvas, i, -1);
		}

		// 选中项下方的条目
		for (int i = 1; (selectedIndex + i) < items.size(); i++) {
			drawItem(canvas, i, 1);
		}

	}

	private void drawItem(Canvas canvas, int rawOffset, int direction) {
		// d is the row's distance from the centre: rawOffset spacings, shortened or lengthened by
		// the drag depending on which side the row is on.
		float d = 2.8f * minTextSize * rawOffset + direction * offset;
		float scale = computeScale(viewHeight / 4f, d);
		float size = (maxTextSize - minTextSize) * scale + minTextSize;
		paint.setTextSize(size);
		paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
		float y = (float) ((viewHeight / 2.0 + direction * d));

		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
		paint.setColor(unselectedColor);
		canvas.drawText(items.get(selectedIndex + direction * rawOffset), (float) (viewWidth / 2.0), baseline, paint);
	}

	private float computeScale(float x, float y) {
		float radio = (float) (1 - Math.pow(y / x, 2));
		if (radio < 0) {
			radio = 0;
		}
		return radio;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				handleTouchDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				handleTouchMove(event);
				break;
			case MotionEvent.ACTION_UP:
				handleTouchUp(event);
				break;
		}
		return true;
	}

	private void handleTouchDown(MotionEvent event) {
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
		lastTouchY = event.getY();
	}

	private void handleTouchMove(MotionEvent event) {
		float currentY = event.getY();
		offset += (currentY - lastTouchY);
		// With 140 px spacing, an offset of 75 passes 70. The last item moves to the front and the
		// offset becomes -65, leaving the rows drawn where they were.
		if (offset > (minTextSize * 2.8f / 2)) {
			rotateBackward();
			offset -= (minTextSize * 2.8f);
		} else if (offset < -(minTextSize * 2.8f / 2)) {
			rotateForward();
			offset += (minTextSize * 2.8f);
		}
		lastTouchY = event.getY();
		invalidate();
	}

	private void handleTouchUp(MotionEvent event) {
		// A release with no net drag neither animates nor notifies the listener.
		if (Math.abs(offset) < 0.0001) {
			offset = 0;
			return;
		}
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
		scrollTask = new ScrollTask(handler);
		// The old task is cancelled first so that only one task steps the offset. The new task
		// fires at once, then every 10 ms on the Timer thread.
		timer.schedule(scrollTask, 0, 10);
	}

	// 松手后逐步把偏移量回弹到0，结束时通知选中项
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick moves the offset 2 px toward zero; from -65 it reaches -1 after 32 ticks
			// and snaps to zero on the next. Messages that arrive after cancellation only redraw,
			// since scrollTask is already null.
			if (Math.abs(offset) < 2) {
				offset = 0;
				if (scrollTask != null) {
					scrollTask.cancel();
					scrollTask = null;
					notifySelected();
				}
			} else {

				offset -= offset / Math.abs(offset) * 2;
			}
			invalidate();
		}
	};

	public interface OnSelectListener {
		void onSelect(String text);
	}

	class ScrollTask extends TimerTask {
		Handler handler;

		public ScrollTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			handler.sendMessage(handler.obtainMessage());
		}
	}
}
