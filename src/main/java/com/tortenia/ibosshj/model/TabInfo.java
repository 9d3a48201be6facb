/*
 * Plain holder tying a home-screen bottom tab's index to the Fragment shown for it, plus a class
 * name string; unlike the other models it is not Serializable.
 */
package com.tortenia.ibosshj.model;

import android.support.v4.app.Fragment;

/**
 * 首页底部标签：序号和对应的Fragment
 */
public class TabInfo {

	private String clss;

	private int index;

	private Fragment fragment;

	public void setClss(String clss) {
		this.clss = clss;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
}
