// Stand-in for the smart-config SDK's IEsptouchTask (com.espressif.iot.esptouch), which is not
// served by Maven Central. Only the members the app calls.
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {

    void setEsptouchListener(IEsptouchListener listener);

    /**
     * Sends the network to the devices and waits for up to count of them to join; the list holds
     * one failed result when none did.
     */
    List<IEsptouchResult> executeForResults(int count);
}
