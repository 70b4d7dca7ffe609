package com.brariria.fastinstasaverpro;

import aghajari.retrofit.Builder;
import aghajari.retrofit.Retrofit;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

/**
 * The app's backend and its ads. Each call answers through the ApiRetrofit_onNext and
 * ApiRetrofit_onError subs of the module whose BA is given, with the call's name as Sender. The
 * backend's address is the api.url setting.
 */
public class api {
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static Retrofit _createretrofit(BA _ba, String _sender) throws Exception {
        Builder _builder = new Builder();
        _builder.Initialize(_ba);
        _builder.baseUrl(System.getProperty("api.url", "") + "/");
        _builder.connectTimeout(10 * 1000);
        _builder.readTimeout(10 * 1000);
        Retrofit _retrofit = new Retrofit();
        _retrofit.Initialize(_ba, _builder);
        _retrofit.Sender = _sender;
        return _retrofit;
    }

    public static String _addpost(BA _ba, String _json) throws Exception {
        _createretrofit(_ba, "AddPost").Post("ApiRetrofit", "AddPost", _json);
        return "";
    }

    public static String _gettenrandomdownloads(BA _ba) throws Exception {
        _createretrofit(_ba, "GetTenRandomDownloads").Get("ApiRetrofit", "GetTenRandomDownloads");
        return "";
    }

    public static String _gettrendspost(BA _ba) throws Exception {
        _createretrofit(_ba, "GetTrendsPost").Get("ApiRetrofit", "GetTrendsPost");
        return "";
    }

    public static String _initializemobileads(BA _ba) throws Exception {
        // The ad service stand-in needs no set-up.
        return "";
    }

    /**
     * Adds a banner of the given height in dip along the bottom of the activity and loads an ad;
     * it answers through BannerAd_ReceiveAd or BannerAd_FailedToReceiveAd.
     */
    public static String _createadbanner(BA _ba, int _height) throws Exception {
        AdViewWrapper _banner = new AdViewWrapper();
        _banner.Initialize(_ba, "BannerAd", "");
        new ActivityWrapper(_ba, "activity").AddView(_banner.getObject(), 0,
                Common.PerYToCurrent(100.0F, _ba) - Common.DipToCurrent(_height), Common.PerXToCurrent(100.0F, _ba),
                Common.DipToCurrent(_height));
        _banner.LoadAd();
        return "";
    }
}
