/*
 * Plays entrance animations on a list of views with staggered start times: each addView or
 * addViews call builds an AnimationSet from the enabled effects and gives it a start offset of
 * delayStep times the number of views added so far, and start runs every view with its set. When
 * the set on the last view ends, AnimationEndDispatcher notifies the registered
 * AnimationsDoneListeners.
 */
package sylanix.sdk;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行对象控件交错动画的工具类
 *
 */
public class StaggeredAnimator {

    /**
     * 交错间隔时间
     */
    private int delayStep = 100;

    /**
     * Picks the slide direction in buildAnimation: 0 from below, 1 from above, 2 from the right, 3
     * from the left; other values slide like 1.
     */
    private int animationType = 1;

    /**
     * 设置需要运行动画的标志
     * 第一位:滑动标志
     * 第二位:渐显标志
     * 第三位:缩放标志
     * 第四位:旋转标志
     */
    private int defaultFlags = 3;

    /**
     * 移动效果控制标志，若为true则表示开启
     */
    private boolean slideEnabled = false;

    /**
     * 渐显效果控制标志，若为true则表示开启
     */
    private boolean fadeEnabled = false;

    /**
     * 放大缩小效果控制标志，若为true则表示开启
     */
    private boolean zoomEnabled = false;

    /**
     * 旋转效果控制标志，若为true则表示开启
     */
    private boolean spinEnabled = false;

    private List<View> views = new ArrayList<View>();
    private List<AnimationSet> animationSets = new ArrayList<AnimationSet>();
    private int addedCount = 0;

    /**
     * 构造一个动画执行控制对象
     */
    public StaggeredAnimator(int animationType) {
        init(animationType, defaultFlags);
    }

    /**
     * 构造一个动画执行控制对象
     */
    public StaggeredAnimator(int animationType, int flags) {
        init(animationType, flags);
    }

    /**
     * 动画效果初始化
     */
    private void init(int animationType, int flags) {
        this.animationType = animationType;
        applyFlags(flags);
    }

    /**
     * Only turns effects on; bits that are clear leave the fields as they were. The default flags
     * 3 enable slide and fade.
     */
    private void applyFlags(int flags) {
        if ((flags & 1) == 1) {
            slideEnabled = true;
        }
        if ((flags & 2) == 2) {
            fadeEnabled = true;
        }
        if ((flags & 4) == 4) {
            zoomEnabled = true;
        }
        if ((flags & 8) == 8) {
            spinEnabled = true;
        }
    }

    /**
     * 根据参数生成合适的动画效果
     */
    private AnimationSet buildAnimation(int animationType) {
        // Passing false keeps each child's own interpolator, so the slide uses expoEaseOut while
        // the fade keeps its own default.
        AnimationSet animationSet = new AnimationSet(false);

        if (spinEnabled) {
            // todo 旋转效果
        }

        if (zoomEnabled) {
            // todo 放大缩小效果
        }

        if (fadeEnabled) {
            AlphaAnimation fadeAnim = new AlphaAnimation(0, 1);
            fadeAnim.setDuration(800);
            animationSet.addAnimation(fadeAnim);
        }

        if (this.slideEnabled) {
            // 移动效果(包含四种方向)
            TranslateAnimation translateAnim;
            switch (animationType) {
                case 0:
                    // Offsets are in pixels from the final position and end at 0, so the view
                    // lands where it was laid out.
                    translateAnim = new TranslateAnimation(0, 0, 175, 0);
                    break;
                case 1:
                    translateAnim = new TranslateAnimation(0, 0, -175, 0);
                    break;
                case 2:
                    translateAnim = new TranslateAnimation(175, 0, 0, 0);
                    break;
                case 3:
                    translateAnim = new TranslateAnimation(-175, 0, 0, 0);
                    break;
                default:
                    translateAnim = new TranslateAnimation(0, 0, -175, 0);
                    break;
            }
            translateAnim.setInterpolator(Easing.expoEaseOut);
            translateAnim.setDuration(800);
            animationSet.addAnimation(translateAnim);
        }

        // 动画执行完后是否停留在执行完的状态
        animationSet.setFillAfter(true);

        return animationSet;
    }

    /**
     * 执行一连串设置的动画:多个View和与之对应的动画
     */
    public void start() {
        // Nothing runs unless both lists are non-empty and the same size.
        if (views == null || views.size() <= 0) {
            return;
        } else {
            if (animationSets == null || animationSets.size() <= 0) {
                return;
            } else {
                if (views.size() != animationSets.size()) {
                    return;
                }
            }
        }
        // 依次设置View播放动画
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            AnimationSet animationSet = animationSets.get(i);
            if (view != null && animationSet != null) {
                view.startAnimation(animationSet);
            }
            // Only the last entry's set gets the end listener, so the done listeners fire once per
            // start, when that set ends.
            if (i == views.size() - 1) {
                animationSet.setAnimationListener(new AnimationEndDispatcher(this));
            }
        }
    }

    /**
     * 设置交错时间间隔
     *
     * @param value 间隔毫秒数
     */
    public void setDelayStep(int value) {
        // Read when views are added, so it changes only the offsets of views added afterwards.
        delayStep = value;
    }

    /**
     * 添加一个按交错间隔延后执行的动画
     */
    public void addView(View view) {
        AnimationSet animation = buildAnimation(animationType);
        // With delayStep 100, the third view added (count 2) starts 200 ms after start().
        animation.setStartOffset(delayStep * addedCount);
        animationSets.add(animation);
        views.add(view);
        addedCount++;
    }

    /**
     * 添加一组同时间开始执行的出字动画动画
     */
    public void addViews(List<View> views) {
        // One set is shared by the whole group, so the group starts together; the count still
        // grows by the group size, so a group of three added at count 1 starts at 100 ms and the
        // next addView at 400 ms.
        AnimationSet animation = buildAnimation(animationType);
        animation.setStartOffset(delayStep * addedCount);
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            animationSets.add(animation);
            this.views.add(view);
            addedCount++;
        }
    }

    /**
     * Read by AnimationEndDispatcher, which calls onAllDone on each entry when the last set ends.
     */
    List<AnimationsDoneListener> listeners = new ArrayList<AnimationsDoneListener>();

    public interface AnimationsDoneListener {
        public void onAllDone();
    }
}
