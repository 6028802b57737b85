/*
 * Turns a layout resource id plus an inflated root view into the matching binding object for 22
 * layouts, and maps layout tag strings and variable ids back to their names. A layout id is first
 * reduced through INTERNAL_LAYOUT_ID_LOOKUP to a local id from 1 to 22. That local id picks a
 * switch case, and the case builds a binding only if the root view's tag equals the expected tag
 * string. The nested holder classes keep the reverse tables. getLayoutId reads tag strings from
 * one of them, and convertBrIdToString reads variable names from the other. collectDependencies
 * names one further mapper that covers layouts this class does not.
 */
package com.bs.cloud;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.bs.cloud.databinding.ActOldManMedicalAppointBindingImpl;
import com.bs.cloud.databinding.ActSignFlow2UploadHeadcardBindingImpl;
import com.bs.cloud.databinding.ActSignFlow2VideoBindingImpl;
import com.bs.cloud.databinding.ActivityLectureDetailBindingImpl;
import com.bs.cloud.databinding.ActivitySigndocFlow2BindingImpl;
import com.bs.cloud.databinding.DocActAddressBindingImpl;
import com.bs.cloud.databinding.MallActAddNewGoodsAddressBindingImpl;
import com.bs.cloud.databinding.MallActEvaluatListBindingImpl;
import com.bs.cloud.databinding.MallActOrderDetailBindingImpl;
import com.bs.cloud.databinding.MallActPaymentChooseBindingImpl;
import com.bs.cloud.databinding.MallActShopDetailBindingImpl;
import com.bs.cloud.databinding.MallActivityOrderConfirmBindingImpl;
import com.bs.cloud.databinding.MallFragmentOrderItemsBindingImpl;
import com.bs.cloud.databinding.MallFragmentShopItemsBindingImpl;
import com.bs.cloud.databinding.MallItemGoodsAddressBindingImpl;
import com.bs.cloud.databinding.MallItemGoodsPromotionBindingImpl;
import com.bs.cloud.databinding.MallItemMallCarBindingImpl;
import com.bs.cloud.databinding.MallItemOrderConfirmBindingImpl;
import com.bs.cloud.databinding.MallItemOrderDetailBindingImpl;
import com.bs.cloud.databinding.MallItemOrderGoodsListBindingImpl;
import com.bs.cloud.databinding.MallItemPraiseBindingImpl;
import com.bs.cloud.databinding.PukouFragmentHealthydocUserinfoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state. All lookups read static tables that are filled once during class
 * initialization, so any instance gives the same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key. A result
   * of 0 therefore means "not one of these layouts", and each id from 1 to 22 names exactly one
   * layout.
   */
  private static final int LAYOUT_ACTOLDMANMEDICALAPPOINT = 1;

  private static final int LAYOUT_ACTSIGNFLOW2UPLOADHEADCARD = 2;

  private static final int LAYOUT_ACTSIGNFLOW2VIDEO = 3;

  private static final int LAYOUT_ACTIVITYLECTUREDETAIL = 4;

  private static final int LAYOUT_ACTIVITYSIGNDOCFLOW2 = 5;

  private static final int LAYOUT_DOCACTADDRESS = 6;

  private static final int LAYOUT_MALLACTADDNEWGOODSADDRESS = 7;

  private static final int LAYOUT_MALLACTEVALUATLIST = 8;

  private static final int LAYOUT_MALLACTORDERDETAIL = 9;

  private static final int LAYOUT_MALLACTPAYMENTCHOOSE = 10;

  private static final int LAYOUT_MALLACTSHOPDETAIL = 11;

  private static final int LAYOUT_MALLACTIVITYORDERCONFIRM = 12;

  private static final int LAYOUT_MALLFRAGMENTORDERITEMS = 13;

  private static final int LAYOUT_MALLFRAGMENTSHOPITEMS = 14;

  private static final int LAYOUT_MALLITEMGOODSADDRESS = 15;

  private static final int LAYOUT_MALLITEMGOODSPROMOTION = 16;

  private static final int LAYOUT_MALLITEMMALLCAR = 17;

  private static final int LAYOUT_MALLITEMORDERCONFIRM = 18;

  private static final int LAYOUT_MALLITEMORDERDETAIL = 19;

  private static final int LAYOUT_MALLITEMORDERGOODSLIST = 20;

  private static final int LAYOUT_MALLITEMPRAISE = 21;

  private static final int LAYOUT_PUKOUFRAGMENTHEALTHYDOCUSERINFO = 22;

  /**
   * Keys are R.layout resource ids and values are the local ids above. The capacity of 22 matches
   * the number of entries added below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Adding a layout means changing four places together: a new constant, a put here, a switch
    // case in getDataBinder, and a tag entry in InnerLayoutIdLookup. If any one is left out, that
    // layout returns null or fails its tag check.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_old_man_medical_appoint, LAYOUT_ACTOLDMANMEDICALAPPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_sign_flow2_upload_headcard, LAYOUT_ACTSIGNFLOW2UPLOADHEADCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_sign_flow2_video, LAYOUT_ACTSIGNFLOW2VIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lecture_detail, LAYOUT_ACTIVITYLECTUREDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_signdoc_flow2, LAYOUT_ACTIVITYSIGNDOCFLOW2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.doc_act_address, LAYOUT_DOCACTADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_act_add_new_goods_address, LAYOUT_MALLACTADDNEWGOODSADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_act_evaluat_list, LAYOUT_MALLACTEVALUATLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_act_order_detail, LAYOUT_MALLACTORDERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_act_payment_choose, LAYOUT_MALLACTPAYMENTCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_act_shop_detail, LAYOUT_MALLACTSHOPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_activity_order_confirm, LAYOUT_MALLACTIVITYORDERCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_fragment_order_items, LAYOUT_MALLFRAGMENTORDERITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_fragment_shop_items, LAYOUT_MALLFRAGMENTSHOPITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_item_goods_address, LAYOUT_MALLITEMGOODSADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_item_goods_promotion, LAYOUT_MALLITEMGOODSPROMOTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_item_mall_car, LAYOUT_MALLITEMMALLCAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_item_order_confirm, LAYOUT_MALLITEMORDERCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_item_order_detail, LAYOUT_MALLITEMORDERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_item_order_goods_list, LAYOUT_MALLITEMORDERGOODSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_item_praise, LAYOUT_MALLITEMPRAISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pukou_fragment_healthydoc_userinfo, LAYOUT_PUKOUFRAGMENTHEALTHYDOCUSERINFO);
  }

  /**
   * Returns null for any layoutId outside the 22 registered here. For a registered id it returns a
   * new binding, or throws if the view's tag is missing or does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layoutId yields 0 here, for example a layout that only the dependency mapper
    // knows. That 0 skips the whole block and falls through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag is the only proof that this view really came from the layout named by
      // layoutId. It is checked before any binding is built.
      final Object tag = view.getTag();
      // A registered layout whose root carries no tag is treated as a hard error, never as an
      // unknown layout. This is a RuntimeException, not a null return.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with the string "layout/<name>_0" for its layout. For example,
      // local id 21 accepts only "layout/mall_item_praise_0" and then builds
      // MallItemPraiseBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTOLDMANMEDICALAPPOINT: {
          if("layout/act_old_man_medical_appoint_0".equals(tag)) {
            return new ActOldManMedicalAppointBindingImpl(component, view);
          }
          // A tag that exists but names another layout or variant lands here. The message includes
          // the received tag to show which one arrived.
          throw new IllegalArgumentException("The tag for act_old_man_medical_appoint is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSIGNFLOW2UPLOADHEADCARD: {
          if("layout/act_sign_flow2_upload_headcard_0".equals(tag)) {
            return new ActSignFlow2UploadHeadcardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_sign_flow2_upload_headcard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSIGNFLOW2VIDEO: {
          if("layout/act_sign_flow2_video_0".equals(tag)) {
            return new ActSignFlow2VideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_sign_flow2_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLECTUREDETAIL: {
          if("layout/activity_lecture_detail_0".equals(tag)) {
            return new ActivityLectureDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lecture_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNDOCFLOW2: {
          if("layout/activity_signdoc_flow2_0".equals(tag)) {
            return new ActivitySigndocFlow2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signdoc_flow2 is invalid. Received: " + tag);
        }
        case  LAYOUT_DOCACTADDRESS: {
          if("layout/doc_act_address_0".equals(tag)) {
            return new DocActAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for doc_act_address is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLACTADDNEWGOODSADDRESS: {
          if("layout/mall_act_add_new_goods_address_0".equals(tag)) {
            return new MallActAddNewGoodsAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_act_add_new_goods_address is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLACTEVALUATLIST: {
          if("layout/mall_act_evaluat_list_0".equals(tag)) {
            return new MallActEvaluatListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_act_evaluat_list is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLACTORDERDETAIL: {
          if("layout/mall_act_order_detail_0".equals(tag)) {
            return new MallActOrderDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_act_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLACTPAYMENTCHOOSE: {
          if("layout/mall_act_payment_choose_0".equals(tag)) {
            return new MallActPaymentChooseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_act_payment_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLACTSHOPDETAIL: {
          if("layout/mall_act_shop_detail_0".equals(tag)) {
            return new MallActShopDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_act_shop_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLACTIVITYORDERCONFIRM: {
          if("layout/mall_activity_order_confirm_0".equals(tag)) {
            return new MallActivityOrderConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_activity_order_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLFRAGMENTORDERITEMS: {
          if("layout/mall_fragment_order_items_0".equals(tag)) {
            return new MallFragmentOrderItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_fragment_order_items is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLFRAGMENTSHOPITEMS: {
          if("layout/mall_fragment_shop_items_0".equals(tag)) {
            return new MallFragmentShopItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_fragment_shop_items is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLITEMGOODSADDRESS: {
          if("layout/mall_item_goods_address_0".equals(tag)) {
            return new MallItemGoodsAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_item_goods_address is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLITEMGOODSPROMOTION: {
          if("layout/mall_item_goods_promotion_0".equals(tag)) {
            return new MallItemGoodsPromotionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_item_goods_promotion is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLITEMMALLCAR: {
          if("layout/mall_item_mall_car_0".equals(tag)) {
            return new MallItemMallCarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_item_mall_car is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLITEMORDERCONFIRM: {
          if("layout/mall_item_order_confirm_0".equals(tag)) {
            return new MallItemOrderConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_item_order_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLITEMORDERDETAIL: {
          if("layout/mall_item_order_detail_0".equals(tag)) {
            return new MallItemOrderDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_item_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLITEMORDERGOODSLIST: {
          if("layout/mall_item_order_goods_list_0".equals(tag)) {
            return new MallItemOrderGoodsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_item_order_goods_list is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLITEMPRAISE: {
          if("layout/mall_item_praise_0".equals(tag)) {
            return new MallItemPraiseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_item_praise is invalid. Received: " + tag);
        }
        case  LAYOUT_PUKOUFRAGMENTHEALTHYDOCUSERINFO: {
          if("layout/pukou_fragment_healthydoc_userinfo_0".equals(tag)) {
            return new PukouFragmentHealthydocUserinfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pukou_fragment_healthydoc_userinfo is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local id is 0, because every case from 1 to 22 either returns or
    // throws.
    return null;
  }

  /**
   * Returns null at once for a null or empty array, and reads only the first view's tag. No layout
   * here has a case on this path. So after the missing-tag check, every input ends at the null
   * return.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view overload, so an unregistered layoutId also returns
    // null without any tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: maps a tag string such as
   * "layout/doc_act_address_0" to R.layout.doc_act_address. It returns 0 for a null tag or for any
   * string not in the table.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown key. That null is turned into 0 on the next line
    // instead of being unboxed, which would throw.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up a variable name by its numeric id in InnerBrLookup. For example, 7 gives "order". Ids
   * not in the table, such as any value of 10 or more, give null, which is returned unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on each call. It holds a fresh instance of the data binding
   * library's base-adapters mapper, which answers for layouts and ids not registered in this
   * class.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is built only when convertBrIdToString first reads it. The
   * ids run from 0 to 9, and id 0 is "_all".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "eva");
      sKeys.put(2, "shop");
      sKeys.put(3, "click");
      sKeys.put(4, "goodsVat");
      sKeys.put(5, "bean");
      sKeys.put(6, "url");
      sKeys.put(7, "order");
      sKeys.put(8, "X");
      sKeys.put(9, "lec");
    }
  }

  /**
   * Tag-string to layout-id table used only by getLayoutId. As a nested class it is initialized on
   * first access, apart from INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      // Each key must match character for character the string checked in the matching
      // getDataBinder case. Otherwise getLayoutId and getDataBinder disagree about which tag
      // belongs to which layout.
      sKeys.put("layout/act_old_man_medical_appoint_0", R.layout.act_old_man_medical_appoint);
      sKeys.put("layout/act_sign_flow2_upload_headcard_0", R.layout.act_sign_flow2_upload_headcard);
      sKeys.put("layout/act_sign_flow2_video_0", R.layout.act_sign_flow2_video);
      sKeys.put("layout/activity_lecture_detail_0", R.layout.activity_lecture_detail);
      sKeys.put("layout/activity_signdoc_flow2_0", R.layout.activity_signdoc_flow2);
      sKeys.put("layout/doc_act_address_0", R.layout.doc_act_address);
      sKeys.put("layout/mall_act_add_new_goods_address_0", R.layout.mall_act_add_new_goods_address);
      sKeys.put("layout/mall_act_evaluat_list_0", R.layout.mall_act_evaluat_list);
      sKeys.put("layout/mall_act_order_detail_0", R.layout.mall_act_order_detail);
      sKeys.put("layout/mall_act_payment_choose_0", R.layout.mall_act_payment_choose);
      sKeys.put("layout/mall_act_shop_detail_0", R.layout.mall_act_shop_detail);
      sKeys.put("layout/mall_activity_order_confirm_0", R.layout.mall_activity_order_confirm);
      sKeys.put("layout/mall_fragment_order_items_0", R.layout.mall_fragment_order_items);
      sKeys.put("layout/mall_fragment_shop_items_0", R.layout.mall_fragment_shop_items);
      sKeys.put("layout/mall_item_goods_address_0", R.layout.mall_item_goods_address);
      sKeys.put("layout/mall_item_goods_promotion_0", R.layout.mall_item_goods_promotion);
      sKeys.put("layout/mall_item_mall_car_0", R.layout.mall_item_mall_car);
      sKeys.put("layout/mall_item_order_confirm_0", R.layout.mall_item_order_confirm);
      sKeys.put("layout/mall_item_order_detail_0", R.layout.mall_item_order_detail);
      sKeys.put("layout/mall_item_order_goods_list_0", R.layout.mall_item_order_goods_list);
      sKeys.put("layout/mall_item_praise_0", R.layout.mall_item_praise);
      sKeys.put("layout/pukou_fragment_healthydoc_userinfo_0", R.layout.pukou_fragment_healthydoc_userinfo);
    }
  }
}
