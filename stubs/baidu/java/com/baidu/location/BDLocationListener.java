// Stand-in for the Baidu location SDK (not served): the listener LocationClient reports each fix to.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
