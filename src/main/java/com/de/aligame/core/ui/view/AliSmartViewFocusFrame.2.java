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
import android.graphics.Color;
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

public class AliSmartViewFocusFrame extends View implements View.OnKeyListener {
    static private int bigOffset = 13;
    static private int edgeInset = 12;
    static private Bitmap bitmapTop = null;
    static private Bitmap bitmapBottom = null;
    static private Bitmap bitmapLeft = null;
    static private Bitmap bitmapRight = null;
    static private Paint bitmapPaint = new Paint();
    static private int alphaValue = 125; // 0x7d
    private long animDuration;
    private long animStartTime;
    private long animTimeTotal;
    private int animDurationMs = 300;

    private Rect drawRect2;
    private AnimateListener animEndListener;
    private Rect lastFrameRect;
    private View focusedView;
    public boolean keepAlive;
    private Rect clipRect;
    private long lastFrameTime;
    private Rect focusRect;
    private boolean focusMoving = false;
    private Rect focusRectLocal = new Rect();
    View previousFocusView;
    View currentFocusView;
    private Rect screenRect;
    private Rect startRect, focusedViewRect, focusedViewRectCopy, focusedViewScreenRect;
    Runnable hideRunnable = new FocusFrameShowTask(this);
    public  static final int DEFAULT_DELAYED_TIME = 1000;

    private Context context;

    private Handler handler = new FocusFrameHandler(this);

    private Rect leftDrawRect, rightDrawRect, drawRect;
    private Rect lineRect;
    private int screenWidth = 1920;   //used screen size for focusFrame
    private int screenHeight = 1080;
    private boolean initialized;
    private Paint linePaint;
    private boolean needRedraw;
    int moveX, moveXAccum, accumulatedDistanceX, accumulatedDistanceY, totalDistanceX, totalDistanceY;
    int focusTop, focusLeft;
    long focusStartTime; //reset this value each time from focusView change to another view.
    private boolean pendingReset;
    private boolean animOn;
    private boolean drawFromMiddle;
    private boolean focusVisible;
    private int alphaValue_max;
    private boolean alphaIncreasing;
    private int offsetY1;
    private int horizontalOffset;
    private int bitmapHeight = 0;
    private float scaleX;
    private float scaleY;
    private int focusWidth;
    private long animElapsed;
    private int[] locationBuf;
    boolean chasingX = false;
    float chasingProgress;
    boolean animating;


    int centerX, centerY;
    Interpolator interpolator = Easing.expoEaseOut;
    boolean chasingFocusY = true, chasingFocusX = true;

    public AliSmartViewFocusFrame(Context context) {
        super(context);
        drawRect2 = new Rect();
        lastFrameRect = new Rect();
        screenRect = new Rect();
        startRect = new Rect();
        focusedViewRect = new Rect();
        focusedViewRectCopy = new Rect();
        focusedViewScreenRect = new Rect();
        leftDrawRect = new Rect();
        rightDrawRect = new Rect();
        drawRect = new Rect();
        lineRect = new Rect();
        animDuration = 0;
        animStartTime = 0;
        animTimeTotal = 600L;
        animElapsed = 0;
        locationBuf = new int[2];
        needRedraw = false;
        focusVisible = true;
        scaleX = 1.0f;
        scaleY = 1.0f;
        offsetY1 = 0;
        horizontalOffset = 0;
        linePaint = new Paint();
        screenWidth = 1920;
        screenHeight = 1080;
        drawFromMiddle = false;
        animOn = true;
        alphaValue_max = 255;
        alphaIncreasing = true;
        initialized = false;
        keepAlive = false;

        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        this.context = context;
        init(context);
    }

