/*
 * Gives a view a focus-dependent background: the constructor registers itself as the view's focus
 * listener, each focus change swaps the background to the focus or normal colour resource, and the
 * listener that was on the view before is still called afterwards.
 */
package sylanix.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

public class FocusHighlighter implements View.OnFocusChangeListener {

    private View targetView; // 被focus事件监听的view
    private View.OnFocusChangeListener originalListener; // 原有的监听器
    private ObjectAnimator highlightAnimator; // 背景色变化的动画
    private int normalColor = 0xFF202020; // 未选中状态下的background color
    private int focusColor = 0xFFD10000; // 选中状态下的background color

    private Context context;

    public FocusHighlighter(View target, Context context) {
        this.context = context;
        // setupAnimator must run first, because bindTarget calls setTarget on the animator and
        // would fail on a null field.
        setupAnimator();
        bindTarget(target);
    }

    /**
     * 使用 ObjectAnimator 实现背景色动画效果
     */
    @SuppressLint("NewApi")
    private void setupAnimator() {
        highlightAnimator = new ObjectAnimator();

        // 创建背景色变化动画对象
        PropertyValuesHolder backgroundColorHolder = PropertyValuesHolder.ofInt("backgroundColor",
                ResourceUtils.getColorResource(context, "ali_de_bd_pay_btn_bg_color_normal"),
                ResourceUtils.getColorResource(context, "ali_de_bd_pay_btn_bg_color_focus"));

        // 添加到动画对象
        highlightAnimator.setValues(backgroundColorHolder);
        highlightAnimator.setEvaluator(new ArgbEvaluator());
    }

    /**
     * 绑定控件
     *
     * @param target 需要绑定的控件
     */
    private void bindTarget(View target) {
        // With a null target nothing is bound: targetView stays null and no focus listener is
        // installed.
        if (target == null) {
            return;
        }

        // 设置被绑定的控件
        targetView = target;
        // Keeps the previous listener so onFocusChange can chain to it; setOnFocusChangeListener
        // below replaces it on the view.
        originalListener = target.getOnFocusChangeListener();

        // 设置动画目标
        highlightAnimator.setTarget(target);

        // 为目标控件设置focusable, 接收focus events
        target.setFocusable(true);
        target.setOnFocusChangeListener(this);

        // Starts from the normal background so the view looks unfocused before its first focus
        // event.
        target.setBackgroundResource(ResourceUtils.getColorResource(context, "ali_de_bd_pay_btn_bg_color_normal"));
    }

    /**
     * 显示Focus的底色
     */
    private void showFocusBackground() {
        targetView.setBackgroundResource(ResourceUtils.getColorResource(context, "ali_de_bd_pay_btn_bg_color_focus"));
    }

    /**
     * 显示非Focus的底色
     */
    private void showNormalBackground() {
        targetView.setBackgroundResource(ResourceUtils.getColorResource(context, "ali_de_bd_pay_btn_bg_color_normal"));
    }

    /**
     * Changes only the background, not the view's real focus, and needs a bound target.
     */
    public void setFocused(boolean isFocus) {
        if (isFocus) {
            showFocusBackground();
        } else {
            showNormalBackground();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Updates the background before the chained listener runs, so that listener sees the new
        // look.
        setFocused(hasFocus);

        if (originalListener != null) {
            originalListener.onFocusChange(v, hasFocus);
        }
    }
}
