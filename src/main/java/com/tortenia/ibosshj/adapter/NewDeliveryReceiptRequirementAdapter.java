/*
 * Binds delivery-requirement rows to editable receipt forms. Each row shows fixed quantities from
 * its NewDeliveryRequirementListInfo, and the user picks a delivery receipt type and an
 * installation receipt type from a dialog and types the matching quantities. The row model is the
 * only store of state: getView writes each chosen type's effect back into it (quantities forced to
 * the maximum or to zero). showltDialog records a new type id and calls notifyDataSetChanged so
 * getView applies it, and focus-loss listeners normalise typed quantities before saving them. Text
 * watchers only check input while typing, and remarks are saved on every edit; in delay mode the
 * pickers are blocked and both receipt quantities are forced to zero on each bind.
 */
package com.tortenia.ibosshj.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.NewDeliveryRequirementListInfo;
import com.tortenia.ibosshj.model.StateInfo;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 新订单- 配贷回执-需求单Adapter
 */
public class NewDeliveryReceiptRequirementAdapter extends BaseAdapter {
    /**
     * Row models, held by reference. getView both reads and writes them, so they carry the user's
     * type choices and quantities.
     */
    public List<NewDeliveryRequirementListInfo> mList;
    private Context mContext;
    private EditText etSearch;
    /**
     * Holds the most recently opened picker dialog; the item listener dismisses whatever this
     * field refers to when a choice is made.
     */
    AlertDialog mDialog;
    private ListView selectList;
    public NewDeliveryRequirementListInfo bean;
    /**
     * Row whose delivery quantity field last received a finger lift; -1 means none. It is only
     * read when a new row view is inflated, to give that field focus again.
     */
    private int mCurrentIndex = -1;//当前编辑的
    /**
     * When true, the type pickers ignore clicks and every bind forces both receipt quantities to
     * "0".
     */
    private boolean _isDelay = false;	//转延期时，按延期逻辑
    /**
     * Option lists for the four picker modes of showltDialog, built once in the constructor. Each
     * StateInfo pairs a label with the id that is stored into the row model.
     */
    private ArrayList<StateInfo> installReceiptList;//安装回执list
    private ArrayList<StateInfo> installList; //安装list
    private ArrayList<StateInfo> deliveryReceiptList;//配送回执list
    private ArrayList<StateInfo> deliveryList;//配送list
    private boolean isLastFlg = false;


    /**
     * The list is assigned, not copied, so the caller and this adapter share the same row objects.
     * It must be non-null before the adapter is shown, because getCount reads its size.
     */
    public NewDeliveryReceiptRequirementAdapter(Context context, List<NewDeliveryRequirementListInfo> list) {
        mContext = context;
        mList = list;
        //安装回执
        String[] installState = {"完成" , "再安装"};
        // Installation receipt ids are 1 and 5, not consecutive, so getView maps them back to
        // labels by fixed index (0 for id 1, 1 for id 5) rather than by id - 1.
        Integer[] installStateid = {1 , 5};
        installReceiptList = new ArrayList<StateInfo>();
        for (int i = 0 ; i < installState.length ; i ++) {
            StateInfo info = new StateInfo();
            info.setState(installState[i]);
            info.setStateid(installStateid[i]);
            installReceiptList.add(info);
        }
        // 安装
        String[] installState2 = {"完成"};
        Integer[] installStateid2 = {1};
        installList = new ArrayList<StateInfo>();
        for (int i = 0 ; i < installState2.length ; i ++) {
            StateInfo info = new StateInfo();
            info.setState(installState2[i]);
            info.setStateid(installStateid2[i]);
            installList.add(info);
        }
        //配送回执
        String[] deliveryState = {"完成" , "再送", "换货", "退货"};
        deliveryReceiptList = new ArrayList<StateInfo>();
        for (int i = 0 ; i < deliveryState.length ; i ++) {
            StateInfo info = new StateInfo();
            info.setState(deliveryState[i]);
            // Delivery ids are i + 1, giving 1 to 4 in list order; getView relies on this to look
            // a label up as deliveryReceiptList.get(type - 1).
            info.setStateid(i+1);
            deliveryReceiptList.add(info);
        }
        //配送
        String[] deliveryState2 = {"完成"};
        deliveryList = new ArrayList<StateInfo>();
        for (int i = 0 ; i < deliveryState2.length ; i ++) {
            StateInfo info = new StateInfo();
            info.setState(deliveryState2[i]);
            // The single delivery option also gets id 1, the same id as the first entry of
            // deliveryReceiptList.
            info.setStateid(i+1);
            deliveryList.add(info);
        }

    }

