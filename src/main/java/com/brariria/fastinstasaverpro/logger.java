/*
 * Creates its BA in _initialize, bound to the logger object, and _logmessage hands each message to
 * Common.LogImpl with an empty tag.
 */
package com.brariria.fastinstasaverpro;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * Writes the app's messages to the log.
 */
public class logger {
    public BA ba;

    public String _initialize(BA _ba) throws Exception {
        ba = new BA(_ba, this);
        return "";
    }

    public String _logmessage(String _message) throws Exception {
        Common.LogImpl("", _message, 0);
        return "";
    }
}
