package com.ralvomex.mall.view;

import com.bs.cloud.databinding.MallActShopDetailBinding;

/**
 * The goods detail page as the mall opens it (action_mall_detail); the pages after it come back
 * here by this class.
 */
public class XMallDetailAct extends MallDetailAct<MallActShopDetailBinding> {
}
