/*
 * Loads one customer filing by its ID from the DKSMD web service and shows it as collapsible
 * sections: text fields, an image grid and a follow-up list. initContentView reads the launch
 * extras and calls init. The asynchronous callback of init fills the text views from the "Table"
 * rows and the grid from "Table1". Follow-ups load only when their section is expanded: Getinfo
 * posts followRunnable to a background HandlerThread, which makes a blocking post and hands the
 * reply to handler, or an error to exceptionHandler. The edit button opens NewFillingActivity; a
 * 202 result stores the returned bean and reloads, and onBackPressed passes that bean back.
 */
package com.tortenia.ibosshj.activity.filling;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.DetailFollowAdapter;
import com.tortenia.ibosshj.adapter.DetailImgAdapter;
import com.tortenia.ibosshj.model.DfollowInfo;
import com.tortenia.ibosshj.model.ImagePath;
import com.tortenia.ibosshj.model.ReportlistInfo;
import com.tortenia.ibosshj.model.SoundPath;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.Md5Utils;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request uses mAccountCode, mUserCode, mPassword, mSessionKey, mServerAddressIp,
 * mServerAddressPort and client, which are not declared here and come from the IBossBaseActivity
 * chain.
 */
public class ReportDetailActivity extends IBossBaseActivity {
	private TextView tvTitle, tvRight;
	private ImageView ivBack;
	private TextView tvCustomerName, tvConnectPeople, tvTelephone, tvAddress,
			tvDetailAddress, tvStatus, tvCustomersType, tvValueFlg, tvRemarks,
			tvChannelName, tvCustomerTypeName, tvOtherContact,
			tvDeliveryArea, tvOrganizationName, tvSalesManName,
			tvIntCustomerName, tvIntCustomerStaffName, tvEstimateDealDate,
			tvEstimateTransactionAmount, tvFilingAmount, tvDiscussionResults,
			tvAcreage, tvDecorationProcessName, tvFurnitureColor,
			tvHousehold, tvDecorationCompany, tvProductDisplay,
			tvEstimateStartDate, tvBirthday, tvGender, tvOccupation, tvHobby,
			likestytle, tvPhysicalCharacteristics, tvEducational, tvFocusPelple;
	private TextView tvDealStatus;
	/**
	 * Launch extra; when true the phone number is shown through numberString as asterisks, and it
	 * is forwarded unchanged to the edit screen.
	 */
	private boolean telePhoneFlag;

	private LinearLayout llBaseInfo, llAchieveInfo, llFitmentInfo,
			llPrivacyInfo, llBaseInfoAnother, llAchieveInfoAnother,
			llFitmentInfoAnother, llPrivacyInfoAnother, llPicInfo,
			llFollowInfo, llGridView, llListInfo;
	private GridView gview;
	private ListView followlist;
	/**
	 * Filing images built from Table1 in init; the grid adapter and the full-screen browser in
	 * setOnclick both index this same list, which is why onActivityResult clears it before a
	 * reload.
	 */
	private List<ImagePath> imagePaths;

	/**
	 * Scratch list rebuilt for each follow-up entry that has photos; because a new list is created
	 * per entry, each DfollowInfo keeps its own instance.
	 */
	private List<ImagePath> photoList;
	// 声音展示列表
	private List<SoundPath> soundList;

	// 跟进记录集合
	private List<DfollowInfo> dfList;

	private DetailImgAdapter adapter;
	private DetailFollowAdapter dfadapter;

	private ImageView ivBase, ivAchieve, ivFitment, ivPrivacy, ivPicInfo,
			ivFollowInfo;
	/**
	 * Created lazily on the first follow-up load, reused for every later load and quit in
	 * onDestroy.
	 */
	private HandlerThread handlerThread;
	/**
	 * Starts bound to the looper of the thread that builds the activity; Getinfo replaces it with
	 * a handler on handlerThread's looper the first time, so followRunnable runs off the main
	 * thread.
	 */
	private Handler mfHandler = new Handler();
	/**
	 * Expanded state of each collapsible section; all start false, so the first tap on a header
	 * expands it and the next one collapses it.
	 */
	private boolean baseinfob = false;
	private boolean achieveinfob = false;
	private boolean fitmentinfob = false;
	private boolean privacyinfob = false;
	private boolean picinfob = false;
	private boolean followinfob = false;

