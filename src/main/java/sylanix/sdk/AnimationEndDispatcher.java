/*
 * Relays the end of one animation to every AnimationsDoneListener in its StaggeredAnimator's
 * listeners list, in list order; start and repeat events are ignored.
 */
package sylanix.sdk;

import android.view.animation.Animation;

class AnimationEndDispatcher implements Animation.AnimationListener {
    final StaggeredAnimator owner;

    AnimationEndDispatcher( StaggeredAnimator self )
    {
        owner = self;
    }


	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
        for ( int i = 0; i < owner.listeners.size(); i++){
            owner.listeners.get(i).onAllDone();
        }
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
