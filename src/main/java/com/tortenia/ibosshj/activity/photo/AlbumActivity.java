/*
 * A photo picker. onCreate wires the grid and buttons, then loads image paths from MediaStore into
 * mPaths, either at once or after the storage permission request returns. Tapping a cell toggles
 * its path in mChosen, with a cap that also counts the images already in Bimp.tempSelectBitmap.
 * Only the done button copies the chosen paths into Bimp.tempSelectBitmap as items flagged local;
 * cancel leaves that list untouched. showCount keeps the button label in step with both lists.
 */
package com.tortenia.ibosshj.activity.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出手机里的图片(MediaStore)，点选后按"完成"加入 Bimp.tempSelectBitmap，
 * 连同已选的最多 9 张。返回 RESULT_OK。
 */
public class AlbumActivity extends Activity {

	/**
	 * Cap on the shared list and this screen's picks together.
	 */
	private static final int MAX_COUNT = 9;
	private static final int REQUEST_READ_STORAGE = 223;

	private final List<String> mPaths = new ArrayList<String>();
	private final List<String> mChosen = new ArrayList<String>();
	private Button mOkButton;
	private PhotoAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_show_all_photo);
		GridView grid = (GridView) findViewById(R.id.showallphoto_myGrid);
		mOkButton = (Button) findViewById(R.id.showallphoto_ok_button);
		mAdapter = new PhotoAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = mPaths.get(position);
				if (mChosen.contains(path)) {
					mChosen.remove(path);
				} else if (Bimp.tempSelectBitmap.size() + mChosen.size() >= MAX_COUNT) {
					Toast.makeText(AlbumActivity.this, R.string.only_choose_num, Toast.LENGTH_SHORT).show();
				} else {
					mChosen.add(path);
				}
				// Rebinding every cell refreshes the toggle states.
				mAdapter.notifyDataSetChanged();
				showCount();
			}
		});
		findViewById(R.id.showallphoto_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Items are appended in the order they were tapped.
				for (String path : mChosen) {
					ImageItem item = new ImageItem();
					item.setFlag("local");
					item.setImagePath(path);
					Bimp.tempSelectBitmap.add(item);
				}
				// Cancel and back finish without setResult, so RESULT_OK comes only from this
				// path.
				setResult(RESULT_OK, new Intent());
				finish();
			}
		});
		showCount();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_STORAGE);
		} else {
			loadImages();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Images are loaded whatever the grant result; if the query throws SecurityException,
		// mPaths stays empty and the no-photo toast appears.
		if (requestCode == REQUEST_READ_STORAGE) {
			loadImages();
		}
	}

	/** 按加入时间倒序读出手机中的图片文件 */
	private void loadImages() {
		// Cleared first so a second load does not duplicate paths.
		mPaths.clear();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows whose file no longer exists on disk are skipped.
				if (path != null && new File(path).exists()) {
					mPaths.add(path);
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (mPaths.isEmpty()) {
			Toast.makeText(this, R.string.no_photo, Toast.LENGTH_SHORT).show();
		}
		mAdapter.notifyDataSetChanged();
	}

	private void showCount() {
		// E.g. 3 images already selected and 2 chosen here give a label ending in (5/9).
		mOkButton.setText(getString(R.string.finish) + "(" + (Bimp.tempSelectBitmap.size() + mChosen.size()) + "/" + MAX_COUNT + ")");
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return mPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are reused, so the image and the toggle are rebound every time and a recycled
			// cell does not keep another path's state.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.plugin_camera_select_imageview, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image_view);
			ToggleButton chosen = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			String path = mPaths.get(position);
			Glide.with(AlbumActivity.this).load(new File(path)).centerCrop().into(image);
			chosen.setChecked(mChosen.contains(path));
			return convertView;
		}
	}
}