	// 编辑页面过来的参数
	private int mFilingID;
	/**
	 * Launch extra; only the value "filling" shows the edit button. findViewById calls equals on
	 * it, so it has to be set before that method runs.
	 */
	private String flag;
	/**
	 * Set only when the edit screen returns result 202; while non-null, onBackPressed hands it
	 * back to the caller.
	 */
	private ReportlistInfo reportlistInfo;
	/**
	 * Rebuilt from scratch on every followRunnable run, on the background thread.
	 */
	private List<NameValuePair> requestParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reads the launch extras before calling init so the detail request carries the right
	 * FilingID; getExtras is used without a null check, so the starting intent has to carry a
	 * bundle.
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_report_detail);
		Bundle extras = this.getIntent().getExtras();
		telePhoneFlag = extras.getBoolean("telePhoneFlag");
		mFilingID = extras.getInt("FilingID");
		flag = extras.getString("flag");

		init();

	}

	@Override
	protected void findViewById() {
		// Besides binding views, this sets up the title bar: fixed title, back arrow, and the edit
		// button only for the "filling" flag.
		tvTitle = (TextView) findViewById(R.id.tv_center);
		ivBack = (ImageView) findViewById(R.id.iv_left);
		tvCustomerName = (TextView) findViewById(R.id.CustomerName); // 客户姓名
		tvConnectPeople = (TextView) findViewById(R.id.Contacts); // 联系人
		tvTelephone = (TextView) findViewById(R.id.Telephone); // 联系电话
		tvAddress = (TextView) findViewById(R.id.Address);// 地址
		tvDetailAddress = (TextView) findViewById(R.id.detailAddress); // 详细地址
		tvStatus = (TextView) findViewById(R.id.Status); // 客户状态
		tvCustomersType = (TextView) findViewById(R.id.CustomersType);// 房屋房型
		llBaseInfo = (LinearLayout) findViewById(R.id.baseinfo);
		llAchieveInfo = (LinearLayout) findViewById(R.id.achievementinfo);
		llFitmentInfo = (LinearLayout) findViewById(R.id.fitmentinfo);
		llPrivacyInfo = (LinearLayout) findViewById(R.id.privacyinfo);
		llBaseInfoAnother = (LinearLayout) findViewById(R.id.baseinfo2);
		llAchieveInfoAnother = (LinearLayout) findViewById(R.id.achievementinfo2);
		llFitmentInfoAnother = (LinearLayout) findViewById(R.id.fitmentinfo2);
		llPrivacyInfoAnother = (LinearLayout) findViewById(R.id.privacyinfo2);
		tvChannelName = (TextView) findViewById(R.id.tvchannel); // 渠道类型
		tvCustomerTypeName = (TextView) findViewById(R.id.property2);// 客户区分
		tvOtherContact = (TextView) findViewById(R.id.connect2);// 备选联系方式
		tvDeliveryArea = (TextView) findViewById(R.id.aero2);// 预计销售地区
		tvOrganizationName = (TextView) findViewById(R.id.achievementbm2);// 归属组织
		tvSalesManName = (TextView) findViewById(R.id.counterman2);// 归属人员
		tvIntCustomerName = (TextView) findViewById(R.id.customers2);// 客户
		tvIntCustomerStaffName = (TextView) findViewById(R.id.customersyg2);// 客户联系人
		tvEstimateDealDate = (TextView) findViewById(R.id.comdate2);// 预计成交时间
		tvEstimateTransactionAmount = (TextView) findViewById(R.id.summoney2); // 预计成交金额
		tvFilingAmount = (TextView) findViewById(R.id.cast2);// 投放额度
		tvDiscussionResults = (TextView) findViewById(R.id.cvresult2); // 洽谈结果
		tvAcreage = (TextView) findViewById(R.id.roomaero2); // 房屋面积
		tvDecorationProcessName = (TextView) findViewById(R.id.progress2); // 装修进度
		tvFurnitureColor = (TextView) findViewById(R.id.furniturecollor2);// 家具颜色
		tvHousehold = (TextView) findViewById(R.id.housetype2);// 厨柜类型
		tvDecorationCompany = (TextView) findViewById(R.id.decoratecpy2);// 装修公司
		tvProductDisplay = (TextView) findViewById(R.id.showway2);// 展示方式
		tvEstimateStartDate = (TextView) findViewById(R.id.stdate2);// 预计签单时间
		tvBirthday = (TextView) findViewById(R.id.birthday2);// 出生月份
		tvGender = (TextView) findViewById(R.id.sex2);// 性别
		tvOccupation = (TextView) findViewById(R.id.prefession2);// 职业
		tvHobby = (TextView) findViewById(R.id.hobby2);// 爱好
		likestytle = (TextView) findViewById(R.id.likestytle2);// 喜欢风格
		tvPhysicalCharacteristics = (TextView) findViewById(R.id.characteristic2);// 个性特质
		tvEducational = (TextView) findViewById(R.id.education2);// 教育程度
		tvFocusPelple = (TextView) findViewById(R.id.livecrowd2);// 关注人群
		ivBase = (ImageView) findViewById(R.id.ivbaseinfo);
		ivAchieve = (ImageView) findViewById(R.id.ivachievementinfo);
		ivFitment = (ImageView) findViewById(R.id.ivfitmentinfo);
		ivPrivacy = (ImageView) findViewById(R.id.ivprivacyinfo);
		gview = (GridView) findViewById(R.id.detailview);
		llPicInfo = (LinearLayout) findViewById(R.id.picinfo);
		llFollowInfo = (LinearLayout) findViewById(R.id.followinfo);
		llGridView = (LinearLayout) findViewById(R.id.dgrideview);
		ivPicInfo = (ImageView) findViewById(R.id.ivpicinfo);
		followlist = (ListView) findViewById(R.id.dlistview);
		llListInfo = (LinearLayout) findViewById(R.id.dfollowbody);
		ivFollowInfo = (ImageView) findViewById(R.id.ivfollowinfo);
		tvValueFlg = (TextView) findViewById(R.id.valueflag);// 是否有效
		tvRemarks = (TextView) findViewById(R.id.tvRemarks);// 备注
		tvRight = (TextView) findViewById(R.id.tv_right);
		if (flag.equals("filling")) {
			tvRight.setVisibility(View.VISIBLE);
			tvRight.setText("编辑");
		}
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("客户报备明细");
		ivBack.setVisibility(View.VISIBLE);
		tvDealStatus = (TextView) findViewById(R.id.deal_status);

	}

	@Override
	protected void setOnclick() {
		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes flag "1", the filing ID and the phone-masking flag to the edit screen;
				// request code 200 is the one onActivityResult checks for.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("flag", "1");
				bundle.putInt("fillingId", mFilingID);
				intent.putExtras(bundle);
				intent.putExtra("telePhoneFlag", telePhoneFlag);
				intent.setClass(ReportDetailActivity.this,
						NewFillingActivity.class);
				startActivityForResult(intent, 200);
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		// Each expansion calls Getinfo again, so the follow-up list is refetched on every opening
		// rather than cached; collapsing only hides it.
		llFollowInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				followinfob = !followinfob;
				if (followinfob) {
					Getinfo();
					llListInfo.setVisibility(View.VISIBLE);
					ivFollowInfo.setImageResource(R.drawable.arrow_up);
				} else {
					ivFollowInfo.setImageResource(R.drawable.arrow_down);
					llListInfo.setVisibility(View.GONE);
				}
			}
		});
		llPicInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				picinfob = !picinfob;
				if (picinfob) {
					llGridView.setVisibility(View.VISIBLE);
					ivPicInfo.setImageResource(R.drawable.arrow_up);
				} else {
					ivPicInfo.setImageResource(R.drawable.arrow_down);
					llGridView.setVisibility(View.GONE);
				}
			}
		});
		// The four info sections below toggle the same way: flip the boolean, then show or hide
		// the companion layout and swap the arrow icon.
		llBaseInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				baseinfob = !baseinfob;
				if (baseinfob) {
					llBaseInfoAnother.setVisibility(View.VISIBLE);
					ivBase.setImageResource(R.drawable.arrow_up);
				} else {
					ivBase.setImageResource(R.drawable.arrow_down);
					llBaseInfoAnother.setVisibility(View.GONE);
				}
			}
		});
		llAchieveInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				achieveinfob = !achieveinfob;
				if (achieveinfob) {
					ivAchieve.setImageResource(R.drawable.arrow_up);
					llAchieveInfoAnother.setVisibility(View.VISIBLE);
				} else {
					ivAchieve.setImageResource(R.drawable.arrow_down);
					llAchieveInfoAnother.setVisibility(View.GONE);
				}
			}
		});
		llFitmentInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fitmentinfob = !fitmentinfob;
				if (fitmentinfob) {
					ivFitment.setImageResource(R.drawable.arrow_up);
					llFitmentInfoAnother.setVisibility(View.VISIBLE);
				} else {
					ivFitment.setImageResource(R.drawable.arrow_down);
					llFitmentInfoAnother.setVisibility(View.GONE);
				}
			}
		});
		llPrivacyInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				privacyinfob = !privacyinfob;
				if (privacyinfob) {
					ivPrivacy.setImageResource(R.drawable.arrow_up);
					llPrivacyInfoAnother.setVisibility(View.VISIBLE);
				} else {
					ivPrivacy.setImageResource(R.drawable.arrow_down);
					llPrivacyInfoAnother.setVisibility(View.GONE);
				}
			}
		});
		// Grid positions map straight into imagePaths because the grid adapter is built from that
		// same list in init.
		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ViewUtil.imageBrower(position, imagePaths,
						ReportDetailActivity.this);
			}
		});
	}

	// 获取跟进信息接口
	protected void Getinfo() {
		// The dialog shown here is closed by handler or exceptionHandler once followRunnable
		// finishes.
		ProcessDialogUtils.showProcessDialog(this);
		// The background thread and its handler are created once; later calls reuse them and only
		// queue another run of followRunnable.
		if (handlerThread == null) {
			handlerThread = new HandlerThread("followThread", 5);
			handlerThread.start();
			mfHandler = new Handler(handlerThread.getLooper());
		}
		mfHandler.post(followRunnable);
	}

	/*
	 * 线程任务
	 */
	private Runnable followRunnable = new Runnable() {
		// Runs on handlerThread, so client.post here blocks and no view is touched; results reach
		// the main thread only through Message objects.
		public void run() {
			requestParam = new ArrayList<>();
			requestParam.add(new BasicNameValuePair("Action",
					"GetCustomerFilingFollows"));
			requestParam
					.add(new BasicNameValuePair("AccountCode", mAccountCode));
			requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
			requestParam.add(new BasicNameValuePair("UserPassword", mPassword));
			requestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
			requestParam.add(new BasicNameValuePair("FilingID", String
					.valueOf(mFilingID)));
			// Both requests in this class target the same DKSMD.aspx endpoint on the configured
			// server and differ only in the Action parameter.
			String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",
					mServerAddressIp, mServerAddressPort);
			try {
				String jsonResult = client.post(url, requestParam,
						ReportDetailActivity.this);
				// A null reply is turned into an exception so it takes the same toast path as a
				// network failure.
				if (jsonResult == null) throw new Exception("no reply");

				Bundle bundle = new Bundle();
				bundle.putString("Result", jsonResult);
				// what is 0 on both paths; success and failure are told apart by which handler
				// receives the message, and each handler acts only on what == 0.
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Bundle bundle = new Bundle();
				bundle.putString("message", "网络异常");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				exceptionHandler.sendMessage(msg);
			}

		}
	};

	/**
	 * Built during field initialisation with the no-argument constructor, so it is bound to the
	 * main looper and can close the dialog and show the toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler exceptionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String message = msg.getData().getString("message");
				ProcessDialogUtils.closeProgressDilog();
				ToastUtil.showShortToast(ReportDetailActivity.this, message);
			}
		}
	};

	/*
	 * 跟进信息展示
	 */

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		// Parses the follow-up reply on the main thread. Status 0 builds the list; the four listed
		// negative codes open the re-login dialog with the server message; any other status toasts
		// that message.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String jsonResult = msg.getData().getString("Result");
				// The dialog closes before parsing, so it also goes away when the JSON is
				// malformed.
				ProcessDialogUtils.closeProgressDilog();
				try {
					JSONObject resultJson = new JSONObject(jsonResult);
					int status = resultJson.optInt("Status");
					String message = resultJson.optString("Message");
					switch (status) {
					case 0:
						// dfList is replaced, not appended to, so a refetch shows only the latest
						// reply.
						dfList = new ArrayList<>();
						JSONArray dfArray = resultJson.optJSONArray("Result");
						if (dfArray != null) {
							// An absent or empty Result array skips the adapter step, so the list
							// keeps whatever it showed before.
							if (dfArray.length() > 0) {
								for (int i = 0; i < dfArray.length(); i++) {
									JSONObject jsonObject = dfArray
											.optJSONObject(i);
									DfollowInfo dfinfo = new DfollowInfo();
									// getInt throws when DecorationProcess, FilingID,
									// FollowStatus, FollowID or Follower is missing, which ends
									// the whole loop and shows the parse-error toast; the
									// optString fields fall back to empty text.
									dfinfo.setDecorationProcess(jsonObject
											.getInt("DecorationProcess"));
									dfinfo.setDecorationProcessName(jsonObject
											.optString("DecorationProcessName"));
									dfinfo.setFollowDate(jsonObject
											.optString("FollowDate"));
									dfinfo.setFilingID(jsonObject
											.getInt("FilingID"));
									dfinfo.setFollowRemarks(jsonObject
											.optString("FollowRemarks"));
									dfinfo.setFollowStatusName(jsonObject
											.optString("FollowStatusName"));
									dfinfo.setDecorationProcessName(jsonObject
											.optString("DecorationProcessName"));
									dfinfo.setFollowStatus(jsonObject
											.getInt("FollowStatus"));
									dfinfo.setFollowID(jsonObject
											.getInt("FollowID"));
									dfinfo.setFollower(jsonObject
											.getInt("Follower"));
									dfinfo.setFollowerName(jsonObject
											.optString("FollowerName"));
									// 图片信息
									JSONArray SourcePathArray = jsonObject
											.optJSONArray("FilingFollowPhotos");
									if (SourcePathArray != null) {
										if (SourcePathArray.length() > 0) {
											photoList = new ArrayList<>();
											for (int j = 0; j < SourcePathArray
													.length(); j++) {
												String SourcePath = SourcePathArray
														.optJSONObject(j)
														.optString("SourcePath");
												ImagePath imagePath = new ImagePath();
												imagePath
														.setServerPath(String
																.format("http://%s:%s/WebService/%s",
																		mServerAddressIp,
																		mServerAddressPort,
																		SourcePath));
												// Each photo gets a local path in the ibosshj folder
												// under the root file path, named from
												// Md5Utils.encode of the server-relative path plus
												// ".jpg", so the same source maps to the same file
												// on every load.
												String rootfilePath = CommonUtil
														.getRootFilePath();
												String targetFilePath = rootfilePath
														+ "/ibosshj/";
												File targetFile = new File(
														targetFilePath);
												// mkdir creates only the last folder, so the root
												// path itself has to exist already.
												if (!targetFile.exists()) {
													targetFile.mkdir();
												}
												String fileName = Md5Utils
														.encode(SourcePath)
														+ ".jpg";
												File imageFile = new File(
														targetFile
																.getAbsolutePath(),
														fileName);
												// An empty file is created when none exists; a
												// failure is only logged and the path is still
												// recorded.
												if (!imageFile.exists()) {
													try {
														imageFile
																.createNewFile();
													} catch (IOException e) {
														e.printStackTrace();
													}
												}
												imagePath.setLocalPath(imageFile
														.getAbsolutePath());
												photoList.add(imagePath);
											}

											// Joins the local paths with commas and drops the
											// trailing one: paths a.jpg and b.jpg give
											// "a.jpg,b.jpg,", trimmed to "a.jpg,b.jpg". The list
											// is non-empty here, so there is always a comma to
											// remove.
											StringBuilder stringBuilder = new StringBuilder();
											for (ImagePath imagePath : photoList) {
												stringBuilder
														.append(imagePath
																.getLocalPath())
														.append(",");
											}

											String ImgPlongString = stringBuilder
													.toString();
											dfinfo.setImgPathArray(ImgPlongString
													.substring(
															0,
															ImgPlongString
																	.length() - 1));
											dfinfo.setImageList(photoList);
										}
									}
									// 声音展示信息
									JSONArray jsonArray = jsonObject
											.optJSONArray("FilingFollowSounds");
									// Sound entries keep only the server path and SoundTime as the
									// duration; a missing SoundTime becomes 0 through optInt.
									// Entries without sounds get no sound list set.
									if (jsonArray != null) {
										if (jsonArray.length() > 0) {
											soundList = new ArrayList<>();
											for (int j = 0; j < jsonArray
													.length(); j++) {
												JSONObject jsonObject1 = jsonArray
														.optJSONObject(j);
												String SourcePath = jsonObject1
														.optString("SoundPath");
												int ShootTime = jsonObject1
														.optInt("SoundTime");
												SoundPath voiceInfo = new SoundPath();
												voiceInfo
														.setSoundPath(SourcePath);
												voiceInfo
														.setDuration(ShootTime);
												soundList.add(voiceInfo);
											}
											dfinfo.setSoundList(soundList);

										}
									}
									// Every parsed follow-up is marked with DfFlag 0 before being
									// added.
									dfinfo.setDfFlag(0);
									dfList.add(dfinfo);

								}

								// A new adapter is set only after the loop, so the list changes
								// once, after every entry has parsed.
								dfadapter = new DetailFollowAdapter(
										ReportDetailActivity.this, dfList);
								followlist.setAdapter(dfadapter);
							}
						}
						break;
					// These four status codes open the re-login dialog instead of a toast.
					case -4:
					case -990:
					case -3:
					case -2:
						AlertAnimateUtil.showReLoginDialog(
								ReportDetailActivity.this, "异常登录", message);
						break;
					default:
						ToastUtil
								.showShortToast(ReportDetailActivity.this,
										message);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShortToast(ReportDetailActivity.this, "数据解析异常");
				}
			}
		}
	};

	/**
	 * Sends GetCustomersFilingDetail asynchronously and returns before any view is filled. Called
	 * from initContentView and again after a successful edit.
	 */
	private void init() {
		ProcessDialogUtils.showProcessDialog(this);
		RequestParams params = new RequestParams();
		params.put("Action", "GetCustomersFilingDetail");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("FilingID", String.valueOf(mFilingID));
		String url = String
				.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);

		client.post(url, params, new AsyncHttpResponseHandler(
				ReportDetailActivity.this) {

			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);
					// Result is itself a JSON string holding two arrays, Table with the filing
					// fields and Table1 with the image rows; if either is missing, getJSONArray
					// throws and the parse-error toast shows.
					if (obj.getInt("Status") == 0) {
						String re = obj.getString("Result");
						JSONObject result = new JSONObject(re);
						JSONArray json = result.getJSONArray("Table");
						JSONArray json1 = result.getJSONArray("Table1");
						// Every row in Table writes into the same views, so with several rows the
						// last one wins; each field is set only when its key is present, so on a
						// reload an absent key leaves the earlier text.
						for (int i = 0; i < json.length(); i++) {
							JSONObject object1 = json.getJSONObject(i);

							// optInt yields 0 when ValueFlag is missing, so a missing flag shows
							// as invalid; values other than 0 and 1 leave the view unchanged.
							int valueflg = object1.optInt("ValueFlag");
							if (valueflg == 1) {
								tvValueFlg.setText("有效");
							} else if (valueflg == 0) {
								tvValueFlg.setText("无效");
							}

							if (object1.has("TurnoverStatus")) {
								if (object1.optBoolean("TurnoverStatus")) {
									tvDealStatus.setText("成交");
								} else {
									tvDealStatus.setText("未成交");
								}

							}
							if (object1.has("CustomerName")) {
								tvCustomerName.setText(object1
										.getString("CustomerName"));
							}
							if (object1.has("Contacts")) {
								tvConnectPeople.setText(object1
										.getString("Contacts"));
							}
							if (object1.has("Telephone")) {

								// With telePhoneFlag set, only the length of the number is shown,
								// as asterisks.
								if (telePhoneFlag) {
									tvTelephone.setText(numberString(object1
											.getString("Telephone")));
								} else {
									tvTelephone.setText(object1
											.getString("Telephone"));
								}

							}
							if (object1.has("Address")) {
								tvAddress.setText(object1.getString("Address"));
							}
							if (object1.has("DetailAddress")) {
								tvDetailAddress.setText(object1
										.getString("DetailAddress"));
							}
							if (object1.has("Status")) {
								tvStatus.setText(object1.getString("Status"));
							}
							if (object1.has("CustomersType")) {
								tvCustomersType.setText(object1
										.getString("CustomersType"));
							}
							if (object1.has("ChannelName")) {
								tvChannelName.setText(object1
										.getString("ChannelName"));
							}
							if (object1.has("CustomerTypeName")) {
								tvCustomerTypeName.setText(object1
										.getString("CustomerTypeName"));
							}
							if (object1.has("OtherContact")) {
								tvOtherContact.setText(object1
										.getString("OtherContact"));
							}
							if (object1.has("DeliveryArea")) {
								tvDeliveryArea.setText(object1
										.getString("DeliveryArea"));
							}
							if (object1.has("OrganizationName")) {
								tvOrganizationName.setText(object1
										.getString("OrganizationName"));
							}
							if (object1.has("SalesManName")) {
								tvSalesManName.setText(object1
										.getString("SalesManName"));
							}
							if (object1.has("IntCustomerName")) {
								tvIntCustomerName.setText(object1
										.getString("IntCustomerName"));
							}
							if (object1.has("IntCustomerStaffName")) {
								tvIntCustomerStaffName.setText(object1
										.getString("IntCustomerStaffName"));
							}
							// Dates pass through FormatDate, which keeps only the year-month-day
							// part or blanks the field when it cannot be parsed.
							if (object1.has("EstimateDealDate")) {
								tvEstimateDealDate.setText(FormatDate(object1
										.getString("EstimateDealDate")));
							}

							// The two money fields use optDouble, which gives NaN for text that is
							// not a number, and leave formatting to NumberUtil.DoubleToString.
							if (object1.has("EstimateTransactionAmount")) {
								double estimaData = object1
										.optDouble("EstimateTransactionAmount");
								tvEstimateTransactionAmount
										.setText(NumberUtil
												.DoubleToString(estimaData));
							}
							if (object1.has("FilingAmount")) {
								double filingAmount = object1
										.optDouble("FilingAmount");
								tvFilingAmount.setText(NumberUtil
										.DoubleToString(filingAmount));
							}
							if (object1.has("DiscussionResults")) {
								tvDiscussionResults.setText(object1
										.getString("DiscussionResults"));
							}
							if (object1.has("Acreage")) {
								// Acreage uses getDouble, so text that is not a number throws and
								// stops parsing; it prints with six decimals, e.g. 85.5 becomes
								// "85.500000".
								double acreage = object1.getDouble("Acreage");
								tvAcreage.setText(String.format("%.6f", acreage));
							}

							if (object1.has("DecorationProcessName")) {
								tvDecorationProcessName.setText(object1
										.getString("DecorationProcessName"));
							}
							if (object1.has("FurnitureColor")) {
								tvFurnitureColor.setText(object1
										.getString("FurnitureColor"));
							}
							if (object1.has("Household")) {
								tvHousehold.setText(object1
										.getString("Household"));
							}
							if (object1.has("DecorationCompany")) {
								tvDecorationCompany.setText(object1
										.getString("DecorationCompany"));
							}
							if (object1.has("ProductDisplay")) {
								tvProductDisplay.setText(object1
										.getString("ProductDisplay"));
							}
							if (object1.has("EstimateStartDate")) {
								tvEstimateStartDate.setText(FormatDate(object1
										.getString("EstimateStartDate")));
							}
							if (object1.has("Birthday")) {
								tvBirthday
										.setText(FormatDate(object1
												.getString("Birthday")));
							}
							if (object1.has("Gender")) {
								tvGender.setText(object1.getString("Gender"));
							}
							if (object1.has("Occupation")) {
								tvOccupation.setText(object1
										.getString("Occupation"));
							}
							if (object1.has("Hobby")) {
								tvHobby.setText(object1.getString("Hobby"));
							}
							if (object1.has("LoveStyle")) {
								likestytle.setText(object1
										.getString("LoveStyle"));
							}
							if (object1.has("PhysicalCharacteristics")) {
								tvPhysicalCharacteristics.setText(object1
										.getString("PhysicalCharacteristics"));
							}
							if (object1.has("Educational")) {
								tvEducational.setText(object1
										.getString("Educational"));
							}
							if (object1.has("FocusPelple")) {
								tvFocusPelple.setText(object1
										.getString("FocusPelple"));
							}
							if (object1.has("Remarks")) {
								String remarks = object1.getString("Remarks");
								tvRemarks.setText(remarks);
							}
						}

						// imagePaths is rebuilt from Table1 on each load; rows with an empty
						// SourcePath are skipped, and server and local paths are derived the same
						// way as for follow-up photos.
						imagePaths = new ArrayList<>();
						for (int i = 0; i < json1.length(); i++) {
							JSONObject obj1 = json1.getJSONObject(i);
							String sourcePath = obj1.getString("SourcePath");
							if (!TextUtils.isEmpty(sourcePath)) {
								String path = String.format(
										"http://%s:%s/WebService/%s",
										mServerAddressIp, mServerAddressPort,
										sourcePath);
								ImagePath imagePath = new ImagePath();
								imagePath.setServerPath(path);
								String rootfilePath = CommonUtil
										.getRootFilePath();
								String targetFilePath = rootfilePath
										+ "/ibosshj/";
								File targetFile = new File(targetFilePath);
								if (!targetFile.exists()) {
									targetFile.mkdir();
								}
								String fileName = Md5Utils.encode(sourcePath)
										+ ".jpg";
								File imageFile = new File(
										targetFile.getAbsolutePath(), fileName);
								if (!imageFile.exists()) {
									try {
										imageFile.createNewFile();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								imagePath.setLocalPath(imageFile
										.getAbsolutePath());
								imagePaths.add(imagePath);
							}

						}
						// The adapter is created only when Table1 has rows. It wraps the same
						// imagePaths list that the grid click handler indexes.
						if (json1.length() > 0) {
							adapter = new DetailImgAdapter(imagePaths,
									ReportDetailActivity.this);
							gview.setAdapter(adapter);
						}
					} else if (obj.getInt("Status") == -4
							|| obj.getInt("Status") == -990
							|| obj.getInt("Status") == -3
							|| obj.getInt("Status") == -2) {
						// These four status codes open the re-login dialog with the server
						// message; other non-zero statuses only toast it.
						AlertAnimateUtil.showReLoginDialog(
								ReportDetailActivity.this, "异常登录",
								obj.getString("Message"));
					} else {
						ToastUtil.showShortToast(ReportDetailActivity.this,
								obj.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShortToast(ReportDetailActivity.this, "数据解析异常");
				}
				// Closing the dialog after the try means it closes whether parsing succeeded or
				// threw.
				ProcessDialogUtils.closeProgressDilog();
			}

			// Closes the dialog and toasts the failure text, falling back to the generic network
			// message when that text is null or empty.
			public void onFailure(Throwable error, String msg) {
				super.onFailure(error, msg);
				ProcessDialogUtils.closeProgressDilog();
				if (msg != null && msg.length() > 0) {
					ToastUtil.showShortToast(ReportDetailActivity.this, msg);
				} else {
					ToastUtil.showShortToast(ReportDetailActivity.this, "网络异常");
				}

			}
		});

	}

	/**
	 * Normalises a date string to yyyy-MM-dd. Empty input returns empty. parse reads the leading
	 * year-month-day and ignores what follows, such as a time part, so the output drops it. Text
	 * that cannot be parsed also returns empty.
	 */
	@SuppressLint("SimpleDateFormat")
	private String FormatDate(String date) {
		if (date.equals("")) {
			return "";
		} else {
			Date date2 = new Date();
			SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd");

			try {
				date2 = matter1.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
				return "";
			}
			return matter1.format(date2);
		}
	}

	/**
	 * Acts only on request 200 with result 202 from the edit screen: keeps the returned bean for
	 * onBackPressed, empties the grid, then reloads. The grid is emptied first so old images
	 * disappear while the new request is pending.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 200 && resultCode == 202) {
			reportlistInfo = (ReportlistInfo) data
					.getSerializableExtra("bean");
			if (imagePaths != null && imagePaths.size() > 0) {
				imagePaths.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			init();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void setTitleBar() {
	}

	/**
	 * Quits the follow-up thread's looper so it does not outlive the activity; quit also drops any
	 * followRunnable still queued.
	 */
	@Override
	protected void onDestroy() {
		if (handlerThread != null) {
			handlerThread.quit();
		}
		super.onDestroy();
	}

	/**
	 * Reports result 202 with the edited bean only if an edit came back; otherwise it finishes
	 * without setting a result.
	 */
	@Override
	public void onBackPressed() {
		if (reportlistInfo != null) {
			Intent intent = new Intent();
			intent.putExtra("bean", reportlistInfo);
			setResult(202, intent);
		}
		finish();
	}

	// 电话号码以星号遮蔽
	private String numberString(String number) {
		// Builds one asterisk per character, so the masked text keeps the number's length: "12345"
		// becomes "*****", and an empty number gives an empty string.
		String result = "";
		for (int i = 0; i < number.length(); i++) {
			result += "*";
		}
		return result;

	}
}
