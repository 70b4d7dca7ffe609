// Stand-in for the InsLoadingView library: an image view with a loading status.
package com.qintong.library;

import android.content.Context;
import android.widget.ImageView;

public class InsLoadingView extends ImageView {
    public static final int STATUS_LOADING = 0;
    int status;

    public InsLoadingView(Context context) {
        super(context);
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }
}
