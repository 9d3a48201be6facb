/*
 * Lets a user look up a repair order by typing or scanning its number, fill in a receipt for it,
 * and post that receipt with photos, a payment method and a location to the DKSMD.aspx web
 * service. Every network call follows the same path: a UI method starts a HandlerThread, points
 * the shared mHandler at its looper and posts a Runnable. The Runnable makes a blocking
 * client.post and hands the JSON text to a main-thread Handler, which updates the views and quits
 * mHandler's looper. Loading the order (loaddata) must finish before saving, because its response
 * fills RepairID, ArrangementID, the item list and the bload flag that the save and type controls
 * depend on. Selected photos live in the static Bimp.tempSelectBitmap list, which is cleared when
 * the screen is left or destroyed.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.SystemBarTintManager;
import com.tortenia.ibosshj.activity.photo.AlbumActivity;
import com.tortenia.ibosshj.activity.photo.CaptureActivity;
import com.tortenia.ibosshj.activity.photo.GalleryActivity;
import com.tortenia.ibosshj.adapter.NewRepairLoadDataAdapter;
import com.tortenia.ibosshj.adapter.NewRepairReceiptGrideViewAdapter;
import com.tortenia.ibosshj.adapter.PayTypeInfoAdapter;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.map.NoMapLocationActivity;
import com.tortenia.ibosshj.model.NewRepairListDataInfo;
import com.tortenia.ibosshj.model.PayTypeInfo;
import com.tortenia.ibosshj.model.StateInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;
import com.tortenia.ibosshj.photo.util.Res;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.BitmapUtils;
import com.tortenia.ibosshj.utils.CameraImage;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.view.MyListView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single screen whose state is spread over many fields. The request runnables read these fields
 * on worker threads, and the handlers write them on the main thread after each response.
 */
public class NewRepairReceiptActivity extends Activity {
    /**
     * These seven values are read from the "user" SharedPreferences in onCreate. The four login
     * values go into every request, and the IP and port build each request URL.
     */
    private String accountCode;
    public String userCode;
    private String password;
    private String sessionKey;
    private String serverAddressIp;
    private String serverAddressPort;
    private String licenseCode;

    private TextView title;
    private ImageView imback;
    private AutoCompleteTextView repaincode;
    private LinearLayout Scanlin;
    private TextView needcast;
    private TextView receiptcast;
    //已回执金额
    private TextView achievereceiptcast;

    private LinearLayout locationLin;//地址布局
    private TextView locationtext;//地址text
    private View locationview;
    /**
     * Request codes matched in onActivityResult: 102 for the barcode scanner, 10 for the location
     * picker, and the image codes declared further down.
     */
    private static final int RESULT_SCAN_BARCODE = 102;
    private static final int MAP_REQUEST_CODE = 10;//地址请求代码
    private ImageView btsure;
    private TextView repairttype;
    private TextView againreceiptdate;

    private ImageView dateImage;
    private LinearLayout dateLayout;

    private ImageView typeImage;
    private LinearLayout typeLayout;

    private LinearLayout paytypeLayout;

    private TextView CustomerServiceStaffName;
    private TextView RepairDate;
    private TextView repairtpaytype;
    private ImageView imageOne;

    private EditText repairpayment;
    private MyListView listdata;
    private GridView photodata;
    private List<NewRepairListDataInfo> listinfo;

    /**
     * Address returned by the location picker. It is sent as the "Position" parameter on save, so
     * it stays empty unless the picker returned a result.
     */
    private String location = "";//地址定位
    private View takephoto;
    private View photoview;

    private String sreceiptcast;
    /**
     * Receipt type chosen in the state dialog: "1" when the stateid is 1 (完成) and "0" when it is 0
     * (再次安排). Several listeners branch on it, and it is sent to the server as ReceiptType.
     */
    private String srepairttype = "1";
    private String sagainreceiptdate;
    /**
     * The repair number used by DataRunnable and SaveRunnable. It is copied from the text box at
     * each load and again at save time.
     */
    private String srepaincode;
    private String RepairID;//维修单ID
    private String BusinessOrganization;//业务组织
    private String ArrangementID;//安排单ID
    private String SettlementType = "";
    private String SettlementTypeName = "";
    private String ReceivableSum = "";
    private String ExistsHandlingFee = "";
    private String earnestFee = "";
    private String mRemarks = "";
    private String mOrganizationCode;
    /**
     * Whether the photo grid shows delete marks. A long-press toggles it, and picking photos, the
     * camera, the back key and image results set it back to false.
     */
    private boolean isShowDelete = false;
    private NewRepairLoadDataAdapter adapterone;
    private NewRepairReceiptGrideViewAdapter adapter;

    private AsyncHttpClient client;
    private SharedPreferences preferences;
    private List<NameValuePair> requestParam;
    private static final int RESULT_LOAD_IMAGE = 100;
    private static final int RESULT_CAPTURE_IMAGE = 101;
    private String picturePath;
    AlertDialog mdAlertDialog;
    private String name;
    private HandlerThread handlerThread;
    private HandlerThread handlerThreadTwo;
    private HandlerThread handlerThreadThree;
    private HandlerThread handlerThreadFour;
    /**
     * The one Handler shared by all worker threads. Each starter method (loaddata, GetJson,
     * Payinfo, SaveInfo) reassigns it, and each result handler quits the looper it currently
     * points at, so a worker thread lives for a single request.
     */
    private Handler mHandler;
    /**
     * Partial repair number for the autocomplete lookup, copied in GetJson so GetJsonRunnable can
     * read it on its thread.
     */
    String getplancode;
    /**
     * Set to true only after an order has loaded successfully. Until then the receipt-type row and
     * its clear icon ignore clicks.
     */
    private boolean bload = false;
    //收款方式弹窗控件
    private List<PayTypeInfo> payTypeInfos;
    private ListView chooseListView;
    private List<PayTypeInfo> payTypeInfoLists;
    private EditText searchEditText;
    public String data;
    /**
     * Comma-joined server names of the uploaded images, built by UploadImg. A null value tells
     * SaveRunnable that an upload failed.
     */
    private StringBuffer imagePathBufferList=null;
    private String CustomerID;
    private String SalesMan;
    /**
     * ArrangementID received in the launch extras and sent when loading. It is different from
     * ArrangementID, which comes from the load response and is sent when saving.
     */
    private String arrangementId;
    /**
     * Result code passed back through setResult after a successful save. The same value is also
     * placed in the result Intent under "RESULT_CODE" as a string.
     */
    private int RESULT_CODE = 60;
    public List<String> suggest;
    public ArrayAdapter<String> aAdapter;
    /**
     * Item rows of the loaded order. They are validated on save, serialized as ReceiptDetailData,
     * and their finish flags are changed when the receipt type changes.
     */
    public List<NewRepairListDataInfo> newRepairListDataInfos;

    /**
     * Last date chosen in the picker. It is passed back to show() so the picker reopens on that
     * date.
     */
    private Date mRepairDate;
    private TimePickerInfo mTimePickerInfo;
    private LinearLayout repairviewlayout;
    private Bundle bundle=null;