    public List<NewDeliveryRequirementListInfo> getmList() {
        return mList;
    }

    /**
     * Replacing the list does not refresh the view; notifyDataSetChanged or
     * refeshNotifyDataSetChanged has to follow.
     */
    public void setmList(List<NewDeliveryRequirementListInfo> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Takes effect on the next bind of each row, so visible rows change only after a refresh.
     */
    public void setDelay(boolean _isDelay){
        this._isDelay = _isDelay;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Returns false for null or empty text and true when qty parses as a double; the parsed value
     * itself is discarded. A parse failure also shows a toast, so the watchers below both reject
     * the text and tell the user why.
     */
    public boolean Formate(String qty) {
        try {
            if (qty == null || qty.length() == 0) {
                return false;
            } else {
                double m = Double.parseDouble(qty);
                return true;
            }
        } catch (Exception e) {
            ToastUtil.showShortToast(mContext, "数字格式错误，请重新输入");
            return false;
        }
    }

    public boolean isLastFlg() {
        return isLastFlg;
    }

    public void setLastFlg(boolean isLastFlg) {
        this.isLastFlg = isLastFlg;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, since rows carry no id of their own here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHold viewhold;
        // Inflation path: finds the views, seeds the delivery quantity field and wires every
        // listener once; these listeners stay with the view for as long as it lives.
        if (convertView == null) {
            viewhold = new ViewHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_delivery_requirement_receipt_item, null);

            viewhold.tvInstallQuantity = (TextView) convertView.findViewById(R.id.tv_install_quantity);// 安装数量
            viewhold.deliverycode = (TextView) convertView.findViewById(R.id.productnumber);// 配送单单号
            viewhold.tvInstallType = (TextView) convertView.findViewById(R.id.tv_install_type);// 安装回执类型
            viewhold.etInstall = (EditText) convertView.findViewById(R.id.et_install);// 安装回执数量
            viewhold.tvCompleteDelivery = (TextView) convertView.findViewById(R.id.tv_complete_delivery);
            viewhold.tvDeliveryQuantity = (TextView) convertView.findViewById(R.id.goodsnumber);// 配送数量
            viewhold.state = (TextView) convertView.findViewById(R.id.receipstate);// 配送回执类型
            // Both type pickers read the row position from this tag, the installation picker
            // included, so it has to match whichever row the view currently shows.
            viewhold.state.setTag(position);
            viewhold.tvComplete = (TextView) convertView.findViewById(R.id.tv_complete);
            viewhold.tvGoodsName = (TextView) convertView.findViewById(R.id.tvGoodsName);
            viewhold.etDeliveryReceiptQuantity = (EditText) convertView.findViewById(R.id.receiptnumbers);
            //配送回执数量
            viewhold.etDeliveryReceiptQuantity.setText(mList.get(position).getDeliveryReceiptQuantity());
            viewhold.etDeliveryReceiptQuantity.setSelection(mList.get(position).getDeliveryReceiptQuantity().length());
            viewhold.tvRemarks = (EditText) convertView.findViewById(R.id.receipremark); // 配送备注
            viewhold.OutQuantity = (TextView) convertView.findViewById(R.id.OutQuantity); // 已出货数量

            viewhold.etDeliveryReceiptQuantity.setTag(position);
            // The touch listener keeps the position of the row the view was inflated for; it is
            // not re-created when the view is recycled.
            viewhold.etDeliveryReceiptQuantity.setOnTouchListener(new OnEditTextTouched(position));

            // Rebuilding a view drops focus, so the field the user last touched asks for it again;
            // this only happens for freshly inflated views.
            if (mCurrentIndex != -1 && position == mCurrentIndex) {
                viewhold.etDeliveryReceiptQuantity.requestFocus();
                viewhold.etDeliveryReceiptQuantity.setSelection(viewhold.etDeliveryReceiptQuantity.getText().toString().length());
            }
            //配送数量焦点事件
            viewhold.etDeliveryReceiptQuantity.setOnFocusChangeListener(new QuantityEditTextListener(position, viewhold.etDeliveryReceiptQuantity));
            // 配送回执
            viewhold.etDeliveryReceiptQuantity.addTextChangedListener(new CustTextWatch(viewhold) {
                @Override
                public void afterTextChanged(Editable s, ViewHold mTempHolder) {
                }


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    CharSequence temp = s;
                    // Watchers also fire on programmatic setText, so each corrective setText below
                    // re-enters this method and the checks run again on the corrected text. Empty
                    // text is left alone.
                    if (viewhold.etDeliveryReceiptQuantity.getText().toString().equals("")) {
                        return;
                    }
                    //           判断数字格式
                    if (!temp.toString().trim().equals(".") && !Formate(temp.toString())) {
                        viewhold.etDeliveryReceiptQuantity.setText("");
                        return;
                    }
                    if (temp.toString().contains(".")) {
                        int index = temp.toString().indexOf(".");
                        // Keeps at most six digits after the point. "1.1234567" has 9 - 1 - 1 = 7
                        // decimals, so it is cut to index + 7 = 8 characters, giving "1.123456".
                        if (temp.length() - 1 - temp.toString().indexOf(".") > 6) {
                            temp = temp.toString().subSequence(0, index + 7);
                            viewhold.etDeliveryReceiptQuantity.setText(temp);
                            viewhold.etDeliveryReceiptQuantity.setSelection(temp.length());
                        }
                    }
                    // A bare "." becomes "0." with the cursor after the point; the re-entrant call
                    // then accepts "0." because it parses.
                    if (temp.toString().trim().substring(0).equals(".")) {
                        temp = "0" + temp;
                        viewhold.etDeliveryReceiptQuantity.setText(temp);
                        viewhold.etDeliveryReceiptQuantity.setSelection(2);
                    }
                    // A leading zero may only be followed by a point: "05" is cut back to "0",
                    // while "0.5" is kept.
                    if (temp.toString().startsWith("0") && temp.toString().trim().length() > 1) {
                        if (!temp.toString().substring(1, 2).equals(".")) {
                            viewhold.etDeliveryReceiptQuantity.setText(temp.subSequence(0, 1));
                            viewhold.etDeliveryReceiptQuantity.setSelection(1);
                            return;
                        }

                    }
                }
            });

            viewhold.etInstall.setTag(position);
            viewhold.etInstall.setOnFocusChangeListener(new InstallQuantityEditTextListener(position, viewhold.etInstall));
            viewhold.etInstall.addTextChangedListener(new CustTextWatch(viewhold) {

                @Override
                public void afterTextChanged(Editable s, ViewHold mTempHolder) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same checks as the delivery quantity watcher: empty text ignored, unparsable
                    // text cleared, at most six decimals, "." turned into "0." and a leading zero
                    // allowed only before a point.
                    super.onTextChanged(s, start, before, count);
                    CharSequence temp = s;
                    if (viewhold.etInstall.getText().toString().equals("")) {
                        return;
                    }
                    //           判断数字格式
                    if (!temp.toString().trim().equals(".") && !Formate(temp.toString())) {
                        viewhold.etInstall.setText("");
                        return;
                    }


                    if (temp.toString().contains(".")) {
                        int index = temp.toString().indexOf(".");
                        if (temp.length() - 1 - temp.toString().indexOf(".") > 6) {
                            temp = temp.toString().subSequence(0, index + 7);
                            viewhold.etInstall.setText(temp);
                            viewhold.etInstall.setSelection(temp.length());
                        }
                    }
                    if (temp.toString().trim().substring(0).equals(".")) {
                        temp = "0" + temp;
                        viewhold.etInstall.setText(temp);
                        viewhold.etInstall.setSelection(temp.length());
                    }
                    if (temp.toString().startsWith("0") && temp.toString().trim().length() > 1) {
                        if (!temp.toString().substring(1, 2).equals(".")) {
                            viewhold.etInstall.setText(temp.subSequence(0, 1));
                            viewhold.etInstall.setSelection(1);
                            return;
                        }

                    }

                }
            });
            viewhold.tvRemarks.setTag(position);
            // Remarks, unlike quantities, are written to the model on every change.
            viewhold.tvRemarks.addTextChangedListener(new CustTextWatch(viewhold) {
                @Override
                public void afterTextChanged(Editable s, ViewHold holder) {
                    // The position comes from the tag rather than a captured value, because this
                    // watcher stays with the view while the tag is updated each time the view
                    // shows another row.
                    int position = (int) holder.tvRemarks.getTag();
                    cacheData2(s.toString(), position);
                }

            });

            viewhold.tvInstallType.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In delay mode both pickers are disabled by ignoring the click.
                    if (_isDelay)
                        return;
                    // Rows with source 0 or 1 may choose complete or re-install (ids 1 and 5),
                    // while other rows only get complete. The row is found through the delivery
                    // type view's tag.
                    if (mList.get((int) viewhold.state.getTag()).getSourceFrom() == 1 || mList.get((int) viewhold.state.getTag()).getSourceFrom() == 0) {
                        showltDialog(viewhold.state, 1);
                    } else {
                        showltDialog(viewhold.state, 2);
                    }
                }
            });

            viewhold.state.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (_isDelay)
                        return;
                    // Only rows with source 1 get the full delivery list (complete, resend,
                    // exchange, return); all others, source 0 included, only get complete.
                    if (mList.get((int) viewhold.state.getTag()).getSourceFrom() == 1) {
                        showltDialog(viewhold.state, 3);
                    } else {
                        showltDialog(viewhold.state, 4);
                    }
                }
            });
            convertView.setTag(viewhold);
        } else {
            viewhold = (ViewHold) convertView.getTag();
            // Text and click listeners are attached only when a view is first inflated. The focus
            // listeners are re-set here, and the click and remark handlers read these tags to find
            // which row the recycled view now shows.
            viewhold.etDeliveryReceiptQuantity.setTag(position);
            viewhold.tvRemarks.setTag(position);
            viewhold.etInstall.setTag(position);
            viewhold.state.setTag(position);
            viewhold.etDeliveryReceiptQuantity.setOnFocusChangeListener(new QuantityEditTextListener(position, viewhold.etDeliveryReceiptQuantity));
            viewhold.etInstall.setOnFocusChangeListener(new InstallQuantityEditTextListener(position, viewhold.etInstall));
        }

        //已完成数量
        viewhold.tvCompleteDelivery.setText(mList.get(position).getCompleteReceiptQuantity());
        //单号
        viewhold.deliverycode.setText(mList.get(position).getCode());
        //安装数量
        viewhold.tvInstallQuantity.setText(mList.get(position).getInstallationQuantity());
        //配送数量
        viewhold.tvDeliveryQuantity.setText(String.valueOf(mList.get(position).getDeliveryQuantity()));
        // 待完成
        viewhold.tvComplete.setText(mList.get(position).getFinishQuantity());
        // 已出货数量
        viewhold.OutQuantity.setText(String.valueOf(mList.get(position).getOutQuantity()));
        //货品名
        viewhold.tvGoodsName.setText(mList.get(position).getGoodsName());

        // A stored type above 0 is honoured unless delay mode is on; otherwise (no type yet, or
        // delay) the else branch resets the row to complete. Binding writes back into the model,
        // so merely displaying a row can change its quantities.
        if (mList.get(position).getDeliveryReceiptType() > 0 && !_isDelay) {// 已有该项的数值，则不重新刷新该项的数值
            int type = mList.get(position).getDeliveryReceiptType();
            switch (type) {
                case 1:// 完成
                    // The label is deliveryReceiptList.get(type - 1), matching the i + 1 ids from
                    // the constructor; e.g. type 3 reads index 2, exchange.
                    viewhold.state.setText(deliveryReceiptList.get(type - 1).getState());
                    viewhold.etDeliveryReceiptQuantity.setEnabled(false);
                    // Complete locks the field and copies the maximum into the model, overwriting
                    // anything typed. The setText also runs the watcher, so a maximum with more
                    // than six decimals is shortened on screen only.
                    mList.get(position).setDeliveryReceiptQuantity(mList.get(position).getMaxDeliveryReceiptQuantity());
                    viewhold.etDeliveryReceiptQuantity.setText(mList.get(position).getDeliveryReceiptQuantity());
                    break;
                case 2:// 再送
                    viewhold.state.setText(deliveryReceiptList.get(type - 1).getState());
                    viewhold.etDeliveryReceiptQuantity.setEnabled(true);
                    // Resend is the only delivery type that leaves the quantity editable; it shows
                    // the model's current value with the cursor at its end.
                    viewhold.etDeliveryReceiptQuantity.setText(mList.get(position).getDeliveryReceiptQuantity());
                    viewhold.etDeliveryReceiptQuantity.setSelection(mList.get(position).getDeliveryReceiptQuantity().length());
                    break;
                case 3:// 换货
                    viewhold.state.setText(deliveryReceiptList.get(type - 1).getState());
                    viewhold.etDeliveryReceiptQuantity.setEnabled(false);
                    // Exchange and return both fix the receipt quantity at "0" and lock the field.
                    viewhold.etDeliveryReceiptQuantity.setText("0");
                    mList.get(position).setDeliveryReceiptQuantity("0");
                    break;
                case 4:// 退货
                    viewhold.state.setText(deliveryReceiptList.get(type - 1).getState());
                    viewhold.etDeliveryReceiptQuantity.setEnabled(false);
                    viewhold.etDeliveryReceiptQuantity.setText("0");
                    mList.get(position).setDeliveryReceiptQuantity("0");
                    break;
                default:
                    break;
            }
        } else {
            // Default path for no type yet or delay mode. It records type 1 in the model, so a
            // later normal bind takes case 1 above; in delay mode the block at the end then
            // replaces the quantity with "0".
            viewhold.state.setText("完成");// 初始化为完成
            mList.get(position).setDeliveryReceiptType(1);
            viewhold.etDeliveryReceiptQuantity.setEnabled(false);
            mList.get(position).setDeliveryReceiptQuantity(mList.get(position).getMaxDeliveryReceiptQuantity());
            viewhold.etDeliveryReceiptQuantity.setText(mList.get(position).getDeliveryReceiptQuantity());
        }

        // The installation type follows the same scheme, with ids 1 and 5.
        if (mList.get(position).getInstallationReceiptType() > 0 && !_isDelay) {// 已有该项的数值，则不重新刷新该项的数值
            int type = mList.get(position).getInstallationReceiptType();
            switch (type) {
                case 1:// 完成
                    viewhold.tvInstallType.setText(installReceiptList.get(0).getState());
                    viewhold.etInstall.setEnabled(false);
                    viewhold.etInstall.setText(mList.get(position).getMaxInstallationReceiptQuantity());
                    mList.get(position).setInstallationReceiptQuantity(mList.get(position).getMaxInstallationReceiptQuantity());
                    break;
                case 5:// 再安装
                    // Re-install only unlocks the field; the field text and the model quantity are
                    // left as they are.
                    viewhold.tvInstallType.setText(installReceiptList.get(1).getState());
                    viewhold.etInstall.setEnabled(true);
                    break;
                default:
                    break;
            }
        } else {
            // As for delivery, an unset type or delay mode resets installation to complete with
            // the maximum quantity.
            viewhold.tvInstallType.setText("完成");// 初始化为完成
            mList.get(position).setInstallationReceiptType(1);
            viewhold.etInstall.setEnabled(false);
            viewhold.etInstall.setText(mList.get(position).getMaxInstallationReceiptQuantity());
            mList.get(position).setInstallationReceiptQuantity(mList.get(position).getMaxInstallationReceiptQuantity());
        }

        // Runs after both type blocks, so its zeros win over the maximum quantities they just
        // wrote.
        if(_isDelay){
            // 延期时，配送，安装回执数量重置为0
            viewhold.etDeliveryReceiptQuantity.setText("0");
            viewhold.etDeliveryReceiptQuantity.setEnabled(false);
            viewhold.etInstall.setEnabled(false);
            viewhold.etInstall.setText("0");
            mList.get(position).setDeliveryReceiptQuantity("0");
            mList.get(position).setInstallationReceiptQuantity("0");
        }
        return convertView;
    }

    /**
     * Cache of one row's views, stored as the row view's tag so recycled views skip findViewById.
     */
    public class ViewHold {
        public TextView tvCompleteDelivery;//已完成
        public TextView tvInstallQuantity;//安装数量
        public TextView tvInstallType;//安装回执类型
        public EditText etInstall;//安装回执数量
        public TextView tvComplete;//待完成
        private TextView deliverycode;//配送单编号
        private TextView tvDeliveryQuantity;//配送数量
        private TextView state;// 配送回执类型
        private EditText etDeliveryReceiptQuantity; // 配送回执数量
        private EditText tvRemarks;// 回执备注
        private TextView tvGoodsName; // 商品名称
        private TextView OutQuantity;//出货数量
    }

    private void showltDialog(TextView state1, final int type) {
        // The row comes from the clicked view's tag, read once when the dialog opens and then
        // captured by the item listener.
        final int position = (int) state1.getTag();
        //对话框
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_choose, null);
        // The content view is set after show, because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        mDialog.show();
        mDialog.setContentView(v);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Stretches the dialog to the full display size; mContext must be an Activity for these
        // casts to succeed.
        mDialog.getWindow()
                .setLayout(
                        ((Activity) mContext).getWindowManager()
                                .getDefaultDisplay().getWidth(),
                        ((Activity) mContext).getWindowManager()
                                .getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        // The search box and business area of the dialog layout are hidden, so only the option
        // list is used.
        ReadStateAdapter adapter = null;
        LinearLayout lltBussiness = (LinearLayout) v.findViewById(R.id.ll_bussiness);
        selectList = (ListView) v.findViewById(R.id.select_list);
        etSearch = (EditText) v.findViewById(R.id.et_search);
        etSearch.setVisibility(View.GONE);
        lltBussiness.setVisibility(View.GONE);

        // Type codes: 1 and 2 pick an installation type, 3 and 4 a delivery type; 1 and 3 are the
        // full lists, 2 and 4 the single complete option. Any other code leaves the adapter null.
        if (type == 1) {
            adapter = new ReadStateAdapter(mContext, installReceiptList);
        } else if (type == 2) {
            adapter = new ReadStateAdapter(mContext, installList);
        } else if (type == 3) {
            adapter = new ReadStateAdapter(mContext, deliveryReceiptList);
        } else if (type == 4) {
            adapter = new ReadStateAdapter(mContext, deliveryList);
        }
        //       listView样式

        selectList.setAdapter(adapter);

        // Stores the chosen StateInfo id, not the list index, into the row; e.g. choosing the
        // second install entry stores 5.
        selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int which, long id) {
                if (type == 1) {
                    mList.get(position).setInstallationReceiptType(installReceiptList.get(which).getStateid());

                } else if (type == 2) {
                    mList.get(position).setInstallationReceiptType(installList.get(which).getStateid());


                } else if (type == 3) {
                    mList.get(position).setDeliveryReceiptType(deliveryReceiptList.get(which).getStateid());

                } else if (type == 4) {
                    mList.get(position).setDeliveryReceiptType(deliveryList.get(which).getStateid());

                }

                // The refresh re-runs getView for visible rows, which applies the new type's
                // quantity and enabled state.
                mDialog.dismiss();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * TextWatcher base that keeps the ViewHold it was created with and hands it to
     * afterTextChanged. The other two callbacks are empty, so subclasses override only what they
     * need.
     */
    private abstract class CustTextWatch implements TextWatcher {

        private ViewHold mViewHolder;

        public CustTextWatch(ViewHold vh) {
            mViewHolder = vh;

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Forwards to the two-argument form with the stored holder.
            this.afterTextChanged(s, mViewHolder);
        }

        public abstract void afterTextChanged(Editable s, ViewHold holder);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * <p>
     * 配送回执数量 焦点监听
     * </p>
     */
    private class QuantityEditTextListener implements View.OnFocusChangeListener {

        private int position;
        private EditText edtQuantity;

        public QuantityEditTextListener(int pos, EditText edtQuantity) {
            position = pos;
            this.edtQuantity = edtQuantity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only losing focus matters: the typed text is normalised and saved when the user
            // leaves the field.
            if (!hasFocus) {
                // The tag tells which row the view shows now. If it differs from the position this
                // listener was built for, the save is skipped, so one row's text is never written
                // into another.
                int posTag = (int) edtQuantity.getTag();
                if (posTag == position) {
                    String temp = edtQuantity.getText().toString();
                    NewDeliveryRequirementListInfo data = mList.get(position);

                    // An empty field counts as zero with six decimals.
                    if (TextUtils.isEmpty(temp)) {
                        temp = "0.000000";
                        data.setDeliveryReceiptQuantity(temp);
                    } else {
                        int type = data.getCirculateType();

                        // A non-zero circulation type converts the typed amount with
                        // CommonUtil.calculateReceiptQuantity, passing the decimal places as text
                        // and the acreage as a double, so acreage must parse as a number. A
                        // negative result is replaced by zero, with a toast about exceeding the
                        // maximum.
                        if (type != 0) {
                            int decimalPlaces = data.getDecimalPlaces();//小数点后几位
                            String acreage = data.getAcreage();//换算数量

                            temp = CommonUtil.calculateReceiptQuantity(type, String.valueOf(decimalPlaces), temp, Double.valueOf(acreage));
                            //数量不能小于0
                            if (Double.parseDouble(temp) < 0) {
                                temp = "0.000000";
                                ToastUtil.showShortToast(mContext, "已超出最大数量");
                            }

                        } else {
                            // Without conversion the value is only formatted to six decimals, e.g.
                            // "2.5" becomes "2.500000".
                            temp = new DecimalFormat("0.000000").format(Double.parseDouble(temp));
                        }
                        data.setDeliveryReceiptQuantity(temp);
                    }

                    // Writing the normalised text back re-runs the field's watcher on it.
                    edtQuantity.setText(temp);
                    edtQuantity.setSelection(temp.length());
                    // data is the same object taken from mList, so this set stores it back in
                    // place.
                    mList.set(position, data);
                }
            }
        }
    }

    /**
     * <p>
     * 安装回执数量 焦点监听
     * </p>
     */
    private class InstallQuantityEditTextListener implements View.OnFocusChangeListener {
        private int position;
        private EditText edtQuantity;

        public InstallQuantityEditTextListener(int pos, EditText edtQuantity) {
            position = pos;
            this.edtQuantity = edtQuantity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // Same rule as the delivery listener: the value is saved only if the field still
                // shows this listener's row.
                int posTag = (int) edtQuantity.getTag();
                if (posTag == position) {
                    String temp = edtQuantity.getText().toString();
                    NewDeliveryRequirementListInfo data = mList.get(position);
                    if (TextUtils.isEmpty(temp)) {
                        temp = "0.000000";
                        data.setInstallationReceiptQuantity(temp);
                    } else {
                        // Installation uses the same conversion, empty-field default and zero
                        // floor, but writes to the installation quantity instead.
                        int type = data.getCirculateType();

                        if (type != 0) {
                            int decimalPlaces = data.getDecimalPlaces();//小数点后几位
                            String acreage = data.getAcreage();//换算数量
                            temp = CommonUtil.calculateReceiptQuantity(type, String.valueOf(decimalPlaces), temp, Double.parseDouble(acreage));
                            //数量不能小于0
                            if (Double.parseDouble(temp) < 0) {
                                temp = "0.000000";
                                ToastUtil.showShortToast(mContext, "已超出最大数量");
                            }

                        } else {
                            temp = new DecimalFormat("0.000000").format(Double.parseDouble(temp));
                        }

                        data.setInstallationReceiptQuantity(temp);
                    }
                    edtQuantity.setText(temp);
                    edtQuantity.setSelection(temp.length());
                    mList.set(position, data);
                }
            }
        }
    }

    /**
     * Records which row's delivery quantity field last received a finger lift, so a freshly
     * inflated view can take focus there again.
     */
    private class OnEditTextTouched implements View.OnTouchListener {
        private int position;
        public OnEditTextTouched(int pos) {
            this.position = pos;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    mCurrentIndex = position;
                    break;
            }
            // Returning false leaves the touch to the EditText, so focus and the cursor still
            // behave as usual.
            return false;
        }
    }

    /**
     * Public wrapper over notifyDataSetChanged for callers, e.g. after setDelay or setmList.
     */
    public void refeshNotifyDataSetChanged() {
        notifyDataSetChanged();
    }

    /**
     * <p>
     * 暂存回执数量
     * </p>
     *
     * @param refFra 暂存数量
     * @param index  index
     */
    void cacheData(String refFra, int index) {
        // Only indexes past the end are ignored; a negative index would throw from mList.get.
        if (index >= mList.size())
            return;
        // The row is also kept in the field bean. It is the same object as the list element, so
        // the list changes only in that row's quantity.
        bean = mList.get(index);
        bean.setDeliveryReceiptQuantity(refFra);
        mList.set(index, bean);
    }

    /**
     * <p>
     * 暂存回执备注
     * </p>
     *
     * @param refFra 暂存备注
     * @param index  index
     */
    void cacheData2(final String refFra, int index) {
        // Same bounds rule as cacheData. The remarks watcher calls this after every change, so the
        // model always holds the latest remark text.
        if (index >= mList.size())
            return;
        bean = mList.get(index);
        bean.setReceiptRemarks(refFra);
        mList.set(index, bean);
    }
}
