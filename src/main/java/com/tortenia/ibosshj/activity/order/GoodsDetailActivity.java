/*
 * Shows the detail of one inventory record, whose ID arrives in the "InventoryID" extra of the
 * starting intent. findViewById binds every view, reads that ID and only then calls initData, so
 * the request never goes out before mId is set. initData posts the account credentials and the ID
 * to the server; its callback fills the text views from each element of the "Result" array. When
 * an element carries a Base64 "Photo", the photo is written to a new jpg file, shown in the image
 * view, and opened in an image browser on tap. Error statuses show either a re-login dialog or a
 * toast, and the progress dialog opened before the request is closed in every callback path.
 */
package com.tortenia.ibosshj.activity.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.model.ImagePath;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.BitmapUtils;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.ViewUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存明细界面
 */
public class GoodsDetailActivity extends IBossBaseActivity {

	private ImageView ivBack;

	private TextView tvTitle;

	private ImageView goodsDetailImg;

	private TextView tvCode;

	private TextView tvOnlyCode;

	private TextView tvBrandName;

	private TextView tvKindName;

	private TextView tvVarietyName;

	private TextView tvSeriesName;

	private TextView tvColorNumber;

	private TextView tvGradeName;

	private TextView tvWarehouseName;

	private TextView tvPositionNumber;

	private TextView tvSpecification;

	private TextView tvWeight;

	private TextView tvAcreage;

	private TextView tvPackage;

	private TextView tvInventoryQuantity;

	private TextView tvOccupyQuantity;

	private TextView tvFreezeQuantity;

	private TextView tvNoDeliveryQuantity;

	private TextView tvNoEnterQuantity;

	private TextView tvBalanceQuantity;

	/**
	 * Inventory ID taken from the intent extras; it stays null when the intent has no extras and
	 * is then sent as it is.
	 */
	private String mId;

	/**
	 * Rebuilt with a single entry each time a photo is saved; the image click listener reads it at
	 * click time, so a tap always opens the latest saved file.
	 */
	private List<ImagePath> imagePathList;

	@Override
	protected void initContentView() {
		// The layout must contain every ID looked up in findViewById, or those fields stay null
		// and the response callback fails when it writes to them.
		setContentView(R.layout.activity_goods_detail);
	}

