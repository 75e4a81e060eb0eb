/*
 * Connects SharePhotoComparisonActivity's bound fields and its onClick method to the views under a
 * given root. The two-argument constructor looks up each id and casts the view to the field's
 * type. For the nine clickable views it also keeps the view in a field and attaches a
 * DebouncingOnClickListener that forwards to target.onClick. unbind reverses this: it nulls every
 * bound field on the activity and detaches the kept listeners, and it can succeed only once per
 * binding.
 */
package com.solbevio.btcontrol.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.photoview.PhotoView;

public class SharePhotoComparisonActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private SharePhotoComparisonActivity target;

  /**
   * Each of the nine view fields holds one clickable view only so that unbind can remove its
   * listener later.
   */
  private View view2131427619;

  private View view2131428665;

  private View view2131428715;

  private View view2131428716;

  private View view2131428074;

  private View view2131428075;

  private View view2131428964;

  private View view2131428073;

  private View view2131427762;

  @UiThread
  public SharePhotoComparisonActivity_ViewBinding(SharePhotoComparisonActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // content. It has to run after setContentView, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharePhotoComparisonActivity_ViewBinding(final SharePhotoComparisonActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under the root. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.cameraFilm, "field 'cameraFilm' and method 'onClick'");
    target.cameraFilm = Utils.castView(view, R.id.cameraFilm, "field 'cameraFilm'", TextView.class);
    view2131427619 = view;
    // The debouncing listener filters rapid repeated clicks before they reach onClick. All nine
    // clickable views share the one onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextText, "field 'nextText' and method 'onClick'");
    target.nextText = Utils.castView(view, R.id.nextText, "field 'nextText'", TextView.class);
    view2131428665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo1, "field 'photo1' and method 'onClick'");
    target.photo1 = Utils.castView(view, R.id.photo1, "field 'photo1'", PhotoView.class);
    view2131428715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // frame1 gets no listener, only a typed lookup; its selected state is set by the activity's
    // click handling.
    target.frame1 = Utils.findRequiredViewAsType(source, R.id.frame1, "field 'frame1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.photo2, "field 'photo2' and method 'onClick'");
    target.photo2 = Utils.castView(view, R.id.photo2, "field 'photo2'", PhotoView.class);
    view2131428716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.frame2 = Utils.findRequiredViewAsType(source, R.id.frame2, "field 'frame2'", TextView.class);
    target.photoShuLayout = Utils.findRequiredViewAsType(source, R.id.photoShuLayout, "field 'photoShuLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.hengPhoto1, "field 'hengPhoto1' and method 'onClick'");
    target.hengPhoto1 = Utils.castView(view, R.id.hengPhoto1, "field 'hengPhoto1'", PhotoView.class);
    view2131428074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hengFrame1 = Utils.findRequiredViewAsType(source, R.id.hengFrame1, "field 'hengFrame1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hengPhoto2, "field 'hengPhoto2' and method 'onClick'");
    target.hengPhoto2 = Utils.castView(view, R.id.hengPhoto2, "field 'hengPhoto2'", PhotoView.class);
    view2131428075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hengFrame2 = Utils.findRequiredViewAsType(source, R.id.hengFrame2, "field 'hengFrame2'", TextView.class);
    target.photoHengLayout = Utils.findRequiredViewAsType(source, R.id.photoHengLayout, "field 'photoHengLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.shuIcon, "field 'shuIcon' and method 'onClick'");
    target.shuIcon = Utils.castView(view, R.id.shuIcon, "field 'shuIcon'", ImageView.class);
    view2131428964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hengIcon, "field 'hengIcon' and method 'onClick'");
    target.hengIcon = Utils.castView(view, R.id.hengIcon, "field 'hengIcon'", ImageView.class);
    view2131428073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteText, "field 'deleteText' and method 'onClick'");
    target.deleteText = Utils.castView(view, R.id.deleteText, "field 'deleteText'", TextView.class);
    view2131427762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // photoRecycler is bound without a click listener, and its adapter is attached later by the
    // activity.
    target.photoRecycler = Utils.findRequiredViewAsType(source, R.id.photoRecycler, "field 'photoRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePhotoComparisonActivity target = this.target;
    // A second unbind call throws here, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the activity with no references to these views after unbind.
    target.cameraFilm = null;
    target.nextText = null;
    target.photo1 = null;
    target.frame1 = null;
    target.photo2 = null;
    target.frame2 = null;
    target.photoShuLayout = null;
    target.hengPhoto1 = null;
    target.hengFrame1 = null;
    target.hengPhoto2 = null;
    target.hengFrame2 = null;
    target.photoHengLayout = null;
    target.shuIcon = null;
    target.hengIcon = null;
    target.deleteText = null;
    target.photoRecycler = null;

    // Each listener is removed before its reference is dropped, so the views no longer point back
    // to the activity through the forwarding listeners.
    view2131427619.setOnClickListener(null);
    view2131427619 = null;
    view2131428665.setOnClickListener(null);
    view2131428665 = null;
    view2131428715.setOnClickListener(null);
    view2131428715 = null;
    view2131428716.setOnClickListener(null);
    view2131428716 = null;
    view2131428074.setOnClickListener(null);
    view2131428074 = null;
    view2131428075.setOnClickListener(null);
    view2131428075 = null;
    view2131428964.setOnClickListener(null);
    view2131428964 = null;
    view2131428073.setOnClickListener(null);
    view2131428073 = null;
    view2131427762.setOnClickListener(null);
    view2131427762 = null;
  }
}
