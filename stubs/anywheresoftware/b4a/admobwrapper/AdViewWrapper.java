// Stand-in for the B4A AdMob banner. No ad service is rebuilt: the banner shows nothing, and loading
// an ad raises <event>_FailedToReceiveAd("no ad service").
package anywheresoftware.b4a.admobwrapper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

public class AdViewWrapper extends ConcreteViewWrapper {
    String event;

    public void Initialize(BA ba, String eventName, String adUnitId) {
        super.Initialize(ba, "");
        event = eventName.toLowerCase(BA.cul);
    }

    public void LoadAd() {
        ba.raiseEventFromUI(this, event + "_failedtoreceivead", "no ad service");
    }
}
