// Stand-in for netmonitorlibrary's NetChangeObserver: what NetStateReceiver tells its observers.
package com.caption.netmonitorlibrary.netStateLib;

public interface NetChangeObserver {

    void onNetChanged(NetUtils.NetType type);

    void onNetReconnected();
}
