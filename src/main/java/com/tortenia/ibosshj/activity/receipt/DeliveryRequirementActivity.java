/*
 * Shows a two-tab pager of delivery receipt lists, with the not-yet-receipted fragment at index 0
 * and the receipted fragment at index 1. findViewById builds the fragment list that setOnClick's
 * adapter reads, so it must run first. The position field is written by the page listener and read
 * by the back-key handler. Both the page listener and the back key switch a fragment's drawer when
 * its status flag is set.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.approve.ViewPagerIndicator;
import com.tortenia.ibosshj.activity.common.IBossBaseFragementActivity;

import java.util.ArrayList;
import java.util.List;

public class DeliveryRequirementActivity extends IBossBaseFragementActivity{
    /** 页签容器组件 */
    private ViewPagerIndicator mIndicator;
    /** 滑动容器组件*/
    private ViewPager mViewPager;
    /** 当前选中的位置 */
    private int position;
    /** 适配器 */
    private FragmentPagerAdapter mAdapter;
    /** 滑动界面集合 */
    private ArrayList<Fragment> mListFragment;
    /** 未回执列表界面 */
    private DeliveryRequirementNoReceiptFragment deliveryNoReceiptFragment;
    /** 已回执列表 */
    private DeliveryRequirementReceiptFragment deliveryReceiptFragment;
    /** 中间标题 */
    private TextView tvCenter;
    /** 左侧图片 */
    private ImageView ivLeft;
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_delivery_requirement);
    }

    @Override
    protected void findViewById() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivLeft = (ImageView) findViewById(R.id.iv_left);

        mIndicator = (ViewPagerIndicator) findViewById(R.id.vpi_merger);
        mViewPager = (ViewPager) findViewById(R.id.vp_merger);
        List<String> list = new ArrayList<String>();
        list.add("未回执");
        list.add("已回执");
        // Title order must match the fragment order in mListFragment, so tab 0 is paired with the
        // no-receipt fragment and tab 1 with the receipt fragment.
        mIndicator.setTabItemTitles(list);
        mIndicator.setQuadrangle(false);
        // 初始化接收放置fragment的ArrayList数据
        mListFragment = new ArrayList<Fragment>();

        deliveryNoReceiptFragment = new DeliveryRequirementNoReceiptFragment();
        mListFragment.add(deliveryNoReceiptFragment);
        deliveryReceiptFragment = new DeliveryRequirementReceiptFragment();
        mListFragment.add(deliveryReceiptFragment);
    }

    @Override
    protected void setOnClick() {
        mIndicator.setViewPager(mViewPager, 0);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeliveryRequirementActivity.this.finish();
            }
        });
        // Serves fragments straight from mListFragment, so getCount is 2 and getItem(1) returns
        // the receipted list.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mListFragment.size();
            }

            @Override
            public Fragment getItem(int index) {
                return mListFragment.get(index);
            }
        };
        mViewPager.setAdapter(mAdapter);

        // 为其添加一个自定义的滑动监听器,方便还做一些其他的操作
        mIndicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }
            public void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pageIndex) {
                position = pageIndex;
                // On any page change, both fragments are checked, not only the one left behind. A
                // fragment whose mDrawerLayoutStatus is set gets switchStatus called on it. The
                // null check covers a fragment whose drawer is not yet created.
                if(deliveryNoReceiptFragment.mDrawerLayout != null && deliveryNoReceiptFragment.mDrawerLayoutStatus)
                    deliveryNoReceiptFragment.mDrawerLayout.switchStatus();
                if(deliveryReceiptFragment.mDrawerLayout != null && deliveryReceiptFragment.mDrawerLayoutStatus)
                    deliveryReceiptFragment.mDrawerLayout.switchStatus();
            }
        });
    }

    @Override
    protected void setTitleBar() {
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("送安一体回执");
        ivLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the current tab's fragment has its drawer flag set. For
        // example, with position 1 and deliveryReceiptFragment flagged, the drawer is switched and
        // true is returned. Otherwise the key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(position == 0 && deliveryNoReceiptFragment.mDrawerLayout != null && deliveryNoReceiptFragment.mDrawerLayoutStatus) {
                deliveryNoReceiptFragment.mDrawerLayout.switchStatus();
                return true;
            }
            if(position == 1 && deliveryReceiptFragment.mDrawerLayout != null && deliveryReceiptFragment.mDrawerLayoutStatus) {
                deliveryReceiptFragment.mDrawerLayout.switchStatus();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
