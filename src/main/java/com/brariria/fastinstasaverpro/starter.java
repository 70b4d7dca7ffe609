/*
 * Sets up the process. onCreate builds the process BA, raises "service_create", then tells the
 * starter helper so that waiting activities can lay out. _service_create fills the shared
 * _datafolder, initializes _logger with the process BA and has utils copy the database.
 */
package com.brariria.fastinstasaverpro;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * The starter service runs before any activity: it sets the data folder and the logger and copies
 * the database into place.
 */
public class starter extends Service {
    public static starter mostCurrent;
    public static BA processBA;
    /**
     * Filled in _service_create from the app's external data folder.
     */
    public static String _datafolder = "";
    /**
     * A shared logger, created in _process_globals and initialized in _service_create.
     */
    public static logger _logger = null;
    public static RuntimePermissions _permissions = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.brariria.fastinstasaverpro",
                    "com.brariria.fastinstasaverpro.starter");
            processBA.loadHtSubs(getClass());
        }
        main.initializeProcessGlobals();
        BA.LogInfo("** Service (starter) Create **");
        processBA.raiseEvent(null, "service_create");
        // Activities that waited for the starter go on with their layout now.
        ServiceHelper.StarterHelper.starterCreated();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart the service after killing it unless it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference is dropped once the service ends.
        mostCurrent = null;
    }

    public static Class<?> getObject() {
        return starter.class;
    }

    public static String _process_globals() throws Exception {
        _datafolder = "";
        _logger = new logger();
        _permissions = new RuntimePermissions();
        return "";
    }

    public static String _service_create() throws Exception {
        // Uses _permissions and _logger, so _process_globals must have created them first.
        _datafolder = _permissions.GetSafeDirDefaultExternal("");
        _logger._initialize(processBA);
        utils._copydatabaseifmissing(processBA);
        return "";
    }
}
