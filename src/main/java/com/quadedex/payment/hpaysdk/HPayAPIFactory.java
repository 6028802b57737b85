/*
 * Single creation point for the payment API: each call returns a new HPayApiImpl bound to the
 * given app id and gateway URL.
 */
package com.quadedex.payment.hpaysdk;

/**
 * HPayApi的创建工厂
 */
public class HPayAPIFactory {

    private HPayAPIFactory() {
    }

    /**
     * @param appId      应用ID（商户号）
     * @param gatewayUrl 应用网关
     */
    public static HPayApi createHPayApi(String appId, String gatewayUrl) {
        return new HPayApiImpl(appId, gatewayUrl);
    }
}
