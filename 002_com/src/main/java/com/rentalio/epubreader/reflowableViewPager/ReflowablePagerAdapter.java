/*
 * Supplies one ReflowableFragment per file name to a view pager. getItem creates each fragment
 * lazily and caches it in a list sized to the file count. instantiateItem records the fragment the
 * base adapter returns at each position, and destroyItem releases the page, empties its content
 * view and clears its slot. getItemPosition reports each cached fragment as POSITION_NONE, so a
 * data change makes the pager rebuild them.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReflowablePagerAdapter extends FragmentStatePagerAdapter {
   private ReflowPageFragment host;
   private List<String> fileNames;
   private String basePath;
   private long bookId;
   /**
    * One slot per file, indexed by pager position; null means no fragment is held there.
    */
   private ArrayList<Fragment> fragments;


   public ReflowablePagerAdapter(FragmentManager manager, List<String> fileNames, String basePath, long bookId, ReflowPageFragment host) {
      super(manager);
      this.fileNames = fileNames;
      this.basePath = basePath;
      this.bookId = bookId;
      // Prefilled with nulls so set(position) works at every position from the start; the size is
      // fixed at the file count given here.
      this.fragments = new ArrayList<>(Arrays.asList(new Fragment[this.fileNames.size()]));
      this.host = host;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      ReflowableFragment fragment = (ReflowableFragment)object;
      ReflowableFragment page = fragment;
      // The page releases its own resources before its views are detached and the base adapter
      // removes it.
      fragment.releaseFragment(fragment);
      if(object != null && page.getContentView() != null) {
         ((RelativeLayout)page.getContentView()).removeAllViews();
         container.removeView(page.getContentView());
      }

      super.destroyItem(container, position, object);
      // Clearing the slot makes getItem build a new fragment when the position returns.
      this.fragments.set(position, null);
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      // The base adapter may return a fragment it already holds rather than calling getItem, so
      // the slot is set to whatever it returns.
      Fragment fragment = (Fragment)super.instantiateItem(container, position);
      this.fragments.set(position, fragment);
      return fragment;
   }

   public Fragment getItem(int position) {
      // An empty file list or an out-of-range position gives null instead of throwing.
      if(this.fileNames.size() != 0 && position >= 0 && position < this.fileNames.size()) {
         Fragment fragment = this.fragments.get(position);
         if(fragment == null) {
            fragment = ReflowableFragment.newInstance(position, this.basePath, this.fileNames.get(position), this.bookId, this.host);
            this.fragments.set(position, fragment);
         }
         return fragment;
      }

      return null;
   }

   public ArrayList<Fragment> getFragments() {
      return this.fragments;
   }

   @Override
   public int getItemPosition(Object object) {
      // -2 is POSITION_NONE, -1 is POSITION_UNCHANGED
      if(this.getFragments().contains(object)) {
         return -2;
      }

      return -1;
   }

   @Override
   public int getCount() {
      return this.fileNames.size();
   }
}
