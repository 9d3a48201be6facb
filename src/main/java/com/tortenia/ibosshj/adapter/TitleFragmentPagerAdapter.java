/*
 * Feeds a ViewPager with fragments and titles held in two parallel lists that share positions. The
 * add methods append to the lists given at construction and call notifyDataSetChanged. If a list
 * is null, additions to it are ignored and getCount or getPageTitle fall back to 0 or "". The
 * title list must be at least as long as the fragment list, or getPageTitle throws.
 */
package com.tortenia.ibosshj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {

  protected List<Fragment> list;
  protected List<String> listTitle;

  /**
   * Both lists stay null, so every later addItem and addTitle call returns without effect.
   */
  public TitleFragmentPagerAdapter(FragmentManager fm) {
    this(fm, null, null);
  }

  public TitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
    this(fm, list, null);
  }

  /**
   * The lists are kept by reference, so later changes the caller makes to them show up in the
   * pager.
   */
  public TitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> list, List<String> listTitle) {
    super(fm);
    this.list = list;
    this.listTitle = listTitle;
    notifyDataSetChanged();
  }

  public void addTitle(List<String> listTitle) {
    if (listTitle == null || listTitle.size() <= 0 || this.listTitle == null) return;
    this.listTitle.addAll(listTitle);
    notifyDataSetChanged();
  }

  public void addTitle(String... titles) {
    List<String> listTitle = new ArrayList<String>();
    // A null varargs array yields an empty list, which addTitle(List) then ignores.
    for (int i = 0; titles != null && i < titles.length; i++) {
      listTitle.add(titles[i]);
    }
    addTitle(listTitle);
  }

  /**
   * A call with a single Fragment resolves to this overload rather than the varargs one, since
   * Java prefers fixed arity.
   */
  public void addItem(Fragment Page) {
    if (Page == null || list == null) return;
    list.add(Page);
    notifyDataSetChanged();
  }

  public void addItem(Fragment... page) {
    List<Fragment> list = new ArrayList<Fragment>();
    for (int i = 0; page != null && i < page.length; i++) {
      list.add(page[i]);
    }
    addItem(list);
  }

  public void addItem(List<Fragment> list) {
    if (list == null || list.size() <= 0 || this.list == null) return;
    this.list.addAll(list);
    notifyDataSetChanged();
  }

  @Override
  public Fragment getItem(int position) {
    return list == null ? null : list.get(position);
  }

  @Override
  public int getCount() {
    return list == null ? 0 : list.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // With a title list present, position must be below its size.
    return listTitle == null ? "" : listTitle.get(position);
  }

}
