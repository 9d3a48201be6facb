/*
 * Shows an inventory analysis report with two pages: a chart of the first 10 rows and a paged list
 * of every row. A side drawer offers a choice between the category and brand groupings. Confirming
 * the choice stores it in strOperateType and calls initData. initData posts the grouping and login
 * credentials to the server, sums the inventory and saleable quantities into the header totals,
 * and builds one SalesPaymentRankModel per row with its share of the total. It hands those rows to
 * both fragments. isOpen is updated by the drawer callbacks and read by the back button and
 * switchStatus.
 */
package com.tortenia.ibosshj.activity.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.approve.ViewPagerIndicator;
import com.tortenia.ibosshj.activity.common.IBossBaseFragementActivity;
import com.tortenia.ibosshj.model.SalesPaymentRankModel;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.view.GenericDrawerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存分析表
 * 
 * 
 */
public class InventoryAnalysisActivity extends IBossBaseFragementActivity {
    /** 指示器 **/
    private ViewPagerIndicator mIndicator;

    /** 滑动布局视图 **/
    private ViewPager mViewPager;

    /** 中间标题 **/
    private TextView tvCenter;

    /** 左侧图片按钮 **/
    private ImageView ivLeft;

    /** 右侧筛选按钮 **/
    private LinearLayout llRight;

    /** 可侧滑布局 **/
    private GenericDrawerLayout mDrawerLayout;

    /** 存放Fragment集合 **/
    private ArrayList<Fragment> mListFragment;

    /** 品牌分类 **/
    private TextView tvBrand;

    /** 种类分类 **/
    private TextView tvKind;

    /** 重置 **/
    private TextView tvReset;

    /** 确定 **/
    private TextView tvSure;

    /** 取消 **/
    private TextView tvCancel;

    /** 库存数量合计 **/
    private TextView tvInventoryQuantity;

    /** 可销售数量合计 **/
    private TextView tvTotalCanSaleQuantity;

    /** 选择分类 **/
    private String strOperateType;

    /** 图形界面 **/
    private InventoryAnalysysChartViewFragment inventoryAnalysysChartViewFragment;

    /** 详细列表数据 **/
    private InventoryAnalysisDataListFragment inventoryAnalysisDataListFragment;

