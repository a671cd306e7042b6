/*
 * Draws an animated, pulsing highlight frame around whichever view holds focus in this view's root
 * hierarchy. On each onDraw it finds the focused view and calls moveFocusToView, which updates the
 * target rect focusRect and eases the drawn rect drawRect2 from lastFrameRect toward it. It then
 * paints the four edge bitmaps and two white lines around drawRect2 and steps the shared paint's
 * alpha. If the focused view itself moves during the animation, the chasing flags decide whether
 * the frame tracks it exactly or holds its centre on that axis. The bitmaps, paint and alpha are
 * static, so every instance shares them.
 */
package com.de.aligame.core.ui.view;

import sylanix.sdk.Easing;
import sylanix.sdk.FocusFrameHandler;
import sylanix.sdk.FocusFrameShowTask;
import sylanix.sdk.ResourceUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.taobao.api.internal.util.LogUtils;

import java.util.Date;

/**
 * Implements OnKeyListener only to restart the hideRunnable timer on key presses; onKey returns
 * false, so keys still reach their normal targets.
 */
public class AliSmartViewFocusFrame extends View implements View.OnKeyListener {

	/**
	 * The rectangle actually drawn, in this view's coordinates; every decoration in onDraw is
	 * positioned relative to it, and moveFocusToView interpolates it each frame from lastFrameRect
	 * toward focusRect.
	 */
	private Rect drawRect2 = new Rect();
	/**
	 * Start point of the current interpolation; snapped to drawRect2 on a focus change so a new
	 * move begins wherever the frame currently sits, even mid-animation.
	 */
	private Rect lastFrameRect = new Rect();
	/**
	 * Reused buffer returned by getRectOnScreen, so every caller gets this same instance, which
	 * the next call overwrites.
	 */
	private Rect screenRect = new Rect();
	private Rect startRect = new Rect();
	/**
	 * Screen rect of the focused view as of the previous frame; comparing it with the new screen
	 * rect gives how far the view itself moved since then, for example while its container
	 * scrolls.
	 */
	private Rect focusedViewRect = new Rect();
	private Rect focusedViewRectCopy = new Rect();
	private Rect focusedViewScreenRect = new Rect();
	private Rect leftDrawRect = new Rect();
	private Rect rightDrawRect = new Rect();
	private Rect drawRect = new Rect();
	private Rect lineRect = new Rect();
	/**
	 * Static and overwritten by refreshFrameSize (38 and 18 at scaleX 1.0), so the value is shared
	 * by all instances and the last one to refresh wins.
	 */
	private static int bigOffset = 13;
	private static int edgeInset = 12;
	/**
	 * Used only by refreshFrameSize to build an initial focusRect that covers the whole screen
	 * plus an edgeInset margin.
	 */
	private int screenWidth = 1920;
	private int screenHeight = 1080;
	int centerX = screenWidth / 2;
	int centerY = screenHeight / 2;

	private int[] locationBuf = new int[2];

	/**
	 * Decoded once and shared by all instances; setViewFocusBitmap leaves any non-null bitmap
	 * untouched.
	 */
	private static Bitmap bitmapTop = null;
	private static Bitmap bitmapBottom = null;
	private static Bitmap bitmapLeft = null;
	private static Bitmap bitmapRight = null;

	/**
	 * Duration in milliseconds of a move to a new focus; copied into animDuration on each focus
	 * change and in reset, so a new value applies from the next change.
	 */
	private long animTimeTotal = 600;
	private long animDuration;
	private long animElapsed = 0;
	private long animStartTime;
	private boolean animOn = true;
	private boolean needRedraw = false;
	private boolean focusVisible = true;

	private float scaleX = 1.0f;
	private float scaleY = 1.0f;

	/**
	 * Static, so its pulsing alpha is shared by all instances; updateFrameColor changes it once
	 * per draw.
	 */
	private static Paint bitmapPaint = new Paint();
	/**
	 * Pulses between 125 and 255 under updateFrameColor.
	 */
	private static int alphaValue = 125;

	private int offsetY1 = 0;
	private int horizontalOffset = 0;

	private Paint linePaint = new Paint();

	/**
	 * Height of the top band measured during each draw and reused to size the matching band at the
	 * bottom edge.
	 */
	private int bitmapHeight = 0;

	/**
	 * While true and animOn is set, the frame grows horizontally outward from the centre of
	 * focusRect instead of moving.
	 */
	private boolean drawFromMiddle = false;

