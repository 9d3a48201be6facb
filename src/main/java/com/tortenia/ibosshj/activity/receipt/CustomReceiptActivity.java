/*
 * Hosts two tabs of custom-product receipts, not yet receipted and receipted, in a
 * NoScrollViewPager with a ViewPagerIndicator. Both fragments are created once in findViewById and
 * served from mListFragment by a FragmentPagerAdapter. Changing tabs or pressing back closes
 * whichever fragment reports an open drawer or picker first.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.approve.ViewPagerIndicator;
import com.tortenia.ibosshj.activity.common.IBossBaseFragementActivity;
import com.tortenia.ibosshj.photo.util.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的用途：定制品回执一览
 */

public class CustomReceiptActivity extends IBossBaseFragementActivity {
	/**
	 * 标题栏
	 */
	private TextView tvCenter;
	/**
	 * 左侧图标
	 */
	private ImageView ivLeft;
	private ViewPagerIndicator mIndicator;
	/**
	 * Public so that CustomNoReceiptFragment's drawer callbacks can turn swiping off and on.
	 */
	public NoScrollViewPager mViewPager;
	/**
	 * 列表
	 */
	private ArrayList<Fragment> mListFragment;
	/***
	 * 未回执
	 */
	private CustomNoReceiptFragment customNoReceiptFragment;
	/**
	 * 已回执
	 */
	private CustomReceiptFragment customReceiptFragment;
	/**
	 * 列表数据处理
	 */
	private FragmentPagerAdapter mAdapter;

	@Override
	protected void initContentView() {
		setContentView(R.layout.acitivity_deliveryreceiptmerge);
	}

	@Override
	protected void findViewById() {
		tvCenter = (TextView) findViewById(R.id.tv_center);
		ivLeft = (ImageView)findViewById(R.id.iv_left);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.vpi_merger);
		mViewPager = (NoScrollViewPager) findViewById(R.id.vp_merger);
		
		List<String> mTitles = new ArrayList<String>();
		mTitles.add("未回执");
		mTitles.add("已回执");
		mIndicator.setTabItemTitles(mTitles);
		mIndicator.setQuadrangle(false);
		// The list order must match the titles, index 0 unreceipted and 1 receipted, since
		// onPageSelected maps positions to fragments by this order.
		mListFragment = new ArrayList<Fragment>();
		
		customNoReceiptFragment = new CustomNoReceiptFragment();
		mListFragment.add(customNoReceiptFragment);
		customReceiptFragment = new CustomReceiptFragment();
		mListFragment.add(customReceiptFragment);
	}

	@Override
	protected void setOnClick() {
		// Tab 0 is selected first.
		mIndicator.setViewPager(mViewPager, 0);
		ivLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mListFragment.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mListFragment.get(position);
			}
		};
		mIndicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Selecting a tab closes any open layer on the other tab: moving to tab 1 calls
				// switchStatus on the unreceipted fragment if it reports open.
				switch (position) {
				case 0:
					if (customReceiptFragment.isOpen()) {
						customReceiptFragment.switchStatus();
					}
					break;
				case 1:
					if (customNoReceiptFragment.isOpen()) {
						customNoReceiptFragment.switchStatus();
					}
					break;
				default:
					break;
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mViewPager.setAdapter(mAdapter);
		
	}

	@Override
	protected void setTitleBar() {
		tvCenter.setVisibility(View.VISIBLE);
		tvCenter.setText("定制品回执一览");
		ivLeft.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Each back press closes one open layer, checking the receipted fragment first; the
		// activity closes only when neither fragment reports open.
		if(customReceiptFragment.isOpen()){
			customReceiptFragment.switchStatus();
			return;
		}
		if(customNoReceiptFragment.isOpen()){
			customNoReceiptFragment.switchStatus();
			return;
		}
		super.onBackPressed();
	}
	
}
