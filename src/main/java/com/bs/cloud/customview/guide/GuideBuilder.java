/*
 * Collects the settings a Guide reads. createGuide hands this builder itself to the Guide, which
 * reads the fields when show and onDraw run, so setters called after createGuide still take
 * effect.
 */
package com.bs.cloud.customview.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 组装引导层：要高亮的目标、遮罩透明度、高亮形状与留白、说明块，以及显示/关闭回调
 */
public class GuideBuilder {

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    /**
     * The default of 255 makes the mask fully opaque black.
     */
    int alpha = 255;
    int highTargetGraphStyle;
    int highTargetPadding;
    boolean overlayTarget;
    boolean outsideTouchable;
    final List<Component> components = new ArrayList<>();
    OnVisibilityChangedListener listener;

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /**
     * 遮罩透明度 0-255
     */
    public GuideBuilder setAlpha(int alpha) {
        // Values outside 0-255 are clamped; for example, 300 becomes 255.
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /**
     * 高亮形状：0 矩形，1 圆形
     */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        // Guide draws any value other than 1 as a rectangle.
        this.highTargetGraphStyle = style;
        return this;
    }

    /**
     * 高亮区域向外留白，单位 dp
     */
    public GuideBuilder setHighTargetPadding(int padding) {
        this.highTargetPadding = padding;
        return this;
    }

    /**
     * true 时遮罩也盖住目标（不挖空）
     */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /**
     * true 时点遮罩以外的页面可以穿透
     */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        // Components are added to the mask in this order, so later ones are drawn on top.
        components.add(component);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
