// Stand-in for the B4A Reflection library: static fields and click listeners on any view.
package anywheresoftware.b4a.agraham.reflection;

import android.view.View;

import anywheresoftware.b4a.BA;

public class Reflection {
    public Object Target;

    public Object GetStaticField(String className, String field) throws Exception {
        return Class.forName(className).getField(field).get(null);
    }

    /** A click on Target raises sub(tag) with the view as sender. */
    public void SetOnClickListener(final BA ba, final String sub) {
        ((View) Target).setOnClickListener(v -> ba.raiseEvent(v, sub, v.getTag()));
    }
}
