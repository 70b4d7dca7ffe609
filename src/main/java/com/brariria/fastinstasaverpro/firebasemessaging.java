/*
 * Keeps no process globals; its only sub sets nothing and returns an empty string.
 */
package com.brariria.fastinstasaverpro;

public class firebasemessaging {
    public static String _process_globals() throws Exception {
        return "";
    }
}
