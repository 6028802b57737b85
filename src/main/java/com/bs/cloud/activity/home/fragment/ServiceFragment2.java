package com.bs.cloud.activity.home.fragment;

/**
 * 服务标签页。主页面按此名加入第三个标签；内容与 ServiceFragment 相同。
 */
public class ServiceFragment2 extends ServiceFragment {
}
