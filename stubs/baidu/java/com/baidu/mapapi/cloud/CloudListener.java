// Stand-in for the Baidu map SDK (not served): the listener of cloud-search results.
package com.baidu.mapapi.cloud;

public interface CloudListener {

	void onGetSearchResult(CloudSearchResult result, int status);

	void onGetDetailSearchResult(DetailSearchResult result, int status);

	void onGetCloudRgcResult(CloudRgcResult result, int status);
}
