/*
 * Holds no state of its own: _process_globals sets nothing and returns an empty string.
 */
package com.brariria.fastinstasaverpro;

public class autolaunchsrv {
    public static String _process_globals() throws Exception {
        return "";
    }
}