    public AliSmartViewFocusFrame(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        drawRect2 = new Rect();
        lastFrameRect = new Rect();
        screenRect = new Rect();
        startRect = new Rect();
        focusedViewRect = new Rect();
        focusedViewRectCopy = new Rect();
        focusedViewScreenRect = new Rect();
        leftDrawRect = new Rect();
        rightDrawRect = new Rect();
        drawRect = new Rect();
        lineRect = new Rect();
        animDuration = 0L;
        animStartTime = 0L;
        animTimeTotal = 600L;
        animElapsed = 0L;
        locationBuf = new int[2];
        needRedraw = false;
        focusVisible = true;
        scaleX = 1.0F;
        scaleY = 1.0F;
        offsetY1 = 0;
        horizontalOffset = 0;
        linePaint = new Paint();
        screenWidth = 1920;
        screenHeight = 1080;
        drawFromMiddle = false;
        animOn = true;
        alphaValue_max = 255;
        alphaIncreasing = true;
        initialized = false;
        keepAlive = false;

        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        this.context = context;
        init(context);
    }

    public AliSmartViewFocusFrame(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        drawRect2 = new Rect();
        lastFrameRect = new Rect();
        screenRect = new Rect();
        startRect = new Rect();
        focusedViewRect = new Rect();
        focusedViewRectCopy = new Rect();
        focusedViewScreenRect = new Rect();
        leftDrawRect = new Rect();
        rightDrawRect = new Rect();
        drawRect = new Rect();
        lineRect = new Rect();
        animDuration = 0L;
        animStartTime = 0L;
        animTimeTotal = 600L;
        animElapsed = 0L;
        locationBuf = new int[2];
        needRedraw = false;
        focusVisible = true;
        scaleX = 1.0F;
        scaleY = 1.0F;
        offsetY1 = 0;
        horizontalOffset = 0;
        linePaint = new Paint();
        screenWidth = 1920;
        screenHeight = 1080;
        drawFromMiddle = false;
        animOn = true;
        alphaValue_max = 255;
        alphaIncreasing = true;
        initialized = false;
        keepAlive = false;

        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        this.context = context;
        init(context);
    }

    private void refreshFrameSize() {

        bigOffset = (int) (38F * scaleX);
        edgeInset = (int) (18F * scaleX);
        focusRect = new Rect(0 - edgeInset, 0 - edgeInset, edgeInset + screenWidth, edgeInset + screenHeight);
        clipRect = new Rect(0 - edgeInset, 0 - edgeInset, edgeInset + screenWidth, edgeInset + screenHeight);
        invalidate();
    }

    private void init(Context context) {
        setViewFocusBitmap(this.context.getResources(), ResourceUtils.getDrawableResource(context,"ali_de_bd_focus_up"), ResourceUtils.getDrawableResource(context,"ali_de_bd_focus_down"),
                ResourceUtils.getDrawableResource(context,"ali_de_bd_focus_left"), ResourceUtils.getDrawableResource(context,"ali_de_bd_focus_right"));
        refreshFrameSize();
        reset();
        getRootView().setOnKeyListener(this);
    }

    private void logDebug(String msg) {
        LogUtils.d("AliSmartViewFocusFrame", msg);
    }

    private void pulseFrameAlpha() {
        if(alphaIncreasing) {
            alphaValue = alphaValue + 3;
            if(alphaValue > alphaValue_max) {
                alphaIncreasing = false;
                alphaValue = alphaValue_max;
            }
        } else {
            alphaValue = alphaValue - 3;
            if(alphaValue < 125) {
                alphaIncreasing = true;
                alphaValue = 125;
            }
        }
        bitmapPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        bitmapPaint.setAlpha(alphaValue);
    }

    private void reset() {
        alphaValue = 125;
        alphaIncreasing = true;
        lastFrameRect.set(drawRect2);
        focusRect.set(0, 0, 0, 0);
        animDuration = animTimeTotal;
        animElapsed = 0L;
        animStartTime = (new Date()).getTime();
        needRedraw = true;
        if(animEndListener != null) {
            animEndListener.onAnimStart();
        }
        invalidate();
    }

