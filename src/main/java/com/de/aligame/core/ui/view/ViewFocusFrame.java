/*
 * Draws a pulsing focus frame, built from four stretched edge bitmaps and two thin white lines,
 * around a target rectangle, and animates it when the target changes. setFocusRect(Rect) moves the
 * target at once and starts a linear resize from the frame's current position, while
 * setFocusRect(View) only records the view, whose window location is read on the next draw. onDraw
 * advances the move or resize step, draws the bands around currentRect, steps the alpha pulse and
 * keeps invalidating while an animation runs. Three rectangles are shared by every step:
 * previousRect is where an animation starts, targetRect where it ends and currentRect what is
 * drawn; nothing is drawn until setFocusVisible(true).
 */
package com.de.aligame.core.ui.view;

import sylanix.sdk.FocusFrameHandler2;
import sylanix.sdk.ResourceUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Date;

public class ViewFocusFrame extends View {
	// current frame pixel position
	private Rect currentRect = new Rect(); // modify this
	// previous frame pixel position
	private Rect previousRect = new Rect(); // use this as start
	// target frame pixel position
	private Rect targetRect; // assign this as final dest
	private Rect scratchRectA = new Rect();
	private Rect scratchRectB = new Rect();
	/**
	 * Reused for every bitmap placement in onDraw, so no Rect is allocated per frame.
	 */
	private Rect drawRect = new Rect();
	private Rect lineRect = new Rect();
	private Rect viewRect;
	private View focusTarget;

	// true once the focus target's window location has been applied
	private boolean focusRectApplied;

	private Bitmap upBitmap;
	private Bitmap downBitmap;
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;

	/**
	 * Used only by recalcRects to size the initial target and viewRect.
	 */
	private int viewWidth = 1920;
	private int viewHeight = 1080;

	private int[] viewLocation = new int[2];

	/**
	 * Duration in milliseconds for a resize; moveTo copies it into animDuration, so a change takes
	 * effect on the next move.
	 */
	private long animTimeTotal = 300;
	private long elapsedTime = 0;
	private boolean animOn = true; // animations on or off
	private boolean resizeAnimating = false; // state for animation
	private boolean focusVisible = false;

	/**
	 * Scale multipliers for arrow sizes and the vertical insets in moveTo; no method here changes
	 * them.
	 */
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	/**
	 * offsetX and offsetY are 0 and no method here changes them, so every placement in onDraw is
	 * relative to currentRect alone.
	 */
	private int offsetY = 0;

	private int offsetX = 0;
	private Paint linePaint = new Paint();

	private int frameWidth;

	/**
	 * Static, so every instance shares it; recalcRects overwrites it and arrowMargin, giving 38
	 * and 18 at scaleX 1.0.
	 */
	private static int arrowSize = 13;

	private static int arrowMargin = 12;
	private int arrowDrawHeight = 0;
	private long animDuration;
	private long animStartTime;
	private int deltaLeft = 0;
	private int deltaTop = 0;
	private int deltaRight = 0;
	private boolean moveAnimating = true;
	/**
	 * Static like fadeAlpha, so all instances share one paint and one alpha pulse.
	 */
	private static Paint framePaint = new Paint();
	
	private static int fadeAlpha = 50;
	private int maxAlpha = 255;
	private boolean alphaRising = true;

	/**
	 * Milliseconds for the grow-from-middle move; animateMoveStep ends it at about half this time.
	 */
	private int moveDuration = 1200;
	private Handler redrawHandler = new FocusFrameHandler2(this);


	public ViewFocusFrame(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewFocusFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initBitmaps(context);
	}

	/**
	 * Must run before moveTo or onDraw, since targetRect is null until here. With arrowMargin 18
	 * both rects become (-18, -18, 1938, 1098): the whole 1920x1080 area grown by the margin on
	 * each side.
	 */
	private void recalcRects() {
		arrowSize = (int) (38.0f * scaleX);
		arrowMargin = (int) (18.0f * scaleX);

		targetRect = new Rect(-arrowMargin, -arrowMargin, viewWidth
				+ arrowMargin, viewHeight + arrowMargin);
		viewRect = new Rect(-arrowMargin, -arrowMargin, viewWidth + arrowMargin, viewHeight + arrowMargin);

		this.invalidate();
	}