    /** 是否已经打开 **/
    private boolean isOpen;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_inventory_analysis);
    }

    @Override
    protected void findViewById() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.vpi_merger);
        mViewPager = (ViewPager) findViewById(R.id.vp_merger);
        tvTotalCanSaleQuantity = (TextView) findViewById(R.id.total_cansalequantity);
        tvInventoryQuantity = (TextView) findViewById(R.id.tv_inventoryquantity);
        // 加载侧滑布局
        View view = View.inflate(this, R.layout.drawerlayout_inventoryanalysis, null);
        mDrawerLayout = (GenericDrawerLayout) findViewById(R.id.drawerlayout);
        // The filter controls are part of the separately inflated drawer view, so they are looked
        // up on that view and not on the activity layout.
        tvBrand = (TextView) view.findViewById(R.id.tv_brand);
        tvKind = (TextView) view.findViewById(R.id.tv_kind);
        tvReset = (TextView) view.findViewById(R.id.btn_reset);
        tvSure = (TextView) view.findViewById(R.id.btn_sure);
        tvCancel = (TextView) view.findViewById(R.id.tv_close);
        // 把布局添加到侧边抽屉中
        mDrawerLayout.setContentLayout(view);
        // Both touch sizes are converted from dp to pixels. A closed touch size of 0 leaves no
        // edge area for opening the drawer by dragging.
        mDrawerLayout.setTouchSizeOfOpened(dip2px(this, 500));
        mDrawerLayout.setTouchSizeOfClosed(dip2px(this, 0));
        // 滑动时保持不透明
        mDrawerLayout.setOpaqueWhenTranslating(true);
        // Swiping open is disabled from the start, so the drawer opens only through the filter
        // button calling switchStatus. onEndClose disables it again after every close.
        mDrawerLayout.setOpennable(false);
        float dpi = this.getResources().getDisplayMetrics().density;
        // This is the same dp-to-pixel rounding that dip2px uses. At density 2.0 it gives 50 * 2 +
        // 0.5 = 100.5, which truncates to 100 px.
        int temp = (int) (50 * dpi + 0.5f);
        mDrawerLayout.setDrawerEmptySize(temp);
        // 设置侧滑状态回调
        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallbackAdapter() {
            @Override
            public void onTranslating(int translationX, float ratioOfShown, float ratioOfHidden) {

            }

            @Override
            public void onStartOpen() {

            }

            @Override
            public void onStartClose() {

            }

            @Override
            public void onPreOpen() {
            }

            @Override
            public void onEndOpen() {
                // isOpen changes only when an open or close animation finishes, so during a
                // transition it still holds the previous state.
                isOpen = true;
            }

            @Override
            public void onEndClose() {
                mDrawerLayout.setOpennable(false);
                isOpen = false;
            }
        });
        // The titles must stay in the same order as the fragments added to mListFragment below:
        // the chart first, then the full list.
        List<String> tabItemTitle = new ArrayList<String>();
        tabItemTitle.add("图形(前10条)");
        tabItemTitle.add("全部列表数据");
        // 指示控件
        mIndicator.setTabItemTitles(tabItemTitle);
        mIndicator.setQuadrangle(false);
        // 设置填充视图的Adapter
        mListFragment = new ArrayList<Fragment>();
        inventoryAnalysysChartViewFragment = new InventoryAnalysysChartViewFragment();
        mListFragment.add(inventoryAnalysysChartViewFragment);

        inventoryAnalysisDataListFragment = new InventoryAnalysisDataListFragment();
        mListFragment.add(inventoryAnalysisDataListFragment);
        mIndicator.setViewPager(mViewPager, 0);
        // The adapter hands out the two prebuilt instances, so initData can refresh them through
        // its own fields.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mListFragment.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mListFragment.get(position);
            }
        });
    }

    @Override
    protected void setOnClick() {
        // 品牌分类点击事件
        tvBrand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tags act as selection flags, with "1" meaning selected and "0" meaning not.
                // Selecting brand deselects kind, so at most one of them is marked. Clicking an
                // item that is already selected changes nothing.
                if (tvBrand.getTag().toString().equals("0")) {
                    tvBrand.setTag("1");
                    tvBrand.setTextColor(Color.RED);
                    tvBrand.setBackgroundResource(R.drawable.btn_red_corner_shape);
                    tvKind.setTag("0");
                    tvKind.setTextColor(Color.GRAY);
                    tvKind.setBackgroundResource(R.drawable.btn_gray_corner_shape);
                }
            }
        });
        // 种类分类点击事件
        tvKind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvKind.getTag().toString().equals("0")) {
                    tvKind.setTag("1");
                    tvKind.setTextColor(Color.RED);
                    tvKind.setBackgroundResource(R.drawable.btn_red_corner_shape);
                    tvBrand.setTag("0");
                    tvBrand.setTextColor(Color.GRAY);
                    tvBrand.setBackgroundResource(R.drawable.btn_gray_corner_shape);
                }
            }
        });
        // 重置点击事件
        tvReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset returns the filter to the category grouping. It does not reload data until
                // Sure is pressed.
                initPargms();
            }
        });
        // 取消点击事件
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.switchStatus();
            }
        });
        // 确定点击事件
        tvSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kind maps to OperateType "1" and brand maps to "2". If neither tag is "1",
                // strOperateType keeps its previous value.
                if (tvKind.getTag().toString().equals("1")) {
                    strOperateType = "1";
                } else if (tvBrand.getTag().toString().equals("1")) {
                    strOperateType = "2";
                }
                // The drawer closes before the reload starts, so the progress dialog appears over
                // the report.
                mDrawerLayout.switchStatus();
                initData();
            }
        });
        // 右侧打开过滤条件侧滑
        llRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.switchStatus();
            }
        });
        // 返回按钮
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setTitleBar() {
        tvCenter.setText("库存分析表");
        tvCenter.setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.VISIBLE);
        // initPargms must run before initData so that OperateType has a value. Both calls use
        // views, so they depend on findViewById having already run.
        initPargms();
        initData();
    }

    /**
     * 初始化过滤条件
     */
    private void initPargms() {
        // The type is set directly because callOnClick only changes the tags and colors when kind
        // is not already selected.
        strOperateType = "1";
        tvKind.callOnClick();
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, back closes the drawer instead of leaving the screen.
        if (isOpen) {
            switchStatus();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint({"SimpleDateFormat", "InflateParams"})
    private void initData() {
        // A new list is built for each request. The chart receives a subList view of this same
        // list, and the data list fragment keeps this list itself.
        final List<SalesPaymentRankModel> dataListModels = new ArrayList<SalesPaymentRankModel>();
        // The dialog is closed at the end of both onSuccess and onFailure.
        ProcessDialogUtils.showProcessDialog(this);
        RequestParams params = new RequestParams();
        params.put("Action", "GetInventoryStatisticsAndroid");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("OperateType", strOperateType);
        // The address is built from the configured server IP and port. The report is selected by
        // the Action parameter, and the grouping by OperateType.
        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort),
                params, new AsyncHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(content);
                            // Status 0 means success. In that case Result holds the row array as a
                            // JSON string, which is parsed a second time here.
                            if (jsonObject.getInt("Status") == 0) {
                                final JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
                                double total = 0;
                                double totalstock = 0;
                                // Three passes run over the array. The first two compute the
                                // totals that the third pass needs for the percentages.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    total += Double.valueOf((jsonArray.getJSONObject(i)
                                            .optDouble("SUMInventoryQuantity")));
                                }
                                tvInventoryQuantity.setText(String.format("%.2f", total));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    totalstock += Double.valueOf((jsonArray.getJSONObject(i).optDouble(
                                            "SUMCanSaleQuantity")));
                                }
                                tvTotalCanSaleQuantity.setText(String.format("%.2f", totalstock));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    SalesPaymentRankModel dataListModel = new SalesPaymentRankModel();
                                    Double money = json.optDouble("SUMInventoryQuantity");
                                    dataListModel.setInventoryQuantity(String.format("%.2f", money));
                                    // The share is this row's inventory quantity divided by the
                                    // total. For example, rows of 30 and 70 give 30.00% and
                                    // 70.00%. A total of zero gives 0.00% and avoids a division by
                                    // zero.
                                    dataListModel.setProportion(String.format("%.2f", total == 0 ? 0d : money / (total) * 100) + "%");
                                    dataListModel.setObjectName(json.optString("SUMName"));
                                    dataListModel.setCanSaleQuantity(String.format("%.2f",
                                            json.optDouble("SUMCanSaleQuantity")));
                                    dataListModels.add(dataListModel);
                                }
                                List<SalesPaymentRankModel> datachartViewModels;
                                // 图形只取前10条
                                if (dataListModels.size() < 10) {
                                    datachartViewModels = dataListModels.subList(0, dataListModels.size());
                                } else {
                                    datachartViewModels = dataListModels.subList(0, 10);
                                }
                                // OperateType "1" labels the chart by category and any other value
                                // labels it by brand. parseInt expects the value to be numeric.
                                String str = Integer.parseInt(strOperateType) == 1 ? "种类" : "品牌";
                                inventoryAnalysysChartViewFragment.refreshData(datachartViewModels, false, str);
                                inventoryAnalysisDataListFragment.refreshData(dataListModels);
                            } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990
                                    || jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {
                                // These four status codes indicate the session is no longer valid,
                                // so a re-login dialog is shown instead of a toast.
                                AlertAnimateUtil.showReLoginDialog(InventoryAnalysisActivity.this, "异常登录",
                                        jsonObject.getString("Message"));
                            } else {
                                ToastUtil.showShortToast(InventoryAnalysisActivity.this,
                                        jsonObject.getString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast(InventoryAnalysisActivity.this, "数据解析异常");
                        }
                        // This line runs after a successful load, after a server message and after
                        // a JSONException, because the catch does not rethrow.
                        ProcessDialogUtils.closeProgressDilog();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // The server's failure text is shown when there is any. Otherwise a
                        // generic network error message appears.
                        if (content != null && content.length() > 0) {
                            ToastUtil.showShortToast(InventoryAnalysisActivity.this, content);
                        } else {
                            ToastUtil.showShortToast(InventoryAnalysisActivity.this, "网络异常");
                        }
                        ProcessDialogUtils.closeProgressDilog();
                    }
                });
    }

    /**
     * 根据手机分辨率从 dp 的单位 转成为 px
     */
    private int dip2px(Context context, float dpValue) {
        // The value is rounded to the nearest pixel. At density 3.0, 500 dp gives 500 * 3 + 0.5 =
        // 1500.5, which truncates to 1500.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Because it toggles only when the drawer is open, this method can only close the drawer,
     * never open it.
     */
    public void switchStatus() {
        if (isOpen) {
            mDrawerLayout.switchStatus();
        }
    }
}
