/*
 * Binding base for the activity_lecture_detail layout that exposes no view fields, only a bindable
 * LectureVo variable named lec, plus inflate and bind factories keyed to this layout id. getLec
 * reads the protected mLec field directly. setLec is abstract, so a concrete subclass decides how
 * the value is stored and when the views refresh.
 */
package com.bs.cloud.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.model.healthlecture.LectureVo;

public abstract class ActivityLectureDetailBinding extends ViewDataBinding {
  @Bindable
  protected LectureVo mLec;

  protected ActivityLectureDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setLec(LectureVo lec);

  /**
   * Nothing here assigns mLec, so this returns null until a subclass sets it.
   */
  public LectureVo getLec() {
    return mLec;
  }

  public static ActivityLectureDetailBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLectureDetailBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ActivityLectureDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_lecture_detail, root, attachToRoot, component);
  }

  /**
   * This inflate has no parent, so the caller must add the result to a container or set it as
   * content.
   */
  public static ActivityLectureDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLectureDetailBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ActivityLectureDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_lecture_detail, null, false, component);
  }

  public static ActivityLectureDetailBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLectureDetailBinding bind(View view, Object component) {
    return (ActivityLectureDetailBinding)bind(component, view, R.layout.activity_lecture_detail);
  }
}