	@Override
	protected void findViewById() {
		ivBack = (ImageView) findViewById(R.id.iv_left);
		tvTitle = (TextView) findViewById(R.id.tv_center);
		tvCode = (TextView) findViewById(R.id.tvCode);
		tvOnlyCode = (TextView) findViewById(R.id.tvOnlyCode);
		tvBrandName = (TextView) findViewById(R.id.tvBrandName);
		tvKindName = (TextView) findViewById(R.id.tvKindName);
		tvVarietyName = (TextView) findViewById(R.id.tvVarietyName);
		tvSeriesName = (TextView) findViewById(R.id.tvSeriesName);
		tvColorNumber = (TextView) findViewById(R.id.tvColorNumber);
		tvGradeName = (TextView) findViewById(R.id.tvGradeName);
		tvWarehouseName = (TextView) findViewById(R.id.tvWarehouseName);
		tvPositionNumber = (TextView) findViewById(R.id.tvPositionNumber);
		tvSpecification = (TextView) findViewById(R.id.tvSpecification);
		tvWeight = (TextView) findViewById(R.id.tvWeight);
		tvAcreage = (TextView) findViewById(R.id.tvAcreage);
		tvPackage = (TextView) findViewById(R.id.tvPackage);
		tvInventoryQuantity = (TextView) findViewById(R.id.tvInventoryQuantity);
		tvOccupyQuantity = (TextView) findViewById(R.id.tvOccupyQuantity);
		tvFreezeQuantity = (TextView) findViewById(R.id.tvFreezeQuantity);
		tvNoDeliveryQuantity = (TextView) findViewById(R.id.tvNoDeliveryQuantity);
		tvNoEnterQuantity = (TextView) findViewById(R.id.tvNoEnterQuantity);
		tvBalanceQuantity = (TextView) findViewById(R.id.tvBalanceQuantity);
		goodsDetailImg = (ImageView) findViewById(R.id.goodsDetailImg);
		// The extras must be read before initData runs, because the request puts mId into its
		// parameters.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			mId = bundle.getString("InventoryID");
		}
		// The request starts only after all views are bound, since the asynchronous callback
		// writes straight into these fields.
		initData();
	}

	@Override
	protected void setOnclick() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodsDetailActivity.this.finish();
			}
		});
	}

	@Override
	protected void setTitleBar() {
		ivBack.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(getResources().getString(
				R.string.title_goods_detail_activity));
	}

	/**
	 * 获取库存详细信息
	 */
	private void initData() {
		// Each outcome below closes this dialog exactly once: at the end of onSuccess, before the
		// early return for plain errors, or in onFailure.
		ProcessDialogUtils.showProcessDialog(GoodsDetailActivity.this);
		RequestParams params = new RequestParams();
		params.put("Action", "GetInventoryDetailAndroid");
		// The credential and session fields are inherited from IBossBaseActivity and sent with
		// every request.
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("InventoryID", mId);
		// The host and port come from the base class settings, and the path is fixed, so only the
		// server location varies.
		String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",
				mServerAddressIp, mServerAddressPort);
		client.post(url, params, new AsyncHttpResponseHandler(
				GoodsDetailActivity.this) {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("Status") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("Result");
						// Every element writes into the same views, so when Result holds several
						// elements the values of the last one stay on screen.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject tempJsonObject = jsonArray
									.getJSONObject(i);
							// 获得产品图片
							String photoPath = tempJsonObject.optString("Photo");
							// optString returns an empty string for a missing key, so the length
							// check skips the photo block when there is no photo.
							if (photoPath != null && photoPath.length() > 0) {
								// 生成本地文件夹路径
								String destDirPath = CommonUtil
										.getRootFilePath() + "/ibosshj/";
								File rootFile = new File(destDirPath);
								// 根目录
								if (!rootFile.exists()) {
									// mkdir creates only the final directory level, and its result
									// is not checked.
									rootFile.mkdir();
								}
								// 生成本地图片文件名
								String destFileName = UUID.randomUUID()
										.toString()
										+ ".jpg";
								// 生成本地图片绝对路径
								File localImgFile = new File(rootFile.getAbsolutePath(),
										destFileName);
								if (!localImgFile.exists()) {
									try {
										// This creates an empty file first; the stream opened
										// below then fills it.
										localImgFile.createNewFile();
									} catch (IOException e) {
										e.printStackTrace();
									}

								}
								String localfilePath = localImgFile
										.getAbsolutePath();
								imagePathList = new ArrayList<ImagePath>();
								ImagePath im = new ImagePath();
								im.setLocalPath(localfilePath);
								// Both paths hold the local file path, so the image browser is
								// handed the file saved here.
								im.setServerPath(localfilePath);
								imagePathList.add(im);
								// 将base64位编码转换成图片数据流进行存储
								byte[] photo = Base64.decode(photoPath,
										Base64.DEFAULT);
								// The stream is closed in the finally block even when the write
								// fails; write errors are only logged, and the bitmap is still
								// loaded from the file afterwards.
								FileOutputStream outStream = null;
								try {
									outStream = new FileOutputStream(
											localfilePath);
									outStream.write(photo);
									outStream.flush();
								} catch (FileNotFoundException e) {
									Log.v("sysout", e.getMessage());
									e.printStackTrace();
								} catch (IOException e) {
									Log.v("sysout", e.getMessage());
									e.printStackTrace();
								} finally {
									if (outStream != null) {
										try {
											outStream.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
								try {
									// The bitmap is read back from the file just written, using
									// options taken from that same file and 512 for both size
									// arguments.
									Bitmap bitmap = BitmapUtils
											.getBitmapByPath(localfilePath,
													BitmapUtils
															.getOptions(localfilePath),512, 512);
									goodsDetailImg.setImageBitmap(bitmap);
									// The listener calls ViewUtil.imageBrower with index 0, the
									// first and only entry of imagePathList.
									goodsDetailImg.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										//根据图片路径进行加载
											ViewUtil.imageBrower(0, imagePathList ,GoodsDetailActivity.this);
										}
									});
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
							
							// getString throws JSONException when a key is missing; the remaining
							// fields then keep their old text, and control jumps to the catch and
							// then to the dialog close.
							tvCode.setText(tempJsonObject.getString("Code"));
							tvOnlyCode.setText(tempJsonObject.getString("OnlyCode"));
							tvBrandName.setText(tempJsonObject.getString("BrandName"));
							tvKindName.setText(tempJsonObject.getString("KindName"));
							tvVarietyName.setText(tempJsonObject.getString("VarietyName"));
							tvSeriesName.setText(tempJsonObject.getString("SeriesName"));
							tvColorNumber.setText(tempJsonObject.getString("ColorNumber"));
							tvGradeName.setText(tempJsonObject.getString("GradeName"));
							tvWarehouseName.setText(tempJsonObject.getString("WarehouseName"));
							tvPositionNumber.setText(tempJsonObject.getString("PositionNumber"));
							tvSpecification.setText(tempJsonObject.getString("Specification"));
							tvWeight.setText(tempJsonObject.getString("Weight"));
							tvAcreage.setText(tempJsonObject.getString("Acreage"));
							tvPackage.setText(tempJsonObject.getString("Package"));
							tvInventoryQuantity.setText(tempJsonObject.getString("InventoryQuantity"));
							tvOccupyQuantity.setText(tempJsonObject.getString("OccupyQuantity"));
							tvFreezeQuantity.setText(tempJsonObject.getString("FreezeQuantity"));
							tvNoDeliveryQuantity.setText(tempJsonObject.getString("NoDeliveryQuantity"));
							tvNoEnterQuantity.setText(tempJsonObject.getString("NoEnterQuantity"));
							tvBalanceQuantity.setText(tempJsonObject.getString("BalanceQuantity"));
							
						}
					} else {
						// These four status values show the re-login dialog with the server's
						// Message, then fall through to the dialog close at the end.
						if (jsonObject.getInt("Status") == -4
								|| jsonObject.getInt("Status") == -990
								|| jsonObject.getInt("Status") == -3
								|| jsonObject.getInt("Status") == -2) {
							AlertAnimateUtil.showReLoginDialog(
									GoodsDetailActivity.this, "异常登录",
									jsonObject.getString("Message"));
						} else {
							// Any other non-zero status shows the server's Message as a toast; the
							// dialog is closed here because the return skips the close at the end.
							ToastUtil.showShortToast(
									GoodsDetailActivity.this,
									jsonObject.getString("Message"));
							ProcessDialogUtils.closeProgressDilog();
							return;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after a successful parse, after the re-login branch, or after a
				// JSONException has been caught.
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ProcessDialogUtils.closeProgressDilog();
				// Shows the failure content when it is non-empty; otherwise a fixed network-error
				// message is shown.
				if (content != null && content.length() > 0) {
					ToastUtil.showShortToast(GoodsDetailActivity.this, content);
				} else {
					ToastUtil.showShortToast(GoodsDetailActivity.this, "网络异常");
				}
			}
		});
	}

}
