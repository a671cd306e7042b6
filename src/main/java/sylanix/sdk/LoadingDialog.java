/*
 * Shows a looping frame animation with an optional message: the constructor only stores the
 * message and style, onCreate inflates the layout and binds the views, and onStart starts the
 * animation whenever the dialog starts.
 */
package sylanix.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog extends Dialog{
    private AnimationDrawable animation;
    private TextView titleView;
    private ImageView animationView;
    private String message;

    public LoadingDialog(Context context, String message) {
        super(context, ResourceUtils.getStyleResource(context, "ProgressDialog"));
        this.message = message;
    }

    /**
     * Uses titleView, which exists only after onCreate; an empty or null message leaves the title
     * as the layout set it.
     */
    public void updateMessage(String msg) {
        this.message = msg;

        if (!TextUtils.isEmpty(msg)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtils.getLayoutResource(getContext(), "ali_de_bd_progress_dialog"));

        animationView = (ImageView) this.findViewById(ResourceUtils.getIdResource(getContext(), "ali_de_bd_progress_animation"));

        titleView = (TextView) this.findViewById(ResourceUtils.getIdResource(getContext(), "ali_de_bd_progress_title"));

        // Applies the message given to the constructor, now that titleView is bound.
        updateMessage(this.message);

        animation = (AnimationDrawable) animationView.getBackground();
        animation.setOneShot(false); // 持续动画
    }

    @Override
    protected void onStart() {
        // The animation is null until onCreate has run.
        if (animation != null)
            animation.start();

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
