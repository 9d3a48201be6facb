/*
 * Scans a barcode from a still photo. capture deletes the previous photo and has CameraImage start
 * the camera for REQUEST_CAPTURE. onActivityResult then loads the photo file, or failing that the
 * thumbnail Bitmap in the result's data extra, and passes it to decode. Decoded text ends the
 * activity with RESULT_OK; a failed decode keeps it open with a message until the restart button
 * calls capture again. A cancelled capture or a denied camera permission finishes the activity.
 */
package com.tortenia.ibosshj.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.utils.CameraImage;
import com.tortenia.ibosshj.utils.CommonUtil;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码：由相机应用拍下条码(二维码)，用 ZXing 识别，结果作为 extra "SCAN_RESULT" 随 RESULT_OK 返回。
 * 识别不出时提示并可重拍；取消拍照即返回。
 */
public class CaptureActivity extends Activity {

	private static final int REQUEST_CAPTURE = 1;
	/** CameraImage 申请相机权限时用的请求码 */
	private static final int REQUEST_CAMERA_PERMISSION = 222;
	/** 解码时图片长边的上限 */
	private static final int MAX_SIDE = 2048;

	private TextView mScanText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcode_capture);
		mScanText = (TextView) findViewById(R.id.scanText);
		findViewById(R.id.restart_preview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				capture();
			}
		});
		// Only a fresh start opens the camera; a recreated activity does not start another capture
		// by itself.
		if (savedInstanceState == null) {
			capture();
		}
	}

	private void capture() {
		mScanText.setText(R.string.scan_text);
		// 删去上一次的照片，免得相机没写文件时认出旧的条码
		photoFile().delete();
		CameraImage.imageCaptureAction(this, REQUEST_CAPTURE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CAMERA_PERMISSION) {
			// An empty grant array counts as denied.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				capture();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE) {
			return;
		}
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		Bitmap bitmap = load(photoFile());
		if (bitmap == null && data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
			// 相机应用没写文件时只回传缩略图
			bitmap = (Bitmap) data.getExtras().get("data");
		}
		// Without any bitmap, decode is skipped and the scan counts as failed.
		String code = bitmap == null ? null : decode(bitmap);
		if (code == null) {
			mScanText.setText("未识别到条码，请重新扫描");
			return;
		}
		Intent result = new Intent();
		result.putExtra("SCAN_RESULT", code);
		setResult(RESULT_OK, result);
		finish();
	}

	/** CameraImage 让相机写入的文件 */
	private static File photoFile() {
		return new File(CommonUtil.getRootFilePath() + "/ibossPicture/image.jpg");
	}

	private static Bitmap load(File file) {
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		opts.inSampleSize = 1;
		// Example: a 4000x3000 photo gives 4000 > 2048 at sample 1, then 2000 at sample 2, so it
		// decodes at about 2000x1500. If the bounds pass could not read the file, outWidth is
		// negative, the loop does not run and the final decode returns null.
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
	}

	/** 识别图中的条码或二维码，没有时为 null */
	private static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel, so a 2000x1500 bitmap needs 3,000,000 ints.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER makes ZXing search the image more thoroughly at the cost of time.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(image, hints).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
