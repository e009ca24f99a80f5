// Stand-in for jp.wasabeef.recyclerview.animators.SlideInUpAnimator, an outside library that can't
// be had here. Written from its callers only (new SlideInUpAnimator(interpolator) handed to
// RecyclerView.setItemAnimator). It animates rows as DefaultItemAnimator does; the interpolator is
// only kept, since no caller reads it back.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;
import android.view.animation.Interpolator;

public class SlideInUpAnimator extends DefaultItemAnimator {

    private final Interpolator interpolator;

    public SlideInUpAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
