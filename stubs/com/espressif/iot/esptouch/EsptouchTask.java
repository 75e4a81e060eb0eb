// Stand-in for the smart-config SDK's EsptouchTask (com.espressif.iot.esptouch), which is not
// served by Maven Central. Only the members the app calls. What it would send over the air reaches
// the Wi-Fi scale stand-ins on this machine (WifiScaleStub) that wait to be set up.
package com.espressif.iot.esptouch;

import android.content.Context;

import com.solbevio.stubdevice.WifiScaleStub;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {

    private final String apSsid;
    private final String apBssid;
    private final String apPassword;
    private IEsptouchListener listener;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        this.apSsid = apSsid;
        this.apBssid = apBssid;
        this.apPassword = apPassword;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    @Override
    public List<IEsptouchResult> executeForResults(int count) {
        List<IEsptouchResult> results = new ArrayList<>();
        for (WifiScaleStub scale : WifiScaleStub.onAir(apSsid, apPassword)) {
            if (count > 0 && results.size() >= count) {
                break;
            }
            IEsptouchResult result = new Result(true, scale.getMac(), scale.getAddress());
            results.add(result);
            if (listener != null) {
                listener.onEsptouchResultAdded(result);
            }
        }
        if (results.isEmpty()) {
            results.add(new Result(false, apBssid, null));
        }
        return results;
    }

    private static final class Result implements IEsptouchResult {
        private final boolean suc;
        private final String bssid;
        private final InetAddress address;

        Result(boolean suc, String bssid, InetAddress address) {
            this.suc = suc;
            this.bssid = bssid;
            this.address = address;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public boolean isCancelled() {
            // Always false here, since this stub has no interrupt; the library's result reports
            // true when the task was interrupted.
            return false;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public InetAddress getInetAddress() {
            return address;
        }
    }
}
