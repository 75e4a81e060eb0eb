// Stand-in for the smart-config SDK's IEsptouchListener (com.espressif.iot.esptouch), which is not
// served by Maven Central. Only the members the app calls.
package com.espressif.iot.esptouch;

public interface IEsptouchListener {

    void onEsptouchResultAdded(IEsptouchResult result);
}
