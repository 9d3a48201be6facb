/*
 * Launches the system camera to save a photo to one fixed file, image.jpg in the ibossPicture
 * folder under the app's root path, then hands that file to BitmapUtils for compression. The
 * activity and fragment launchers build the same capture intent and differ only in which object
 * starts it and receives the result. Each capture overwrites the previous one. Callers launch
 * first, then call onActivityResult from their own result callback to get the compressed file.
 */
package com.tortenia.ibosshj.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;

public class CameraImage {
	public static void imageCaptureAction(Activity activity, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String path =CommonUtil.getRootFilePath() +  "/ibossPicture/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}
		Uri imageUri;
		// From Android M on, the camera app gets a content URI from the FileProvider authority
		// along with a read grant. Older versions get a plain file URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			imageUri  = FileProvider.getUriForFile(activity, "com.tortenia.ibosshj.fileprovider", new File(path, "image.jpg"));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			imageUri = Uri.fromFile(new File(path, "image.jpg"));
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// Without the CAMERA permission this call only requests it and does not launch the camera,
		// so the capture must be started again after the permission is granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA }, 222);
			} else
				activity.startActivityForResult(intent, requestCode);
		} else
			activity.startActivityForResult(intent, requestCode);

	}

	public static void imageCaptureFragmentAction(Fragment fragment, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String path = CommonUtil.getRootFilePath() + "/ibossPicture/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}

		Uri imageUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			imageUri = FileProvider.getUriForFile(fragment.getActivity(), "com.tortenia.ibosshj.fileprovider", new File(path, "image.jpg"));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			imageUri = Uri.fromFile(new File(path, "image.jpg"));
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The permission request goes through the host activity, so the permission result is
			// delivered to that activity rather than to the fragment.
			if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
				ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.CAMERA}, 222);
			else
				fragment.startActivityForResult(intent, requestCode);
		} else
			fragment.startActivityForResult(intent, requestCode);

	}


	public static File onActivityResult(Context mContext, int requestCode){
		String path = CommonUtil.getRootFilePath() + "/ibossPicture/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}
		// Compresses the file the camera wrote at the fixed capture path and returns the result of
		// BitmapUtils.compressImage.
		File tempFile = BitmapUtils.compressImage(path + "/image.jpg");
		return tempFile;
	}
}
