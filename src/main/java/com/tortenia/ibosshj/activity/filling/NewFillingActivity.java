/*
 * Collects a customer filing across five tab fragments, either as a new filing or as an edit of an
 * existing one, and submits it to the server. Loading runs as a chain: after the pager's first
 * layout, getSystemSettingValuesCustomer fetches the address setting, then initIntent sets the
 * title and field states, and in edit mode editFilling fills every tab from the server. Saving
 * copies each tab's widget text into this activity's fields and checks the required fields.
 * SaveInfo then runs saveRunnable on a new HandlerThread, which uploads the images one at a time
 * and then posts the form. The reply reaches handler on the main thread, which clears the form and
 * finishes with result 101 or 202. The fragments' public fields, the static flag and the static
 * Bimp.tempSelectBitmap image list are the state shared between these steps.
 */
package com.tortenia.ibosshj.activity.filling;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.approve.ViewPagerIndicator;
import com.tortenia.ibosshj.activity.common.IBossBaseFragementActivity;
import com.tortenia.ibosshj.adapters.MyGridViewAdapter;
import com.tortenia.ibosshj.model.LimitesInfo;
import com.tortenia.ibosshj.model.ReportlistInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.BitmapUtils;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.Md5Utils;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建客户信息
 *
 */
public class NewFillingActivity extends IBossBaseFragementActivity {

    /**
     * Bound to the worker HandlerThread's looper. SaveInfo creates a new one for each save, and
     * handler removes its messages and quits its looper once the result arrives.
     */
    private Handler mHandler;
    /**
     * Holds a new thread for each save. The thread ends when saveRunnable quits its looper in the
     * finally block.
     */
    private HandlerThread mHandlerThread;

    // 脱敏查看开关
    private boolean telePhoneFlag;

    private TextView tvCenter;
    private ImageView ivLeft;
    private ViewPagerIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Holds the fragments in the same order as the tab titles built in findViewById, because the
     * indicator and the pager match tabs to pages by index.
     */
    private ArrayList<Fragment> mListFragment;
    private FragmentPagerAdapter mAdapter;

    /**
     * These are public because this activity reads and writes their widgets and selection fields
     * directly, both when saving and when filling the form in edit mode.
     */
    public BaseInfoFragment baseInfoFragment;
    public AchievementInfoFragment achievementInfoFragment;
    public DecorationInfoFragment decorationInfoFragment;
    public PrivacyInfoFragment privacyInfoFragment;
    /**
     * Besides images, this tab holds the remarks box (etMemo) and the grid adapter that has to be
     * notified whenever Bimp.tempSelectBitmap changes.
     */
    private ImageInfoFragment imageInfoFragment;

    private Button btnSave;

    /**
     * The String fields below are copies of widget text taken in the save click handler on the
     * main thread. saveRunnable later reads them on the worker thread to build the request.
     */
    private String customerName;// 客户名称
    /**
     * In edit mode this may hold the raw number loaded by editFilling while the box shows only
     * asterisks. The save click keeps it unless the user has edited the box.
     */
    private String phoneNumber;// 电话

    private String address;// 客户地址
    private String detailAddress;// 详细地址
    private String customerState;// 客户状态
    private String customerLevel; // 客户级别
    private String contactPerson; // 联系人
    private String transactionAmount;// 交易金额
    private String fillingFees;// 报备费用
    private String discussResult;// 洽谈结果
    private String roomArea; // 室内面积
    private String furnitureColor;// 家具颜色
    private String houseType;// 户型
    private String decorationCompany;// 装饰公司
    private String showWay; // 展示方式
    
    private String sex; // 性别
    private String hobby; // 兴趣爱好
    private String profession; // 职业
    private String likeStyle; // 喜好风格
    private String phisicalCharacteristics; // 体貌特征
    private String memo;// 备注
    private String otherContact; // 其他联系
    
    

    /**
     * Collects the server paths returned by each image upload, each one followed by a comma. The
     * trailing comma is cut off before the path list is sent as SourcePath.
     */
    private StringBuffer imagePathBufferList;
    private String FilingPhoto;

    /**
     * Filled from the ckValid checkbox when saving and sent as the text "true" or "false".
     * editFilling sets it from ValueFlag 1 or 0.
     */
    private boolean validFlag;

    /**
     * Rebuilt as a new list at the start of every saveRunnable run, so parameters from an earlier
     * save attempt are never carried over.
     */
    private List<NameValuePair> requestParam;

    private String liveCrowd;

    /**
     * Static, so its value is shared by every instance of this activity. initIntent reads it from
     * the "flag" extra. "0" or null means a new filing; any other value is handled as an edit,
     * both when saving and when handling the result.
     */
    public static String flag; // 保存标示
    /**
     * Read from the "fillingId" extra in initIntent and sent as FilingID when editFilling requests
     * the filing detail.
     */
    private int fillingId;
    /**
     * Holds the intent extras taken in initContentView. When it is null, initIntent does nothing
     * and saveRunnable leaves FilingID out of the request.
     */
    private Bundle bundle;

    /**
     * Taken from SettingValues in the server response. It falls back to "1" on any failure. "0"
     * makes the customer address read-only and the detail address editable; any other value does
     * the opposite.
     */
    private String sIsAllowChangeAddress;
    @Override
    protected void initContentView() {
        // The extras are captured here, early. initIntent depends on them later to pick new or
        // edit mode, and saveRunnable depends on them for FilingID.
        setContentView(R.layout.activity_new_filling);
        bundle = getIntent().getExtras();
    }

    @Override
    protected void setTitleBar() {
    }

    @Override
    protected void findViewById() {
        // Besides looking up the views, this builds the five tabs and starts the loading chain
        // once the pager has laid out.
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.vpi_merger);
        btnSave = (Button) findViewById(R.id.btn_save);
        mViewPager = (ViewPager) findViewById(R.id.vp_nav);
        List<String> titles = new ArrayList<String>();

        titles.add("基本信息");
        titles.add("业绩");
        titles.add("装修");
        titles.add("私密");
        titles.add("图片");
        mIndicator.setTabItemTitles(titles);
        mListFragment = new ArrayList<Fragment>();
        // A fragment is created only if its field is still null, so any instance already held by a
        // field is reused and not replaced.
        if (baseInfoFragment == null)
            baseInfoFragment = new BaseInfoFragment();
        if (achievementInfoFragment == null)
            achievementInfoFragment = new AchievementInfoFragment();
        if (decorationInfoFragment == null)
            decorationInfoFragment = new DecorationInfoFragment();
        if (privacyInfoFragment == null)
            privacyInfoFragment = new PrivacyInfoFragment();
        if (imageInfoFragment == null)
            imageInfoFragment = new ImageInfoFragment();

        mListFragment.add(baseInfoFragment);
        mListFragment.add(achievementInfoFragment);
        mListFragment.add(decorationInfoFragment);
        mListFragment.add(privacyInfoFragment);
        mListFragment.add(imageInfoFragment);

