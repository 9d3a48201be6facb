/*
 * Lets the user pick an address without a map. The list starts with the "location" extra when it
 * is not empty, and a Baidu LocationClient fix puts the current address at the top. Tapping a row
 * returns it as the "location" extra with RESULT_OK and finishes. Locating starts at once when
 * fine location is granted, otherwise once the permission request is answered, and again on each
 * tap of ibMLLocate. Each fix stops the client, so one start gives one update.
 */
package com.tortenia.ibosshj.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.tortenia.ibosshj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择位置(无地图)：定位后列出当前地址，连同传入的 extra "location"(如有)；点选一条即以 String extra
 * "location" 随 RESULT_OK 返回。"重新定位"再取一次位置。
 */
public class NoMapLocationActivity extends Activity {

	/**
	 * Request code matched in onRequestPermissionsResult. Its value only has to differ from this
	 * activity's other request codes.
	 */
	private static final int REQUEST_LOCATION_PERMISSION = 224;

	private final List<String> mAddresses = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private LocationClient mLocationClient;
	private ProgressBar mLoading;
	private TextView mTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview_location_poi);
		ListView list = (ListView) findViewById(R.id.lvPoiList);
		mLoading = (ProgressBar) findViewById(R.id.ivMLPLoading);
		mTip = (TextView) findViewById(R.id.tv_location);
		String current = getIntent().getStringExtra("location");
		// A null or empty extra adds no row, so the list may start empty until a fix arrives.
		if (!TextUtils.isEmpty(current)) {
			mAddresses.add(current);
		}
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mAddresses);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// Reads the tapped row from mAddresses, the same list the adapter shows, so
				// position indexes it directly.
				data.putExtra("location", mAddresses.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		findViewById(R.id.ibMLLocate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				locate();
			}
		});
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stopping on the first result means each locate() call yields one update, and
				// ibMLLocate starts it again.
				mLocationClient.stop();
				mLoading.setVisibility(View.GONE);
				String address = location.getAddrStr();
				// Only GPS and network fixes with a non-empty address count. Any other result
				// leaves the list as it is and shows the retry tip.
				boolean located = location.getLocType() == BDLocation.TypeGpsLocation
						|| location.getLocType() == BDLocation.TypeNetWorkLocation;
				if (!located || TextUtils.isEmpty(address)) {
					mTip.setText("定位失败，请打开定位后点“重新定位”");
					return;
				}
				// Removing before inserting at 0 keeps each address once, at the top. For example,
				// [A] with a fix of A stays [A], and a fix of B gives [B, A].
				mAddresses.remove(address);
				mAddresses.add(0, address);
				mAdapter.notifyDataSetChanged();
				mTip.setText("点选一个位置");
			}
		});
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_LOCATION_PERMISSION);
		} else {
			locate();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Locates once the request is answered, whether or not it was granted.
		if (requestCode == REQUEST_LOCATION_PERMISSION) {
			locate();
		}
	}

	private void locate() {
		// Shows the spinner and tip, and the location callback hides the spinner again.
		mLoading.setVisibility(View.VISIBLE);
		mTip.setText("正在定位…");
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Stops the client so no update arrives after the activity is gone.
		mLocationClient.stop();
		super.onDestroy();
	}
}
