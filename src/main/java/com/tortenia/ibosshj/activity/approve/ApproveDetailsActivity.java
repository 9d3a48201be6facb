/*
 * Shows one approval document and lets the user approve or reject it. Header fields are copied
 * from the launching Intent's extras into a header view. The detail lines are fetched with the
 * GetNewAuditDetail action; each returned string is split on SERVER_SEPARATOR, rejoined with
 * NATIVE_SEPARATOR and shown as one list row, and the list is also published in
 * Comment.approveDetailInfos. Both bottom buttons open the same opinion popup, and confirming
 * posts AuditInvoiceInfo with the flow data of the Comment.approveInfos entry at the Intent's
 * "position" index. When that reply is handled without a re-login or parse error, a WAIT_APPROVE
 * broadcast is sent and the screen closes.
 */
package com.tortenia.ibosshj.activity.approve;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.ApproveDetailInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApproveDetailsActivity extends IBossBaseActivity {

    /**
     * Joins the segments of one server detail string back together, so each segment becomes its
     * own line in a list row.
     */
    private static final String NATIVE_SEPARATOR = "\n";
    /**
     * Splits one server detail string into segments. String.split reads it as a regex, but none of
     * its characters is special outside a character class, so it matches this exact sequence.
     */
    private static final String SERVER_SEPARATOR = "!-#@%&";

    private TextView mApproveTitle,// 标题
            mCreateName,// 创建人
            mClientAddress,// 客户地址
            mBillsType,// 单据类型
            mBillsId,// 单据号
            mClientName,// 客户名称
            mCreateTime,// 创建时间
            mRemark,// 备注
            mApproveCause,// 申请原因
            mSalesman,
            mSalesmanEdit;

    /**
     * Sales-only header fields and their titles. setHeaderView makes them visible only for the two
     * sales document types; otherwise they keep the visibility the layout gives them.
     */
    private TextView mCustomerTypeName,
            mDiscount,
            mFeeItemName,
            mEstimateDeliveryDate,
            mEstimateInstallationDate,
            TieleCustomerTypeName,
            TieleDiscount,
            TieleFeeItemName,
            TieleEstimateDeliveryDate,
            TieleEstimateInstallationDate;

    /**
     * Amount and earnest fields in the header, filled through stringSpiltadd so each shows two
     * decimal places.
     */
    private TextView tvTotalAmount,
            tvTotalEarnestAmount,
            tvTotalEarnestRate,
            tvOrderEarnestSum,
            tvEarnestAmount,
            tvEarnestRate,
            tvAccountCategory,
            tvAccountCategoryTitle,
            tvGoodsAmount,
            tvMarkedPriceAmount,
            tvTitleGoodsAmount,
            tvTitleMarkedPriceAmount;

    private ImageView mApproveReturn;
    private ListView mApproveList;
    private Button mBottomReject, mBottomConsent;
    private View mHeaderView;
    /**
     * Detail rows for the adapter. requestData replaces this with a new list on each request, and
     * the adapter reads the field when it draws, so rows come from the latest list.
     */
    private List<ApproveDetailInfo> mDetailInfo;
    /**
     * Filled from Intent extras in setHeaderView. mFlowCode and mInvoiceID are sent by
     * requestData, whereas submitRequest takes its flow data from Comment.approveInfos. mResult is
     * "1" for approve and "0" for reject, and is reset each time the popup opens.
     */
    private String mFlowCode, mInvoiceID, mAuditTypeName, mInvoiceNo, mCreateUserName, CreateTime,
            Remarks, mAuditReason, mResult = "1", mCustomerAddress, mCustomerName, mAccountCategory;
    private EditText mApproveOpinion;// 审核意见
    private PopupWindow mPopupWindow;// 弹出框


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_approve_details);
    }

    /**
     * Looks up the header and screen views, then starts initData, so the header is filled and the
     * detail request is sent as soon as the views exist. setTitleBar and setOnclick dereference
     * views assigned here, so they need this to have run first.
     */
    @SuppressLint("InflateParams")
    @Override
    protected void findViewById() {

        // ListView头布局
        mHeaderView = View.inflate(getApplicationContext(), R.layout.approve_details_list_item_head, null);

        // These views live in the inflated header, not the activity layout, so they are looked up
        // on mHeaderView.
        tvTotalAmount = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_approve_totalAmount_edit);
        tvTotalEarnestAmount = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_approve_totalEarnestAmount_edit);
        tvTotalEarnestRate = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_approve_totalEarnestRate_edit);
        tvOrderEarnestSum = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_approve_orderEarnestSum_edit);
        tvEarnestAmount = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_approve_earnestAmount_edit);
        tvEarnestRate = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_approve_earnestRate_edit);
        tvAccountCategory = (TextView) mHeaderView.findViewById(R.id.tv_AccountCategory);
        tvAccountCategoryTitle = (TextView) mHeaderView.findViewById(R.id.tv_AccountCategory_title);

        mCustomerTypeName = (TextView) mHeaderView.findViewById(R.id.tv_CustomerTypeName);
        mDiscount = (TextView) mHeaderView.findViewById(R.id.tv_Discount);
        tvGoodsAmount = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_approve_goodAmmout_edit);
        tvMarkedPriceAmount = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_approve_marketAmmout_edit);
        tvTitleGoodsAmount = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_approve_goodAmmout);
        tvTitleMarkedPriceAmount = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_approve_marketAmmout);
        mFeeItemName = (TextView) mHeaderView.findViewById(R.id.tv_FeeItemName);
        mEstimateDeliveryDate = (TextView) mHeaderView.findViewById(R.id.tv_EstimateDeliveryDate);
        mEstimateInstallationDate = (TextView) mHeaderView.findViewById(R.id.tv_EstimateInstallationDate);
        TieleCustomerTypeName = (TextView) mHeaderView.findViewById(R.id.tv_CustomerTypeName_title);
        TieleDiscount = (TextView) mHeaderView.findViewById(R.id.tv_Discount_title);
        TieleFeeItemName = (TextView) mHeaderView.findViewById(R.id.tv_FeeItemName_title);
        TieleEstimateDeliveryDate = (TextView) mHeaderView.findViewById(R.id.tv_EstimateDeliveryDate_title);
        TieleEstimateInstallationDate = (TextView) mHeaderView.findViewById(R.id.tv_EstimateInstallationDate_title);

        mBillsId = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head__bills_id);
        mBillsType = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_bills_type_edit);
        mClientName = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_client_name_edit);
        mClientAddress = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_client_address_edit);
        mApproveCause = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_approve_cause_edit);
        mCreateName = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_create_name_edit);
        mCreateTime = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_create_time_edit);
        mRemark = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_Remark_edit);

        mSalesman = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_salesman);
        mSalesmanEdit = (TextView) mHeaderView.findViewById(R.id.tv_approve_details_list_head_salesman_edit);

        // The title bar, list and buttons belong to the activity layout set in initContentView.
        mApproveTitle = (TextView) findViewById(R.id.tv_center);
        mApproveReturn = (ImageView) findViewById(R.id.iv_left);
        mApproveList = (ListView) findViewById(R.id.lv_approve_details_commodity_list);

        mBottomReject = (Button) findViewById(R.id.btn_approve_details_bottom_reject);
        mBottomConsent = (Button) findViewById(R.id.btn_approve_details_bottom_consent);

        initData();
    }

    /**
     * Back closes the screen without submitting anything.
     */
    @Override
    protected void setOnclick() {
        // 返回按钮
        mApproveReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 同意
        mBottomConsent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read at click time, defaulting to 0, and later picks the
                // Comment.approveInfos entry whose flow data is submitted. That list must hold an
                // entry at this index.
                int position = getIntent().getIntExtra("position", 0);

                showPopupWindow(true, position);
            }
        });

        // 不同意
        mBottomReject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same index as approval; only the result flag and the preset opinion
                // differ.
                int position = getIntent().getIntExtra("position", 0);
                showPopupWindow(false, position);
            }
        });
    }

    @Override
    protected void setTitleBar() {
        mApproveTitle.setText("审批");
        mApproveTitle.setVisibility(View.VISIBLE);
        mApproveReturn.setVisibility(View.VISIBLE);
    }

    /**
     * The header must be filled and attached to the list before the request whose callback sets
     * the adapter.
     */
    private void initData() {
        setHeaderView();
        requestData();
    }

    /**
     * Posts GetNewAuditDetail for mFlowCode and mInvoiceID, so setHeaderView must have read them
     * from the Intent first. The progress dialog opened here is closed on every path of both
     * callbacks.
     */
    private void requestData() {
        mDetailInfo = new ArrayList<ApproveDetailInfo>();

        ProcessDialogUtils.showProcessDialog(ApproveDetailsActivity.this);

        RequestParams params = new RequestParams();
        params.put("Action", "GetNewAuditDetail");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("FlowCode", mFlowCode);
        params.put("InvoiceID", mInvoiceID);

        // The server host and port, like the account and session values above, are not declared in
        // this class and come from the base activity.
        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params, new AsyncHttpResponseHandler(ApproveDetailsActivity.this) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                try {
                    JSONObject json = new JSONObject(content);

                    // Status 0 means success. Statuses -4, -990, -3 and -2 open the re-login
                    // dialog, and any other status shows the server's Message as a toast. A
                    // missing key throws JSONException and ends in the parse-error toast.
                    if (json.getInt("Status") == 0) {
                        JSONArray array = json.getJSONArray("Result");
                        for (int i = 0; i < array.length(); i++) {

                            String strResult = "";

                            ApproveDetailInfo detailInfo = new ApproveDetailInfo();

                            String str = array.getString(i);
                            // Example: "A!-#@%&B" splits to ["A", "B"], and the loop below builds
                            // "A\nB\n", so every row text ends with a newline.
                            String strArr[] = str.split(SERVER_SEPARATOR);

                            for (int j = 0; j < strArr.length; j++) {
                                // Only segments of the first result string are checked. A segment
                                // holding either label fills the salesman header row with the text
                                // after the first full-width colon, so "业务员：X" gives "X". An empty
                                // remainder leaves the row as it is.
                                if ((strArr[j].contains("业务员：") || strArr[j].contains("请购人：")) && i == 0) {

                                    String strSalesman = strArr[j].substring(strArr[j].indexOf("：") + 1, strArr[j].length());
                                    if (!TextUtils.isEmpty(strSalesman)) {
                                        mSalesman.setVisibility(View.VISIBLE);
                                        mSalesmanEdit.setVisibility(View.VISIBLE);
                                        mSalesmanEdit.setText(strSalesman);
                                    }
                                }

                                strResult += strArr[j] + NATIVE_SEPARATOR;
                            }

                            detailInfo.setApproveDetail(strResult);
                            mDetailInfo.add(detailInfo);
                        }

                        // Publishes the same list object, not a copy, so later changes to
                        // mDetailInfo are also seen through Comment.approveDetailInfos.
                        Comment.approveDetailInfos = mDetailInfo;

                        // With no rows an alert is shown and no adapter is set.
                        if (!resultIsEmpty()) {
                            setListAdapter();
                        }
                    } else if (json.getInt("Status") == -4 || json.getInt("Status") == -990
                            || json.getInt("Status") == -3 || json.getInt("Status") == -2) {
                        AlertAnimateUtil.showReLoginDialog(ApproveDetailsActivity.this, "异常登录", json.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(ApproveDetailsActivity.this, json.getString("Message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(ApproveDetailsActivity.this, "数据解析异常");
                }
                // Runs after the try and catch, so the dialog closes on success, on each error
                // status and on parse failure.
                ProcessDialogUtils.closeProgressDilog();
            }

            // Transport failures show the body the handler received, or a generic network message
            // when that body is null or empty.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                ProcessDialogUtils.closeProgressDilog();
                if (content != null && content.length() > 0) {
                    ToastUtil.showShortToast(ApproveDetailsActivity.this, content);
                } else {
                    ToastUtil.showShortToast(ApproveDetailsActivity.this, "网络异常");
                }
            }
        });
    }

    /**
     * Copies the Intent extras into fields and header views. Each amount extra and AuditTypeName
     * must be present, since stringSpiltadd and equals dereference them.
     */
    @SuppressLint("SetTextI18n")
    private void setHeaderView() {
        final Intent intent = getIntent();
        // 获取金额小数位数
        intent.getIntExtra("PriceDecimal", 0);
        mFlowCode = intent.getStringExtra("FlowCode");// 审批流水号
        mInvoiceID = intent.getStringExtra("InvoiceID");// 单据ID
        mAuditTypeName = intent.getStringExtra("AuditTypeName");// 审核单据类别名称
        mInvoiceNo = intent.getStringExtra("InvoiceNo");// 单据号
        mCreateUserName = intent.getStringExtra("CreateUserName");// 创建人
        CreateTime = intent.getStringExtra("CreateTime");// 创建时间
        Remarks = intent.getStringExtra("Remarks");// 备注
        mAuditReason = intent.getStringExtra("AuditReason");// 申请原因
        mCustomerAddress = intent.getStringExtra("CustomerAddress");// 客户地址
        mCustomerName = intent.getStringExtra("CustomerName");// 客户名称
        mAccountCategory = intent.getStringExtra("AccountCategory");

        // Amounts are cut to two decimals, not rounded: "12.345" shows as "12.34" and "7" as
        // "7.00".
        tvTotalAmount.setText(stringSpiltadd(intent.getStringExtra("TotalAmount")));
        tvGoodsAmount.setText(stringSpiltadd(intent.getStringExtra("GoodsAmount")));
        tvMarkedPriceAmount.setText(stringSpiltadd(intent.getStringExtra("MarkedPriceAmount")));

        tvTotalEarnestAmount.setText(stringSpiltadd(intent.getStringExtra("TotalEarnestAmount")));
        tvTotalEarnestRate.setText(stringSpiltadd(intent.getStringExtra("TotalEarnestRate")));
        tvOrderEarnestSum.setText(stringSpiltadd(intent.getStringExtra("OrderEarnestSum")));
        tvEarnestAmount.setText(stringSpiltadd(intent.getStringExtra("EarnestAmount")));
        tvEarnestRate.setText(stringSpiltadd(intent.getStringExtra("EarnestRate")));
        tvAccountCategory.setText(mAccountCategory);

        mBillsId.setText("单据号：" + mInvoiceNo);
        mBillsType.setText(mAuditTypeName);
        mClientName.setText(mCustomerName);
        mClientAddress.setText(mCustomerAddress);
        mApproveCause.setText(mAuditReason);
        mCreateName.setText(mCreateUserName);
        mCreateTime.setText(CreateTime);
        mRemark.setText(Remarks);

        // Only sales orders and sales documents show customer type, discount, fee item, delivery
        // and installation dates, and goods and marked-price amounts. Those extras are read only
        // in this case.
        if (mAuditTypeName.equals("销售订单") || mAuditTypeName.equals("销售单")) {
            TieleCustomerTypeName.setVisibility(View.VISIBLE);
            TieleDiscount.setVisibility(View.VISIBLE);
            TieleFeeItemName.setVisibility(View.VISIBLE);
            TieleEstimateDeliveryDate.setVisibility(View.VISIBLE);
            TieleEstimateInstallationDate.setVisibility(View.VISIBLE);

            mCustomerTypeName.setVisibility(View.VISIBLE);
            mDiscount.setVisibility(View.VISIBLE);

            tvGoodsAmount.setVisibility(View.VISIBLE);
            tvTitleGoodsAmount.setVisibility(View.VISIBLE);

            tvMarkedPriceAmount.setVisibility(View.VISIBLE);
            tvTitleMarkedPriceAmount.setVisibility(View.VISIBLE);

            mFeeItemName.setVisibility(View.VISIBLE);
            mEstimateDeliveryDate.setVisibility(View.VISIBLE);
            mEstimateInstallationDate.setVisibility(View.VISIBLE);

            mCustomerTypeName.setText(intent.getStringExtra("CustomerTypeName"));
            mDiscount.setText(intent.getStringExtra("Discount"));
            mFeeItemName.setText(intent.getStringExtra("FeeItemName"));
            mEstimateDeliveryDate.setText(intent.getStringExtra("EstimateDeliveryDate"));
            mEstimateInstallationDate.setText(intent.getStringExtra("EstimateInstallationDate"));
        }

        // The header is attached before requestData runs, so it is already in place when the
        // callback sets the adapter. On older platform versions, calling addHeaderView after
        // setAdapter throws.
        mApproveList.addHeaderView(mHeaderView);
    }

    /**
     * Called only from the success callback, and only once rows exist.
     */
    private void setListAdapter() {

        mApproveList.setAdapter(new BaseAdapter() {

            @SuppressLint("InflateParams")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;

                // A recycled row keeps its ViewHolder in the tag, so the text view is looked up
                // once per inflated row.
                if (convertView == null) {
                    convertView = View.inflate(getApplicationContext(), R.layout.approve_details_list_item_change, null);
                    holder = new ViewHolder();
                    holder.listItemChange = (TextView) convertView.findViewById(R.id.tv_approve_details_list_item_change);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // ListView wraps this adapter to account for the header, so position here counts
                // detail rows only and indexes mDetailInfo directly.
                holder.listItemChange.setText(mDetailInfo.get(position).getApproveDetail().toString());
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return mDetailInfo.size();
            }
        });
    }

    /**
     * Checks the shared list that requestData has just set to mDetailInfo, and shows a no-match
     * alert when it is empty.
     */
    private boolean resultIsEmpty() {
        if (Comment.approveDetailInfos.size() == 0) {
            AlertAnimateUtil.alertShow(ApproveDetailsActivity.this, "提示", "未找到匹配结果");
            return true;
        }
        return false;
    }

    /**
     * 弹出显示框
     */
    private void showPopupWindow(boolean isSelected, final int position) {
        View view = View.inflate(getApplicationContext(), R.layout.approve_opinion_popup_window, null);

        // The last argument makes the popup focusable so the opinion field can take keyboard
        // input. The popup fills the whole screen and is centred over the list.
        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background, here one with no bitmap, lets PopupWindow dismiss on outside touches and
        // the back key on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(ApproveDetailsActivity.this.getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(mApproveList, Gravity.CENTER, 0, 0);

        View window = view.findViewById(R.id.rl_approve_opinion_popup_window);
        mApproveOpinion = (EditText) view.findViewById(R.id.et_approve_opinion);
        RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.btn_approve_opinion_cancel);
        RelativeLayout confirm = (RelativeLayout) view.findViewById(R.id.btn_approve_opinion_confirm);

        // Approve sends "1" and reject "0". The opinion is prefilled with the matching word, and
        // the cursor is placed after it so the user can append.
        mResult = isSelected ? "1" : "0";
        mApproveOpinion.setText(isSelected ? "同意" : "不同意");
        mApproveOpinion.setSelection(mApproveOpinion.getText().length());

        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opinion is trimmed, so whitespace-only text counts as empty and keeps the
                // popup open. The request is sent before the popup is dismissed, because
                // submitRequest reads getSuggestion again while the field still exists.
                if (TextUtils.isEmpty(getSuggestion())) {
                    ToastUtil.showShortToast(getApplicationContext(), "请输入审批意见!");
                } else {
                    submitRequest(position);
                    mPopupWindow.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // Clicks on the popup's root layout also dismiss it.
        window.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 提交审批结果
     */
    private void submitRequest(int position) {
        // Posts AuditInvoiceInfo with mResult and the trimmed opinion. On Status 0 or an
        // unrecognised status, it closes the dialog, broadcasts WAIT_APPROVE and finishes.
        // Re-login statuses and parse errors close the dialog and return, keeping this screen
        // open.
        ProcessDialogUtils.showProcessDialog(ApproveDetailsActivity.this);
        RequestParams params = new RequestParams();
        params.put("Action", "AuditInvoiceInfo");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("AuditResult", mResult);
        params.put("Suggestion", getSuggestion());
        // Flow code, invoice, status and step come from the shared Comment.approveInfos list at
        // the Intent's position, not from the extras read in setHeaderView.
        params.put("FlowCode", Comment.approveInfos.get(position).getFlowCode());
        params.put("InvoiceID", Comment.approveInfos.get(position).getInvoiceID());// 单据ID
        params.put("Status", Comment.approveInfos.get(position).getStatus());// 状态
        params.put("StepNo", Comment.approveInfos.get(position).getStepNo());// 审核步骤
        params.put("LicenseCode", mLicenseCode);

        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params,
                new AsyncHttpResponseHandler(getApplicationContext()) {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            JSONObject json = new JSONObject(content);

                            if (json.getInt("Status") == 0) {
                                ToastUtil.showShortToast(getApplicationContext(), "审批成功");
                            } else if (json.getInt("Status") == -4 || json.getInt("Status") == -990
                                    || json.getInt("Status") == -3 || json.getInt("Status") == -2) {
                                ProcessDialogUtils.closeProgressDilog();
                                AlertAnimateUtil.showReLoginDialog(ApproveDetailsActivity.this, "异常登录", json.getString("Message"));
                                return;
                            } else {
                                ToastUtil.showShortToast(getApplicationContext(), json.getString("Message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProcessDialogUtils.closeProgressDilog();
                            ToastUtil.showShortToast(getApplicationContext(), "数据解析异常");
                            return;
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        // Reached after Status 0 and after any status outside the re-login set, so
                        // both send this action and close the screen.
                        sendBroadcast(new Intent("android.intent.action.WAIT_APPROVE"));
                        ApproveDetailsActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ProcessDialogUtils.closeProgressDilog();
                        if (content != null && content.length() > 0) {
                            ToastUtil.showShortToast(getApplicationContext(), content);
                        } else {
                            ToastUtil.showShortToast(getApplicationContext(), "网络异常");
                        }
                    }
                });
    }

    /**
     * 返回审核意见文本内容
     */
    private String getSuggestion() {
        // Reads the EditText of the most recent popup. Because of trim, leading and trailing
        // spaces are never sent.
        return mApproveOpinion.getText().toString().trim();
    }

    /**
     * Formats a decimal string to exactly two fractional digits using text operations only,
     * truncating any extra digits. The argument must be non-null.
     */
    @SuppressLint("DefaultLocale")
    public static String stringSpiltadd(String string) {
        if (string.contains(".")) {
            // Pattern.quote is needed because a bare "." regex matches every character, and split
            // would then return no pieces.
            String[] strSplit = string.split(Pattern.quote(".")); // 根据字符.分割
            String strDecimal = strSplit[1];
            // Example: "3.14159" gives "3" and "14159", which is cut to "3.14".
            if (strSplit[1].length() > 2) {
                strDecimal = strSplit[1].substring(0, 2);
                return strSplit[0] + "." + strDecimal;
            } else if (strSplit[1].length() == 1) {
                // Example: "3.5" becomes "3.50". A two-digit fraction such as "3.25" is returned
                // unchanged.
                string = string + "0";
            }

            return string;
        }

        // With no dot the value is treated as whole, so "42" becomes "42.00".
        string = string + ".00";
        return string;
    }

    /**
     * Caches the single text view of a detail row so getView can skip findViewById on recycled
     * rows.
     */
    private static class ViewHolder {
        public TextView listItemChange;
    }
}
