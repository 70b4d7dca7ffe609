// Stand-in for the B4A Lottie view. No animation renderer is rebuilt: the view shows a plain solid shape.
package ir.hitexroid.lottie;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import anywheresoftware.b4a.objects.ViewWrapper;

public class Hitex_LottieAnimationView extends ViewWrapper<View> {
    @Override
    protected View createView(Context context) {
        View view = new View(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(0xFFBBDEFB);
        view.setBackground(shape);
        return view;
    }

    public void SetAnimation(String dir, String fileName) {
    }

    public void SetLoop(boolean loop) {
    }

    public void PlayAnimation() {
    }
}
