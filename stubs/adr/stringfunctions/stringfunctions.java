// Stand-in for the stringfunctions class library: the random text generator the app calls.
package adr.stringfunctions;

import anywheresoftware.b4a.BA;

import java.security.SecureRandom;

public class stringfunctions {
    public BA ba;

    public String _initialize(BA _ba) {
        ba = new BA(_ba, this);
        return "";
    }

    /** A random text of the given length from letters and digits. */
    public String _randomstring(int _length, int _kind) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < _length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
