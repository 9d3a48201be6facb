// Stand-in for the Baidu map SDK (not served): the cloud-search interface that a.java implements.
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

public interface ICloudCenter {

	/** Sets the listener that receives every result. */
	void a(CloudListener listener);

	/** Cloud search: sends the given request URL, the answer goes to onGetSearchResult. */
	boolean a(String param);

	/** Detail search: the answer goes to onGetDetailSearchResult. */
	boolean b(String param);

	/** Reverse geocode: the answer goes to onGetCloudRgcResult. */
	boolean c(String param);
}
