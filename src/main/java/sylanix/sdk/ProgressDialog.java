/*
 * Dialog with a looping frame animation and an optional title, both taken from named layout
 * resources. A title set before onCreate is kept in the field and applied once the views exist.
 * The animation restarts each time the dialog starts.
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

public class ProgressDialog extends Dialog {

    private AnimationDrawable animation;
    private ImageView animationView;
    private TextView titleView;

    private String title;

    public void setProgressTitle(String title) {
        this.title = title;
        // A null or empty title leaves the title view's visibility unchanged. Before onCreate only
        // the field is set.
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResource(getContext(), "ali_de_bd_progress_dialog"));
        animationView = (ImageView) findViewById(ResourceUtils.getIdResource(getContext(), "ali_de_bd_progress_animation"));
        titleView = (TextView) findViewById(ResourceUtils.getIdResource(getContext(), "ali_de_bd_progress_title"));
        setProgressTitle(title);
        animation = (AnimationDrawable) animationView.getBackground();
        // Turning off one-shot makes the frames loop instead of stopping after the last one.
        animation.setOneShot(false);
    }

    @Override
    protected void onStart() {
        // The animation is null until onCreate has run, so this check covers a start before
        // creation.
        if (animation != null) {
            animation.start();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Uses the style named "ProgressDialog". Because the constructor is protected, instances come
     * from this package or from subclasses.
     */
    protected ProgressDialog(Context context) {
        super(context, ResourceUtils.getStyleResource(context, "ProgressDialog"));
    }

}