    // Tracks the focused view and advances the frame animation toward it.
    private void moveFocusToView(View newFocusedView) {

        if (newFocusedView == null) {

        } else if (newFocusedView != focusedView){
            previousFocusView = currentFocusView;
            focusedView = newFocusedView;
            currentFocusView = newFocusedView;
            getViewRectRelativeToSelf(newFocusedView, focusRectLocal);
            focusedViewRect = getViewScreenRect(newFocusedView);
            focusedViewRectCopy.set(focusedViewRect);
            focusedViewScreenRect = getRectOnScreen(drawRect2);
            lastFrameRect.set(drawRect2);
            focusRect.set(focusRectLocal);
            startRect.set(focusRect);
            focusLeft = newFocusedView.getLeft();
            focusTop = newFocusedView.getTop();
            animElapsed = 0;
            animStartTime = (new Date()).getTime();

            animDuration = animTimeTotal;
            moveX = moveXAccum = accumulatedDistanceX = accumulatedDistanceY = 0;
            int focusCenterX = (focusRect.left + focusRect.right) / 2;
            int lastFrameCenterX = (lastFrameRect.left + lastFrameRect.right) / 2;
            int focusCenterY = (focusRect.top + focusRect.bottom) / 2;
            int lastFrameCenterY = (lastFrameRect.top + lastFrameRect.bottom) / 2;
            totalDistanceX = Math.abs(focusCenterX - lastFrameCenterX);
            totalDistanceY = Math.abs(focusCenterY - lastFrameCenterY);
            keepAlive = false;
            removeCallbacks(hideRunnable);

            postDelayed(hideRunnable, 5000L);
            logDebug("focus changed");
            lastFrameTime = animStartTime;
            focusStartTime = lastFrameTime;

            //reset some control flag values
            chasingProgress = 0f;
            chasingFocusY = false;
            chasingFocusX = false;
            focusMoving = false;
            animating = true;
        } else {
            //focusView not changed
            long frameEndTime = System.currentTimeMillis();
            long elapsed = (frameEndTime - lastFrameTime);
            long elapsedSinceFocusMovementStart = frameEndTime - focusStartTime;
            float progressF = elapsedSinceFocusMovementStart * 1.0f / (float) animDuration;
            progressF = progressF > 1 ? 1 : progressF;

            Rect newFocusedViewRect = getViewScreenRect(newFocusedView);
            getViewRectRelativeToSelf(newFocusedView, focusRectLocal); //focusRectLocal may change during the movement

            float interpolatedValue = interpolator.getInterpolation(progressF);
            int movingDistanceX = (int) (totalDistanceX * interpolatedValue);
            int movingDistanceY = (int) (interpolatedValue * totalDistanceY);
            moveX = (int) ((newFocusedViewRect.left - focusedViewRect.left) * 50f / elapsed);
            moveXAccum = (int) ((newFocusedViewRect.top - focusedViewRect.top) * 50f / elapsed);

            int focusViewMovingDistanceX = (newFocusedViewRect.left - focusedViewRect.left);
            int focusViewMovingDistanceY = (newFocusedViewRect.top - focusedViewRect.top);
            if (focusViewMovingDistanceX != 0) {
                logDebug("ViewMovingDistanceX  = " + newFocusedViewRect.left + " - " + focusedViewRect.left);
            }
            if (focusViewMovingDistanceY != 0) {
                logDebug("ViewMovingDistanceY  = " + newFocusedViewRect.top + " - " + focusedViewRect.top);
            }

            lastFrameTime = frameEndTime;
            accumulatedDistanceX += Math.abs(focusViewMovingDistanceX);
            accumulatedDistanceY += Math.abs(focusViewMovingDistanceY);

            if(!chasingFocusX &&
                    ((newFocusedView != null && findNextFocusOf(newFocusedView) == null) ||
                             (previousFocusView != null &&findNextFocusOf(previousFocusView) == null))) {
                chasingFocusX = true;
            } else if (focusMoving && totalDistanceX != 0 && focusViewMovingDistanceX == 0) {
                logDebug("changing chasingFocusX to true");
                chasingFocusX = true;
                focusMoving = false;

            } else if (!chasingFocusX) {
                if (movingDistanceX > 0.05 * totalDistanceX && accumulatedDistanceX < movingDistanceX) {
                    logDebug("changing chasingFocusX to true totalDistanceX  = " + totalDistanceX + " focusViewAccmulateDistanceX = " + accumulatedDistanceX + " expectedDistanceX = " + movingDistanceX);
                    chasingFocusX = true;
                }
            }

            if (focusMoving && focusViewMovingDistanceY == 0 ) {
                logDebug("changing chasingFocusY to true");
                chasingFocusY = true;
                focusMoving = false;

            } else if (focusMoving && !chasingFocusY) {
                if (movingDistanceY > 0.35 * totalDistanceY && accumulatedDistanceY < movingDistanceY * 0.95) {
                    logDebug("changing chasingFocusY to true totalDistanceY  = " + totalDistanceY + " focusViewAccmulateDistanceY = " + accumulatedDistanceY + " expectedDistanceY = " + movingDistanceY);
                    chasingFocusY = true;
                }
            }

            if (totalDistanceY != 0) {
                logDebug( "totalDistanceY  = " + totalDistanceY);
            }

            if (totalDistanceX != 0 && chasingFocusX) {
                focusedViewRect.set(newFocusedViewRect);
                focusRect.set(focusRectLocal);
                focusMoving = true;
                logDebug("switch00: focused view is moving X direction Style chasingFocusX");
            } else if (totalDistanceX != 0 && !chasingFocusX) {
                focusMoving = true;
                getViewRectRelativeToSelf(getRootView(), rootRect);
                int previousRectCenterX = (drawRect2.left + drawRect2.right) / 2;
                int previousRectWidth = focusRect.width();

                focusRect.set(previousRectCenterX - previousRectWidth / 2, focusRect.top, previousRectCenterX + previousRectWidth / 2, focusRect.bottom);
                focusedViewRect.set(newFocusedViewRect);

                logDebug("switch01:focused view is moving X direction !chasingFocusX");
            } else if (focusMoving && totalDistanceX != 0) {
                lastFrameRect.set(drawRect2);
                focusRect.set(focusRectLocal);
                focusMoving = false;
                focusedViewRect.set(newFocusedViewRect);
                logDebug("switch02:focusMoving && totalDistanceX != 0");
            } else if (totalDistanceY != 0 && chasingFocusY) {
                focusMoving = true;
                focusedViewRect.set(newFocusedViewRect);
                focusRect.set(focusRectLocal);
                logDebug("switch03:chasingFocusY");
            } else if (totalDistanceY != 0 && !chasingFocusY) {
                focusMoving = true;
                getViewRectRelativeToSelf(getRootView(), rootRect);

                int previousRectCenterY = (drawRect2.top + drawRect2.bottom) / 2;
                int previousRectHeight = focusRect.height();
                focusRect.set(focusRect.left, previousRectCenterY - previousRectHeight / 2, focusRect.right, previousRectCenterY + previousRectHeight / 2);
                //keep the height of the focus frame and center it on the current frame
                focusedViewRect.set(newFocusedViewRect);
                logDebug("switch04:!chasingFocusY");
            } else if (totalDistanceX == 0 && totalDistanceY == 0) {
                focusedViewRect.set(newFocusedViewRect);
                focusMoving = false;
                animElapsed = (new Date()).getTime() - animStartTime;
                chasingFocusY = false;
                chasingFocusX = false;
            }

            focusedViewRect.set(newFocusedViewRect);
            animElapsed = (new Date()).getTime() - animStartTime;
            double progress = ((double)animElapsed / (double)animDuration);
            if(progress >= 1.0) {
                focusRect.set(focusRectLocal);
                drawRect2.set(focusRect);
                lastFrameRect.set(drawRect2);
                focusedViewRect.set(newFocusedViewRect);
                moveX = moveXAccum = accumulatedDistanceX = accumulatedDistanceY = totalDistanceY = totalDistanceX = 0;
                focusStartTime = 0;
                if (animEndListener != null) animEndListener.onAnimEnd();
                focusMoving = false;
                chasingFocusY = false;
                chasingFocusX = false;
                animating = false;
            } else {
                double interpolatedProgress = interpolator.getInterpolation((float)progress);
                focusWidth = focusRect.right - focusRect.left;
                int deltaVertical1 = (int) ((focusRect.left - lastFrameRect.left) * interpolatedProgress);
                int deltaVertical2 = (int) ((focusRect.top - lastFrameRect.top) * interpolatedProgress);
                int deltaVertical3 = (int) ((focusRect.right - lastFrameRect.right) * interpolatedProgress);
                int deltaVertical4 = (int) (interpolatedProgress * (focusRect.bottom - lastFrameRect.bottom));
                int l = lastFrameRect.left + deltaVertical1;
                int right = lastFrameRect.right + deltaVertical3;
                drawRect2.set(l, deltaVertical2 + lastFrameRect.top, right, deltaVertical4 + lastFrameRect.bottom);
            }
        }//focusView not changed
    }