	private int maxAlpha = 255;
	private boolean alphaIncreasing = true;

	private View focusedView;

	/**
	 * While false, computeScroll keeps scheduling a redraw every 10 ms; cleared on every focus
	 * change and key event.
	 */
	public boolean keepAlive = false;

	/**
	 * Receives onAnimStart from reset and onAnimEnd when a focus move reaches its end.
	 */
	private AnimateListener animEndListener;

	/**
	 * Order matters: the bitmaps must exist before onDraw, and refreshFrameSize must run before
	 * reset because it creates focusRect, which reset then calls set on.
	 */
	private void init(Context context) {

		// Reads this.context, which every constructor assigns before calling init; the four
		// drawables are resolved by name through ResourceUtils.
		setViewFocusBitmap(this.context.getResources(), ResourceUtils.getDrawableResource(context, "ali_de_bd_focus_up"), ResourceUtils.getDrawableResource(context, "ali_de_bd_focus_down"), ResourceUtils.getDrawableResource(context, "ali_de_bd_focus_left"), ResourceUtils.getDrawableResource(context, "ali_de_bd_focus_right"));

		refreshFrameSize();
		reset();
		getRootView().setOnKeyListener(this);
	}

	/**
	 * Each constructor stores context before init because init reads the field rather than the
	 * parameter.
	 */
	public AliSmartViewFocusFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}

	public AliSmartViewFocusFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public AliSmartViewFocusFrame(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	/**
	 * Target rectangle in this view's coordinates; null until refreshFrameSize runs.
	 */
	private Rect focusRect;
	private Rect clipRect;

	private Context context;

	boolean chasingX = false;

	/**
	 * Focus holder before the latest change; moveFocusToView checks whether it has a neighbour to
	 * its left.
	 */
	View previousFocusView;

	View currentFocusView;

	/**
	 * Decodes each bitmap only if its static slot is empty, so once loaded, later calls with other
	 * ids have no effect.
	 */
	public void setViewFocusBitmap(Resources res, int top_id, int bottom_id, int left_id, int right_id) {
		if (bitmapTop == null) {
			bitmapTop = BitmapFactory.decodeResource(res, top_id);
		}
		if (bitmapBottom == null) {
			bitmapBottom = BitmapFactory.decodeResource(res, bottom_id);
		}

		if (bitmapLeft == null) {
			bitmapLeft = BitmapFactory.decodeResource(res, left_id);
		}
		if (bitmapRight == null) {
			bitmapRight = BitmapFactory.decodeResource(res, right_id);
		}
	}

	/**
	 * Exponential ease-out used both to pace the expected travel distance and to interpolate the
	 * drawn rect.
	 */
	Interpolator interpolator = Easing.expoEaseOut;

	/**
	 * Posted 5000 ms after each focus change or key event; removeCallbacks runs first each time so
	 * at most one copy stays pending.
	 */
	Runnable hideRunnable = new FocusFrameShowTask(this);// 自动停止

	/**
	 * Set by reSetAnimation and consumed once by the next onDraw.
	 */
	private boolean pendingReset = false;

	/**
	 * Length of the grow-from-middle animation, separate from animDuration.
	 */
	private int animDurationMs = 300;
	private int focusWidth;
	private Rect focusRectLocal = new Rect();
	private Rect rootRectTmp = new Rect();
	/**
	 * True while the frame is following a view; a later frame in which the view no longer moves
	 * along an axis turns on chasing for that axis.
	 */
	private boolean focusMoving;
	/**
	 * moveX and moveXAccum hold the focused view's horizontal and vertical movement since the last
	 * frame, scaled to pixels per 50 ms.
	 */
	int moveX;
	int moveXAccum;
	/**
	 * Sum of absolute per-frame movement of the focused view itself since the focus change.
	 */
	int accumulatedDistanceX;
	int accumulatedDistanceY;
	/**
	 * Distance between the centres of the previous frame and the new target, taken at the focus
	 * change.
	 */
	int totalDistanceX;
	int totalDistanceY;
	private long lastFrameTime;
	long focusStartTime;
	int focusLeft;
	int focusTop;
	/**
	 * When true the target follows the view's real position on that axis; when false it is held
	 * centred on the current frame along that axis.
	 */
	boolean chasingFocusX = true;
	boolean chasingFocusY = true;
	float chasingProgress = 0.0f;
	boolean animating = false;

	/**
	 * With scaleX 1.0 this gives bigOffset 38 and edgeInset 18, so focusRect becomes (-18, -18,
	 * 1938, 1098), slightly larger than a 1920x1080 screen.
	 */
	private void refreshFrameSize() {
		bigOffset = (int) (38.0f * scaleX);
		edgeInset = (int) (18.0f * scaleX);
		focusRect = new Rect(-edgeInset, -edgeInset, screenWidth + edgeInset, screenHeight + edgeInset);
		clipRect = new Rect(-edgeInset, -edgeInset, screenWidth + edgeInset, screenHeight + edgeInset);
		invalidate();
	}

	/**
	 * Acts only while the middle animation runs: it stops it and leaves the snap to onDraw through
	 * pendingReset, which snaps only if animOn is false.
	 */
	public void reSetAnimation() {
		if (drawFromMiddle == true) {
			pendingReset = true;
			drawFromMiddle = false;

		}
	}

	/**
	 * startLeft and stopRight both equal the horizontal centre, so drawRect2 starts as a
	 * zero-width line; for focusRect 100..300 both are 200.
	 */
	public void setDrawFromMiddle(boolean drawFromMiddle) {
		this.drawFromMiddle = drawFromMiddle;

		int startLeft = focusRect.left + (focusRect.right - focusRect.left) / 2;
		int stopRight = focusRect.right - (focusRect.right - focusRect.left) / 2;

		drawRect2.set(startLeft, focusRect.top, stopRight, focusRect.bottom);

		animElapsed = 0;
		// Stored in epoch milliseconds, the same clock System.currentTimeMillis reads in
		// startdrawFromMiddle.
		animStartTime = (new Date()).getTime();
	}

	/**
	 * Each side extends percent times the full width from the centre, so the frame reaches full
	 * width at about half of animDurationMs. For width 200 starting at 100, percent 0.25 gives
	 * 150..250.
	 */
	public void startdrawFromMiddle() {
		animElapsed = System.currentTimeMillis() - animStartTime;

		double percent = (double) animElapsed / animDurationMs;

		if (percent >= 1.0) {
			// 到了最前面
			percent = 1.0;
			drawFromMiddle = false;
			drawRect2.set(focusRect);
			lastFrameRect.set(drawRect2);
		} else {
			focusWidth = focusRect.right - focusRect.left;
			int startLeft = (int) (focusRect.left + (focusWidth / 2.0f - percent * focusWidth));
			int stopRight = (int) (focusRect.left + (focusWidth / 2.0f + percent * focusWidth));

			// Snaps once the width comes within 5 px of full; with width 200, percent 0.49 gives
			// 196, which exceeds 195.
			if ((stopRight - startLeft) > focusWidth - 5) {
				percent = 1.0;
				drawFromMiddle = false;
				drawRect2.set(focusRect);
				lastFrameRect.set(drawRect2);
			} else {
				drawRect2.set(startLeft, focusRect.top, stopRight, focusRect.bottom);
			}
		}

	}

	/**
	 * Runs the whole pipeline each frame: find focus, advance the animation, then paint. With no
	 * focused view it only invalidates, so drawing polls until something takes focus.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		View focusedView = getRootView().findFocus();
		if (focusedView == null) {
			invalidate();
			return;
		}

		// Runs before the visibility check, so while hidden the frame still follows focus and is
		// in place when shown again.
		moveFocusToView(focusedView);

		if (focusVisible == false) {
			return;
		}

		// The first visible draw starts from focusRect itself rather than from empty rects.
		if (initialized == false) {
			drawRect2.set(focusRect);
			lastFrameRect.set(focusRect);
			initialized = true;
		}

		// The middle animation runs only with animOn; with animation off, a pending redraw snaps
		// straight to the target.
		if ((drawFromMiddle == true) && (animOn == true)) {
			startdrawFromMiddle();
		} else if (needRedraw == true && animOn == false) {
			drawRect2.set(focusRect);
			lastFrameRect.set(drawRect2);
			needRedraw = false;
		}

		// Ends the middle animation if the drawn rect has grown wider than the target.
		if (drawFromMiddle == true) {
			if (drawRect2.right - drawRect2.left > focusRect.right - focusRect.left) {
				drawFromMiddle = false;
				needRedraw = false;
				drawRect2.set(focusRect);
				lastFrameRect.set(drawRect2);
			}
		}

		if (pendingReset == true) {
			if (animOn == false) {
				drawRect2.set(focusRect);
				lastFrameRect.set(drawRect2);
				needRedraw = false;
			}

			pendingReset = false;
		}

		leftDrawRect.set(0, 0, 100, bigOffset + edgeInset);
		rightDrawRect.set(0, 0, 100, bigOffset + edgeInset);

		// //////////1 top action
		drawRect.set((int) (drawRect2.left + 0), (int) (drawRect2.top - bigOffset - offsetY1 + 8),
				(int) (drawRect2.right - 0), (int) (drawRect2.top + edgeInset - offsetY1 + 8));
		// Top band spans from bigOffset above the top edge to edgeInset below it, shifted down 8;
		// with 38 and 18 that is 56 px tall.
		canvas.drawBitmap(bitmapTop, null, drawRect, bitmapPaint);
		bitmapHeight = drawRect.bottom - drawRect.top;
		// //////////1 top action

		// //////////1 bottom action
		drawRect.set((int) (drawRect2.left + 0), (int) (drawRect2.top + edgeInset - offsetY1 - 30),
				(int) (drawRect2.right - 0), (int) (drawRect2.top + edgeInset - offsetY1 - 10));
		canvas.drawBitmap(bitmapBottom, null, drawRect, bitmapPaint);
		// A 4 px white line with alpha 185, lying inside the band just drawn.
		lineRect.set(drawRect2.left + 0, drawRect2.top + edgeInset - offsetY1 - 24, drawRect2.right - 0,
				drawRect2.top + edgeInset - offsetY1 - 20);
		linePaint.setColor(0xFFFFFFFF);
		linePaint.setAlpha(185);
		canvas.drawRect(lineRect, linePaint);
		// //////////1 bottom action

		// //////////1 left action
		drawRect.set((int) (drawRect2.left + 0 - 30), (int) (drawRect2.top + edgeInset - horizontalOffset - 50),
				(int) (drawRect2.left - 0), (int) (drawRect2.top + edgeInset - offsetY1));
		// Left and right caps are 30 px wide and sit just outside the frame's side edges.
		canvas.drawBitmap(bitmapLeft, null, drawRect, bitmapPaint);
		// //////////1 left action

		// //////////1 right action
		drawRect.set((int) (drawRect2.right + 0), (int) (drawRect2.top + edgeInset - horizontalOffset - 50),
				(int) (drawRect2.right + 30), (int) (drawRect2.top + edgeInset - offsetY1));
		canvas.drawBitmap(bitmapRight, null, drawRect, bitmapPaint);
		// //////////1 right action

		// ///2 bottom action
		drawRect.set((int) (drawRect2.left + 0), (int) (drawRect2.bottom - edgeInset + offsetY1 + 5),
				(int) (drawRect2.right - 0), (int) (drawRect2.bottom - edgeInset + offsetY1 + bitmapHeight - 10));
		canvas.drawBitmap(bitmapTop, null, drawRect, bitmapPaint);

		drawRect.set((int) (drawRect2.left + 0), (int) (drawRect2.bottom - edgeInset + offsetY1 - 3),
				(int) (drawRect2.right - 0), (int) (drawRect2.bottom + bigOffset + offsetY1 - 15));
		canvas.drawBitmap(bitmapBottom, null, drawRect, bitmapPaint);
		lineRect.set(drawRect2.left + 0, drawRect2.bottom - edgeInset + offsetY1 + 20, drawRect2.right - 0,
				drawRect2.bottom - edgeInset + offsetY1 + 24);
		canvas.drawRect(lineRect, linePaint);

		drawRect.set((int) (drawRect2.left + 0 - 30), (int) (drawRect2.bottom - edgeInset + offsetY1 + 10),
				(int) (drawRect2.left - 0), (int) (drawRect2.bottom - edgeInset + offsetY1 + 42));
		canvas.drawBitmap(bitmapLeft, null, drawRect, bitmapPaint);

		drawRect.set((int) (drawRect2.right + 0), (int) (drawRect2.bottom - edgeInset + offsetY1 + 10),
				(int) (drawRect2.right + 30), (int) (drawRect2.bottom - edgeInset + offsetY1 + 42));
		canvas.drawBitmap(bitmapRight, null, drawRect, bitmapPaint);
		// ///2 bottom action

		updateFrameColor();

		// Keeps redrawing every frame during the middle animation or while needRedraw is set;
		// otherwise the 10 ms post from computeScroll drives frames.
		if (drawFromMiddle == true) {
			invalidate();
		} else if (needRedraw == true) {
			invalidate();
		}
	}

	/**
	 * Steps alpha by 3 between 125 and 255. From 125, the 44th step reaches 257, which clamps to
	 * 255 and reverses; the way down likewise reaches 123 and clamps to 125.
	 */
	private void updateFrameColor() {
		if (alphaIncreasing == true) {
			alphaValue += 3;
			if (alphaValue > maxAlpha) {
				alphaIncreasing = false;
				alphaValue = 255;
			}
		} else {
			alphaValue -= 3;
			if (alphaValue < 125) {
				alphaIncreasing = true;
				alphaValue = 125;
			}
		}
		bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		bitmapPaint.setAlpha(alphaValue);
	}

	/**
	 * Subtracts this view's window position from the target's and uses measured size. Example:
	 * this view at (0, 0), target at (200, 100) measuring 300x150 gives (200, 100, 500, 250).
	 */
	public void getViewRectRelativeToSelf(View view, Rect origination) {
		int[] location = new int[2];
		this.getLocationInWindow(location);
		int x = location[0];
		int y = location[1];
		view.getLocationInWindow(location);
		int x2 = location[0];
		int y2 = location[1];

		int x3 = x2 - x;
		int y3 = y2 - y;
		int x4 = x3 + view.getMeasuredWidth();
		int y4 = y3 + view.getMeasuredHeight();

		origination.set(x3, y3, x4, y4);
	}

	private void logDebug(String info) {
		LogUtils.d("AliSmartViewFocusFrame", info);
	}

	/**
	 * Returns a new Rect each call, left as (0, 0, 0, 0) for a null view.
	 */
	Rect getViewScreenRect(View view) {
		Rect rect = new Rect();
		if (view != null) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
		}
		return rect;
	}

	/**
	 * Offsets a rect in this view's coordinates by this view's screen position; returns the shared
	 * screenRect, unchanged when the input is null.
	 */
	Rect getRectOnScreen(Rect rect) {
		if (rect != null) {
			int[] location = new int[2];
			this.getLocationOnScreen(location);
			int left = location[0] + rect.left;
			int top = location[1] + rect.top;
			screenRect.set(left, top, left + rect.width(), top + rect.height());
		}
		return screenRect;
	}

	/**
	 * A null result means no focusable view lies to the left. If the cast or search throws, the
	 * root view is returned, which is never null.
	 */
	View findNextFocusOf(View v) {
		View next = null;
		try {
			next = FocusFinder.getInstance().findNextFocus((ViewGroup) getRootView(), v, View.FOCUS_LEFT);
		} catch (Exception e) {
			next = getRootView();
		}
		return next;
	}

	/**
	 * Follows the focused view and advances the frame animation towards it.
	 * @param view the currently focused view
	 */
	private void moveFocusToView(View view) {
		if (view == null) {
			return;
		}

		// New focus: record where the frame is now and where it must go, then restart the clock.
		// Example: a frame centred at x 400 and a target centred at x 700 give totalDistanceX 300.
		if (view != focusedView) {
			previousFocusView = currentFocusView;
			focusedView = view;
			currentFocusView = view;
			getViewRectRelativeToSelf(view, focusRectLocal);
			focusedViewRect = getViewScreenRect(view);
			focusedViewRectCopy.set(focusedViewRect);

			// Stores the shared screenRect instance, so later getRectOnScreen calls change it too.
			focusedViewScreenRect = getRectOnScreen(drawRect2);
			lastFrameRect.set(drawRect2);

			focusRect.set(focusRectLocal);
			startRect.set(focusRect);
			focusLeft = view.getLeft();
			focusTop = view.getTop();

			animElapsed = 0;
			animStartTime = (new Date()).getTime();
			animDuration = animTimeTotal;

			moveX = 0;
			moveXAccum = 0;
			accumulatedDistanceY = accumulatedDistanceX = 0;

			int tmpx = (focusRect.left + focusRect.right) / 2;
			int drawRectCenterX = (lastFrameRect.left + lastFrameRect.right) / 2;
			int drawRectCenterY = (lastFrameRect.top + lastFrameRect.bottom) / 2;
			int tmpy = (focusRect.top + focusRect.bottom) / 2;
			totalDistanceX = Math.abs(tmpx - drawRectCenterX);
			totalDistanceY = Math.abs(tmpy - drawRectCenterY);

			keepAlive = false;
			removeCallbacks(hideRunnable);
			postDelayed(hideRunnable, 5000);

			logDebug("focus changed");
			lastFrameTime = animStartTime;

			focusStartTime = animStartTime;
			chasingProgress = 0.0f;
			// Chasing starts off on both axes; the checks in later frames decide whether to switch
			// it on.
			chasingFocusX = chasingFocusY = false;

			focusMoving = false;
			animating = true;
		} else {
			// Same view as before: advance the running animation and account for any movement of
			// the view itself.
			long currentTime = System.currentTimeMillis();

			long timeDiff = currentTime - lastFrameTime;
			float x = (currentTime - focusStartTime) * 1.0f / animDuration;

			if (x > 1.0f) {
				x = 1.0f;
			}

			Rect rect = getViewScreenRect(view);

			getViewRectRelativeToSelf(view, focusRectLocal);

			// Expected travel so far on the eased curve; with totalDistanceX 300 and interpolation
			// 0.5, expectedDistanceX is 150.
			float interpolation = interpolator.getInterpolation(x);

			int expectedDistanceX = (int) (totalDistanceX * interpolation);
			int expectedDistanceY = (int) (totalDistanceY * interpolation);

			// Pixels moved since the last frame, scaled to 50 ms; 10 px over 20 ms gives 25.
			// moveXAccum holds the vertical counterpart.
			moveX = (int) ((rect.left - focusedViewRect.left) * 50.0f / timeDiff);
			moveXAccum = (int) ((rect.top - focusedViewRect.top) * 50.0f / timeDiff);

			int viewMovingDistanceX = (int) (rect.left - focusedViewRect.left);
			int viewMovingDistanceY = (int) (rect.top - focusedViewRect.top);
			if (viewMovingDistanceX != 0) {
				logDebug("ViewMovingDistanceX  = " + rect.left + " - " + focusedViewRect.left);
			}

			if (viewMovingDistanceY != 0) {
				logDebug("ViewMovingDistanceY  = " + rect.top + " - " + focusedViewRect.top);
			}

			lastFrameTime = currentTime;
			accumulatedDistanceX += Math.abs(viewMovingDistanceX);
			accumulatedDistanceY += Math.abs(viewMovingDistanceY);

			// X chasing turns on when the current or previous focus has no left neighbour, when
			// the view stops moving horizontally after having moved, or when, past 5% of the
			// expected distance, the view has moved less than expected (for example, 40 against an
			// expected 150 out of 300).
			if (!chasingFocusX && ((view != null && findNextFocusOf(view) == null)
					|| (previousFocusView != null && findNextFocusOf(previousFocusView) == null))) {
				chasingFocusX = true;
			} else if (focusMoving && totalDistanceX != 0 && viewMovingDistanceX == 0) {
				logDebug("changing chasingFocusX to true");
				chasingFocusX = true;
				focusMoving = false;
			} else if (!chasingFocusX && expectedDistanceX > totalDistanceX * 0.05
					&& accumulatedDistanceX < expectedDistanceX) {
				logDebug("changing chasingFocusX to true totalDistanceX  = " + totalDistanceX
						+ " focusViewAccmulateDistanceX = " + accumulatedDistanceX + " expectedDistanceX = "
						+ expectedDistanceX);
				chasingFocusX = true;

			}

			// Y chasing turns on when a moving view stops vertically, or when, past 35% of the
			// expected distance, the view has moved under 95% of it.
			if (focusMoving && viewMovingDistanceY == 0) {
				logDebug("changing chasingFocusY to true");
				chasingFocusY = true;
				focusMoving = false;

			} else if (focusMoving && !chasingFocusY && expectedDistanceY > totalDistanceY * 0.35
					&& accumulatedDistanceY < expectedDistanceY * 0.95) {

				logDebug("changing chasingFocusY to true totalDistanceY  = " + totalDistanceY
						+ " focusViewAccmulateDistanceY = " + accumulatedDistanceY + " expectedDistanceY = "
						+ expectedDistanceY);

				chasingFocusY = true;
			}

			if (totalDistanceY != 0) {
				logDebug("totalDistanceY  = " + totalDistanceY);
			}

			// At most one branch runs. Any nonzero totalDistanceX is handled by the first two, so
			// the vertical branches are reached only when totalDistanceX is 0.
			if (totalDistanceX != 0 && chasingFocusX) {
				focusedViewRect.set(rect);
				focusRect.set(focusRectLocal);
				focusMoving = true;
				logDebug("switch00: focused view is moving X direction Style chasingFocusX");
			} else if (totalDistanceX != 0 && !chasingFocusX) {
				focusMoving = true;
				getViewRectRelativeToSelf(getRootView(), rootRectTmp);

				// keep the target horizontally centred on the current frame
				int centerX = (drawRect2.left + drawRect2.right) / 2;
				int focusWidth = focusRect.width();

				focusRect.set(centerX - focusWidth / 2, focusRect.top, centerX + focusWidth / 2, focusRect.bottom);
				focusedViewRect.set(rect);

				logDebug("switch01:focused view is moving X direction !chasingFocusX");
			} else if (focusMoving && totalDistanceX != 0) {
				lastFrameRect.set(drawRect2);
				focusRect.set(focusRectLocal);
				focusMoving = false;
				focusedViewRect.set(rect);
				logDebug("switch02:focusMoving && totalDistanceX != 0");
			} else if (totalDistanceY != 0 && chasingFocusY) {
				focusMoving = true;
				focusedViewRect.set(rect);
				focusRect.set(focusRectLocal);
				logDebug("switch03:chasingFocusY");
			} else if (totalDistanceY != 0 && !chasingFocusY) {
				focusMoving = true;
				getViewRectRelativeToSelf(getRootView(), rootRectTmp);

				// keep the target vertically centred on the current frame
				int centerY = (drawRect2.top + drawRect2.bottom) / 2;
				int focusHeight = focusRect.height();

				focusRect.set(focusRect.left, centerY - focusHeight / 2, focusRect.right, centerY + focusHeight / 2);
				focusedViewRect.set(rect);
				logDebug("switch04:!chasingFocusY");
			} else if (totalDistanceX == 0 && totalDistanceY == 0) {
				focusedViewRect.set(rect);
				focusMoving = false;
				animElapsed = (new Date()).getTime() - animStartTime;
				chasingFocusY = chasingFocusX = false;

			}

			// Refreshed every frame so the next frame's movement is measured against this frame
			// only.
			focusedViewRect.set(rect);
			animElapsed = (new Date()).getTime() - animStartTime;

			double p = ((double) animElapsed) / ((double) (animDuration));
			// At the end, snap to the view's real position, clear the counters and notify the
			// listener. animStartTime is not reset, so later frames with the same focus reach this
			// branch again and call onAnimEnd each time.
			if (p >= 1) {
				p = 1.0;
				focusRect.set(focusRectLocal);
				drawRect2.set(focusRect);
				lastFrameRect.set(drawRect2);
				focusedViewRect.set(rect);

				moveXAccum = 0;
				moveX = 0;
				accumulatedDistanceY = accumulatedDistanceX = 0;
				totalDistanceY = totalDistanceX = 0;

				focusStartTime = 0;

				if (animEndListener != null) {
					animEndListener.onAnimEnd();
				}
				focusMoving = false;
				chasingFocusY = chasingFocusX = false;
				animating = false;
			} else {

				// Moves each edge by the eased fraction of its remaining gap; a left edge going
				// from 100 to 500 at interpolation 0.75 lands at 400.
				double interpolator2 = interpolator.getInterpolation((float) p);
				focusWidth = focusRect.right - focusRect.left;

				int l, t, r, d;
				l = (int) (interpolator2 * (focusRect.left - lastFrameRect.left));
				t = (int) (interpolator2 * (focusRect.top - lastFrameRect.top));
				r = (int) (interpolator2 * (focusRect.right - lastFrameRect.right));
				d = (int) (interpolator2 * (focusRect.bottom - lastFrameRect.bottom));

				int dx = lastFrameRect.left + l;
				int dx2 = lastFrameRect.right + r;

				drawRect2.set(dx, lastFrameRect.top + t, dx2, lastFrameRect.bottom + d);

			}

		}

	}

	public void setFocusRect(Rect aHighlightRect) {
		setFocusRect(aHighlightRect.left, aHighlightRect.top, aHighlightRect.right, aHighlightRect.bottom);
	}

	/**
	 * Shrinks the top by 5 and the bottom by 9 (times scaleY) and leaves the sides unchanged, so
	 * (0, 100, 200, 300) becomes (0, 105, 200, 291). It snaps without animation by setting all
	 * three rects.
	 */
	public void setFocusRect(int aLeft, int aTop, int aRight, int aBottom) {
		focusRect.set((int) (aLeft + 0 * scaleX), (int) (aTop + 5 * scaleY), (int) (aRight - 0 * scaleX),
				(int) (aBottom - 9 * scaleY));
		lastFrameRect.set(focusRect);
		drawRect2.set(focusRect);

	}

	/**
	 * Converts the view's screen position into this view's coordinates. A view at screen (500,
	 * 300), sized 200x100, with this view at (0, 40), gives (500, 260, 700, 360).
	 */
	public void setFocusRect(View aFocusedView) {
		if (null == aFocusedView) {
			return;
		}
		int[] location = new int[2];
		Rect tempRect = new Rect(screenRect);
		aFocusedView.getLocationOnScreen(location);

		tempRect.set(location[0], location[1], location[0] + aFocusedView.getWidth(), location[1]
				+ aFocusedView.getHeight());
		getLocationOnScreen(locationBuf);
		tempRect.offset(-locationBuf[0], -locationBuf[1]);

		setFocusRect(tempRect);
	}

	/**
	 * Called during drawing; while keepAlive is false it schedules another invalidate 10 ms later,
	 * which keeps frames coming even when onDraw does not ask for one.
	 */
	@Override
	public void computeScroll() {
		if (keepAlive == false) {
			postInvalidateDelayed(10);
		}
	}

	/**
	 * Restarts the alpha pulse from its minimum and sets needRedraw, so the next onDraw with
	 * animation off snaps to the target; the listener is still null when init calls this.
	 */
	private void reset() {
		alphaValue = 125;
		alphaIncreasing = true;

		lastFrameRect.set(drawRect2);
		focusRect.set(0, 0, 0, 0);

		animDuration = animTimeTotal;
		animElapsed = 0;
		animStartTime = (new Date()).getTime();

		needRedraw = true;

		if (null != animEndListener) {
			animEndListener.onAnimStart();
		}

		invalidate();
	}

	public long getAnimTimeTotal() {
		return animTimeTotal;
	}

	public void setAnimTimeTotal(long animtime) {
		animTimeTotal = animtime;
	}

	public boolean isAnimOn() {
		return animOn;
	}

	/**
	 * needRedraw follows animOn, so turning animation on makes onDraw keep invalidating every
	 * frame.
	 */
	public void setAnimOn(boolean animOn) {
		this.animOn = animOn;
		needRedraw = animOn;
		invalidate();
	}

	/**
	 * When false, onDraw still tracks focus but paints nothing.
	 */
	public void setFocusVisible(boolean focusVisible) {
		this.focusVisible = focusVisible;
		invalidate();
	}

	/**
	 * Sends message 0 to show or 1 to hide through FocusFrameHandler after the delay; a negative
	 * delay is treated as 0.
	 */
	public void setFocusVisible(boolean visibility, int delayedTime) {
		if (delayedTime < 0) {
			delayedTime = 0;
		}
		if (visibility) {
			handler.sendEmptyMessageDelayed(0, delayedTime);
		} else {
			handler.sendEmptyMessageDelayed(1, delayedTime);
		}
	}

	public final static int DEFAULT_DELAYED_TIME = 1 * 1000;

	private Handler handler = new FocusFrameHandler(this);

	/**
	 * False until the first visible draw copies focusRect into the drawn rects.
	 */
	private boolean initialized = false;

	/**
	 * Returns false so the key is not consumed.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		keepAlive = false;
		removeCallbacks(hideRunnable);
		postDelayed(hideRunnable, 5000);
		return false;
	}

	/**
	 * Restarts the same 5 s timer before normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		keepAlive = false;
		removeCallbacks(hideRunnable);
		postDelayed(hideRunnable, 5000);
		return super.dispatchKeyEvent(event);
	}

	public interface AnimateListener {
		public void onAnimEnd();

		public void onAnimStart();
	}

	public void setAnimateEndListner(AnimateListener animateListner) {
		this.animEndListener = animateListner;
	}
}
