// Stand-in for the B4A Audio library's VideoViewWrapper: the platform's VideoView.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.net.Uri;
import android.widget.VideoView;

public class VideoViewWrapper extends ViewWrapper<VideoView> {
    @Override
    protected VideoView createView(Context context) {
        return new VideoView(context);
    }

    /** A file in a folder, or with the folder "http", an address. */
    public void LoadVideo(String dir, String fileName) {
        getObject().setVideoURI(dir.equals("http") ? Uri.parse(fileName) : Uri.fromFile(new java.io.File(dir, fileName)));
    }

    public void Play() {
        getObject().start();
    }
}