    /**
     * Sets up the window, reads the saved login and server values, binds the views and hides the
     * order area until a load succeeds. When launched with a "RepairNo" extra, it fills and locks
     * the number field and the scan button and loads that order at once, so the user cannot switch
     * to another order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_repair_receipt_activity);
        Res.init(this);
        // The translucent status bar and its tint are only applied on KitKat and later. Older
        // versions keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.oldred);//通知栏所需颜色
        }

        client = AsyncHttpCilentUtil.getInstance(this);
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        userCode = preferences.getString("UserCode", "");
        accountCode = preferences.getString("AccountCode", "");
        password = preferences.getString("UserPassword", "");
        sessionKey = preferences.getString("SessionKey", "");
        serverAddressIp = preferences.getString("ServerAddressIp", "");
        serverAddressPort = preferences.getString("ServerAddressPort", "");
        licenseCode = preferences.getString("LicenseCode","");
        findviewbyid();
        title.setVisibility(View.VISIBLE);
        title.setText("新增维修回执");
        imback.setVisibility(View.VISIBLE);
        //加载单据前默认隐藏
        repairviewlayout.setVisibility(View.GONE);
        listinfo = new ArrayList<>();

        // Extras may be null when the screen is opened without arguments. In that case the user
        // must enter or scan a number.
        bundle=getIntent().getExtras();
        if(bundle!=null){
            if(bundle.getString("RepairNo")!=null){
                repaincode.setText(bundle.getString("RepairNo"));
                arrangementId = bundle.getString("ArrangementID");
                repaincode.setEnabled(false);
                Scanlin.setEnabled(false);
                listinfo = new ArrayList<>();
                srepaincode = repaincode.getText().toString();
                loaddata();
            }
        }
        // setonclick must run after findviewbyid because it attaches to the bound views. initDate
        // creates mTimePickerInfo, which the date click and onBackPressed use.
        setonclick();
        initDate();
    }

    /**
     * 初始化时间选择器
     */
    private void initDate() {
        // Builds a year-month-day picker that cycles its wheels and can be cancelled. A chosen
        // date is stored in mRepairDate and written into againreceiptdate as yyyy-MM-dd, which
        // fires the date TextWatcher that swaps the icon to the clear symbol.
        mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener()
        {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                mRepairDate = date;
                String time = simpleDateFormat.format(mRepairDate);
                againreceiptdate.setText(time);

            }
        });

    }

    /**
     * 全屏透明状态栏
     *
     * @param on true:设置全屏透明状态栏
     */

    @SuppressLint("InlinedApi")

    private void setTranslucentStatus(boolean on) {
        // Sets or clears FLAG_TRANSLUCENT_STATUS in the window's layout flags. The OR and AND-NOT
        // leave every other flag bit unchanged.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Starts an autocomplete lookup for the partial repair number. It quits any earlier lookup
     * thread first, so typing quickly leaves at most one lookup thread alive. It then makes the
     * new thread's handler the shared mHandler.
     */
    public void GetJson(String data) {
        getplancode = data;
        if (handlerThreadFour != null) {
            handlerThreadFour.quit();
        }
        handlerThreadFour = new HandlerThread("SaveThread", 3);
        handlerThreadFour.start();
        mHandler = new Handler(handlerThreadFour.getLooper());
        mHandler.post(GetJsonRunnable);
    }

    /**
     * Runs on the lookup thread and posts Action GetRepairNo with the login values and the partial
     * number. The raw response goes to handler4, and any exception goes to exceptionHandler as a
     * "网络异常" message.
     */
    private Runnable GetJsonRunnable = new Runnable() {
        @Override
        public void run() {
            //访问网络
            try {
                List<NameValuePair> requestParam = new ArrayList<>();
                requestParam.add(new BasicNameValuePair("Action", "GetRepairNo"));
                requestParam.add(new BasicNameValuePair("AccountCode", accountCode));
                requestParam.add(new BasicNameValuePair("UserCode", userCode));
                requestParam.add(new BasicNameValuePair("UserPassword", password));
                requestParam.add(new BasicNameValuePair("SessionKey", sessionKey));
                requestParam.add(new BasicNameValuePair("RepairNo", getplancode));

                // client.post blocks until the server answers. That is why it runs here and never
                // on the main thread.
                String result = client.post("http://" + serverAddressIp + ":" + serverAddressPort + "/WebService/SMD/DKSMD.aspx", requestParam, NewRepairReceiptActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("Result", result);
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                handler4.sendMessage(msg);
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
     * Main-thread handler for failures reported by the worker runnables and UploadImg. It closes
     * the progress dialog, stops the current worker looper so that thread ends, and shows the
     * message it received.
     */
    @SuppressLint("HandlerLeak")
    Handler exceptionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bundle bundle = msg.getData();
                String message = bundle.getString("message");
                ProcessDialogUtils.closeProgressDilog();
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.getLooper().quit();
                }
                ToastUtil.showShortToast(NewRepairReceiptActivity.this, message);
            }
        }
    };
    /**
     * Handles the autocomplete response on the main thread. When Status is 0, it collects every
     * "RepairNo" in the Result array into a new suggestion list and replaces the adapter on the
     * number field. The listed negative statuses open the re-login dialog, and any other status
     * shows the server message.
     */
    @SuppressLint("HandlerLeak")
    Handler handler4 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bundle bundle = msg.getData();
                String result = bundle.getString("Result");
                try {
                    // A null or non-JSON result makes the JSONObject constructor throw. The catch
                    // below then shows the network-error toast.
                    JSONObject resultJSONObject = new JSONObject(result);
                    int status = resultJSONObject.optInt("Status");
                    String message = resultJSONObject.getString("Message");

                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.getLooper().quit();
                    }
                    if (status == 0) {//正常
                        JSONArray AppItemQuery = resultJSONObject.getJSONArray("Result");
                        suggest = new ArrayList<String>();

                        for (int i = 0; i < AppItemQuery.length(); i++) {
                            JSONObject a1LogJSONObject = AppItemQuery.getJSONObject(i);
                            String StorageCodes = a1LogJSONObject.getString("RepairNo");
                            suggest.add(StorageCodes);

                        }
                        // A fresh adapter is created for each response because suggest is rebuilt
                        // every time.
                        aAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocompeltetextview_item, suggest);
                        repaincode.setAdapter(aAdapter);
                        aAdapter.notifyDataSetChanged();
                    } else if (status == -4 || status == -990 || status == -3 || status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewRepairReceiptActivity.this, "异常登录", message);
                    } else {
                        ToastUtil.showShortToast(NewRepairReceiptActivity.this, message);
                    }
                } catch (Exception e) {
                    ProcessDialogUtils.closeProgressDilog();
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewRepairReceiptActivity.this, "网络异常");
                }
            }

        }

    };

    /**
     * Wires every control on the screen. Among them, the number field's watcher drives
     * autocomplete, the editor action and the scan result drive loading, the type and payment rows
     * open dialogs, and the confirm button validates and then starts SaveInfo.
     */
    private void setonclick() {
        //返回
        imback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空选中的图片列表
                Bimp.tempSelectBitmap.clear();
                // Bimp.tempSelectBitmap is static, so it is emptied before finishing. Otherwise
                // the next receipt screen would start with these photos.
                NewRepairReceiptActivity.this.finish();
            }
        });

        // Opens the location picker. The address it returns is handled in onActivityResult under
        // MAP_REQUEST_CODE.
        locationview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewRepairReceiptActivity.this, NoMapLocationActivity.class);
                startActivityForResult(intent, MAP_REQUEST_CODE);

            }
        });

        // Every edit to the repair number that leaves more than five characters starts a lookup
        // through GetJson. For example, "AB1234" (6 characters) starts one, while "AB123" does
        // not.
        repaincode.addTextChangedListener(new TextWatcher() {


            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 5) {
                    // The length check runs on the raw text, and spaces are removed only
                    // afterwards. So " AB12 " qualifies at 6 characters but sends "AB12".
                    String data = s.toString().trim().replace(" ", "");
                    GetJson(data);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // Loads the order when the keyboard action with id 6 is pressed and the field is not
        // empty. Otherwise it asks the user to enter or scan a code.
        repaincode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 6) {
                    if (repaincode.getText().toString() != null && !(repaincode.getText().toString().equals(""))) {

                        srepaincode = repaincode.getText().toString();
                        loaddata();
                    } else {
                        ToastUtil.showShortToast(NewRepairReceiptActivity.this, "请输入或扫描条码");
                    }
                }
                // Returning false lets the keyboard still carry out its default action after the
                // load starts.
                return false;
            }
        });

        // Opens the barcode scanner. The scanned text comes back under "SCAN_RESULT" and loads
        // that order.
        Scanlin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewRepairReceiptActivity.this, CaptureActivity.class);
                startActivityForResult(intent, RESULT_SCAN_BARCODE);
            }
        });

        // The date picker only opens when the type is "0" (再次安排). When the type is "1", the date
        // is cleared and the field disabled in the type dialog.
        againreceiptdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (srepairttype.equals("0")) {
                    mTimePickerInfo.show(mRepairDate);
                }

            }
        });

        // Builds the two-entry state list, with stateid 0 for 再次安排 and stateid 1 for 完成, and
        // stores it in the static Comment.readStateFilterInfos. showltDialog("1") then displays it
        // and reads the picked row from it.
        repairttype.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!bload) return;
                String[] states = new String[]{"再次安排", "完成"};
                List<StateInfo> filterinfos = new ArrayList<>();
                for (int j = 0; j < states.length; j++) {
                    StateInfo stateinfo = new StateInfo();
                    stateinfo.setState(states[j]);
                    stateinfo.setStateid(j);
                    filterinfos.add(stateinfo);
                }

                Comment.readStateFilterInfos = filterinfos;
                showltDialog("1");
            }

        });


        // Opens the album picker and leaves delete mode. The chosen images are expected back in
        // the shared Bimp list that the grid adapter shows.
        photoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewRepairReceiptActivity.this, AlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 5);
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                isShowDelete = false;
                adapter.setIsShowDelete(isShowDelete);
            }
        });

        // Launches the camera through CameraImage with RESULT_CAPTURE_IMAGE. The captured file is
        // turned into a grid entry in onActivityResult.
        takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraImage.imageCaptureAction(NewRepairReceiptActivity.this, RESULT_CAPTURE_IMAGE);
                isShowDelete = false;
                adapter.setIsShowDelete(isShowDelete);
            }
        });

        photodata.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent(NewRepairReceiptActivity.this, GalleryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 5);
                // The tapped grid index is passed as "ID" so the gallery can open that image.
                bundle.putInt("ID", arg2);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        // Long-press toggles delete mode for the whole grid and shakes the pressed cell. Returning
        // true stops a normal click from also firing.
        photodata.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int projectIndex, long arg3) {
                //切换删除键的显示状态
                isShowDelete = !isShowDelete;
                adapter.setIsShowDelete(isShowDelete);
                //开始摇晃
                adapter.shakeAnimation(view);
                return true;
            }
        });

        // The payment-method list is only fetched when the receipt amount is filled in and
        // nonzero, an order number has been loaded, and the amount due is filled in. Otherwise the
        // tap does nothing.
        repairtpaytype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If receiptcast holds text that is not a number, Double.parseDouble throws
                // NumberFormatException on the main thread.
                if (receiptcast.getText().toString().equals("") || Double.parseDouble(receiptcast.getText().toString()) == 0 || srepaincode == null)
                    return;
                if (needcast.getText().toString().equals(""))
                    return;
                else {
                    Payinfo();
                }
            }
        });

        // Runs whenever the type text changes, whether from the dialog, the clear icon or a load.
        // It swaps the icon and then sets up the amount controls according to srepairttype.
        // Because of this, srepairttype must be assigned before the text is set.
        repairttype.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                if (!repairttype.getText().toString().equals("")) {
                    typeImage.setImageResource(R.drawable.cleardata);
                } else {
                    typeImage.setImageResource(R.drawable.right);
                }

                if ("1".equals(srepairttype)) {
                    //清除日期
                    againreceiptdate.setText("");
                    // For a completed receipt, the amount and payment fields can only be edited
                    // when something is due. For example, an amount due of "0" or "" keeps both
                    // disabled.
                    if (needcast.getText().toString().equals("") || Double.parseDouble(needcast.getText().toString()) == 0) {
                        receiptcast.setEnabled(false);
                        repairtpaytype.setEnabled(false);
                    } else {
                        receiptcast.setEnabled(true);
                        repairtpaytype.setEnabled(true);
                    }
                } else {
                    // For any other type, the amount is forced to "0" and the payment method is
                    // cleared, so a rearranged receipt never carries a payment. clearData sets
                    // srepairttype to "" before it clears this text, so after a clear the amount
                    // shows "0".
                    receiptcast.setText("0");
                    repairtpaytype.setText("");
                    receiptcast.setEnabled(false);
                    repairtpaytype.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });

        // The type row's icon returns the receipt to 完成 ("1") rather than clearing it. The text
        // change fires the watcher above, and the item list is redrawn.
        typeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!bload)
                    return;
                srepairttype = "1";
                repairttype.setText("完成");
                if (adapterone != null) {
                    adapterone.notifyDataSetChanged();
                }
            }
        });
        //收款方式清除图标单击事件
        paytypeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clears the payment method together with every settlement field. With
                // SettlementType empty, SaveRunnable then sends an empty ReceiptEarnestData.
                repairtpaytype.setText("");
                SettlementType = "";
                SettlementTypeName = "";
                ReceivableSum = "";
                ExistsHandlingFee = "";
                earnestFee = "";
                mRemarks = "";
            }
        });


        // Shows the clear icon while a payment method is chosen and the arrow icon when it is
        // empty.
        repairtpaytype.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                if (!repairtpaytype.getText().toString().equals("")) {
                    //收款方式不为空时，显示清除(X)图标
                    imageOne.setImageResource(R.drawable.cleardata);
                } else {
                    imageOne.setImageResource(R.drawable.right);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });
        //日期改变
        againreceiptdate.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Same icon switch for the date field, which the picker, the type dialog and
                // clearData all write.
                if (!againreceiptdate.getText().toString().equals("")) {
                    dateImage.setImageResource(R.drawable.cleardata);
                } else {
                    dateImage.setImageResource(R.drawable.right);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });
        //日期图标单击事件
        dateLayout.setOnClickListener(new View.OnClickListener() {

            // The date row's icon clears both the shown date and the stored date.
            @Override
            public void onClick(View arg0) {
                //清除日期
                againreceiptdate.setText("");
                //清除日期
                sagainreceiptdate = "";
            }
        });

        // Validates the form on the main thread and only then calls SaveInfo. It re-reads the
        // number, amount and date from the views first, so the save uses what is on screen now. An
        // empty amount is treated as "0", and ReceivableSum is overwritten with that amount, so
        // the earnest data always carries the on-screen receipt amount.
        btsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                srepaincode = repaincode.getText().toString();
                sreceiptcast = receiptcast.getText().toString();
                if (sreceiptcast.equals("")) sreceiptcast = "0";
                ReceivableSum = sreceiptcast;
                sagainreceiptdate = againreceiptdate.getText().toString();


                if (srepaincode == null || srepaincode.length() == 0) {
                    ToastUtil.showShortToast(NewRepairReceiptActivity.this, "请输入或扫描条码");
                    return;
                }

                if (String.valueOf(0).equals(srepairttype) && (repairttype.getText().toString() == null || repairttype.getText().toString().length() == 0)) {
                    ToastUtil.showShortToast(NewRepairReceiptActivity.this, "请输入推迟日期");
                    return;
                }
                // A rearranged receipt ("0") needs a new arrangement date. A completed receipt
                // does not.
                if (againreceiptdate.getText().toString().equals("") && String.valueOf(0).equals(srepairttype)) {
                    ToastUtil.showShortToast(NewRepairReceiptActivity.this, "请输入安排日期");
                    return;
                }

                // newRepairListDataInfos is only set by a successful load, so this guard blocks
                // saving before an order has been loaded with Enter or a scan.
                if (newRepairListDataInfos == null || newRepairListDataInfos.size() == 0) {
                    ToastUtil.showShortToast(NewRepairReceiptActivity.this, "请按回车加载条码数据！！！");
                    return;
                }

                // No row may receive more than it was repaired. For example, a receipt quantity of
                // 6 against a repair quantity of 5 is rejected.
                for (NewRepairListDataInfo infos : newRepairListDataInfos) {
                    if (Double.valueOf(infos.getRepairreceiptnum()) > Double.valueOf(infos.getReapirnumber())) {
                        ToastUtil.showShortToast(NewRepairReceiptActivity.this, "回执数量不能大于维修数量！！！");
                        return;
                    }
                }

                //判断回执数量必须大于0
                if (srepairttype.equals("1")) {
                    // For a completed receipt, every row must have a positive quantity. A single
                    // row at 0 stops the save.
                    for (NewRepairListDataInfo infos : newRepairListDataInfos) {
                        if (Double.valueOf(infos.getRepairreceiptnum()) <= 0) {
                            ToastUtil.showShortToast(NewRepairReceiptActivity.this, "完成状态回执数量必须大于0！！！");
                            return;
                        }
                    }
                }

                // The receipt amount cannot exceed the amount due. For example, 120 against 100 is
                // refused, while 100 against 100 is allowed.
                if (Double.valueOf(sreceiptcast) > Double.valueOf(needcast.getText().toString()) && !sreceiptcast.equals("")) {
                    ToastUtil.showShortToast(NewRepairReceiptActivity.this, "回执金额不能大于收费金额");
                    return;
                }

                SaveInfo();
            }
        });

    }

    /**
     * Fetches the payment methods on a new thread. The progress dialog shown here is closed by
     * handlerTwo or by exceptionHandler.
     */
    protected void Payinfo() {
        handlerThreadTwo = new HandlerThread("PayThread", 6);
        handlerThreadTwo.start();
        mHandler = new Handler(handlerThreadTwo.getLooper());
        ProcessDialogUtils.showProcessDialog(this);
        mHandler.post(PayRunnable);
    }

    /**
     * Opens the full-screen payment-method chooser over the list that handlerTwo stored in
     * Comment.payTypeInfoLists, with a search box that filters it. Picking an entry copies its
     * settlement fields into this activity and clears the shared list.
     */
    @SuppressLint("InflateParams")
    private void showltDialog() {
        if (mdAlertDialog == null) {
            mdAlertDialog = new AlertDialog.Builder(NewRepairReceiptActivity.this).create();
        }
        mdAlertDialog.setCanceledOnTouchOutside(false);

        //设置窗口内容
        View view = LayoutInflater.from(NewRepairReceiptActivity.this).inflate(R.layout.dialog_choose, null);

        mdAlertDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        //显示窗口
        mdAlertDialog.show();

        // The content view is set after show(), so it replaces the layout the AlertDialog builds
        // when it is first shown.
        mdAlertDialog.setContentView(view);
        mdAlertDialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog is stretched to the display's full width and height.
        mdAlertDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        mdAlertDialog.setCanceledOnTouchOutside(true);

        chooseListView = (ListView) view.findViewById(R.id.select_list);
        searchEditText = (EditText) view.findViewById(R.id.et_search);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the search EditText inside the dialog bring up the
        // soft keyboard.
        mdAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


        // Comment.payTypeInfos always holds the list that is currently displayed. The click
        // handler indexes into it, so positions match what the user sees.
        Comment.payTypeInfos = Comment.payTypeInfoLists;

        PayTypeInfoAdapter chooseAdapter = new PayTypeInfoAdapter(NewRepairReceiptActivity.this, Comment.payTypeInfos);
        chooseListView.setAdapter(chooseAdapter);

        //搜索框改变事件
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke rebuilds the shown list from the full list. It keeps entries
                // whose name, remarks, receivable sum and earnest fee, joined into one string,
                // contain the search text. For example, the text "10" matches an entry whose sum
                // prints as "100.0", and an empty text keeps every entry.
                payTypeInfoLists = new ArrayList<>();
                for (int i = 0; i < Comment.payTypeInfoLists.size(); i++) {
                    String data1 = Comment.payTypeInfoLists.get(i).getSettlementTypeName().toString();
                    String data2 = Comment.payTypeInfoLists.get(i).getRemarks().toString();
                    String data5 = Comment.payTypeInfoLists.get(i).getReceivableSum().toString();
                    String data6 = Comment.payTypeInfoLists.get(i).getEarnestFee().toString();
                    String data = data1 + data2 + data5 + data6;
                    if (data.indexOf(searchEditText.getText().toString()) >= 0) {
                        payTypeInfoLists.add(Comment.payTypeInfoLists.get(i));
                    }
                }

                Comment.payTypeInfos = payTypeInfoLists;
                PayTypeInfoAdapter chooseAdapter = new PayTypeInfoAdapter(NewRepairReceiptActivity.this, Comment.payTypeInfos);
                chooseListView.setAdapter(chooseAdapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

        //监听
        chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // The tapped index refers to the filtered list in Comment.payTypeInfos, not the full
            // list.
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                //取当前显示列表中的项
                SettlementType = String.valueOf(Comment.payTypeInfos.get(arg2).getSettlementType());
                SettlementTypeName = Comment.payTypeInfos.get(arg2).getSettlementTypeName();
                repairtpaytype.setText(SettlementTypeName);
                ReceivableSum = String.valueOf(Comment.payTypeInfos.get(arg2).getReceivableSum());
                ExistsHandlingFee = String.valueOf(Comment.payTypeInfos.get(arg2).isExistsHandlingFee());
                earnestFee = String.valueOf(Comment.payTypeInfos.get(arg2).getEarnestFee());
                mRemarks = Comment.payTypeInfos.get(arg2).getRemarks();

                // The full list is cleared after a pick, so reopening the chooser always fetches
                // it again through Payinfo.
                repairpayment.setEnabled(true);
                //(1)清空信息
                Comment.payTypeInfoLists.clear();
                //(2)隐藏Dialog
                mdAlertDialog.dismiss();
            }

        });

    }

    /**
     * Runs on the payment thread and posts Action GetReceivableWay with the login values. The
     * response goes to handlerTwo, and failures go to exceptionHandler.
     */
    private Runnable PayRunnable = new Runnable() {
        @Override
        public void run() {
            //访问网络
            try {
                List<NameValuePair> requestParam = new ArrayList<>();
                requestParam.add(new BasicNameValuePair("Action", "GetReceivableWay"));
                requestParam.add(new BasicNameValuePair("AccountCode", accountCode));
                requestParam.add(new BasicNameValuePair("UserCode", userCode));
                requestParam.add(new BasicNameValuePair("UserPassword", password));
                requestParam.add(new BasicNameValuePair("SessionKey", sessionKey));

                String result = client.post("http://" + serverAddressIp + ":" + serverAddressPort + "/WebService/SMD/DKSMD.aspx", requestParam, NewRepairReceiptActivity.this);

                Bundle bundle = new Bundle();
                bundle.putString("Result", result);
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                handlerTwo.sendMessage(msg);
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
     * Turns each Result element into a PayTypeInfo, stores the list in Comment.payTypeInfoLists
     * and opens the chooser. A missing field in any element makes a getX call throw, and the whole
     * response then ends in the network-error toast.
     */
    @SuppressLint("HandlerLeak")
    Handler handlerTwo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The progress dialog closes before parsing, so it is gone even when the JSON
                // turns out to be invalid.
                ProcessDialogUtils.closeProgressDilog();
                Bundle bundle = msg.getData();
                String result = bundle.getString("Result");
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.getLooper().quit();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("Status");
                    String message = jsonObject.getString("Message");

                    if (status == 0) {
                        JSONArray AppItemQuery = jsonObject.getJSONArray("Result");
                        payTypeInfos = new ArrayList<>();
                        for (int i = 0; i < AppItemQuery.length(); i++) {
                            JSONObject defineJsonObject = AppItemQuery.getJSONObject(i);
                            PayTypeInfo payTypeInfo = new PayTypeInfo();
                            payTypeInfo.setSettlementType(defineJsonObject.getInt("SettlementType"));
                            payTypeInfo.setSettlementTypeName(defineJsonObject.getString("SettlementTypeName"));
                            payTypeInfo.setReceivableSum(defineJsonObject.getDouble("ReceivableSum"));
                            payTypeInfo.setEarnestFee(defineJsonObject.getDouble("EarnestFee"));
                            payTypeInfo.setExistsHandlingFee(defineJsonObject.getBoolean("ExistsHandlingFee"));
                            payTypeInfo.setRemarks(defineJsonObject.getString("Remarks"));
                            payTypeInfo.setSalesID(defineJsonObject.getInt("SalesID"));
                            payTypeInfo.setValueFlag(defineJsonObject.getInt("ValueFlag"));
                            payTypeInfos.add(payTypeInfo);
                        }
                        Comment.payTypeInfoLists = payTypeInfos;
                        showltDialog();
                    } else if (status == -4 || status == -990 || status == -3 || status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewRepairReceiptActivity.this, "异常登录", message);
                    } else {
                        ToastUtil.showShortToast(NewRepairReceiptActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewRepairReceiptActivity.this, "网络异常");
                }
            }

        }

    };

    /**
     * Starts the save on a new thread with a progress dialog. Only the confirm button calls it,
     * after its checks pass.
     */
    protected void SaveInfo() {
        handlerThreadThree = new HandlerThread("SaveThread", 2);
        handlerThreadThree.start();
        mHandler = new Handler(handlerThreadThree.getLooper());
        ProcessDialogUtils.showProcessDialog(this);
        mHandler.post(SaveRunnable);
    }

    /**
     * Runs on the save thread. It builds SaveRepairReceiptData with a one-element ReceiptData
     * header, one ReceiptDetailData object per item row, optional ReceiptEarnestData for the
     * payment, optional ImagePath and Position. Photos are uploaded first on this same thread, and
     * the save request is only sent once every upload has returned a name.
     */
    private Runnable SaveRunnable = new Runnable() {
        @Override
        public void run() {
            //访问网络
            try {
                List<NameValuePair> requestParam = new ArrayList<>();
                requestParam.add(new BasicNameValuePair("Action", "SaveRepairReceiptData"));
                requestParam.add(new BasicNameValuePair("AccountCode", accountCode));
                requestParam.add(new BasicNameValuePair("UserCode", userCode));
                requestParam.add(new BasicNameValuePair("UserPassword", password));
                requestParam.add(new BasicNameValuePair("SessionKey", sessionKey));

                requestParam.add(new BasicNameValuePair("RepairID", RepairID));//维修单ID
                requestParam.add(new BasicNameValuePair("ArrangementID", ArrangementID));//安排单ID
                requestParam.add(new BasicNameValuePair("LicenseCode",licenseCode));

                // The server expects the header as a JSON array, even though it always holds
                // exactly one object.
                JSONArray JsonArray1 = new JSONArray();
                JSONObject jsonary = new JSONObject();
                jsonary.put("RepairNo", "" + srepaincode);
                jsonary.put("RepairID", RepairID);//维修单ID
                jsonary.put("SalesMan", SalesMan);//销售员
                jsonary.put("ReceivableSum", sreceiptcast);
                jsonary.put("CustomerID", CustomerID);//客户ID
                jsonary.put("BusinessOrganization", BusinessOrganization);//业务组织
                jsonary.put("CreateUserID", 0);
                jsonary.put("ReceiptType", srepairttype);
                jsonary.put("NextRepairDate", sagainreceiptdate);
                jsonary.put("ArrangementID", ArrangementID);
                jsonary.put("OrganizationCode",mOrganizationCode);
                jsonary.put("Remarks", "");
                JsonArray1.put(jsonary);
                String jsonarray = JsonArray1.toString();
                requestParam.add(new BasicNameValuePair("ReceiptData", jsonarray));


                // Each row sends its repair, receipt and finish quantities and its remark, tied to
                // the order by DetailID and RepairID.
                JSONArray JsonArray2 = new JSONArray();
                for (NewRepairListDataInfo infos : newRepairListDataInfos) {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("RepairQuantity", infos.getReapirnumber());
                    jsonobject.put("DetailID", infos.getRepairDetailID());
                    jsonobject.put("RepairID", RepairID);
                    jsonobject.put("ReceiptQuantity", infos.getRepairreceiptnum());
                    jsonobject.put("ReceiptRemarks", infos.getRepairremark());
                    jsonobject.put("FinishQuantity", infos.getFinishQuantity());
                    JsonArray2.put(jsonobject);
                }
                String repairdetailjosnarray = JsonArray2.toString();
                requestParam.add(new BasicNameValuePair("ReceiptDetailData", repairdetailjosnarray));

                // No payment method chosen means an empty ReceiptEarnestData. Otherwise one object
                // is sent, carrying the settlement fields from the chooser, with the receipt
                // amount as ReceivableSum.
                if (SettlementType == null || SettlementType.length() == 0) {
                    requestParam.add(new BasicNameValuePair("ReceiptEarnestData", ""));
                } else {
                    JSONArray JsonArray3 = new JSONArray();
                    JSONObject earjsonary = new JSONObject();
                    earjsonary.put("SettlementType", SettlementType);
                    earjsonary.put("SettlementTypeName", SettlementTypeName);
                    earjsonary.put("ReceivableSum", "" + ReceivableSum);
                    earjsonary.put("EarnestFee", "" + earnestFee);
                    earjsonary.put("ExistsHandlingFee", "" + ExistsHandlingFee);
                    earjsonary.put("Remarks", "" + mRemarks);
                    earjsonary.put("SalesID", RepairID);
                    JsonArray3.put(earjsonary);
                    String jsonearnestfee = JsonArray3.toString();
                    requestParam.add(new BasicNameValuePair("ReceiptEarnestData", jsonearnestfee));
                }

                // With no photos selected, no ImagePath parameter is added at all.
                if (Bimp.tempSelectBitmap == null || Bimp.tempSelectBitmap.size() <= 0) {

                } else {
                    UploadImg();
                    // UploadImg sets the buffer to null when any upload fails, and it reports the
                    // failure itself. The save request is then never sent.
                    if (imagePathBufferList == null) {
                        return;
                    }
                    String filename0 = imagePathBufferList.toString();
                    // Drops the trailing comma left by UploadImg. For example, "a.jpg,b.jpg,"
                    // becomes "a.jpg,b.jpg".
                    String filename = filename0.substring(0, (filename0.length()-1));
                    requestParam.add(new BasicNameValuePair("ImagePath", filename));
                }
                requestParam.add(new BasicNameValuePair("Position", location));
                String result = client.post("http://" + serverAddressIp + ":" + serverAddressPort + "/WebService/SMD/DKSMD.aspx", requestParam, NewRepairReceiptActivity.this);

                Bundle bundle = new Bundle();
                bundle.putString("Result", result);
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                handler3.sendMessage(msg);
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
     * Handles the save response. On Status 0 it shows the server message, returns RESULT_CODE with
     * the same value in the extras, and finishes. Error statuses leave the screen open so the user
     * can retry.
     */
    @SuppressLint("HandlerLeak")
    Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProcessDialogUtils.closeProgressDilog();
                Bundle bundle = msg.getData();
                String result = bundle.getString("Result");
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.getLooper().quit();
                }
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("Status");
                    String message = jsonObject.getString("Message");

                    if (status == 0) {
                        ToastUtil.showShortToast(NewRepairReceiptActivity.this, message);
                        Intent intent = new Intent();
                        Bundle resultBundle = new Bundle();
                        resultBundle.putString("RESULT_CODE", String.valueOf(RESULT_CODE));
                        intent.putExtras(resultBundle);
                        setResult(RESULT_CODE, intent);
                        finish();
                    } else if (status == -4 || status == -990 || status == -3 || status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewRepairReceiptActivity.this, "异常登录", message);
                    } else {
                        ToastUtil.showShortToast(NewRepairReceiptActivity.this, message);
                    }
                } catch (Exception e) {
                    ProcessDialogUtils.closeProgressDilog();
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewRepairReceiptActivity.this, "网络异常");
                }
            }

        }

    };

    /**
     * Uploads each selected photo in turn on the calling worker thread. Each photo is compressed
     * by BitmapUtils.compressImage and posted as Action SaveImg with the login values. Each
     * returned name is appended followed by a comma. The loop stops at the first failure and sets
     * the buffer to null, so it holds either every name or nothing.
     */
    protected void UploadImg() {
        imagePathBufferList = new StringBuffer();
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            ImageItem map = Bimp.tempSelectBitmap.get(i);
            String picturePath = map.getImagePath();
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("Action", "SaveImg");
                params.put("AccountCode", accountCode);
                params.put("UserCode", userCode);
                params.put("UserPassword", password);
                params.put("SessionKey", sessionKey);

                String result = client.postFile(BitmapUtils.compressImage(picturePath).getAbsolutePath(), "http://" + serverAddressIp + ":" + serverAddressPort + "/WebService/SMD/DKSMD.aspx", NewRepairReceiptActivity.this, params);

                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("Status");

                    // Only Status 0 counts as success. Any other status stops the loop at that
                    // image.
                    if (status == 0) {
                        String jsonImgName = jsonObject.optString("Result");
                        if (jsonImgName != null) {
                            imagePathBufferList.append(jsonImgName);
                            imagePathBufferList.append(",");
                        }
                    } else {
                        ToastUtil.showShortToast(NewRepairReceiptActivity.this, "图片上传失败");
                        ProcessDialogUtils.closeProgressDilog();
                        imagePathBufferList = null;
                        return;
                    }
                } else {
                    // A null response is turned into an exception so that the catch below reports
                    // it through exceptionHandler, like any other network failure.
                    throw new Exception("图片上传失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Bundle bundle = new Bundle();
                bundle.putString("message", "网络异常");
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                exceptionHandler.sendMessage(msg);
                imagePathBufferList = null;
                return;
            }

        }


    }

    /**
     * Shows the receipt-type chooser with the search box and business row hidden. name "1" selects
     * the state list in Comment.readStateFilterInfos, and the click handler only acts when name is
     * "1".
     */
    @SuppressLint("InflateParams")
    private void showltDialog(String name) {
        this.name = name;
        if (mdAlertDialog == null) {
            mdAlertDialog = new AlertDialog.Builder(NewRepairReceiptActivity.this).create();
        }
        mdAlertDialog.setCanceledOnTouchOutside(false);

        //设置窗口内容
        View view = LayoutInflater.from(NewRepairReceiptActivity.this).inflate(R.layout.dialog_choose, null);

        mdAlertDialog.getWindow().setWindowAnimations(
                R.style.bottom_up_animation);
        //显示窗口
        mdAlertDialog.show();

        mdAlertDialog.setContentView(view);
        mdAlertDialog.getWindow().setGravity(Gravity.CENTER);
        mdAlertDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        mdAlertDialog.setCanceledOnTouchOutside(true);

        LinearLayout llbussiness = (LinearLayout) view.findViewById(R.id.ll_bussiness);
        chooseListView = (ListView) view.findViewById(R.id.select_list);
        searchEditText = (EditText) view.findViewById(R.id.et_search);
        searchEditText.setVisibility(View.GONE);
        llbussiness.setVisibility(View.GONE);

        if (this.name.equals("1")) {
            ReadStateAdapter chooseAdapter = new ReadStateAdapter(NewRepairReceiptActivity.this, Comment.readStateFilterInfos);
            chooseListView.setAdapter(chooseAdapter);
        }

        //监听
        chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (NewRepairReceiptActivity.this.name.equals("1")) {
                    // Any stateid above 1 makes the type empty. The two entries built in
                    // setonclick have ids 0 and 1.
                    if (Comment.readStateFilterInfos.get(arg2).getStateid() > 1) srepairttype = "";
                    else {
                        srepairttype = String.valueOf(Comment.readStateFilterInfos.get(arg2).getStateid());
                    }
                    // Choosing 完成 clears and locks the arrangement date, and flips every row's
                    // finish flags to setFinish(true) and setFinishTwo(false) before the list is
                    // redrawn.
                    if (srepairttype.equals("1")) {
                        //清除日期
                        againreceiptdate.setText("");
                        sagainreceiptdate = "";
                        againreceiptdate.setEnabled(false);
                        //根据状态是否完成，修改列表中回执数量字段可编辑性
                        if (adapterone != null) {
                            for (int position = 0; position < newRepairListDataInfos.size(); position++) {
                                //get当前对应项
                                NewRepairListDataInfo listItem = newRepairListDataInfos.get(position);

                                listItem.setFinish(true);
                                listItem.setFinishTwo(false);
                                //修改
                                newRepairListDataInfos.set(position, listItem);
                            }

                            adapterone.notifyDataSetChanged();
                        }
                    }
                    // Choosing 再次安排 re-enables the date and sets the opposite flags on every row.
                    if (srepairttype.equals("0")) {
                        againreceiptdate.setEnabled(true);
                        //根据状态是否完成，修改列表中回执数量字段可编辑性
                        if (adapterone != null) {
                            for (int position = 0; position < newRepairListDataInfos.size(); position++) {
                                //get当前对应项
                                NewRepairListDataInfo listItem = newRepairListDataInfos.get(position);

                                listItem.setFinish(false);
                                listItem.setFinishTwo(true);
                                //修改
                                newRepairListDataInfos.set(position, listItem);
                            }
                            adapterone.notifyDataSetChanged();
                        }
                    }

                    // The label is set last, after srepairttype has changed, so the type
                    // TextWatcher sees the new type when it adjusts the amount and payment
                    // controls.
                    repairttype.setText(Comment.readStateFilterInfos.get(arg2).getState().toString());

                    mdAlertDialog.dismiss();
                    return;
                }


            }

        });

    }

    /**
     * Starts loading the order named by srepaincode on a new thread with a progress dialog. The
     * response is handled by handler, or by exceptionHandler on failure.
     */
    private void loaddata() {
        handlerThread = new HandlerThread("DataThread", 1);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        ProcessDialogUtils.showProcessDialog(this);

        mHandler.post(DataRunnable);

    }

    /**
     * Resets the header fields, the settlement fields and the shared photo list after a load that
     * returned an error status. It leaves the item list and bload untouched.
     */
    private void clearData() {
        srepaincode = "";
        repaincode.setText("");
        sreceiptcast = "";
        srepairttype = "";
        sagainreceiptdate = "";
        RepairID = "";
        needcast.setText("");
        receiptcast.setText("");
        achievereceiptcast.setText("");
        // srepairttype is already "" at this point, so the type TextWatcher then sets the amount
        // to "0" and disables the amount and payment controls.
        repairttype.setText("");
        againreceiptdate.setText("");
        CustomerServiceStaffName.setText("");
        RepairDate.setText("");
        repairtpaytype.setText("");
        repairpayment.setText("");
        SettlementType = "";
        SettlementTypeName = "";
        ReceivableSum = "";
        ExistsHandlingFee = "";
        earnestFee = "";
        mRemarks = "";

        //清除图片
        if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
            // The grid adapter is refreshed only when there were photos to remove.
            Bimp.tempSelectBitmap.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the load thread and posts Action GetRepairForNewReceipt with the repair number and
     * the ArrangementID from the launch extras. That ID is null when the screen was opened without
     * extras.
     */
    private Runnable DataRunnable = new Runnable() {
        @Override
        public void run() {
            //访问网络
            try {
                List<NameValuePair> requestParam = new ArrayList<>();
                requestParam.add(new BasicNameValuePair("Action", "GetRepairForNewReceipt"));
                requestParam.add(new BasicNameValuePair("AccountCode", accountCode));
                requestParam.add(new BasicNameValuePair("UserCode", userCode));
                requestParam.add(new BasicNameValuePair("UserPassword", password));
                requestParam.add(new BasicNameValuePair("SessionKey", sessionKey));
                requestParam.add(new BasicNameValuePair("RepairNo", srepaincode));
                requestParam.add(new BasicNameValuePair("ArrangementID", arrangementId));
                String result = client.post("http://" + serverAddressIp + ":" + serverAddressPort + "/WebService/SMD/DKSMD.aspx", requestParam, NewRepairReceiptActivity.this);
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
            }
        }
    };

    /**
     * Fills the screen from the load response. Result is a JSON string holding "Table" (order
     * header rows) and "Table1" (item rows). Header values are written to the views and to the IDs
     * used by SaveRunnable. Each item row becomes a NewRepairListDataInfo, and the receipt type
     * then defaults to 完成.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProcessDialogUtils.closeProgressDilog();
                Bundle bundle = msg.getData();
                String result = bundle.getString("Result");
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.getLooper().quit();
                }
                try {


                    JSONObject resultJSONObject = new JSONObject(result);
                    int status = resultJSONObject.optInt("Status");
                    String message = resultJSONObject.getString("Message");

                    if (status == 0) {
                        //加载成功后显示单据
                        repairviewlayout.setVisibility(View.VISIBLE);

                        String result2 = resultJSONObject.getString("Result");
                        JSONObject result2JSONObject = new JSONObject(result2);
                        String datainfo = result2JSONObject.getString("Table");
                        String dataproductinfo = result2JSONObject.getString("Table1");
                        JSONArray infoArray = new JSONArray(datainfo);
                        JSONArray productArray = new JSONArray(dataproductinfo);

                        // An empty header table stops the load after the order area has been made
                        // visible. The previous item list and bload are kept.
                        if (infoArray.length() == 0) {
                            ToastUtil.showShortToast(NewRepairReceiptActivity.this, "该送货单未建安排单，请新建安排单");
                            return;
                        }

                        // Every header row overwrites the same fields, so with several rows the
                        // last row's values win.
                        for (int i = 0; i < infoArray.length(); i++) {
                            JSONObject infoJSONObject = infoArray.getJSONObject(i);
                            // The amount due is shown with two decimals. For example, 1234.5
                            // becomes "1234.50".
                            DecimalFormat f2 = new DecimalFormat("0.00");
                            String a1 = "";
                            Double a2 = infoJSONObject.optDouble("Receivables");
                            if (!TextUtils.isEmpty("" + a2)) {
                                a1 = f2.format(a2);
                            }
                            needcast.setText(a1);
                            // A missing or non-numeric ReceivableSum or ReceiptedAmount throws
                            // NumberFormatException here. That ends in the network-error toast
                            // with the rest of the response ignored.
                            receiptcast.setText(NumberUtil.DoubleToString(new Double(infoJSONObject.optString("ReceivableSum"))));
                            sreceiptcast = NumberUtil.DoubleToString(new Double(infoJSONObject.optString("ReceivableSum")));
                            achievereceiptcast.setText(NumberUtil.DoubleToString(new Double(infoJSONObject.optString("ReceiptedAmount"))));

                            //处理服务员字段为空去掉逗号
                            String data = infoJSONObject.optString("CustomerServiceStaffName");
                            // Removes one trailing comma from the staff list. For example, "A,B,"
                            // becomes "A,B", and an empty value is left as it is.
                            if (!TextUtils.isEmpty(data) && ",".equals(data.charAt(data.length() - 1) + "")) {
                                data = data.substring(0, data.length() - 1);
                            }

                            CustomerServiceStaffName.setText(data);
                            RepairDate.setText(FormatDate(infoJSONObject.optString("RepairDate")));

                            // optInt returns 0 when RepairID is missing, so the save would then
                            // send "0".
                            RepairID = String.valueOf(infoJSONObject.optInt("RepairID"));
                            CustomerID = infoJSONObject.optString("CustomerID");//客户ID
                            BusinessOrganization = infoJSONObject.optString("BusinessOrganization");//业务组织
                            SalesMan = infoJSONObject.optString("SalesMan");//客户经理

                            ArrangementID = infoJSONObject.optString("ArrangementID");

                            mOrganizationCode = infoJSONObject.optString("OrganizationCode");
                        }

                        listinfo = new ArrayList<>();
                        for (int j = 0; j < productArray.length(); j++) {
                            JSONObject productjsonobject = productArray.getJSONObject(j);
                            NewRepairListDataInfo newRepairListDataInfo = new NewRepairListDataInfo();
                            if (productjsonobject.has("OnlyCode")) {
                                newRepairListDataInfo.setRepaironlycode(productjsonobject.getString("OnlyCode"));
                            } else {
                                newRepairListDataInfo.setRepaironlycode("");

                            }
                            // DecimalPlaces controls how each quantity is shown. A missing value
                            // gives 0, which shows whole numbers.
                            int decimalLen = productjsonobject.optInt("DecimalPlaces");
                            if (productjsonobject.has("Code")) {
                                newRepairListDataInfo.setGoodcode(productjsonobject.getString("Code"));
                            } else {
                                newRepairListDataInfo.setGoodcode("");
                            }
                            newRepairListDataInfo.setGoodsName(productjsonobject.optString("GoodsName"));
                            //商品品牌
                            if (productjsonobject.has("BrandName")) {
                                newRepairListDataInfo.setBrand(productjsonobject.getString("BrandName"));
                            } else {
                                newRepairListDataInfo.setBrand("");

                            }
                            if (productjsonobject.has("Package")) {
                                newRepairListDataInfo.setMpackage(productjsonobject.getString("Package"));
                            } else {
                                newRepairListDataInfo.setMpackage("");

                            }
                            if (productjsonobject.has("RepairQuantity")) {
                                String reapirnumber = productjsonobject.getString("RepairQuantity");
                                if (reapirnumber != null && reapirnumber.length() > 0) {
                                    // With no decimals, the value is truncated toward zero. For
                                    // example, "5.7" becomes "5". Otherwise it is padded or
                                    // rounded to the given places, so "5" with 2 places becomes
                                    // "5.00".
                                    if (decimalLen == 0) {
                                        int iReapirnumber = new Double(reapirnumber).intValue();
                                        newRepairListDataInfo.setReapirnumber(String.valueOf(iReapirnumber));
                                    } else {
                                        newRepairListDataInfo.setReapirnumber(String.format("%." + decimalLen + "f", Double.parseDouble(reapirnumber)));

                                    }
                                }
                            } else {
                                newRepairListDataInfo.setReapirnumber("");
                            }
                            if (productjsonobject.has("ReceiptQuantity")) {
                                String repairreceiptnum = productjsonobject.getString("ReceiptQuantity");
                                if (repairreceiptnum != null && repairreceiptnum.length() > 0) {
                                    if (decimalLen == 0) {
                                        int iRepairreceiptnum = new Double(repairreceiptnum).intValue();
                                        newRepairListDataInfo.setRepairreceiptnum(String.valueOf(iRepairreceiptnum));
                                    } else {
                                        newRepairListDataInfo.setRepairreceiptnum(String.format("%." + decimalLen + "f", Double.parseDouble(repairreceiptnum)));
                                    }
                                }
                            } else {
                                newRepairListDataInfo.setRepairreceiptnum("");
                            }
                            if (productjsonobject.has("Box")) {
                                newRepairListDataInfo.setRepairreceiptbox(productjsonobject.getString("Box"));
                            } else {
                                newRepairListDataInfo.setRepairreceiptbox("");
                            }
                            if (productjsonobject.has("ReturnQuantity")) {
                                String num = productjsonobject.getString("ReturnQuantity");
                                if (num != null && num.length() > 0) {
                                    if (decimalLen == 0) {
                                        int iNum = new Double(num).intValue();

                                        newRepairListDataInfo.setRepairnum(String.valueOf(iNum));
                                    } else {
                                        newRepairListDataInfo.setRepairnum(String.format("%." + decimalLen + "f", Double.parseDouble(num)));
                                    }
                                }

                            } else {
                                newRepairListDataInfo.setRepairnum("");
                            }
                            if (productjsonobject.has("DetailID")) {
                                newRepairListDataInfo.setRepairDetailID(productjsonobject.getString("DetailID"));
                            } else {
                                newRepairListDataInfo.setRepairDetailID("");
                            }
                            if (productjsonobject.has("FinishQuantity")) {
                                String sFinishQuantity = productjsonobject.getString("FinishQuantity");
                                if (sFinishQuantity != null && sFinishQuantity.length() > 0) {
                                    if (decimalLen == 0) {
                                        int iNum = new Double(sFinishQuantity).intValue();

                                        newRepairListDataInfo.setFinishQuantity(String.valueOf(iNum));
                                    } else {
                                        newRepairListDataInfo.setFinishQuantity(String.format("%." + decimalLen + "f", Double.parseDouble(sFinishQuantity)));
                                    }
                                }
                            } else {
                                newRepairListDataInfo.setFinishQuantity("");
                            }
                            if (productjsonobject.has("M2")) {
                                newRepairListDataInfo.setSquare(productjsonobject.getString("M2"));
                            } else {
                                newRepairListDataInfo.setSquare("");
                            }
                            if (productjsonobject.has("Acreage")) {
                                String Acreage = productjsonobject.getString("Acreage");
                                if (Acreage != null && Acreage.length() > 0) {
                                    // Acreage is always kept to six decimals, independent of
                                    // DecimalPlaces.
                                    newRepairListDataInfo.setAcreage(String.format("%.6f", Double.parseDouble(Acreage)));
                                }
                            } else {
                                newRepairListDataInfo.setAcreage("");
                            }
                            //CirculateType
                            if (productjsonobject.has("CirculateType")) {
                                newRepairListDataInfo.setCirculateType(productjsonobject.getInt("CirculateType"));
                            } else {
                                newRepairListDataInfo.setCirculateType(3);

                            }
                            // The default receipt quantity is what remains to be finished,
                            // RepairQuantity minus FinishQuantity. It overwrites the
                            // ReceiptQuantity set above.
                            String sbox1 = "0";
                            if (productjsonobject.has("RepairQuantity")) {
                                sbox1 = productjsonobject.getString("RepairQuantity");
                                sbox1 = String.format("%." + decimalLen + "f", Double.parseDouble(sbox1));
                            }

                            String sbox2 = "0";
                            if (productjsonobject.has("FinishQuantity")) {
                                sbox2 = productjsonobject.getString("FinishQuantity");
                                sbox2 = String.format("%." + decimalLen + "f", Double.parseDouble(sbox2));
                            } else {
                                // Without a FinishQuantity, both operands are "0", so the default
                                // receipt quantity for that row is 0.
                                sbox1 = "0";
                            }

                            if (productjsonobject.has("ReceiptRemarks")) {
                                newRepairListDataInfo.setRepairremark(productjsonobject.getString("ReceiptRemarks"));
                            } else {
                                newRepairListDataInfo.setRepairremark("");

                            }

                            // Example: RepairQuantity 5, FinishQuantity 2 and DecimalPlaces 0 give
                            // "3". With DecimalPlaces 2, the same values give "3.00".
                            String sRepairreceiptnum = "";
                            if (decimalLen == 0) {
                                sRepairreceiptnum = String.valueOf(Double.valueOf(Double.valueOf(sbox1) - Double.valueOf(sbox2)).intValue());
                            } else {
                                sRepairreceiptnum = String.format("%." + decimalLen + "f", Double.valueOf(Double.valueOf(sbox1) - Double.valueOf(sbox2)));
                            }
                            newRepairListDataInfo.setRepairreceiptnum(sRepairreceiptnum);
                            newRepairListDataInfo.setRepairreceiptnumTwo(sRepairreceiptnum);
                            if (productjsonobject.has("Package")) {
                                // The receipt quantity is split into whole packages and a
                                // remainder. For example, 3 with Package 2 gives a box count of
                                // "1.0" and a remainder of "1.0". The "Two" copies keep these
                                // loaded values beside the editable ones.
                                newRepairListDataInfo.setRepairreceiptbox(String.valueOf(Math.floor(Double.valueOf(sRepairreceiptnum) / Double.valueOf(productjsonobject.getString("Package")))));
                                newRepairListDataInfo.setRepairnum(String.valueOf(Double.valueOf(sRepairreceiptnum) % Double.valueOf(productjsonobject.getString("Package"))));

                                newRepairListDataInfo.setRepairreceiptboxTwo(String.valueOf(Math.floor(Double.valueOf(sRepairreceiptnum) / Double.valueOf(productjsonobject.getString("Package")))));
                                newRepairListDataInfo.setRepairnumTwo(String.valueOf(Double.valueOf(sRepairreceiptnum) % Double.valueOf(productjsonobject.getString("Package"))));

                            } else {
                                newRepairListDataInfo.setRepairnum("0");
                                newRepairListDataInfo.setRepairreceiptbox("0");

                                newRepairListDataInfo.setRepairnumTwo("0");
                                newRepairListDataInfo.setRepairreceiptboxTwo("0");
                            }
                            //M2;
                            String Acreage = "0";
                            if (productjsonobject.has("Acreage")) {
                                Acreage = productjsonobject.getString("Acreage");
                            }
                            // Area equals receipt quantity times acreage per unit. For example, 3
                            // × 0.5 gives "1.5", and no Acreage gives "0.0".
                            String M2 = String.valueOf(Double.valueOf(sRepairreceiptnum) * (Double.valueOf(Acreage)));
                            newRepairListDataInfo.setSquare(M2);
                            newRepairListDataInfo.setSquareTwo(M2);
                            listinfo.add(newRepairListDataInfo);
                        }

                        // newRepairListDataInfos ends up referring to the same list object as
                        // listinfo, so changes made through either one are seen by both.
                        newRepairListDataInfos = new ArrayList<>();
                        newRepairListDataInfos = listinfo;
                        listdata.setVisibility(View.VISIBLE);
                        adapterone = new NewRepairLoadDataAdapter(NewRepairReceiptActivity.this);
                        // bload becomes true only here, which unlocks the type row and the type
                        // clear icon.
                        bload = true;
                        listdata.setAdapter(adapterone);
                        // Every successful load resets the type to 完成. The label change fires the
                        // type TextWatcher, which enables the amount controls when something is
                        // due.
                        srepairttype = "1";

                        repairttype.setText("完成");
                        srepairttype.equals("1");
                        adapterone.notifyDataSetChanged();
                    } else if (status == -4 || status == -990 || status == -3 || status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewRepairReceiptActivity.this, "异常登录", message);
                    } else {
                        // Any other status shows the server message and resets the form through
                        // clearData.
                        ToastUtil.showShortToast(NewRepairReceiptActivity.this, message);
                        clearData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewRepairReceiptActivity.this, "网络异常");
                }
            }

        }

    };

    /**
     * Refreshes the photo grid when it receives a message with what equal to 1.
     */
    @SuppressLint("HandlerLeak")
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Binds every view field to the layout. It must run before setonclick and before any code that
     * touches these fields.
     */
    private void findviewbyid() {
        locationLin = (LinearLayout) findViewById(R.id.locationlin);
        locationtext = (TextView) findViewById(R.id.locationtext);
        imback = (ImageView) findViewById(R.id.iv_left);
        title = (TextView) findViewById(R.id.tv_center);
        repaincode = (AutoCompleteTextView) findViewById(R.id.repaircode);
        Scanlin = (LinearLayout) findViewById(R.id.repair_scan);
        needcast = (TextView) findViewById(R.id.repairneedcast);
        receiptcast = (TextView) findViewById(R.id.receiptcast);
        achievereceiptcast = (TextView) findViewById(R.id.achievereceiptcast);
        repairttype = (TextView) findViewById(R.id.repairttype);
        againreceiptdate = (TextView) findViewById(R.id.againreceiptdate);
        CustomerServiceStaffName = (TextView) findViewById(R.id.CustomerServiceStaffName);
        RepairDate = (TextView) findViewById(R.id.RepairDate);
        repairtpaytype = (TextView) findViewById(R.id.repairtpaytype);
        repairpayment = (EditText) findViewById(R.id.repairpayment);
        listdata = (MyListView) findViewById(R.id.repairlistdata);
        photodata = (GridView) findViewById(R.id.repairptotodata);
        takephoto = findViewById(R.id.repairtakephoto);
        photoview = findViewById(R.id.repairphotoview);
        locationview = findViewById(R.id.repairlocation);

        btsure = (ImageView) findViewById(R.id.repairbtsure);
        imageOne = (ImageView) findViewById(R.id.repairdelim_one);
        dateImage = (ImageView) findViewById(R.id.repairdelim_two);
        typeImage = (ImageView) findViewById(R.id.repairdelim_zero);

        paytypeLayout = (LinearLayout) findViewById(R.id.ll_repaircleard_one);
        dateLayout = (LinearLayout) findViewById(R.id.ll_repaircleard_two);
        typeLayout = (LinearLayout) findViewById(R.id.ll_repaircleard_zero);

        repairviewlayout = (LinearLayout) findViewById(R.id.repairlayout);

    }

    /**
     * Returns true when the text parses as a double. Otherwise it shows a format-error toast and
     * returns false. null and "" both give false.
     */
    public boolean Formate(String textupper) {
        try {
            Double.parseDouble(textupper);
            return true;
        } catch (Exception e) {
            ToastUtil.showShortToast(NewRepairReceiptActivity.this, "数字格式错误，请重新输入");
            return false;
        }
    }

    /**
     * Reformats a server date string as yyyy-MM-dd. Parsing stops after the date part, so a value
     * with a trailing time keeps only the date. An empty string returns "", and text that cannot
     * be parsed falls back to the current date.
     */
    @SuppressLint("SimpleDateFormat")
    private String FormatDate(String optranstime) {
        if (optranstime.equals("")) return "";
        Date transdate = new Date();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
        try {
            transdate = myFmt.parse(optranstime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return myFmt.format(transdate);
    }

    /**
     * While the photo grid is in delete mode, the back key only leaves that mode and does not
     * close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowDelete) {
            //恢复状态
            isShowDelete = false;
            adapter.setIsShowDelete(isShowDelete);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * On first resume, the shared photo list is emptied and the grid adapter is built over it.
     * Later resumes, such as after the album or gallery, only redraw so that changes to the shared
     * list appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter == null) {
            Bimp.tempSelectBitmap.clear();
            adapter = new NewRepairReceiptGrideViewAdapter(this, Bimp.tempSelectBitmap);
            photodata.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
        // picturePath is reset after each resume. A camera result assigns it again in
        // onActivityResult.
        picturePath = null;
    }


    /**
     * Empties the static photo list so its images are not kept after this screen is gone.
     */
    @Override
    protected void onDestroy() {
        // 清空Bimp中的Bitmap，隐式回收
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    /**
     * A visible date picker is dismissed first. A second back press then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        // 判断是否显示TimePickerInfo控件，如果有则先将其消除
        if(mTimePickerInfo.isShowing()){
            mTimePickerInfo.dismiss();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Routes results from the scanner, album, camera and location picker. The scan and image
     * branches are exclusive, while the location and date checks below run for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanned code replaces the typed number and loads that order at once.
        if (requestCode == RESULT_SCAN_BARCODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String strScan = data.getStringExtra("SCAN_RESULT");
                repaincode.setText(strScan);
                srepaincode = strScan;
                loaddata();
            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {//相册返回的图片每次添加多张
            // Photos picked in the album are expected to be in the shared list already, so only
            // delete mode is turned off here.
            if (data != null) {
                if (adapter != null) {
                    isShowDelete = false;
                    adapter.setIsShowDelete(isShowDelete);
                }
            }
        } else if (requestCode == RESULT_CAPTURE_IMAGE && resultCode == RESULT_OK) {//相机返回的图片只能添加一次
            repairviewlayout.setVisibility(View.VISIBLE);
            if (adapter != null) {
                isShowDelete = false;
                adapter.setIsShowDelete(isShowDelete);
            }
            // CameraImage supplies the captured file. Its path becomes the new grid entry.
            File file = CameraImage.onActivityResult(this, 4);


            picturePath = file.getAbsolutePath();


            // At most nine photos are kept. A tenth capture is dropped before it is added.
            if (Bimp.tempSelectBitmap.size() >= 9) {
                ToastUtil.showShortToast(NewRepairReceiptActivity.this, "最多添加9张图片！！");
                return;
            }

            if (!TextUtils.isEmpty(picturePath)) {
                ImageItem photo = new ImageItem();
                photo.setImagePath(picturePath);//将图片显示在GridView上！！！
                Bimp.tempSelectBitmap.add(photo);
                adapter.notifyDataSetChanged();
            }

            // Adds up the file sizes of all selected photos, the new one included.
            long Single = 0;//总容量


            for (ImageItem info : Bimp.tempSelectBitmap) {
                String customerPhotoPath = info.getImagePath();
                File file1 = new File(customerPhotoPath);
                long len = file1.length();
                //累加文件大小
                Single = len + Single;
            }


            // When the total passes 31457280 bytes (30 × 1024 × 1024, matching the 30Mb message),
            // the photo just added, which is the last in the list, is removed again.
            if (Single > 31457280) {
                Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.size() - 1);
                ToastUtil.showShortToast(NewRepairReceiptActivity.this, "图片尺寸不能超过30Mb");
                return;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (requestCode == MAP_REQUEST_CODE) {//界面返回

            if (resultCode == -1) {

                locationLin.setVisibility(View.VISIBLE);
                // Reads "location" from the picker result, shows it, and stores it for the
                // "Position" save parameter.
                Bundle bundle = data.getExtras();
                locationtext.setText(bundle.getString("location"));
                location = locationtext.getText().toString();
            }
        }

        // A result code of 103 on the image request carries a "selectedDate" string, which is
        // written into the arrangement date field.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == 103) {
            String returnedData = data.getExtras().getString("selectedDate");
            againreceiptdate.setText(returnedData);
        }

    }


}