    Rect getRectOnScreen(Rect rect) {
        if(rect != null) {
            int offsets[] = new int[2];
            int left, top;
            int right, bottom;
            this.getLocationOnScreen(offsets);
            left = offsets[0] + rect.left;
            top = offsets[1] + rect.top;
            right = rect.width() + left;
            bottom = rect.height() + top;
            screenRect.set(left, top, right, bottom);
        }
        return screenRect;
    }

    Rect getViewScreenRect(View view) {
        Rect screenRect = new Rect();
        if(view != null) {
            int offsets[] = new int[2];
            int left, top;
            int right, bottom;
            view.getLocationOnScreen(offsets);
            left = offsets[0];
            top = offsets[1];
            right = left + view.getWidth();
            bottom = top + view.getHeight();
            screenRect.set(left, top, right, bottom);
        }
        return screenRect;
    }

    View findNextFocusOf(View view) {
        View nextFocusTarget;
        try {
            nextFocusTarget = FocusFinder.getInstance().findNextFocus((ViewGroup)getRootView(), view, View.FOCUS_LEFT);
        } catch (Exception e) {
            nextFocusTarget = getRootView();
        }
        return nextFocusTarget;
    }

    @Override
    public void computeScroll () {
            if (!keepAlive) postInvalidateDelayed(10);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        keepAlive = false;
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 5000);

