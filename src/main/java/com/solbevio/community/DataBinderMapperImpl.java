/*
 * Maps layout resource ids and root tags to binding classes for the data-binding runtime.
 * getDataBinder turns the resource id into a local index through INTERNAL_LAYOUT_ID_LOOKUP. It
 * then checks that the view's tag names that same layout through InnerLayoutIdLookup, and switches
 * on the index to build the matching binding. getLayoutId reads the same tag table, and
 * convertBrIdToString names BR ids. collectDependencies adds the base adapters mapper, so the
 * runtime consults it as well.
 */
package com.solbevio.community;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solbevio.community.databinding.ActivityCollectBindingImpl;
import com.solbevio.community.databinding.ActivityCommentBindingImpl;
import com.solbevio.community.databinding.ActivityDopeBindingImpl;
import com.solbevio.community.databinding.ActivityHomepageBindingImpl;
import com.solbevio.community.databinding.ActivityNotifyBindingImpl;
import com.solbevio.community.databinding.ActivityPunchClockBindingImpl;
import com.solbevio.community.databinding.DialogSelecteBindingImpl;
import com.solbevio.community.databinding.ItemNotifyViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Names the binding of each data-binding layout, written by hand in place of the compiler's
 * output. A layout's root carries the tag "layout/NAME_0"; a view with another tag is refused.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can
   * stand for "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYCOLLECT = 1;

  private static final int LAYOUT_ACTIVITYCOMMENT = 2;

  private static final int LAYOUT_ACTIVITYDOPE = 3;

  private static final int LAYOUT_ACTIVITYHOMEPAGE = 4;

  private static final int LAYOUT_ACTIVITYNOTIFY = 5;

  private static final int LAYOUT_ACTIVITYPUNCHCLOCK = 6;

  private static final int LAYOUT_DIALOGSELECTE = 7;

  private static final int LAYOUT_FRAGMENTMATTER = 8;

  private static final int LAYOUT_ITEMCOMMENT = 9;

  private static final int LAYOUT_ITEMMATTERHEAD = 10;

  private static final int LAYOUT_ITEMNOTIFYVIEW = 11;

  /**
   * Keyed by R.layout id, with room for the eleven entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_collect, LAYOUT_ACTIVITYCOLLECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_comment, LAYOUT_ACTIVITYCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dope, LAYOUT_ACTIVITYDOPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_homepage, LAYOUT_ACTIVITYHOMEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notify, LAYOUT_ACTIVITYNOTIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_punch_clock, LAYOUT_ACTIVITYPUNCHCLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_selecte, LAYOUT_DIALOGSELECTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_matter, LAYOUT_FRAGMENTMATTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comment, LAYOUT_ITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_matter_head, LAYOUT_ITEMMATTERHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notify_view, LAYOUT_ITEMNOTIFYVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0 here, the check below fails and the method falls through to
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag is how the layout's identity is confirmed; a view without a tag cannot be
      // matched and is rejected.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The tag must name the same layout the caller asked for.
      if (!InnerLayoutIdLookup.sKeys.containsKey(tag)
          || InnerLayoutIdLookup.sKeys.get(tag) != layoutId) {
        // getResourceEntryName gives the layout's file name, such as activity_dope, for the
        // message.
        throw new IllegalArgumentException("The tag for " + view.getResources().getResourceEntryName(layoutId) + " is invalid. Received: " + tag);
      }
      // Example: R.layout.fragment_matter looks up to index 8, so a view tagged
      // "layout/fragment_matter_0" yields a MatterImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOLLECT:
          return new ActivityCollectBindingImpl(component, view);
        case  LAYOUT_ACTIVITYCOMMENT:
          return new ActivityCommentBindingImpl(component, view);
        case  LAYOUT_ACTIVITYDOPE:
          return new ActivityDopeBindingImpl(component, view);
        case  LAYOUT_ACTIVITYHOMEPAGE:
          return new ActivityHomepageBindingImpl(component, view);
        case  LAYOUT_ACTIVITYNOTIFY:
          return new ActivityNotifyBindingImpl(component, view);
        case  LAYOUT_ACTIVITYPUNCHCLOCK:
          return new ActivityPunchClockBindingImpl(component, view);
        case  LAYOUT_DIALOGSELECTE:
          return new DialogSelecteBindingImpl(component, view);
        case  LAYOUT_FRAGMENTMATTER:
          return new MatterImpl(component, view);
        case  LAYOUT_ITEMCOMMENT:
          return new CommentBindingImpl(component, view);
        case  LAYOUT_ITEMMATTERHEAD:
          return new ClockBindingImpl(component, view);
        case  LAYOUT_ITEMNOTIFYVIEW:
          return new ItemNotifyViewBindingImpl(component, view);
      }
    }
    // Only layouts missing from INTERNAL_LAYOUT_ID_LOOKUP get here, since each index from 1 to 11
    // has a case above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has a merge root, so none binds several views at once.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the value for "no layout"; an unknown tag returns 0 as well, two lines
    // down.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Yields null for a BR id not in the table, as SparseArray.get does for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 for the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps each BR id to its variable name; _all is the id that stands for every property at once.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.clock, "clock");
      sKeys.put(BR.comment, "comment");
      sKeys.put(BR.commentEntity, "commentEntity");
      sKeys.put(BR.hasNotify, "hasNotify");
      sKeys.put(BR.items, "items");
      sKeys.put(BR.notify, "notify");
      sKeys.put(BR.photoDialog, "photoDialog");
      sKeys.put(BR.title, "title");
    }
  }

  /**
   * Used both to validate a view's tag in getDataBinder and to answer getLayoutId; a layout
   * missing here makes its views fail validation.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_collect_0", R.layout.activity_collect);
      sKeys.put("layout/activity_comment_0", R.layout.activity_comment);
      sKeys.put("layout/activity_dope_0", R.layout.activity_dope);
      sKeys.put("layout/activity_homepage_0", R.layout.activity_homepage);
      sKeys.put("layout/activity_notify_0", R.layout.activity_notify);
      sKeys.put("layout/activity_punch_clock_0", R.layout.activity_punch_clock);
      sKeys.put("layout/dialog_selecte_0", R.layout.dialog_selecte);
      sKeys.put("layout/fragment_matter_0", R.layout.fragment_matter);
      sKeys.put("layout/item_comment_0", R.layout.item_comment);
      sKeys.put("layout/item_matter_head_0", R.layout.item_matter_head);
      sKeys.put("layout/item_notify_view_0", R.layout.item_notify_view);
    }
  }
}