	/**
	 * Bitmaps are looked up by resource name through ResourceUtils rather than by generated ids.
	 */
	private void initBitmaps(Context context) {
		Resources res = getResources();

		upBitmap = BitmapFactory.decodeResource(
				res,
				ResourceUtils.getDrawableResource(context,
						"ali_de_bd_focus_up"));

		downBitmap = BitmapFactory.decodeResource(
				res,
				ResourceUtils.getDrawableResource(context,
						"ali_de_bd_focus_down"));

		leftBitmap = BitmapFactory.decodeResource(
				res,
				ResourceUtils.getDrawableResource(context,
						"ali_de_bd_focus_left"));

		rightBitmap = BitmapFactory.decodeResource(
				res,
				ResourceUtils.getDrawableResource(context,
						"ali_de_bd_focus_right"));

		this.recalcRects();

		return;
	}

	/**
	 * Runs once per onDraw, so the pulse speed follows the redraw rate. Example: rising from 254,
	 * +3 gives 257, which is clamped to 255 and starts the fall.
	 */
	private void pulseAlpha() {
		// alpha bounces between 50 and maxAlpha in steps of 3
		if (this.alphaRising) {
			fadeAlpha = fadeAlpha + 3;
			if (fadeAlpha > this.maxAlpha) {
				this.alphaRising = false;
				fadeAlpha = this.maxAlpha;
			}
		} else {
			fadeAlpha = fadeAlpha - 3;
			if (fadeAlpha < 50) {
				this.alphaRising = true;
				fadeAlpha = 50;
			}
		}

		framePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		framePaint.setAlpha(fadeAlpha);
	}

	/**
	 * Interpolates each edge linearly by wall-clock time. Example: previous left 0, target left
	 * 100, 150 ms elapsed of 300 gives ratio 0.5 and left 50. On completion previousRect is set to
	 * the target, so the next moveTo starts from where the frame rests.
	 */
	private void animateResizeStep() {
		Date d = new Date();
		elapsedTime = d.getTime() - animStartTime;

		double timeRatio = ((double) elapsedTime / animDuration); // animation
																	// complete:
																	// 1.0,
																	// animation
																	// start:
																	// 0.0
		if (timeRatio >= 1.0) {
			// done animating
			this.resizeAnimating = false;
			currentRect.set(targetRect);
			previousRect.set(currentRect);
		} else {
			frameWidth = targetRect.right - targetRect.left;
			deltaLeft = (int) ((targetRect.left - previousRect.left) * timeRatio);
			deltaTop = (int) ((targetRect.top - previousRect.top) * timeRatio);
			deltaRight = (int) ((targetRect.right - previousRect.right) * timeRatio);
			currentRect.set(deltaLeft + previousRect.left, deltaTop
					+ previousRect.top, deltaRight + previousRect.right,
					(int) ((targetRect.bottom - previousRect.bottom)
							* timeRatio)
							+ previousRect.bottom);
		}
	}

	private void startResizeAnimation() {
		this.resizeAnimating = true;
		this.invalidate();
	}

	/**
	 * The frame's width is 2 * frameWidth * timeRatio around the target's centre. Example: target
	 * left 100, width 200, ratio 0.25 gives drop 150 and rise 250.
	 */
	public void animateMoveStep() {
		Date d = new Date();
		elapsedTime = d.getTime() - animStartTime;

		double timeRatio = ((double) elapsedTime / moveDuration); // animation
																	// complete:
																	// 1.0,
																	// animation
																	// start:
																	// 0.0
		if (timeRatio >= 1.0) {
			// done animating
			this.moveAnimating = false;
			currentRect.set(targetRect);
			previousRect.set(currentRect);
		} else {
			frameWidth = targetRect.right - targetRect.left;

			// the frame grows outwards from the horizontal middle of the target
			int drop = (int) (targetRect.left + (frameWidth / 2.0f - frameWidth * timeRatio));

			int rise = (int) (targetRect.left + frameWidth / 2.0f + frameWidth
					* timeRatio);

			// Ends once the width exceeds frameWidth - 5, which is ratio above 0.4875, about 585
			// ms of the 1200, and snaps to the target.
			if (rise - drop > frameWidth - 5) {
				this.moveAnimating = false;
				currentRect.set(targetRect);
				previousRect.set(currentRect);
			} else {
				currentRect.set(drop, targetRect.top, rise, targetRect.bottom);
			}
		}
	}

