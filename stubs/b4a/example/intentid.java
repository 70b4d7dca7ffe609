// Stand-in for the intentid class library: sharing a file through a send intent.
package b4a.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;

import android.content.Intent;

public class intentid {
    public BA ba;

    public String _initialize(BA _ba) {
        ba = new BA(_ba, this);
        return "";
    }

    /** Sends dir/fileName with ACTION_SEND, through the system chooser when chooser is true. */
    public String _share_file(String _dir, String _filename, boolean _chooser) {
        ContentResolverWrapper.UriWrapper _uri = new ContentResolverWrapper.UriWrapper();
        _uri.Parse("file://" + new java.io.File(_dir, _filename).getPath());
        IntentWrapper _i = new IntentWrapper();
        _i.Initialize("android.intent.action.SEND", "");
        _i.SetType(_filename.endsWith(".mp4") ? "video/mp4" : "image/*");
        _i.PutExtra("android.intent.extra.STREAM", _uri.getObject());
        Common.StartActivity(ba, _chooser ? Intent.createChooser(_i.getObject(), "Share") : _i.getObject());
        return "";
    }
}
