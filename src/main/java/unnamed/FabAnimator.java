/*
 * Fluent helper: call with(view), optionally set a duration (300 ms by default), then pick a
 * direction. Both directions run the two view animations in parallel. The footer is made visible
 * before it fades in, and each view is hidden only in the end action of its own animation.
 */
package unnamed;

import android.view.View;

/**
 * Morphs a floating action button into a footer bar and back: over the duration the button shrinks
 * away while the footer fades in in its place, or the reverse.
 */
public class FabAnimator {
    private final View fab;
    private long duration = 300;

    private FabAnimator(View fab) {
        this.fab = fab;
    }

    public static FabAnimator with(View fab) {
        return new FabAnimator(fab);
    }

    public FabAnimator duration(long ms) {
        this.duration = ms;
        return this;
    }

    public void transformTo(final View footer) {
        // Starting from alpha 0 makes the fade run from nothing, whatever alpha the footer was
        // last left at.
        footer.setAlpha(0f);
        footer.setVisibility(View.VISIBLE);
        footer.animate().alpha(1f).setDuration(duration).start();
        fab.animate().scaleX(0f).scaleY(0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the button's place in the layout while it is hidden.
                fab.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    public void transformFrom(final View footer) {
        // After transformTo the scale is 0, so this grows the button back to full size once it is
        // visible again.
        fab.setVisibility(View.VISIBLE);
        fab.animate().scaleX(1f).scaleY(1f).setDuration(duration).start();
        footer.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                // GONE after the fade means the hidden footer takes no space and receives no
                // touches.
                footer.setVisibility(View.GONE);
            }
        }).start();
    }
}
