// Stand-in for the B4A wrapper of InsLoadingView.
package ir.hitex.insta.ir.hitex.insta;

import android.content.Context;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import com.qintong.library.InsLoadingView;

public class Hitex_InstaLoading extends ViewWrapper<InsLoadingView> {
    public final int STATUS_LOADING = InsLoadingView.STATUS_LOADING;

    @Override
    protected InsLoadingView createView(Context context) {
        return new InsLoadingView(context);
    }

    public void Initialize(BA ba) {
        innerInitialize(ba, "", false);
    }

    public void setStatus(int status) {
        getObject().setStatus(status);
    }
}
