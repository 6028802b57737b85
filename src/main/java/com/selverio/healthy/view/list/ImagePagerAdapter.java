package com.selverio.healthy.view.list;

public class ImagePagerAdapter {
}