	/**
	 * Starts the resize from what is on screen. The horizontal edges are kept and the top and
	 * bottom are inset by 5 and 9 times scaleY. Example: (0, 0, 200, 100) becomes (0, 5, 200, 91).
	 */
	public void moveTo(int left, int top, int right, int bottom) {
		previousRect.set(currentRect);

		targetRect.set((int) (left + 0 * scaleX), (int) (top + 5 * scaleY),
				(int) (right - 0 * scaleX), (int) (bottom - 9 * scaleY));
		animDuration = animTimeTotal;
		elapsedTime = 0;
		Date d = new Date();
		animStartTime = d.getTime();
		this.startResizeAnimation();
	}

	/**
	 * Requests another draw on each call, which keeps onDraw and the alpha pulse running even when
	 * no animation is active.
	 */
	@Override
	public void computeScroll() {
		this.invalidate();
	}

	public long getAnimTimeTotal() {
		return animTimeTotal;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.focusVisible) {

			// A pending view target is resolved here, after layout, exactly once per
			// setFocusRect(View) call. Window coordinates are used directly as this view's canvas
			// coordinates.
			if (!this.focusRectApplied && this.focusTarget != null) {
				this.focusTarget.getLocationInWindow(this.viewLocation);
				this.viewRect.set(viewLocation[0],
						viewLocation[1],
						viewLocation[0] + this.focusTarget.getWidth(),
						viewLocation[1] + this.focusTarget.getHeight());
				this.setFocusRect(this.viewRect);

				this.focusRectApplied = true;
			}

			// The move animation has priority; a resize only advances once moveAnimating is false.
			if (this.moveAnimating) {
				if (this.animOn) {
					this.animateMoveStep();
				} 
			} else {
				if (this.resizeAnimating) {
					if (this.animOn) {
						this.animateResizeStep();
					} else {
						// With animations off, a resize jumps straight to the target.
						currentRect.set(targetRect);
						previousRect.set(currentRect);
						this.resizeAnimating = false;
					}
				}
			}

			// check if movement has completed
			if (this.moveAnimating) {
				// A frame wider than its target ends both animations and snaps to the target.
				if (currentRect.right - currentRect.left > targetRect.right
						- targetRect.left) {
					this.moveAnimating = false;
					this.resizeAnimating = false;
					currentRect.set(targetRect);
					previousRect.set(currentRect);
				}
			}

			scratchRectA.set(0, 0, 100, arrowSize + arrowMargin);
			scratchRectB.set(0, 0, 100, arrowSize + arrowMargin);

			// top edge
			drawRect.set(currentRect.left + offsetX, currentRect.top - arrowSize
					- offsetY + 8, currentRect.right + offsetX, currentRect.top
					+ arrowMargin - offsetY + 8);
			// Top band: upBitmap stretched over the frame width, from arrowSize above the top to
			// arrowMargin below it, shifted 8 px down. With top 100 that is y 70 to 126.
			canvas.drawBitmap(upBitmap, null, drawRect, framePaint);
			// The band height, arrowSize + arrowMargin (56 at scale 1), is reused to size the
			// bottom band.
			arrowDrawHeight = drawRect.bottom - drawRect.top;

			// A 20 px downBitmap strip; with top 100 and margin 18 it covers y 88 to 108.
			drawRect.set(currentRect.left + offsetX, currentRect.top
					+ arrowMargin - offsetY - 30, currentRect.right + offsetX,
					currentRect.top + arrowMargin - offsetY - 10);
			canvas.drawBitmap(downBitmap, null, drawRect, framePaint);

			// A 4 px white line at alpha 185 of 255, inside that strip at y 94 to 98 in the same
			// example.
			lineRect.set(currentRect.left + offsetX, currentRect.top
					+ arrowMargin - offsetY - 24, currentRect.right + offsetX,
					currentRect.top + arrowMargin - offsetY - 20);
			linePaint.setColor(Color.WHITE);
			linePaint.setAlpha(185);
			canvas.drawRect(lineRect,linePaint);

			// The left and right caps are 30 px wide, sit just outside the frame's sides and are
			// 50 px tall, ending at top + arrowMargin.
			drawRect.set(currentRect.left + offsetX - 30, currentRect.top
					+ arrowMargin - offsetX - 50,
					currentRect.left + offsetX, currentRect.top + arrowMargin
							- offsetY);
			canvas.drawBitmap(leftBitmap, null, drawRect, framePaint);
			

			drawRect.set(currentRect.right + offsetX, currentRect.top
					+ arrowMargin - offsetX - 50,
					currentRect.right + offsetX + 30, currentRect.top
							+ arrowMargin - offsetY);
			canvas.drawBitmap(rightBitmap, null, drawRect, framePaint);
		

			// bottom edge
			drawRect.set(currentRect.left + offsetX, currentRect.bottom
					- arrowMargin + offsetY + 5, currentRect.right + offsetX,
					currentRect.bottom - arrowMargin + offsetY + arrowDrawHeight
							- 10);
			// Bottom band: the same upBitmap, arrowDrawHeight - 15 tall. With bottom 500, margin
			// 18 and height 56 it covers y 487 to 528.
			canvas.drawBitmap(upBitmap, null, drawRect, framePaint);

			// Covers y 479 to 523 in the same example, and the line below covers 502 to 506.
			drawRect.set(currentRect.left + offsetX, currentRect.bottom
					- arrowMargin + offsetY - 3, currentRect.right + offsetX,
					currentRect.bottom + arrowSize + offsetY
							- 15);
			canvas.drawBitmap(downBitmap, null, drawRect, framePaint);

			lineRect.set(currentRect.left + offsetX, currentRect.bottom
					- arrowMargin + offsetY + 20, currentRect.right + offsetX,
					currentRect.bottom - arrowMargin + offsetY + 24);
			canvas.drawRect(lineRect, linePaint);

			// The bottom side pieces are 32 px tall, from bottom - arrowMargin + 10 to + 42.
			drawRect.set(currentRect.left + offsetX - 30, currentRect.bottom
					- arrowMargin + offsetY + 10, currentRect.left + offsetX,
					currentRect.bottom - arrowMargin + offsetY + 42);
			canvas.drawBitmap(leftBitmap, null, drawRect, framePaint);

			drawRect.set(currentRect.right + offsetX, currentRect.bottom
					- arrowMargin + offsetY + 10, currentRect.right + offsetX
					+ 30, currentRect.bottom - arrowMargin + offsetY + 42);
			canvas.drawBitmap(rightBitmap, null, drawRect, framePaint);
		

			// Runs after drawing, so the new alpha applies to the next frame.
			this.pulseAlpha();

			// Keeps frames coming until both animations have finished.
			if (this.moveAnimating) {
				this.invalidate();
			} else if (this.resizeAnimating) {
				this.invalidate();
			}

			super.onDraw(canvas);
		}
	}

	public void setAnimOn(boolean animOn) {
		this.animOn = animOn;
	}

	public void setAnimTimeTotal(long animTimeTotal) {
		this.animTimeTotal = animTimeTotal;
	}

	/**
	 * Collapses currentRect to the target's horizontal centre and restarts the timer, so the next
	 * draws grow it outwards. Example: target 100..300 gives 200..200; previousRect is left
	 * unchanged.
	 */
	public void setDrawFromMiddle(boolean drawFromMiddle) {
		this.moveAnimating = drawFromMiddle;
		int left = targetRect.left + (targetRect.right - targetRect.left) / 2;
		int right = targetRect.right - (targetRect.right - targetRect.left) / 2;
		currentRect.set(left, targetRect.top, right, targetRect.bottom);
		elapsedTime = 0;
		animStartTime = new Date().getTime();
	}

	public void setFocusRect(Rect focusRect) {
		this.moveTo(focusRect.left, focusRect.top, focusRect.right,
				focusRect.bottom);
	}
	
	/**
	 * Only stores the view and clears the applied flag, without invalidating; the position is read
	 * in onDraw once the frame is visible.
	 */
	public void setFocusRect(View view) {
		this.focusRectApplied = false;
		if (view != null) {
			this.focusTarget = view;
		} else {
			this.focusTarget = null;
		}
	}

	/**
	 * Invalidates so that showing or hiding shows on the next frame.
	 */
	public void setFocusVisible(boolean focusVisible) {
		this.focusVisible = focusVisible;
		this.invalidate();
	}
}
