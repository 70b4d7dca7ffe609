/*
 * Fetches Instagram JSON and turns it into _post or _user records. _getpost and _getuser build a
 * path and pass it to _lookup, which creates a ResumableSub_Lookup; its first resume sends a GET
 * with the sub itself as Sender. The reply arrives in this object's PostLookup or UserLookup
 * onNext/onError subs. Each reads the sub back through Common.Sender, parses the JSON with the
 * _child, _edges and _node helpers, and ends the sub with the record or with Null. A parsing error
 * is logged and also ends the sub with null.
 */
package com.brariria.fastinstasaverpro;

import aghajari.retrofit.Amir_ResponseBody;
import aghajari.retrofit.Builder;
import aghajari.retrofit.Retrofit;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Looks posts and users up on Instagram, at the address of the instagram.url setting. _getpost and
 * _getuser return resumable subs that end in "complete" with a _post or a _user, or with Null when
 * the lookup fails.
 */
public class instagramdownloader {
    public BA ba;
    public Map _options = null;
    public String _baseurl = "";

    public String _initialize(BA _ba, Map _opts) throws Exception {
        // Binds the BA to this object, so the lookup replies are raised on its subs.
        ba = new BA(_ba, this);
        _options = _opts;
        // Falls back to the public Instagram address when the setting is absent.
        _baseurl = System.getProperty("instagram.url", "https://www.instagram.com");
        return "";
    }

    /** Starts a lookup whose _onNext or _onError sub ends the returned sub. */
    public BA.ResumableSub _lookup(String _event, String _path, Object _tag) throws Exception {
        // The tag travels with the sub so the reply handler can read it, for example the post
        // link.
        ResumableSub_Lookup rsub = new ResumableSub_Lookup(this, _event, _path, _tag);
        // The first resume starts the request and the sub is returned at once; its result comes
        // later, when a handler calls ReturnFromResumableSub.
        rsub.resume(ba, null);
        return rsub;
    }

    /** The link's path (/p/CODE/ or /tv/CODE/) is looked up at the setting's address. */
    public BA.ResumableSub _getpost(String _link) throws Exception {
        return _lookup("PostLookup", new java.net.URL(_link).getPath() + "?__a=1", _link);
    }

    public BA.ResumableSub _getuser(String _id) throws Exception {
        // For example, id "123" gives "/api/v1/users/123/info/".
        return _lookup("UserLookup", "/api/v1/users/" + _id + "/info/", _id);
    }

    public static class ResumableSub_Lookup extends BA.ResumableSub {
        instagramdownloader parent;
        String _event;
        String _path;
        Object _tag;

        public ResumableSub_Lookup(instagramdownloader parent, String _event, String _path, Object _tag) {
            this.parent = parent;
            this._event = _event;
            this._path = _path;
            this._tag = _tag;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            if (state == 0) {
                // State -1 makes later resumes do nothing; the sub ends only when a handler
                // returns from it.
                state = -1;
                Builder _builder = new Builder();
                _builder.Initialize(parent.ba);
                _builder.baseUrl(parent._baseurl);
                _builder.connectTimeout(10 * 1000);
                _builder.readTimeout(10 * 1000);
                // Redirects are followed rather than returned as the reply.
                _builder.FollowRedirects(true);
                Retrofit _retrofit = new Retrofit();
                _retrofit.Initialize(parent.ba, _builder);
                // The sub itself is the Sender, which is how the handlers find the sub to end. The
                // event name picks the handlers: "PostLookup" raises _postlookup_onnext or
                // _postlookup_onerror.
                _retrofit.Sender = this;
                _retrofit.Get(_event, _path);
            }
        }
    }

    public String _postlookup_onnext(Amir_ResponseBody _response) throws Exception {
        ResumableSub_Lookup rsub = (ResumableSub_Lookup) Common.Sender(ba);
        _post _p = null;
        try {
            JSONParser _parser = new JSONParser();
            _parser.Initialize(_response.getString());
            // Expects {"graphql":{"shortcode_media":{...}}}; any exception while reading it, such
            // as a level that is not a map, lands in the catch below.
            Map _media = _child(_child(_parser.NextObject(), "graphql"), "shortcode_media");
            _p = new _post();
            _p.Initialize();
            _p.pID = BA.ObjectToString(_media.Get("id"));
            // The link comes from the tag, trimmed.
            _p.pLink = BA.ObjectToString(rsub._tag).trim();
            boolean _isvideo = BA.ObjectToBoolean(_media.Get("is_video"));
            _p.pType = _isvideo ? "video" : "picture";
            _p.Thumbnail = BA.ObjectToString(_media.Get("display_url"));
            // Video posts download video_url and others display_url; Thumbnail is display_url
            // either way.
            _p.DownloadLink = BA.ObjectToString(_media.Get(_isvideo ? "video_url" : "display_url"));
            _p.AuthorID = BA.ObjectToString(_child(_media, "owner").Get("id"));
            // Carousel children, one node map per edge. Without this key the list is empty, so
            // Nodes stays empty and the post counts as single.
            List _edges = _edges(_media, "edge_sidecar_to_children");
            for (int i = 0; i < _edges.getSize(); i++) {
                _p.Nodes.Add(_node(_edges, i).getObject());
            }
            _edges = _edges(_media, "edge_media_to_caption");
            // Only the first caption edge is used; with none, Caption stays "".
            if (_edges.getSize() > 0) {
                _p.Caption = BA.ObjectToString(_node(_edges, 0).Get("text"));
            }
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("", BA.ObjectToString(Common.LastException(ba)), 0);
            // A parse failure ends the sub with null, the same outcome as a network error.
            _p = null;
        }
        Common.ReturnFromResumableSub(rsub, _p);
        return "";
    }

