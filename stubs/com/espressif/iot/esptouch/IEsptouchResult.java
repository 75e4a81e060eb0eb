// Stand-in for the smart-config SDK's IEsptouchResult (com.espressif.iot.esptouch), which is not
// served by Maven Central. Only the members the app calls.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {

    boolean isSuc();

    boolean isCancelled();

    String getBssid();

    InetAddress getInetAddress();
}
