// Stand-in for the Baidu location SDK's client: once started it hands each fix fed through deliver() to its listeners.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final List<LocationClient> started = new ArrayList<>();
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }
    public void setLocOption(LocationClientOption option) { this.option = option; }

    public void start() {
        if (!started.contains(this)) started.add(this);
    }

    public void stop() { started.remove(this); }

    /** Feeds a fix as the device would: every started client hands it to its listeners, on the calling thread. */
    public static void deliver(BDLocation fix) {
        for (LocationClient client : new ArrayList<>(started))
            for (BDLocationListener listener : client.listeners) listener.onReceiveLocation(fix);
    }
}
