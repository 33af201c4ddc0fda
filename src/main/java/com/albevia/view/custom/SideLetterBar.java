/*
 * A vertical index bar that draws 27 labels, a non-letter entry followed by A to Z, in
 * equal-height rows. dispatchTouchEvent handles all touches: it highlights the row under the
 * finger, reports it to the listener and shows it in an optional overlay whenever the row changes.
 * Lifting the finger clears the highlight and hides the overlay.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.albevia.R;

/**
 * 字母导航栏
 *
 */

public class SideLetterBar extends View {

	public static interface OnLetterChangedListener {
		public void onLetterChanged(String letter);
	}

	private OnLetterChangedListener listener;

	private static final String LETTERS[] = {"热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	/**
	 * Highlighted row, or -1 when no finger is down; it is compared with each new row so the
	 * listener fires only on changes.
	 */
	private int lastIndex = -1;

	private Paint paint = new Paint();

	private boolean touching = false;

	private TextView overlay;

	public SideLetterBar(Context context) {
		super(context);
	}

	public SideLetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideLetterBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOverlay(TextView overlay) {
		this.overlay = overlay;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching) {
			canvas.drawColor(Color.TRANSPARENT);
		}
		int height = getHeight();
		int width = getWidth();
		// Integer division: a 540 px bar gives 20 px rows, and posY = (i + 1) × 20 puts each
		// label's baseline on its row's bottom edge.
		int singleHeight = height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setTextSize(getResources().getDimension(R.dimen.side_letter_bar_letter_size));
			paint.setColor(getResources().getColor(R.color.cp_gray));
			paint.setAntiAlias(true);
			if (i == lastIndex) {
				paint.setColor(getResources().getColor(R.color.cp_gray_deep));
			}
			float posX = width / 2 - paint.measureText(LETTERS[i]) / 2;
			float posY = i * singleHeight + singleHeight;
			canvas.drawText(LETTERS[i], posX, posY, paint);
			// reset clears the colour and size, which is why they are set again for every label.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float py = event.getY();
		final int oldIndex = lastIndex;

		final OnLetterChangedListener listener = this.listener;
		// On a 540 px bar, y = 100 gives 100/540 × 27 = 5, the label E. Casting truncates toward
		// zero, so a slightly negative y still lands on row 0.
		final int newIndex = (int) (py / getHeight() * LETTERS.length);

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				// The highlight and overlay change only when a listener is set and the row lies
				// inside the bar.
				if (oldIndex != newIndex && listener != null) {
					if (newIndex >= 0 && newIndex < LETTERS.length) {
						listener.onLetterChanged(LETTERS[newIndex]);
						lastIndex = newIndex;
						invalidate();
						if (overlay != null) {
							overlay.setVisibility(View.VISIBLE);
							overlay.setText(LETTERS[newIndex]);
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (oldIndex != newIndex && listener != null) {
					if (newIndex >= 0 && newIndex < LETTERS.length) {
						listener.onLetterChanged(LETTERS[newIndex]);
						lastIndex = newIndex;
						invalidate();
						if (overlay != null) {
							overlay.setVisibility(View.VISIBLE);
							overlay.setText(LETTERS[newIndex]);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				touching = false;
				// Resetting to -1 lets the next touch on the same row notify again.
				lastIndex = -1;
				invalidate();
				if (overlay != null) {
					overlay.setVisibility(View.GONE);
				}
				break;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setOnLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}
}
