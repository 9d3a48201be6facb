/*
 * Backs a product list: each row shows one ProductItemModel, lets the user adjust its quantity,
 * opens the goods detail screen, and sends the product to the server's shopping cart. getView
 * builds a row and attaches listeners that read and write the shared productList, so quantity
 * edits are saved in the models rather than only in the views. The cart click checks the quantity,
 * shows a progress dialog and posts a JoinCartRunnable to a fresh background HandlerThread. The
 * runnable reports back through handler (server reply) or exceptionHandler (any exception); both
 * close the dialog and quit that background looper before acting on the result.
 */
package com.tortenia.ibosshj.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBasePopupWindow;
import com.tortenia.ibosshj.activity.order.CartActivity;
import com.tortenia.ibosshj.activity.order.GoodsDetailActivity;
import com.tortenia.ibosshj.activity.order.OrderFragmentActivity;
import com.tortenia.ibosshj.constant.Constants;
import com.tortenia.ibosshj.model.ProductItemModel;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows are inflated anew on every getView call rather than recycled, so each row's view tags and
 * listeners always match the position they were built for.
 */
@SuppressLint({"ViewHolder", "HandlerLeak"})
public class ProductListAdapter extends BaseAdapter {

    // Shared with the caller; the quantity listeners replace entries in place through set, so the
    // caller's list reflects edited quantities.
    private List<ProductItemModel> productList;
    private Context mContext;
    public View view;
    private IBossBasePopupWindow iBossBasePopupWindowJoinCart;
    // Server address, account, user, password and session key are read once in the constructor;
    // later changes to the preferences are not seen by an existing adapter.
    private SharedPreferences preferences;
    private String mSessionKey;
    private String mServerAddressIp;
    private String mServerAddressPort;
    private String mAccountCode;
    private String mUserCode;
    private String mPassword;
    private AsyncHttpClient mClient;
    // Scratch reference reused by the quantity listeners; it holds whichever model was edited
    // last.
    private ProductItemModel bean;
    // Position of the row the user last tapped in its quantity box; -1 means no row has been
    // tapped yet.
    private int mCurrentIndex = -1;
    // Handler on the background thread created for the latest cart request; the result handlers
    // use it to stop that thread.
    private Handler commonHandler;
    // The context is used for inflation, toasts and starting activities, and the success handler
    // casts it to OrderFragmentActivity, so it should be that activity.
    public ProductListAdapter(Context mContext,List<ProductItemModel> productList) {
        this.productList = productList;
        this.mContext = mContext;
        preferences = mContext.getSharedPreferences(Constants.STR_SHARED_PRE_KEYS, Context.MODE_PRIVATE);
        mServerAddressIp = preferences.getString("ServerAddressIp", "");
        mServerAddressPort = preferences.getString("ServerAddressPort", "");
        mAccountCode = preferences.getString("AccountCode", "");
        mUserCode = preferences.getString("UserCode", "");
        mPassword = preferences.getString("UserPassword", "");
        mSessionKey = preferences.getString("SessionKey", "");
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they are only stable while the list is not
        // reordered.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        final ViewHolder viewhold = new ViewHolder();
        // Inflating with a null parent means the root layout parameters of the row layout are not
        // applied from the list.
        View view = mInflater.inflate(R.layout.adapter_product_list_item, null);
        viewhold.llContent = (LinearLayout) view
                .findViewById(R.id.ll_content);
        viewhold.tvProductCode = (TextView) view
                .findViewById(R.id.tvProductCode);
        viewhold.ivCart=(ImageView) view.findViewById(R.id.ivcart);
        // The buttons and the quantity box are tagged with the position; the add and subtract
        // listeners compare this tag with their own position before updating.
        viewhold.ivCart.setTag(position);
        viewhold.tvColorNumber=(TextView) view.findViewById(R.id.tvColorNumber);
        viewhold.tvOnlyCode=(TextView) view.findViewById(R.id.tvOnlyCode);
        viewhold.tvWarehouseArea=(TextView) view.findViewById(R.id.tvWarehouseArea);
        viewhold.tvBrandName=(TextView) view.findViewById(R.id.tvBrandCode);
        viewhold.tvLevel=(TextView) view.findViewById(R.id.tvLevel);
        viewhold.etSalesQuantity=(EditText) view.findViewById(R.id.edtQuantity);
        //设置只能输入数字
        viewhold.etSalesQuantity.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The add and subtract listeners read this tag back as an Integer, so it must stay an
        // Integer.
        viewhold.etSalesQuantity.setTag(position);
        viewhold.btnAdd=(Button) view.findViewById(R.id.btnadd);
        viewhold.btnAdd.setTag(position);
        viewhold.btnSub=(Button) view.findViewById(R.id.btnsub);
        viewhold.btnSub.setTag(position);
        viewhold.tvSpecification = (TextView) view.findViewById(R.id.tvSpecification);

        // The focus listener normalises the typed quantity when the box loses focus, so leaving
        // the box is what commits a typed value to the model.
        viewhold.etSalesQuantity.setOnFocusChangeListener(new QuantityEditTextListener(position,viewhold.etSalesQuantity));
        viewhold.btnSub.setOnClickListener(new BtnSubClickListener(position,viewhold.etSalesQuantity));
        viewhold.btnAdd.setOnClickListener(new BtnAddClickListener(position,viewhold.etSalesQuantity));
        viewhold.etSalesQuantity.setOnTouchListener(new OnEditTextTouched(position));
        // Restores focus to the box the user last touched, since redrawing the list builds new
        // rows and would otherwise drop the focus.
        if(mCurrentIndex != -1){
            if(position == mCurrentIndex){
                viewhold.etSalesQuantity.requestFocus();
                viewhold.etSalesQuantity.setSelection(viewhold.etSalesQuantity.getText().toString().length());
            }
        }
        final ProductItemModel productItemModel=productList.get(position);

        String productCode = productItemModel.getProductCode();
        viewhold.tvProductCode.setText(productCode);
        String colorNumber = productItemModel.getColorNumber();
        viewhold.tvColorNumber.setText(colorNumber);
        // The box shows the model's quantity, so a value typed but not yet committed through focus
        // loss is replaced by the stored one on redraw.
        viewhold.etSalesQuantity.setText(productItemModel.getQuantity());
        // Puts the cursor after the last character; getQuantity must not be null here or length
        // throws.
        viewhold.etSalesQuantity.setSelection(productItemModel.getQuantity().length());
        String onlyCode = productItemModel.getOnlyCode();
        viewhold.tvOnlyCode.setText(onlyCode);
        String WarehouseName=productItemModel.getWarehouseName();
        viewhold.tvWarehouseArea.setText(WarehouseName);
        String BrandName=productItemModel.getBrandName();
        viewhold.tvBrandName.setText(BrandName);
        String GradeName = productItemModel.getGradeName();
        viewhold.tvLevel.setText(GradeName);

        //规格
        String specification = productItemModel.getSpecification();
        viewhold.tvSpecification.setText(specification);
        //查看商品明细
        viewhold.llContent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position captured when the row was built is looked up again, so the detail
                // screen gets the current model at that index.
                if (productList != null && productList.size() > 0) {
                    ProductItemModel productItemModel = productList
                            .get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("InventoryID", productItemModel.getInventoryId());
                    Intent intent = new Intent(mContext,
                            GoodsDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
        viewhold.ivCart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing focus first runs the focus listener, which commits the typed quantity
                // to the model before it is read below.
                viewhold.etSalesQuantity.clearFocus();
                String strQuantity=productItemModel.getQuantity();
                // An empty quantity skips both checks and is sent as is; for example "0" or "0.0"
                // parses to 0 and stops here with a toast.
                if (!TextUtils.isEmpty(strQuantity)) {
                    double dQuantity=Double.parseDouble(strQuantity);
                    if (dQuantity==0) {
                        ToastUtil.showShortToast(mContext,"商品的数量不能为0");
                        return;
                    }else if (dQuantity>9999999999.999999) {
                        ToastUtil.showShortToast(mContext,"商品的数量不能超过9999999999.999999");
                        return;
                    }
                }
                // The dialog stays up until one of the two result handlers closes it.
                ProcessDialogUtils.showProcessDialog(mContext);
                // Each click starts its own low-priority thread; its looper keeps running until a
                // result handler quits it through commonHandler.
                HandlerThread myThread = new HandlerThread("joinCartThread",
                        Thread.MIN_PRIORITY);
                myThread.start();
                // Stored in the shared field so the result handlers can later remove pending work
                // and quit this thread's looper.
                commonHandler = new Handler(myThread.getLooper());
                JoinCartRunnable joinCartRunnable=new JoinCartRunnable(productItemModel,viewhold);
                commonHandler.post(joinCartRunnable);
            }
        });
        return view;
    }
    // Runs on the background thread: builds the cart request for one product, posts it and hands
    // the reply or the failure to the main-thread handlers.
    private class JoinCartRunnable implements Runnable{
        ProductItemModel productItemModel;
        ViewHolder viewhold;
        public JoinCartRunnable(ProductItemModel productItemModel,ViewHolder viewhold){
            this.productItemModel=productItemModel;
            this.viewhold=viewhold;
        }
        @Override
        public void run() {
            // Runs off the main thread, so this blocking post call does not freeze the UI.
            mClient = AsyncHttpCilentUtil.getInstance(mContext);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Form fields name the server action and carry the stored credentials and session key;
            // SaveFlag is sent as "1".
            params.add(new BasicNameValuePair("Action",
                    "SaveOrderShoppingCartAndroid"));
            params.add(new BasicNameValuePair("AccountCode",
                    mAccountCode));
            params.add(new BasicNameValuePair(
                    "UserCode", mUserCode));
            params.add(new BasicNameValuePair("UserPassword",
                    mPassword));
            params.add(new BasicNameValuePair("SessionKey",
                    mSessionKey));
            params.add(new BasicNameValuePair(
                    "SaveFlag", "1"));
            try {
                // The cart payload is a JSON array holding one object with this product's fields,
                // with the model's current quantity as SalesQuantity.
                JSONArray jsonarray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                String productCode = productItemModel.getProductCode();
                String onlyCode = productItemModel.getOnlyCode();
                String brandName=productItemModel.getBrandName();
                String gradeName=productItemModel.getGradeName();
                String specification=productItemModel.getSpecification();
                String colorNumber = productItemModel.getColorNumber();
                String warehouseName = productItemModel.getWarehouseName();
                String positionNumber=productItemModel.getPositionNumber();
                String balanceQuantity=productItemModel.getBalanceQuantity();
                String inventoryId = productItemModel.getInventoryId();
                String quantity = productItemModel.getQuantity();
                String remarks=productItemModel.getRemark();
                String salesPrice=productItemModel.getSalesPrice();
                jsonObject.put("Code",productCode);
                jsonObject.put("OnlyCode",onlyCode);
                jsonObject.put("BrandName",brandName);
                jsonObject.put("GradeName",gradeName);
                jsonObject.put("Specification",specification);
                jsonObject.put("ColorNumber",colorNumber);
                jsonObject.put("WarehouseName",warehouseName);
                jsonObject.put("PositionNumber",positionNumber);
                jsonObject.put("BalanceQuantity",balanceQuantity);
                jsonObject.put("InventoryID", inventoryId);
                jsonObject.put("SalesQuantity", quantity);
                jsonObject.put("SalesPrice", salesPrice);
                jsonObject.put("Remarks", remarks);
                jsonarray.put(jsonObject);
                params.add(new BasicNameValuePair("ShoppingCartData",
                        jsonarray.toString()));
                // The endpoint is built from the stored address and port; empty preferences give a
                // URL with no host.
                String json = mClient.post("http://" + mServerAddressIp + ":"
                        + mServerAddressPort + "/WebService/SMD/DKSMD.aspx",
                        params, mContext);
                Bundle bundle = new Bundle();
                bundle.putString("result", json);
                //新增当前页面对象
                bundle.putSerializable("viewhold", viewhold);
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                // Both handlers act only on what == 0, the value each sender uses.
                handler.sendMessage(msg);
            } catch (Exception e) {
                // Any exception while building the payload or posting, such as a network failure,
                // is reported as a network error.
                Bundle bundle = new Bundle();
                bundle.putString("message", "网络异常");
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                // Sent to exceptionHandler instead of handler, so no JSON parsing or popup happens
                // for failures.
                exceptionHandler.sendMessage(msg);
                e.printStackTrace();
            }
        }

    }

    /**
     * 异常消息处理
     */
    @SuppressLint("HandlerLeak")
    Handler exceptionHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that built the adapter; only what == 0 is handled.
            if (msg.what == 0) {
                //关闭加载评比框
                ProcessDialogUtils.closeProgressDilog();
                // Stops the background thread that sent the request; removing queued work first
                // keeps no further runnable from running on it.
                if(commonHandler!=null){
                    commonHandler.removeCallbacksAndMessages(null);
                    commonHandler.getLooper().quit();
                }
                Bundle data = msg.getData();
                String message = data.getString("message");
                ToastUtil.showShortToast(mContext,message);
            }
        }

    };

    /**
     * 消息处理
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Handles the server reply: closes the dialog, stops the background thread, hides the
            // keyboard, then acts on the JSON Status.
            if (msg.what == 0) {
                //关闭加载评比框
                ProcessDialogUtils.closeProgressDilog();
                // Same shutdown as in exceptionHandler, so each request's thread is ended
                // whichever way it finishes.
                if(commonHandler!=null){
                    commonHandler.removeCallbacksAndMessages(null);
                    commonHandler.getLooper().quit();
                }
                Bundle data = msg.getData();
                String value = data.getString("result");
                // The holder put in the bundle by JoinCartRunnable; its fields give the views of
                // the row that sent the request.
                ViewHolder viewHolder= (ViewHolder) data.getSerializable("viewhold");
                // Done before parsing, so the keyboard is hidden even when the reply turns out to
                // be malformed.
                CommonUtil.hideSoftInput(viewHolder.etSalesQuantity);
                try {
                    JSONObject js = new JSONObject(value);
                    // optInt yields 0 when Status is missing or not a number, which this code
                    // treats as success.
                    int status = js.optInt("Status");
                    //关闭加载评比框
                    ProcessDialogUtils.closeProgressDilog();
                    String msgStr = js.optString("Message");
                    if (status == 0) {
                        // Created once and reused; the callback set below fills in its text and
                        // buttons each time it is shown.
                        if(iBossBasePopupWindowJoinCart==null){
                            // The cast needs the adapter's context to be an OrderFragmentActivity;
                            // any other context throws here and lands in the catch below as a
                            // network-error toast.
                            iBossBasePopupWindowJoinCart=new IBossBasePopupWindow((OrderFragmentActivity)mContext,R.layout.popup_window_exit);
                        }
                        // The callback receives the popup's root view, so titles, message and
                        // button actions are set every time a success is shown.
                        iBossBasePopupWindowJoinCart.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {
                            @Override
                            public void popUpWindowCallBack(View rootView) {
                                TextView tvContent=(TextView) rootView.findViewById(R.id.tv_popup_window_message);
                                TextView tvTitle=(TextView) rootView.findViewById(R.id.tv_popup_window_title);
                                tvTitle.setText("提示");
                                try {
                                    tvContent.setText("操作成功 ");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                RelativeLayout rlCancel=(RelativeLayout) rootView.findViewById(R.id.ll_cancel);
                                TextView tvCancel=(TextView) rlCancel.findViewById(R.id.tv_popup_window_cancel);
                                tvCancel.setText("继续操作");
                                // The cancel button only closes the popup, leaving the user on the
                                // product list.
                                rlCancel.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        iBossBasePopupWindowJoinCart.dismiss();
                                    }
                                });
                                RelativeLayout rlOk=(RelativeLayout) rootView.findViewById(R.id.ll_ok);
                                TextView tvOk=(TextView) rlOk.findViewById(R.id.tv_popup_window_ok);
                                tvOk.setText("去购物车");
                                // The confirm button opens the cart screen and then closes the
                                // popup.
                                rlOk.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent();
                                        intent.setClass(mContext, CartActivity.class);
                                        mContext.startActivity(intent);
                                        iBossBasePopupWindowJoinCart.dismiss();
                                    }
                                });
                            }
                        });
                        // Anchored to the cart icon of the row that sent the request.
                        iBossBasePopupWindowJoinCart.show(false,viewHolder.ivCart, 0, 0);
                    } else if (status == -4 || status == -990
                            || status == -3 || status == -2) {
                        // These four status codes are handled as a login problem and show the
                        // re-login dialog with the server's message.
                        AlertAnimateUtil.showReLoginDialog(mContext, "异常登录",
                                msgStr);
                    }else{
                        // Any other nonzero status shows the server's message as a toast.
                        ToastUtil.showShortToast(mContext, msgStr);
                    }

                } catch (Exception e) {
                    // Reached when the reply is not valid JSON or any step above throws.
                    ToastUtil.showShortToast(mContext, "网络异常");
                    e.printStackTrace();
                }
            }
        }

    };
    // Holds the row's views; it is marked Serializable so it can be placed in a Bundle for the
    // result handler.
    public class ViewHolder implements Serializable {
        private static final long serialVersionUID = 1L;
        Button btnAdd;
        Button btnSub;
        EditText etSalesQuantity;
        ImageView ivCart;
        LinearLayout llContent;
        TextView tvProductCode;
        TextView tvColorNumber;
        TextView tvOnlyCode;
        TextView tvWarehouseArea;
        TextView tvBrandName;
        TextView tvLevel;
        TextView tvSpecification;

    }
    // Commits a typed quantity to the model when the box loses focus, after passing it through
    // CommonUtil.calculateOrderQuantity with the product's circulate type, decimal places and
    // acreage.
    private class QuantityEditTextListener implements  OnFocusChangeListener{
        private int position;
        private EditText edtQuantity;

        public QuantityEditTextListener(int position, EditText edtQuantity) {
            this.position = position;
            this.edtQuantity = edtQuantity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only focus loss commits; gaining focus just moves the cursor to the end.
            if (!hasFocus) {
                String strQuantity = edtQuantity.getText().toString();
                int listSize = productList.size();
                if (listSize > 0) {
                    bean = productList.get(position);
                    String result = "";
                    // A non-empty entry is recalculated from the product's settings; an empty box
                    // becomes "1.0".
                    if (!TextUtils.isEmpty(strQuantity)) {
                        int circulateType = bean.getCirculateType();
                        int decimalPlaces = bean.getDecimalPlaces();
                        double acreage = bean.getAcreage();
                        result = CommonUtil.calculateOrderQuantity(circulateType, String.valueOf(decimalPlaces),
                                strQuantity, acreage);
                    } else {
                        // For example, clearing the box and tapping elsewhere stores and shows
                        // "1.0".
                        result = "1.0";
                    }
                    // A negative result is reset to "1.0" with a message that the maximum was
                    // exceeded; result must parse as a number or parseDouble throws.
                    if (Double.parseDouble(result) < 0) {
                        result = "1.0";
                        ToastUtil.showShortToast(mContext,"已超出最大数量");
                    }
                    // Model, box text and list entry are all updated so the stored quantity and
                    // the shown one agree.
                    bean.setQuantity(result);
                    edtQuantity.setText(result);
                    productList.set(position, bean);
                }
            } else {
                // Puts the cursor after the existing text when the box gains focus.
                edtQuantity.requestFocus();
                if (!TextUtils.isEmpty(edtQuantity.getText().toString())) {
                    edtQuantity.setSelection(edtQuantity.getText().length());
                }
            }

        }
    }
    // Lowers the quantity by one, clamped at zero, then passes it through
    // CommonUtil.calculateOrderQuantity and stores the result.
    private class BtnSubClickListener implements  OnClickListener{
        private int position;
        private EditText edtQuantity;

        public BtnSubClickListener(int position, EditText edtQuantity) {
            this.position = position;
            this.edtQuantity = edtQuantity;
        }

        @Override
        public void onClick(View v) {
            // Compares the box's position tag with the listener's position so only the matching
            // row's model is changed.
            int tag = (Integer) edtQuantity.getTag();// 获取EditText的TAG用于判断更新的是否为当前数据
            if (position == tag) {
                String quantity = edtQuantity.getText().toString();
                // An empty box or a lone "." would make parseDouble throw, so the click is
                // ignored.
                if (TextUtils.isEmpty(quantity) || ".".equals(quantity)) {
                    return;
                }
                double sum = Double.parseDouble(quantity);
                bean = productList.get(position);
                int circulateType = bean.getCirculateType();
                int decimalPlaces = bean.getDecimalPlaces();
                double acreage = bean.getAcreage();
                // Products with circulate type 2 cannot be stepped with the buttons; the user is
                // asked to type the quantity.
                if (circulateType == 2) {
                    ToastUtil.showShortToast(mContext,"请手动输入商品数量");
                    return;
                }
                // For example "0.5" becomes -0.5, is clamped to 0 and is passed on as "0.0".
                sum = sum - 1;
                if (sum < 0) {
                    sum = 0;
                }
                // The new value goes to the model, the box and the list together, as in the focus
                // listener.
                String result=CommonUtil.calculateOrderQuantity(circulateType, String.valueOf(decimalPlaces),
                        String.valueOf(sum), acreage);
                bean.setQuantity(result);
                edtQuantity.setText(result);
                productList.set(position, bean);
            }
        }
    }
    // Raises the quantity by one, passes it through CommonUtil.calculateOrderQuantity and stores
    // the result in the model, the box and the list.
    private class BtnAddClickListener implements  OnClickListener{
        private int position;
        private EditText edtQuantity;

        public BtnAddClickListener(int position, EditText edtQuantity) {
            this.position = position;
            this.edtQuantity = edtQuantity;
        }


        @Override
        public void onClick(View v) {

            int tag = (Integer) edtQuantity.getTag();// 获取EditText的TAG用于判断更新的是否为当前数据
            if (position == tag) {
                String quantity = edtQuantity.getText().toString();
                if (TextUtils.isEmpty(quantity) || ".".equals(quantity)) {
                    return;
                }
                double sum = Double.parseDouble(quantity);
                bean = productList.get(position);
                int circulateType = bean.getCirculateType();
                int decimalPlaces = bean.getDecimalPlaces();
                double acreage = bean.getAcreage();
                if (circulateType == 2) {
                    ToastUtil.showShortToast(mContext,"请手动输入商品数量");
                    return;
                }
                // For example "2" becomes 3.0 and is passed as "3.0"; there is no upper bound
                // here, only the check made before sending to the cart.
                String result=CommonUtil.calculateOrderQuantity(circulateType, String.valueOf(decimalPlaces),
                        String.valueOf(sum + 1), acreage);
                bean.setQuantity(result);
                edtQuantity.setText(result);
                productList.set(position, bean);

            }
        }
    }
    // Remembers which row's quantity box was touched so getView can give it focus again after the
    // list redraws.
    private class OnEditTextTouched implements OnTouchListener{
        private int position;

        public OnEditTextTouched(int position) {
            this.position = position;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the release of the touch is recorded, so a gesture counts once when the finger
            // lifts.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //记录当前的position
                mCurrentIndex = position;
            }
            // Returning false lets the box handle the touch as usual, so focus, cursor placement
            // and the keyboard still work.
            return false;
        }
    }
}
