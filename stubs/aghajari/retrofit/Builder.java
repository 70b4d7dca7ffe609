// Stand-in for the B4A Retrofit library's Builder: base address, timeouts and redirects.
package aghajari.retrofit;

import anywheresoftware.b4a.BA;

public class Builder {
    String baseUrl = "";
    int connectTimeout;
    int readTimeout;
    boolean followRedirects;

    public void Initialize(BA ba) {
    }

    public void baseUrl(String url) {
        baseUrl = url;
    }

    public void connectTimeout(int milliseconds) {
        connectTimeout = milliseconds;
    }

    public void writeTimeout(int milliseconds) {
    }

    public void readTimeout(int milliseconds) {
        readTimeout = milliseconds;
    }

    public void FollowRedirects(boolean follow) {
        followRedirects = follow;
    }

    public void FollowSslRedirects(boolean follow) {
    }
}
