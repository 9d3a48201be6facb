/*
 * Shows images of ImagePath entries in a grid, one gridview_item per entry. Each entry loads from
 * its server path through the ImageLoader instance, with the local path passed too. Views are
 * cached in a ViewHolder tag. A static helper turns a Base64 string into a Bitmap.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.ImagePath;

import java.util.Date;
import java.util.List;

public class DetailImgAdapter extends BaseAdapter {

	private List<ImagePath> mlist;
	private Context context;
	private LayoutInflater inflater;
    private  ImageLoader mImageLoader;

	public DetailImgAdapter(List<ImagePath> mlist, Context context) {
		super();
		this.mlist = mlist;
		this.context = context;
		inflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		// Requires a non-null list.
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.detailimgview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Clears the picture and tag of a recycled cell first, so only the default background
		// shows until a new bitmap arrives, or for good when there is no server path.
		holder.image.setBackgroundResource(R.drawable.default_img);
		holder.image.setImageDrawable(null);
		holder.image.setTag(null);

        final  String  serveFromImg=mlist.get(position).getServerPath();
		// Entries with a null or empty server path start no load.
		if (!TextUtils.isEmpty(serveFromImg)) {
            // The timestamp key goes both into the view's tag and into the load request.
            final String uniqueKey  =String.valueOf(new Date().getTime());
            holder.image.setTag(uniqueKey);
            final String  localUri=mlist.get(position).getLocalPath();
            mImageLoader.displayImage(0, null, context, null, null, null, null,
                    serveFromImg, uniqueKey, serveFromImg, holder.image, false, position, localUri,
                    new ImageLoader.OnImageLoadListener() {

                        @Override
                        public void onImageLoad(int index, View targetView, Integer loadPosition, String key, Bitmap bitmap) {
                            if (targetView != null) {
                                ImageView iv=(ImageView) targetView;
                                // A null bitmap falls back to the default image.
                                if(bitmap!=null){
                                    iv.setImageBitmap(bitmap);
                                }else{
                                    iv.setImageDrawable(context.getResources().getDrawable(R.drawable.default_img));
                                }
                            }

                        }

                        @Override
                        public void onError(Integer loadPos) {
                        }

                    });
		}

		return convertView;
	}

	public static class ViewHolder {
		public TextView title;
		public ImageView image;
	}

	/**
	 * Decodes Base64 with the default flags, then decodes the bytes as an image. Invalid Base64
	 * throws and yields null, and bytes that are not an image make decodeByteArray return null
	 * too.
	 */
	public static Bitmap convertStringToIcon(String st) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(st, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
			return bitmap;
		} catch (Exception e) {
            return null;
		}
	}

}