        return super.dispatchKeyEvent(event);
    }

    public long getAnimTimeTotal() {
        return animTimeTotal;
    }

    private Rect rootRect = new Rect();
    public void getViewRectRelativeToSelf(View view, Rect rect)
    {
        int[] location = new int[2];
        getLocationInWindow(location);
        int j = location[0];
        int k = location[1];
        view.getLocationInWindow(location);
        int l = location[0];
        int i = location[1];
        int j1 = l - j;
        int k1 = i - k;
        rect.set(j1, k1, view.getMeasuredWidth() + j1, view.getMeasuredHeight() + k1);
    }

    public boolean isAnimOn() {
        return animOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View currentFocusView = getRootView().findFocus();    //get the dynamic focus view.
        if (currentFocusView == null) {
            invalidate();
        } else {
            moveFocusToView(currentFocusView);
            if(focusVisible) {
                if(!initialized) {
                    drawRect2.set(focusRect);
                    lastFrameRect.set(focusRect);
                    initialized = true;
                }
                if(drawFromMiddle && animOn) {
                    startdrawFromMiddle();
                } else if(needRedraw && !animOn) {
                    drawRect2.set(focusRect);
                    lastFrameRect.set(drawRect2);
                    needRedraw = false;
                }
                if(drawFromMiddle && ((drawRect2.right - drawRect2.left) > (focusRect.right - focusRect.left))) {
                    drawFromMiddle = false;
                    needRedraw = false;
                    drawRect2.set(focusRect);
                    lastFrameRect.set(drawRect2);
                }
                if(pendingReset) {
                    if(!animOn) {
                        drawRect2.set(focusRect);
                        lastFrameRect.set(drawRect2);
                        needRedraw = false;
                    }
                    pendingReset = false;
                }
                leftDrawRect.set(0, 0, 100, bigOffset + edgeInset);
                rightDrawRect.set(0, 0, 100, bigOffset + edgeInset);

                //draw the top part
                //the first point is to left, top point coordinate
                //the second point is the right, bottom point coordinate
                drawRect.set(0 + drawRect2.left, (drawRect2.top - bigOffset) - offsetY1 + 8, 0 + drawRect2.right, (drawRect2.top + edgeInset) - offsetY1 + 8);
                canvas.drawBitmap(bitmapTop, null, drawRect, bitmapPaint);
                bitmapHeight = drawRect.bottom - drawRect.top;

                //draw the bottom part of the top shape
                drawRect.set(0 + drawRect2.left, (drawRect2.top + edgeInset) - offsetY1 - 30, 0 + drawRect2.right, (drawRect2.top + edgeInset) - offsetY1 - 10);
                canvas.drawBitmap(bitmapBottom, null, drawRect, bitmapPaint);

                //draw horizontal line
                lineRect.set(0 + drawRect2.left, (drawRect2.top + edgeInset) - offsetY1 - 24, 0 + drawRect2.right, (drawRect2.top + edgeInset) - offsetY1 - 20);
                linePaint.setColor(Color.WHITE);
                linePaint.setAlpha(185);
                canvas.drawRect(lineRect, linePaint);

                //draw the left vertical line
                drawRect.set(0 + drawRect2.left - 30, (drawRect2.top + edgeInset) - horizontalOffset - 50, 0 + drawRect2.left, (drawRect2.top + edgeInset) - offsetY1);
                canvas.drawBitmap(bitmapLeft, null, drawRect, bitmapPaint);
                //draw the right vertical line
                drawRect.set(0 + drawRect2.right, (drawRect2.top + edgeInset) - horizontalOffset - 50, 0 + drawRect2.right + 30, (drawRect2.top + edgeInset) - offsetY1);
                canvas.drawBitmap(bitmapRight, null, drawRect, bitmapPaint);

                //draw the top part of the down shape
                drawRect.set(0 + drawRect2.left, (drawRect2.bottom - edgeInset) + offsetY1 + 5, 0 + drawRect2.right, ((drawRect2.bottom - edgeInset) + offsetY1) + bitmapHeight - 10);
                canvas.drawBitmap(bitmapTop, null, drawRect, bitmapPaint);

                //draw the bottom part of the down shape
                drawRect.set(0 + drawRect2.left, ((drawRect2.bottom - edgeInset) + offsetY1) - 3, 0 + drawRect2.right, ((drawRect2.bottom + bigOffset) + offsetY1) - 15);
                canvas.drawBitmap(bitmapBottom, null, drawRect, bitmapPaint);

                //draw horizontal line
                lineRect.set(0 + drawRect2.left, (drawRect2.bottom - edgeInset) + offsetY1 + 20, 0 + drawRect2.right, (drawRect2.bottom - edgeInset) + offsetY1 + 24);
                canvas.drawRect(lineRect, linePaint);

                //draw the left vertical line of the lower frame
                drawRect.set(0 + drawRect2.left - 30, (drawRect2.bottom - edgeInset) + offsetY1 + 10, 0 + drawRect2.left, (drawRect2.bottom - edgeInset) + offsetY1 + 42);
                canvas.drawBitmap(bitmapLeft, null, drawRect, bitmapPaint);

                //draw the right vertical line of the lower frame
                drawRect.set(0 + drawRect2.right, (drawRect2.bottom - edgeInset) + offsetY1 + 10, 0 + drawRect2.right + 30, (drawRect2.bottom - edgeInset) + offsetY1 + 42);
                canvas.drawBitmap(bitmapRight, null, drawRect, bitmapPaint);

                pulseFrameAlpha();

                if(drawFromMiddle) {
                    invalidate();
                } else if(needRedraw) {
                    invalidate();
                }
            }
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        keepAlive = false;
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 5000);
        return false;
    }

    public void reSetAnimation() {
        if(drawFromMiddle) {
            pendingReset = true;
            drawFromMiddle = false;
        }
    }

    public void setAnimOn(boolean isAnimOn) {
        animOn = isAnimOn;
        needRedraw = isAnimOn;
        invalidate();
    }

    public void setAnimTimeTotal(long animTimeTotal) {
        this.animTimeTotal = animTimeTotal;
    }

    public void setAnimateEndListner(AnimateListener listener) {
        animEndListener = listener;
    }

    public void setDrawFromMiddle(boolean isDrawFromMiddle) {
        drawFromMiddle = isDrawFromMiddle;
        int left = focusRect.left + (focusRect.right - focusRect.left) / 2;
        int right = focusRect.right - (focusRect.right - focusRect.left) / 2;
        drawRect2.set(left, focusRect.top, right, focusRect.bottom);
        animElapsed = 0L;
        animStartTime = (new Date()).getTime();
    }

    public void setFocusRect(int left, int top, int right, int bottom) {
        focusRect.set((int)((float)left + (float)0 * scaleX), (int)((float)top + (float)5 * scaleY), (int)((float)right - (float)0 * scaleX), (int)((float)bottom - (float)9 * scaleY));
        lastFrameRect.set(focusRect);
        drawRect2.set(focusRect);
    }

    public void setFocusRect(Rect rect) {
        setFocusRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    public void setFocusRect(View v) {
        if(v != null) {
            int location[] = new int[2];
            Rect rect = new Rect(screenRect);
            v.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
            setFocusRect(rect);
        }
    }

    public void setFocusVisible(boolean visible) {
        focusVisible = visible;
        invalidate();
    }

    public void setFocusVisible(boolean visible, int delayTime) {
        if(delayTime < 0) {
            delayTime = 0;
        }
        if(visible) {
            handler.sendEmptyMessageDelayed(0, delayTime);
        } else {
            handler.sendEmptyMessageDelayed(1, delayTime);
        }
    }

    public void setViewFocusBitmap(Resources resources, int idUp, int idDown, int idLeft, int idRight) {
        if(bitmapTop == null) {
            bitmapTop = BitmapFactory.decodeResource(resources, idUp);
        }
        if(bitmapBottom == null) {
            bitmapBottom = BitmapFactory.decodeResource(resources, idDown);
        }
        if(bitmapLeft == null) {
            bitmapLeft = BitmapFactory.decodeResource(resources, idLeft);
        }
        if(bitmapRight == null) {
            bitmapRight = BitmapFactory.decodeResource(resources, idRight);
        }
    }

    public void startdrawFromMiddle() {
        animElapsed = System.currentTimeMillis() - animStartTime;
        double percentOfTime = (double)animElapsed / ((double)animDurationMs);
        if(percentOfTime >= 1.0d) {
            drawFromMiddle = false;
            drawRect2.set(focusRect);
            lastFrameRect.set(drawRect2);
        } else {
            focusWidth = focusRect.right - focusRect.left;
            int left = (int)((double)focusRect.left + ((double)((float)focusWidth / 2.0F) - percentOfTime * (double)focusWidth));
            int right = (int)((double)focusRect.left + ((double)((float)focusWidth / 2.0F) + percentOfTime * (double)focusWidth));
            if(right - left > focusWidth - 5) {
                drawFromMiddle = false;
                drawRect2.set(focusRect);
                lastFrameRect.set(drawRect2);
            } else {
                drawRect2.set(left, focusRect.top, right, focusRect.bottom);
            }
        }
    }
    public interface AnimateListener {

        void onAnimStart();
        void onAnimEnd();
    }

}