        // getItem and getCount serve the pages straight from mListFragment, so a page's index is
        // its position in that list: 0 is base info and 4 is images.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mListFragment.get(position);
            }

            @Override
            public int getCount() {
                return mListFragment.size();
            }
        };
        // A limit of 5 with five pages keeps every fragment and its views alive. This is needed
        // because the save handler and editFilling touch widgets on all tabs, including tabs the
        // user never opened.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(mAdapter);
        // Binds the tab strip to the pager, starting on the first tab (base info).
        mIndicator.setViewPager(mViewPager, 0);
        tvCenter.setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.VISIBLE);

        // 页签(各Fragment)在首次布局时才建好，之后再取设置(其回调要用到页签里的控件)
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                getSystemSettingValuesCustomer();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Bimp.tempSelectBitmap is static, so images picked or loaded here would otherwise still
        // be in the list when another screen opens. The grid adapter is notified so that it
        // reflects the emptied list.
        if(Bimp.tempSelectBitmap!=null&&Bimp.tempSelectBitmap.size()>0){
            Bimp.tempSelectBitmap.clear();
            imageInfoFragment.myGridViewAdapter.notifyDataSetChanged();
        }
        super.onDestroy();
    }
    @Override
    protected void setOnClick() {
        // On each tap: copy every tab's input into fields, run the checks in tab order, and stop
        // at the first failure with a toast. Only when every check passes does SaveInfo start the
        // upload.
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customerName = baseInfoFragment.etCustomer.getText().toString();
                baseInfoFragment.etCustomer.requestFocus();//获取焦点
                // In edit mode (flag set and not "0"), the phone box is read only if
                // baseInfoFragment.isEdited is true. Otherwise phoneNumber keeps the raw number
                // editFilling loaded, so a masked box of asterisks is never sent as the phone
                // number.
                if (flag != null && !flag.equals("0")){
                    if (baseInfoFragment.isEdited)
                        phoneNumber = baseInfoFragment.edtPhoneNumber.getText().toString();
                } else {
                    phoneNumber = baseInfoFragment.edtPhoneNumber.getText().toString();
                }
                address = baseInfoFragment.etCustomerAddress.getText()
                        .toString();
                detailAddress = baseInfoFragment.etDetailAddress.getText().toString();
                customerState = baseInfoFragment.tvCustomerState.getText()
                        .toString();
                customerLevel = baseInfoFragment.tvCustomerLevel.getText()
                        .toString();
                contactPerson = baseInfoFragment.edtContactPerson.getText()
                        .toString();
                transactionAmount = achievementInfoFragment.edtTransactionAmount
                        .getText().toString();
                fillingFees = achievementInfoFragment.edtFillingFees.getText()
                        .toString();
                discussResult = achievementInfoFragment.edtDiscussResult
                        .getText().toString();
                roomArea = decorationInfoFragment.etRoomArea.getText()
                        .toString();
                furnitureColor = decorationInfoFragment.edtFurnitureColor
                        .getText().toString();
                
                houseType = decorationInfoFragment.edtHouseType.getText().toString();
                
                decorationCompany = decorationInfoFragment.edtDecorationCompany
                        .getText().toString();
                showWay = decorationInfoFragment.edtShowWay.getText().toString();
                phisicalCharacteristics = privacyInfoFragment.etCharacteristic
                        .getText().toString();
                
                liveCrowd = privacyInfoFragment.etLiveCrowd.getText().toString();
                otherContact = privacyInfoFragment.edtOtherContact.getText().toString();
                memo = imageInfoFragment.etMemo.getText().toString();
                sex = privacyInfoFragment.tvSex.getText().toString();
                hobby = privacyInfoFragment.etHobby.getText().toString();
                profession = privacyInfoFragment.etProfession.getText()
                        .toString();
                likeStyle = privacyInfoFragment.etLikeStyle.getText()
                        .toString();

                // Read from the checkbox at save time. initIntent enables the box only when flag
                // is "1", so in other modes the user cannot change the loaded or default state.
                validFlag = baseInfoFragment.ckValid.isChecked();
                // The three dates are copied from their text views into the fragments' fields. The
                // later checks and saveRunnable read those fields, not the views.
                achievementInfoFragment.mTransactionDate = achievementInfoFragment.tvTransactionDate.getText().toString();
                decorationInfoFragment.mDate = decorationInfoFragment.tvStartDate.getText().toString();
                privacyInfoFragment.strBirthday = privacyInfoFragment.tvBirthday.getText().toString();
                
                
                // Because && binds tighter than ||, these are three pair checks, and at least two
                // of name, phone and address must be filled. For example, name "A" with phone and
                // address both empty fails on the phone/address pair, while name and phone filled
                // with address empty passes.
                if (TextUtils.isEmpty(customerName) && TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(address) && TextUtils.isEmpty(customerName) || TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(address)) {
                    ToastUtil.showShortToast(getApplicationContext(), "基本信息(客户名称，客户地址，电话信息)任意两项不能为空");
                    return;
                }
                // limitsList names attributes that become required. Each loop below compares
                // entries by attribute name and skips entries with an empty name. An entry with no
                // matching branch has no effect.
                List<LimitesInfo> limitesList = baseInfoFragment.limitsList;
                if (limitesList != null && baseInfoFragment.limitsList.size() > 0) {
                    for (int i = 0; i < baseInfoFragment.limitsList.size(); i++) {
                        if(!TextUtils.isEmpty(baseInfoFragment.limitsList.get(i).getAttributeName())){
                            // If "联系人" is listed, a contact person must be entered.
                            if (baseInfoFragment.limitsList.get(i).getAttributeName().equals("联系人")) {
                                if (TextUtils.isEmpty(contactPerson)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "基本信息(联系人)不能为空");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("详细地址")){
                                // The detail address is required only while its box is enabled.
                                // initIntent enables that box only when sIsAllowChangeAddress is
                                // "0", so a listed "详细地址" is otherwise ignored.
                                if (TextUtils.isEmpty(detailAddress)&&baseInfoFragment.etDetailAddress.isEnabled()) {
                                    ToastUtil.showShortToast(getApplicationContext(), "基本信息(详细地址)不能为空");
                                    return;
                                }
                            }
                           
                        }
                        
                    }
                }
                
                // Customer state, channel, customer type and level are required in every case,
                // whatever limitsList holds. The state and level are checked by their displayed
                // text, while channel and type are checked by their selected ids.
                if (TextUtils.isEmpty(customerState)) {
                    ToastUtil.showShortToast(getApplicationContext(), "请选择基本信息(客户状态)");
                    return;
                }
                if (TextUtils.isEmpty(baseInfoFragment.mChannelId)) {
                    ToastUtil.showShortToast(getApplicationContext(), "请选择基本信息(渠道)");
                    return;
                }
                if (TextUtils.isEmpty(baseInfoFragment.mCustomerTypeId)) {
                    ToastUtil.showShortToast(getApplicationContext(), "请选择基本信息(客户性质)");
                    return;
                }
                if (TextUtils.isEmpty(customerLevel)) {
                    ToastUtil.showShortToast(getApplicationContext(), "请选择基本信息(客户级别)");
                    return;
                }
                // The customer area is required only when "客户区域" is listed, and the check is done
                // on the selected area id.
                if (baseInfoFragment.limitsList != null && baseInfoFragment.limitsList.size() > 0) {
                    for (int i = 0; i < baseInfoFragment.limitsList.size(); i++) {
                        if(!TextUtils.isEmpty(baseInfoFragment.limitsList.get(i).getAttributeName())){
                            if (baseInfoFragment.limitsList.get(i).getAttributeName().equals("客户区域")) {
                                if (TextUtils.isEmpty(baseInfoFragment.mCustomerAreaId)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "请选择基本信息(客户区域)");
                                    return;
                                }
                            }
                           
                        }
                        
                    }
                }
                
                // A salesman selection is required in every case, regardless of limitsList.
                if (TextUtils.isEmpty(achievementInfoFragment.mStaffId)) {
                    ToastUtil.showShortToast(getApplicationContext(), "请选择业绩信息(业务员)");
                    return;
                }
                // Achievement-tab rules. Department, intermediate customer and intermediate staff
                // are checked by their selected ids; the deal date, amount, fees and result are
                // checked by the text copied above.
                if (baseInfoFragment.limitsList != null && baseInfoFragment.limitsList.size() > 0) {
                    for (int i = 0; i < baseInfoFragment.limitsList.size(); i++) {
                        if(!TextUtils.isEmpty(baseInfoFragment.limitsList.get(i).getAttributeName())){
                            if (baseInfoFragment.limitsList.get(i).getAttributeName().equals("业务部门")) {
                                if (TextUtils.isEmpty(achievementInfoFragment.mDepartmentId)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "请选择业绩信息(业务部门)");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("中间客户")){
                                if (TextUtils.isEmpty(achievementInfoFragment.mIntermediateCustomerId)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "请选择业绩信息(中间客户)");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("中间员工")){
                                if (TextUtils.isEmpty(achievementInfoFragment.mIntermediateCustomerStaffId)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "请选择业绩信息(中间客户员工)");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("预计成交时间")){
                                if (TextUtils.isEmpty(achievementInfoFragment.mTransactionDate)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "请选择业绩信息(成交日期)");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("预计成交金额")){
                                if (TextUtils.isEmpty(transactionAmount)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "业绩信息(预计成交金额)不能为空");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("报备费用")){
                                if (TextUtils.isEmpty(fillingFees)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "业绩信息(报备费用)不能为空");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("洽谈结果")){
                                if (TextUtils.isEmpty(discussResult)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "业绩信息(洽谈结果)不能为空");
                                    return;
                                }
                            }
                           
                        }
                        
                    }
                }
                
                // Decoration-tab rules. The progress is checked by its selected id; the other
                // fields by the text copied above, with the start date taken from mDate.
                if (baseInfoFragment.limitsList != null && baseInfoFragment.limitsList.size() > 0) {
                    for (int i = 0; i < baseInfoFragment.limitsList.size(); i++) {
                        if(!TextUtils.isEmpty(baseInfoFragment.limitsList.get(i).getAttributeName())){
                            if (baseInfoFragment.limitsList.get(i).getAttributeName().equals("室内面积")) {
                                if (TextUtils.isEmpty(roomArea)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "装修信息(室内面积)不能为空");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("装修进度")){
                                if (TextUtils.isEmpty(decorationInfoFragment.mProgressId)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "请选择装修信息(装修进度)");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("家具颜色")){
                                if (TextUtils.isEmpty(furnitureColor)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "装修信息(家具颜色)不能为空");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("户型")){
                                if (TextUtils.isEmpty(houseType)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "装修信息(户型)不能为空");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("装饰公司")){
                                if (TextUtils.isEmpty(decorationCompany)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "装修信息(装饰公司)不能为空");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("展示方式")){
                                if (TextUtils.isEmpty(showWay)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "装修信息(展示方式)不能为空");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("预计开工时间")){
                                if (TextUtils.isEmpty(decorationInfoFragment.mDate)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "请选择装修信息(开工日期)");
                                    return;
                                }
                            }
                           
                        }
                        
                    }
                }
                
                // Privacy-tab rules. Education is checked by its selected id; the birthday by
                // strBirthday copied above; the rest by their text.
                if (baseInfoFragment.limitsList != null && baseInfoFragment.limitsList.size() > 0) {
                    for (int i = 0; i < baseInfoFragment.limitsList.size(); i++) {
                        if(!TextUtils.isEmpty(baseInfoFragment.limitsList.get(i).getAttributeName())){
                            // Since every group returns on its first missing field, the toast
                            // always names the earliest failing field in tab order. Within one
                            // group, the order of entries in limitsList decides which field is
                            // reported.
                            if (baseInfoFragment.limitsList.get(i).getAttributeName().equals("出生日期")) {
                                if (TextUtils.isEmpty(privacyInfoFragment.strBirthday)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "请选择私密信息(出生日期)");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("性别")){
                                if (TextUtils.isEmpty(sex)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "请选择私密信息(性别)");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("职业")){
                                if (TextUtils.isEmpty(profession)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "私密信息(职业)不能为空");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("兴趣爱好")){
                                if (TextUtils.isEmpty(hobby)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "私密信息(兴趣爱好)不能为空");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("喜好风格")){
                                if (TextUtils.isEmpty(likeStyle)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "私密信息(喜好风格)不能为空");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("体貌特征")){
                                if (TextUtils.isEmpty(phisicalCharacteristics)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "私密信息(体貌特征)不能为空");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("其他联系")){
                                if (TextUtils.isEmpty(otherContact)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "私密信息(联系方式)不能为空");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("学历")){
                                if (TextUtils.isEmpty(privacyInfoFragment.mEducationId)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "请选择私密信息(学历)");
                                    return;
                                }
                            }else if(baseInfoFragment.limitsList.get(i).getAttributeName().equals("居住人群")){
                                if (TextUtils.isEmpty(liveCrowd)) {
                                    ToastUtil.showShortToast(getApplicationContext(), "私密信息(居住人群)不能为空");
                                    return;
                                }
                            }
                           
                        }
                        
                    }
                }
                // Reached only after every check passes. From here the work moves to the worker
                // thread.
                SaveInfo();

            }
        });
        // Closes the screen without saving. Any picked images are cleared in onDestroy.
        ivLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Runs on the worker thread started by SaveInfo. It uploads each selected image with a
     * blocking call, then posts the form with a blocking call. The reply goes to handler; errors
     * go to exceptionHandler under the key "message".
     */
    private Runnable saveRunnable = new Runnable() {

        @Override
        public void run() {

            try {
                requestParam = new ArrayList<NameValuePair>();
                requestParam.add(new BasicNameValuePair("Action",
                        "SaveCustomersFiling")); // 方法
                // The account code, user code, password and session key are fields not declared in
                // this class. They are sent with every request in this activity.
                requestParam.add(new BasicNameValuePair("AccountCode",
                        mAccountCode));// 企业代码
                requestParam.add(new BasicNameValuePair("UserCode", mUserCode));// 用户名
                requestParam.add(new BasicNameValuePair("UserPassword",
                        mPassword));
                requestParam.add(new BasicNameValuePair("SessionKey",
                        mSessionKey));
                requestParam.add(new BasicNameValuePair("CustomerName",
                        customerName));
                requestParam.add(new BasicNameValuePair("ChannelID",
                        baseInfoFragment.mChannelId));
                requestParam.add(new BasicNameValuePair("Telephone",
                        phoneNumber));
                requestParam.add(new BasicNameValuePair("SalesMan",
                        achievementInfoFragment.mStaffId));
                requestParam.add(new BasicNameValuePair("OrganizationID",
                        achievementInfoFragment.mDepartmentId));
                requestParam.add(new BasicNameValuePair("CustomerType",
                        baseInfoFragment.mCustomerTypeId)); 
                requestParam.add(new BasicNameValuePair("Remarks", memo));
                requestParam.add(new BasicNameValuePair("Address", address));
                requestParam.add(new BasicNameValuePair("DetailAddress", detailAddress));
                requestParam.add(new BasicNameValuePair("Contacts",
                        contactPerson));
                requestParam.add(new BasicNameValuePair("OtherContact", otherContact));
                requestParam.add(new BasicNameValuePair("IntCustomer",
                        achievementInfoFragment.mIntermediateCustomerId));
                requestParam.add(new BasicNameValuePair("IntCustomerStaff",
                        achievementInfoFragment.mIntermediateCustomerStaffId));
                requestParam.add(new BasicNameValuePair("Acreage", roomArea));
                requestParam.add(new BasicNameValuePair("Household", houseType));
                
                requestParam.add(new BasicNameValuePair("DecorationProcess",
                        decorationInfoFragment.mProgressId));
                requestParam
                        .add(new BasicNameValuePair("Gender", sex));
                
                requestParam.add(new BasicNameValuePair(
                        "PhysicalCharacteristics", phisicalCharacteristics));
                requestParam.add(new BasicNameValuePair("Birthday",
                        privacyInfoFragment.strBirthday));
                requestParam.add(new BasicNameValuePair("Hobby", hobby));
                requestParam.add(new BasicNameValuePair("Occupation",
                        profession));
                requestParam.add(new BasicNameValuePair("Educational",
                        privacyInfoFragment.mEducationId));
                requestParam.add(new BasicNameValuePair("LoveStyle",
                        likeStyle));
                requestParam.add(new BasicNameValuePair("FurnitureColor",
                        furnitureColor));
                requestParam.add(new BasicNameValuePair("DecorationCompany",
                        decorationCompany));
                requestParam.add(new BasicNameValuePair("FocusPelple",
                        liveCrowd));
                
                requestParam.add(new BasicNameValuePair("ProductDisplay",
                        showWay));
                requestParam.add(new BasicNameValuePair("DiscussionResults",
                        discussResult));
                requestParam.add(new BasicNameValuePair("EstimateStartDate",
                        decorationInfoFragment.mDate));
                requestParam.add(new BasicNameValuePair("EstimateDealDate",
                        achievementInfoFragment.mTransactionDate));
                requestParam.add(new BasicNameValuePair(
                        "EstimateTransactionAmount", transactionAmount));
                requestParam.add(new BasicNameValuePair("FilingAmount",
                        fillingFees));
                // The state, level and area are sent as the ids picked in the base tab, not as
                // their displayed text.
                requestParam.add(new BasicNameValuePair("StatusID",
                        baseInfoFragment.mCustomerStateId));
                requestParam.add(new BasicNameValuePair("CustomersTypeID",
                        baseInfoFragment.mRankId));
                requestParam.add(new BasicNameValuePair("DeliveryArea",
                        baseInfoFragment.mCustomerAreaId));
                // String.valueOf on the boolean sends the text "true" or "false".
                requestParam.add(new BasicNameValuePair("ValueFlag",
                        String.valueOf(validFlag)));
               

                // Each image with a non-empty local path is compressed by BitmapUtils and posted
                // as a file with Action SaveImg. Status 0 appends the returned Result and a comma.
                // Any other status reports "图片上传失败" and stops the save before the form is posted.
                if (Bimp.tempSelectBitmap != null
                        && Bimp.tempSelectBitmap.size() > 0) {
                    imagePathBufferList = new StringBuffer();
                    for (ImageItem selectBit : Bimp.tempSelectBitmap) {
                        String imagePath = selectBit.getImagePath();
                        if(!TextUtils.isEmpty(imagePath)){
                            HashMap<String, String> filesParams = new HashMap<String, String>();
                            filesParams.put("Action", "SaveImg");
                            filesParams.put("AccountCode", mAccountCode);// 企业代码
                            filesParams.put("UserCode", mUserCode);// 用户名
                            filesParams.put("UserPassword", mPassword);
                            filesParams.put("SessionKey", mSessionKey);
                            String url = String.format(
                                    "http://%s:%s/WebService/SMD/DKSMD.aspx",
                                    mServerAddressIp, mServerAddressPort);
                            File compressImage = BitmapUtils.compressImage(imagePath);
                            // This is a blocking call, which is why the loop runs on the worker
                            // thread and not on the main thread.
                            String result = client.postFile(compressImage.getAbsolutePath(), url,
                                    NewFillingActivity.this, filesParams);
                            if (result != null) {
                                JSONObject json = new JSONObject(result);
                                if (json.optInt("Status") == 0) {
                                    // optString gives an empty string when Result is missing, and
                                    // then only the comma is appended for that image.
                                    String str = json.optString("Result");
                                    if (str != null) {
                                        imagePathBufferList.append(str);
                                        imagePathBufferList.append(",");
                                    }
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("message", "图片上传失败");
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.setData(bundle);
                                    exceptionHandler.sendMessage(msg);
                                    return;
                                }
                            } else {
                                // Thrown only when the upload returns null. The catch below turns
                                // it into the general network-error message, not the
                                // upload-failure message.
                                throw new Exception("图片上传失败");
                            }
                        
                        }
                        
                    }
                }
                // For example, uploads returning "a.jpg" and "b.jpg" leave "a.jpg,b.jpg," in the
                // buffer, and substring cuts the last comma to send "a.jpg,b.jpg". If no path was
                // collected, both parameters are sent empty. With no images at all, neither
                // parameter is added.
                if (Bimp.tempSelectBitmap.size() > 0) {
                    String pathBuffer = imagePathBufferList.toString();
                    if (!TextUtils.isEmpty(pathBuffer)) {
                        String substring = pathBuffer.substring(0,
                                pathBuffer.length() - 1);
                        requestParam.add(new BasicNameValuePair("SourcePath",
                                substring));
                        requestParam.add(new BasicNameValuePair("FilingPhoto",
                                FilingPhoto));
                    }else{
                        requestParam.add(new BasicNameValuePair("FilingPhoto",
                          ""));
                        requestParam.add(new BasicNameValuePair("SourcePath",
                                ""));
                       
                    }
                    
                }
                // FilingID is added whenever the activity was started with extras. Bundle.getInt
                // returns 0 when "fillingId" is absent, so a new filing with no id sends "0".
                if(bundle!=null){
                    requestParam.add(new BasicNameValuePair("FilingID",String.valueOf(bundle.getInt("fillingId"))));
                }
                String url = String.format(
                        "http://%s:%s/WebService/SMD/DKSMD.aspx",
                        mServerAddressIp, mServerAddressPort);
                // Another blocking post, which returns the response body as a string. The body is
                // passed to handler under "Result" with what 0. A null body also goes there, and
                // handler's parse then fails into its catch.
                String result = client.post(url, requestParam,
                        NewFillingActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("Result", result);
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
            } finally {
                // The looper is quit so that the HandlerThread created for this save ends after
                // one run. Each new save starts a fresh thread in SaveInfo.
                Looper.myLooper().quit();
            }
        }
    };

    /**
     * Created as the activity is built on the main thread, so its messages are handled there and
     * may touch the fragments' widgets. Only what 0 is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message actionMsg) {
            if (actionMsg.what == 0) {
                String result = actionMsg.getData().getString("Result");
                ProcessDialogUtils.closeProgressDilog();
                // Stops the worker's looper, if it is still running, and drops anything still
                // queued for it.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.getLooper().quit();
                }

                try {
                    // A null or non-JSON result throws here and lands in the catch below, which
                    // shows the "网络连接异常" toast.
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("Status");
                    String message = jsonObject.optString("Message");

                    // On success the whole form is cleared first: the widget texts, the picked ids
                    // and names in each fragment, and the cached field values. Then the result is
                    // returned to the caller.
                    if(status==0){
                        //清空所有内容
                        imageInfoFragment.isShowDelete = false;
                        baseInfoFragment.etCustomer.setText("");//客户名称
                        baseInfoFragment.edtContactPerson.setText("");//联系人
                        baseInfoFragment.edtPhoneNumber.setText("");//电话号码
                        baseInfoFragment.etCustomerAddress.setText("");//客户地址
                        baseInfoFragment.tvCustomerState.setText("");//客户状态
                        baseInfoFragment.tvCustomerLevel.setText("");//客户级别
                        baseInfoFragment.tvChannel.setText("");//渠道
                        baseInfoFragment.tvCustomerType.setText("");//客户性质
                        baseInfoFragment.tvCustomerArea.setText("");//客户区域
                        // The validity box goes back to checked, which is the default state for a
                        // new filing.
                        baseInfoFragment.ckValid.setChecked(true);//有效标示
                        
                        achievementInfoFragment.tvDepartment.setText("");//业务部门
                        achievementInfoFragment.tvStaff.setText("");//业务员
                        achievementInfoFragment.tvIntermidiateCustomer.setText("");//中间客户
                        achievementInfoFragment.tvIntermidiateCustomerStaff.setText("");//中间客户员工
                        achievementInfoFragment.tvTransactionDate.setText("");//交易时间
                        achievementInfoFragment.edtTransactionAmount.setText("");//交易金额
                        achievementInfoFragment.edtFillingFees.setText("");//报备费用
                        achievementInfoFragment.edtDiscussResult.setText("");//洽谈结果
                        
                        decorationInfoFragment.etRoomArea.setText("");//室内面积
                        decorationInfoFragment.tvDecorationProgress.setText("");//装修进度
                        decorationInfoFragment.edtFurnitureColor.setText("");//家具颜色
                        
                        decorationInfoFragment.edtHouseType.setText("");//户型
                        
                        decorationInfoFragment.edtDecorationCompany.setText("");//装饰公司
                        decorationInfoFragment.edtShowWay.setText("");//展示方式
                        decorationInfoFragment.tvStartDate.setText("");//开工时间
                        privacyInfoFragment.tvBirthday.setText("");//出生日期
                        privacyInfoFragment.tvSex.setText("");//性别
                        
                        privacyInfoFragment.etProfession.setText("");//职业
                        privacyInfoFragment.etHobby.setText("");//兴趣爱好
                        privacyInfoFragment.etLikeStyle.setText("");//喜好风格
                        privacyInfoFragment.etCharacteristic.setText("");//体貌特征
                        privacyInfoFragment.edtOtherContact.setText("");//其他联系
                        
                        privacyInfoFragment.tvEducation.setText("");//学历
                        
                        privacyInfoFragment.etLiveCrowd.setText("");//居住人群
                        imageInfoFragment.etMemo.setText("");//备注
                        
                      //清空组件选中状态值
                        baseInfoFragment.mChannel= "";
                        // Clearing the picked ids matters because the save checks and saveRunnable
                        // read these ids, not the text shown beside them.
                        baseInfoFragment.mChannelId= "";
                        baseInfoFragment.mCustomerType= "";
                        baseInfoFragment.mCustomerTypeId= "";
                        baseInfoFragment.mCustomerStateId= "";
                        baseInfoFragment.mCustomerArea= "";
                        baseInfoFragment.mRankId= "";
                        achievementInfoFragment.mDepartmentName= "";
                        achievementInfoFragment.mDepartmentId= "";
                        achievementInfoFragment.mStaffName= "";
                        achievementInfoFragment.mStaffId= "";
                        achievementInfoFragment.mIntermediateCustomerId= "";
                        achievementInfoFragment.mIntermediateCustomer = "";
                        achievementInfoFragment.mIntermediateCustomerStaff="";
                        achievementInfoFragment.mIntermediateCustomerStaffId = "";
                        achievementInfoFragment.mTransactionDate = "";
                        decorationInfoFragment.mProgressId = "";
                        decorationInfoFragment.mDate = "";
                        privacyInfoFragment.strBirthday = "";
                        privacyInfoFragment.mEducationId="";
                        privacyInfoFragment.mEducationName="";
                        
                      //清空字段值
                        transactionAmount = "";
                        fillingFees = "";
                        discussResult = "";
                        roomArea = "";
                        decorationInfoFragment.mProgressName = "";
                        furnitureColor = "";
                        houseType = "";
                        decorationCompany = "";
                        showWay = "";
                        decorationInfoFragment.mDate = "";
                        privacyInfoFragment.strBirthday = "";
                        sex = "";
                        profession= "";
                        hobby = "";
                        likeStyle = "";
                        phisicalCharacteristics = "";
                        privacyInfoFragment.mEducationName ="";
                        liveCrowd = "";
                        
                        // The static image list is emptied and the grid notified, so the next
                        // screen that uses Bimp starts with no images.
                        Bimp.tempSelectBitmap.clear();
                        imageInfoFragment.myGridViewAdapter.notifyDataSetChanged();
                        // New filing: result code 101 with an empty intent. Edit: the toast
                        // message is prefixed with "修改", and result code 202 carries a
                        // ReportlistInfo under "bean" holding the submitted phone, address and
                        // name.
                        if (flag == null || flag.equals("0")) {
                            Intent intent = new Intent();
                            setResult(101, intent);
                            finish();
                            ToastUtil.showShortToast(getApplicationContext(),
                                    message);
                            
                        }else {
                            ToastUtil.showShortToast(getApplicationContext(),
                                    ("修改" + message));
                            Bimp.tempSelectBitmap.clear();
                            imageInfoFragment.myGridViewAdapter.notifyDataSetChanged();
                            ReportlistInfo model = new ReportlistInfo();
                            model.setTelephone(phoneNumber);
                            model.setAddress(address);
                            model.setCustomerName(customerName);
                            Intent intent = new Intent();
                            intent.putExtra("bean", model);
                            setResult(202, intent);
                            finish();
                        }
                    }else if (status == -4 || status == -990 || status == -3 || status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewFillingActivity.this, "异常登录", message);

                    } else {
                        // Any other non-zero status shows the server's Message and keeps the form,
                        // so the user can correct it and save again.
                        ToastUtil.showShortToast(getApplicationContext(), message);
                    }

                } catch (Exception e) {
                    ToastUtil.showShortToast(getApplicationContext(), "网络连接异常");
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Each call starts a new HandlerThread with priority 5 and shows the progress dialog, then
     * posts saveRunnable to that thread. The dialog is closed in handler once the reply arrives.
     */
    private void SaveInfo() {
        mHandlerThread = new HandlerThread("uploadLogThread", 5);
        mHandlerThread.start();
        ProcessDialogUtils.showProcessDialog(NewFillingActivity.this);
        mHandler = new Handler(mHandlerThread.getLooper());
        mHandler.post(saveRunnable);
    }

    /**
     * Requests the filing chosen by fillingId with an async post. Rows in Table fill the widgets
     * and the picked ids on every tab. Rows in Table1 rebuild the image list. The progress dialog
     * is closed at the end of both onSuccess and onFailure.
     */
    private void editFilling() {
        ProcessDialogUtils.showProcessDialog(NewFillingActivity.this);

        final RequestParams params = new RequestParams();
        params.put("Action", "GetCustomersFilingDetail");
        params.put("AccountCode", mAccountCode);// 企业代码
        params.put("UserCode", mUserCode);// 用户名
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("FilingID", String.valueOf(fillingId));// 报备编号

        final String url = String.format(
                "http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
                mServerAddressPort);

        client.post(url, params, new AsyncHttpResponseHandler(
                NewFillingActivity.this) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("Status") == 0) {
                        String result = object.getString("Result");
                        JSONObject resultObjec = new JSONObject(result);
                        JSONArray table = resultObjec.getJSONArray("Table");
                        JSONArray filePath = resultObjec.getJSONArray("Table1");
                        for (int i = 0; i < table.length(); i++) {
                            JSONObject json = table.getJSONObject(i);
                            int valueFlag = json.optInt("ValueFlag");
                            // ValueFlag 1 checks the box and 0 clears it. Any other value leaves
                            // both the box and validFlag as they were.
                            if (valueFlag == 1) {
                                baseInfoFragment.ckValid.setChecked(true);
                                validFlag = true;
                            } else if (valueFlag == 0) {
                                baseInfoFragment.ckValid.setChecked(false);
                                validFlag = false;
                            }
                            if (json.has("CustomerName")) {
                                baseInfoFragment.etCustomer.setText(json
                                        .getString("CustomerName"));// 客户名称
                            }
                            if (json.has("Contacts")) {
                                baseInfoFragment.edtContactPerson.setText(json
                                        .getString("Contacts"));// 联系人
                            }
                            // The raw number goes into phoneNumber. When telePhoneFlag is set, the
                            // box shows the same number of asterisks instead, and isEdited is
                            // reset so that saving keeps the raw number.
                            if (json.has("Telephone")) {// 电话
                                phoneNumber = json.getString("Telephone");
                                if (telePhoneFlag) {
                                    baseInfoFragment.edtPhoneNumber
                                            .setText(numberString(json
                                                    .getString("Telephone")));
                                } else {
                                    baseInfoFragment.edtPhoneNumber
                                            .setText(json
                                                    .getString("Telephone"));
                                }
                                baseInfoFragment.isEdited = false;
                            }
                            if (json.has("Address")) {
                                baseInfoFragment.etCustomerAddress.setText(json
                                        .getString("Address"));// 客户地址
                            }
                            if (json.has("DetailAddress")) {// 详细地址
                                baseInfoFragment.etDetailAddress.setText(json.getString("DetailAddress"));
                            }
                            if (json.has("Status")) {// 客户状态
                                baseInfoFragment.tvCustomerState.setText(json
                                        .getString("Status"));
                            }
                            if (json.has("Remarks")) {// 备注
                                imageInfoFragment.etMemo.setText(json
                                        .getString("Remarks"));
                            }
                            // The status id is stored for saving and also passed to
                            // baseInfoFragment.Limits.
                            if (json.has("StatusID")) {// 客户状态ID
                                int status = json.getInt("StatusID");
                                baseInfoFragment.mCustomerStateId = String
                                        .valueOf(json.getInt("StatusID"));// 客户状态ID
                                baseInfoFragment.Limits(status);
                            }
                            if (json.has("CustomersTypeID")) {// 客户级别ID
                                baseInfoFragment.mRankId = String.valueOf(json
                                        .getInt("CustomersTypeID"));// 客户级别ID
                            }
                            if (json.has("CustomersType")) {// 客户级别
                                String levelName = json
                                        .getString("CustomersType");
                                baseInfoFragment.tvCustomerLevel
                                        .setText(levelName);
                            }
                            // Ids are read with getInt and stored as strings. A non-numeric value
                            // throws JSONException, which stops filling the rest and shows the
                            // toast in the catch below.
                            if (json.has("ChannelID")) {// 渠道
                                baseInfoFragment.mChannelId = String.valueOf(json
                                        .getInt("ChannelID"));
                            }
                            if (json.has("CustomerType")) {// 客户性质
                                baseInfoFragment.mCustomerTypeId = String
                                        .valueOf(json.getInt("CustomerType"));
                            }
                            if (json.has("DeliveryAreaID")) {// 客户区域
                                baseInfoFragment.mCustomerAreaId = String.valueOf(json
                                        .getInt("DeliveryAreaID"));
                            }
                            if (json.has("ChannelName")) {
                                String channelName = json
                                        .getString("ChannelName");
                                baseInfoFragment.tvChannel
                                        .setText(channelName);
                            }
                            if (json.has("CustomerTypeName")) {
                                String customerTypeName = json
                                        .getString("CustomerTypeName");
                                baseInfoFragment.tvCustomerType
                                        .setText(customerTypeName);
                            }
                            if (json.has("OtherContact")) {// 其他联系
                                String otherContact = json
                                        .getString("OtherContact");
                                privacyInfoFragment.edtOtherContact.setText(otherContact);
                            }
                            if (json.has("DeliveryArea")) {// 客户区域
                                String deliveryArea = json
                                        .getString("DeliveryArea");
                                baseInfoFragment.tvCustomerArea.setText(deliveryArea);
                            }

                            if (json.has("OrganizationName")) {// 业务部门
                                String organizationName = json
                                        .getString("OrganizationName");
                                achievementInfoFragment.tvDepartment
                                        .setText(organizationName);

                            }
                            if (json.has("SalesManName")) {// 业务员
                                String salesManName = json
                                        .getString("SalesManName");
                                achievementInfoFragment.tvStaff
                                        .setText(salesManName);// 业务员
                            }
                            if (json.has("IntCustomerName")) {// 中间客户
                                String intCustomerName = json
                                        .getString("IntCustomerName");
                                achievementInfoFragment.tvIntermidiateCustomer
                                        .setText(intCustomerName);
                            }
                            if (json.has("IntCustomerStaffName")) {// 中间客户员工
                                String intCustomerStaffName = json
                                        .getString("IntCustomerStaffName");
                                achievementInfoFragment.tvIntermidiateCustomerStaff
                                        .setText(intCustomerStaffName);
                            }
                            // Dates pass through CommonUtil.commonDateConverter before display.
                            // Saving reads the displayed text back, so the server receives the
                            // converted form.
                            if (json.has("EstimateDealDate")) {// 预计交易时间
                                String dealDate = json
                                        .getString("EstimateDealDate");
                                dealDate = CommonUtil.commonDateConverter(dealDate);
                                achievementInfoFragment.tvTransactionDate
                                        .setText(dealDate);
                            }
                            if (json.has("EstimateTransactionAmount")) {// 预计成交金额
                                String estimateTransactionAmount = json
                                        .getString("EstimateTransactionAmount");
                                achievementInfoFragment.edtTransactionAmount
                                        .setText(estimateTransactionAmount);
                            }
                            if (json.has("FilingAmount")) {// 报备费用
                                String filingAmount = json.getString("FilingAmount");
                                achievementInfoFragment.edtFillingFees
                                        .setText(filingAmount);
                            }
                            if (json.has("DiscussionResults")) {// 洽谈结果
                                String discussionResults = json
                                        .getString("DiscussionResults");
                                achievementInfoFragment.edtDiscussResult
                                        .setText(discussionResults);
                            }

                            if (json.has("OrganizationID")) {// 业务部门ID
                                achievementInfoFragment.mDepartmentId = String
                                        .valueOf(json.getInt("OrganizationID"));// 业务部门ID
                            }
                            if (json.has("IntCustomer")) {// 中间客户ID
                                achievementInfoFragment.mIntermediateCustomerId = String
                                        .valueOf(json.getInt("IntCustomer"));
                            }
                            if (json.has("SalesMan")) {// 业务员ID
                                achievementInfoFragment.mStaffId = String
                                        .valueOf(json.getInt("SalesMan"));
                            }
                            if (json.has("IntCustomerStaff")) {// 中间客户员工ID
                                achievementInfoFragment.mIntermediateCustomerStaffId = String
                                        .valueOf(json
                                                .getInt("IntCustomerStaff"));
                            }

                            // Read as a double, so a stored area of 120 is shown as "120.0".
                            if (json.has("Acreage")) {// 面积
                            	String acreage = String.valueOf(json
                                        .getDouble("Acreage"));
                            	
                                decorationInfoFragment.etRoomArea
                                        .setText(acreage);
                            }
                            if (json.has("DecorationProcessName")) {// 装修进度
                                String progressName = json
                                        .getString("DecorationProcessName");
                                decorationInfoFragment.tvDecorationProgress
                                        .setText(progressName);
                            }
                            if (json.has("DecorationProcess")) {// 装修进度Id
                                decorationInfoFragment.mProgressId = String
                                        .valueOf(json.getInt("DecorationProcess"));
                            }
                            if (json.has("FurnitureColor")) {// 家具颜色
                                String furnitureColor = json
                                        .getString("FurnitureColor");
                                decorationInfoFragment.edtFurnitureColor
                                        .setText(furnitureColor);
                            }
                            if (json.has("Household")) {// 户型
                                String household = json
                                        .getString("Household");
                                decorationInfoFragment.edtHouseType
                                .setText(household);
                            }
                            
                            if (json.has("DecorationCompany")) {// 装饰公司
                                String decorationCompany = json
                                        .getString("DecorationCompany");
                                decorationInfoFragment.edtDecorationCompany
                                        .setText(decorationCompany);
                            }
                            if (json.has("ProductDisplay")) {// 展示方式
                                String productDisplay = json
                                        .getString("ProductDisplay");
                                decorationInfoFragment.edtShowWay
                                        .setText(productDisplay);
                            }
                            if (json.has("EstimateStartDate")) {// 开工时间
                                String startDate = json
                                        .getString("EstimateStartDate");
                                startDate = CommonUtil.commonDateConverter(startDate);
                                decorationInfoFragment.tvStartDate
                                        .setText(startDate);
                            }
                            if (json.has("Birthday")) {// 出生日期
                                String birthday = json.getString("Birthday");
                                birthday = CommonUtil.commonDateConverter(birthday);
                                privacyInfoFragment.tvBirthday.setText(birthday);
                            }
                            if (json.has("Gender")) {// 性别
                                String gender = json.getString("Gender");
                                privacyInfoFragment.tvSex.setText(gender);
                            }
                            if (json.has("Occupation")) {// 职业
                                String occupatin = json.getString("Occupation");
                                privacyInfoFragment.etProfession.setText(occupatin);
                            }
                            if (json.has("Hobby")) {// 兴趣爱好
                                String hobby = json.getString("Hobby");
                                privacyInfoFragment.etHobby.setText(hobby);
                            }
                            if (json.has("LoveStyle")) {// 喜好风格
                                String loveStyle = json
                                        .getString("LoveStyle");
                                privacyInfoFragment.etLikeStyle.setText(loveStyle);
                            }
                            if (json.has("PhysicalCharacteristics")) {// 体貌特征
                                String physicalCharacteristics = json
                                        .getString("PhysicalCharacteristics");
                                privacyInfoFragment.etCharacteristic
                                        .setText(physicalCharacteristics);
                            }
                            
                            if (json.has("Educational")) {// 学历
                                String educational = json
                                        .getString("Educational");
                                privacyInfoFragment.tvEducation
                                        .setText(educational);
                            }
                            if (json.has("FocusPelple")) {// 居住人群
                                String focusPelple = json
                                        .getString("FocusPelple");
                                privacyInfoFragment.etLiveCrowd.setText(focusPelple);
                            }
                            if (json.has("EducationalID")) {// 学历
                                privacyInfoFragment.mEducationId = String
                                        .valueOf(json.getInt("EducationalID"));
                            }
                        }
                        // The static list is emptied before loading, so images from an earlier
                        // screen do not mix with this filing's images.
                        Bimp.tempSelectBitmap.clear();
                        for (int j = 0; j < filePath.length(); j++) {
                            JSONObject pathJson = filePath.getJSONObject(j);
                            String path = pathJson.getString("SourcePath");
                            // Each non-empty SourcePath becomes a "remote" ImageItem. Its server
                            // URL is the server address plus "/WebService/" plus the path. Its
                            // local path is a file under the root directory's ibosshj folder,
                            // named from Md5Utils.encode of the path plus ".jpg", and that file is
                            // created empty if it does not exist.
                            if (!TextUtils.isEmpty(path)) {
                                
                                    String str = "http://" + mServerAddressIp
                                            + ":" + mServerAddressPort
                                            + "/WebService/" + path;
                                    ImageItem imageItem = new ImageItem();
                                    imageItem.setServepath(str);
                                    imageItem.setFlag("remote");
                                    String filePathNameString = CommonUtil
                                            .getRootFilePath() + "/ibosshj/";
                                    File file = new File(filePathNameString);
                                    if (!file.exists()) {
                                        // mkdir creates only the last folder, so it succeeds only
                                        // when the root path from CommonUtil already exists.
                                        file.mkdir();
                                    }
                                    String filename = Md5Utils.encode(path) + ".jpg";
                                    File picFile = new File(
                                            file.getAbsolutePath(), filename);
                                    if (!picFile.exists()) {
                                        try {
                                            picFile.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    imageItem.setImagePath(picFile
                                            .getAbsolutePath());
                                    Bimp.tempSelectBitmap.add(imageItem);
                            }
                        }
                        // A new grid adapter is set only when Table1 had rows, so the grid shows
                        // the rebuilt list. With no rows, the existing adapter stays even though
                        // the list was cleared.
                        if(filePath.length()>0){
                            imageInfoFragment.myGridViewAdapter = new MyGridViewAdapter(NewFillingActivity.this);
                            imageInfoFragment.mGridView.setAdapter(imageInfoFragment.myGridViewAdapter);
                            
                        }
                    } else if ((object.getInt("Status") == -4)
                            || (object.getInt("Status") ==  - 990)
                            ||(object.getInt("Status") == -3)
                            ||(object.getInt("Status") == -2)) {
                        AlertAnimateUtil.showReLoginDialog(NewFillingActivity.this, "异常登录", object.getString("Message"));

                    } else {
                        ToastUtil.showShortToast(getApplicationContext(),
                                object.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(getApplicationContext(), "网络连接异常");
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(getApplicationContext(), "网络异常");
            }

        });

    }
    
    /**
     * Fetches a single setting and takes SettingValues from the first Result element. A non-zero
     * status, an empty array, a parse error or a failed request all fall back to "1". Both the
     * success and failure callbacks then call initIntent, so the loading chain goes on either way.
     */
    private void getSystemSettingValuesCustomer() {
        RequestParams params = new RequestParams();
        params.put("Action", "GetSystemSettingValuesCustomer");
        params.put("AccountCode", mAccountCode);// 企业代码
        params.put("UserCode", mUserCode);// 用户名
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);

        final String url = String.format(
                "http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
                mServerAddressPort);

        client.post(url, params, new AsyncHttpResponseHandler(this) { // 回调处理
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {

                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject.getInt("Status") == 0) {
                                // 获取SettingValues值
                                JSONArray jsonArray = jsonObject.getJSONArray("Result");
                                if(jsonArray != null && jsonArray.length() > 0){
                                JSONObject valueObject = jsonArray.getJSONObject(0);
                                sIsAllowChangeAddress = valueObject.getString("SettingValues");
                                }else{
                                    sIsAllowChangeAddress = "1";
                                }
                            } else {
                                sIsAllowChangeAddress = "1";
                            }
                        } catch (JSONException objectException) {
                            sIsAllowChangeAddress = "1";
                        }
                        
                        // Done before initIntent so the fragment already holds the setting when
                        // the address fields are enabled or disabled.
                        baseInfoFragment.sIsAllowChangeAddress = sIsAllowChangeAddress;

                        initIntent();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        sIsAllowChangeAddress = "1";
                        initIntent();
                    }

                });

    }
    /**
     * Does nothing when the activity was started without extras. Otherwise it reads the mode from
     * the extras, sets the title and starts editFilling for edits. For example, flag "2" gives the
     * edit title, loads the filing and leaves the validity box disabled.
     */
    private void initIntent() {
        if (bundle != null) {
            // Reads the extras again from the intent, replacing the bundle captured in
            // initContentView.
            bundle = getIntent().getExtras();
            telePhoneFlag = bundle.getBoolean("telePhoneFlag");
            flag = bundle.getString("flag");
            fillingId = bundle.getInt("fillingId");// 报备ID
            if (flag.equals("0")) {
                tvCenter.setText("新增报备");
            } else {
                tvCenter.setText("修改报备");
                // 获取编辑选中的一条信息
                editFilling();

            }
            // Only flag "1" lets the user change the validity box. For "0" and every other edit
            // value it stays disabled.
            if (flag.equals("1")) {
                baseInfoFragment.ckValid.setEnabled(true);
            }else {
                baseInfoFragment.ckValid.setEnabled(false);
            }
            // Exactly one of the two address boxes is editable at a time. Which box is enabled
            // also decides whether a listed "详细地址" rule is checked when saving.
            if("0".equals(sIsAllowChangeAddress)){  // 0：客户地址不可编辑，启用详细地址
                baseInfoFragment.etDetailAddress.setEnabled(true);
                baseInfoFragment.etCustomerAddress.setEnabled(false);
            }else{  // 其他：客户地址可编辑，禁用详细地址
                baseInfoFragment.etCustomerAddress.setEnabled(true);
                baseInfoFragment.etDetailAddress.setEnabled(false);
            }
        }
    }

    /**
     * 脱敏字符串转换，每个字符替换为*
     */
    private String numberString(String oldString) {
        // Builds the mask one character at a time, so its length matches the input. For example,
        // "12345" becomes "*****" and an empty string stays empty.
        String newString = "";
        for (int i = 0; i < oldString.length(); i++) {
            newString += "*";
        }
        return newString;
    }
    
    
    
}