    public String _userlookup_onnext(Amir_ResponseBody _response) throws Exception {
        _user _u = null;
        try {
            JSONParser _parser = new JSONParser();
            _parser.Initialize(_response.getString());
            Map _m = _child(_parser.NextObject(), "user");
            _u = new _user();
            _u.Initialize();
            // ID holds the username, not the id passed to _getuser.
            _u.ID = BA.ObjectToString(_m.Get("username"));
            _u.Name = BA.ObjectToString(_m.Get("full_name"));
            _u.Avatar = BA.ObjectToString(_m.Get("profile_pic_url"));
            // Numbers arrive as double and are narrowed to int; by Java's rules a count above
            // Integer.MAX_VALUE becomes Integer.MAX_VALUE.
            _u.Followers = (int) BA.ObjectToNumber(_m.Get("follower_count"));
            _u.Following = (int) BA.ObjectToNumber(_m.Get("following_count"));
            _u.Bio = BA.ObjectToString(_m.Get("biography"));
            _u.URL = BA.ObjectToString(_m.Get("external_url"));
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("", BA.ObjectToString(Common.LastException(ba)), 0);
            _u = null;
        }
        // The Sender is the sub that started this lookup.
        Common.ReturnFromResumableSub((BA.ResumableSub) Common.Sender(ba), _u);
        return "";
    }

    public String _postlookup_onerror(String _message, int _code) throws Exception {
        // Both error handlers behave the same, so the post one delegates.
        return _userlookup_onerror(_message, _code);
    }

    /** A failed lookup ends in "complete" with no result. */
    public String _userlookup_onerror(String _message, int _code) throws Exception {
        // For example, code 404 with message m logs as "lookup failed (404): m".
        Common.LogImpl("", "lookup failed (" + _code + "): " + _message, 0);
        Common.ReturnFromResumableSub((BA.ResumableSub) Common.Sender(ba), Common.Null);
        return "";
    }

    public static Map _child(Map _m, String _key) {
        // Wraps m's value at key as a Map; a value that is not a map fails the cast.
        Map _c = new Map();
        _c.setObject((Map.MyMap) _m.Get(_key));
        return _c;
    }

    /** The edges list of m's key, empty when the key is missing. */
    public static List _edges(Map _m, String _key) {
        List _l = new List();
        _l.Initialize();
        // A missing key leaves the initialized empty list, so callers can loop without a null
        // check.
        if (_m.Get(_key) != null) {
            _l.setObject((java.util.List) _child(_m, _key).Get("edges"));
        }
        return _l;
    }

    /**
     * Returns the "node" map of the edge at index, such as edges[0].node for the first caption.
     */
    public static Map _node(List _edges, int _index) {
        Map _edge = new Map();
        _edge.setObject((Map.MyMap) _edges.Get(_index));
        return _child(_edge, "node");
    }

    /**
     * A post: pType is "video" or "picture"; DownloadLink is the video for a video post, else the
     * picture; Nodes holds a carousel's children (display_url, is_video, video_url) and is empty
     * for a single post. Saved posts also carry Filename and DownloadedTime.
     */
    public static class _post {
        /**
         * Set by Initialize, and false for a post created without it.
         */
        public boolean IsInitialized;
        public String pID;
        public String pLink;
        public String pType;
        public String Thumbnail;
        public String DownloadLink;
        public List Nodes;
        public String AuthorID;
        public String Caption;
        public String Filename;
        public long DownloadedTime;

        /**
         * Every string starts as "" and Nodes as an empty initialized list, so readers such as the
         * image viewer can call Nodes.getSize() and Filename.equals without null checks.
         */
        public void Initialize() {
            IsInitialized = true;
            pID = "";
            pLink = "";
            pType = "";
            Thumbnail = "";
            DownloadLink = "";
            Nodes = new List();
            Nodes.Initialize();
            AuthorID = "";
            Caption = "";
            Filename = "";
            DownloadedTime = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public static class _user {
        public boolean IsInitialized;
        public String ID;
        public String Name;
        public String Avatar;
        public int Followers;
        public int Following;
        public String Bio;
        public String URL;

        /**
         * Gives every field a non-null default before the parser fills it.
         */
        public void Initialize() {
            IsInitialized = true;
            ID = "";
            Name = "";
            Avatar = "";
            Followers = 0;
            Following = 0;
            Bio = "";
            URL = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
}
