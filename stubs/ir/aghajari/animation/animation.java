// Stand-in for the B4A animation library: a fade-in played on a view.
package ir.aghajari.animation;

import android.view.View;

public class animation {
    String kind;
    long duration = 300;

    public static class Animations {
        public String FadeIn() {
            return "FadeIn";
        }
    }

    public Animations getAnimations() {
        return new Animations();
    }

    public void initialize(String kind) {
        this.kind = kind;
    }

    public void duration(long milliseconds) {
        duration = milliseconds;
    }

    public void play(View view) {
        if ("FadeIn".equals(kind)) {
            view.setAlpha(0);
            view.animate().alpha(1).setDuration(duration);
        }
    }
}
