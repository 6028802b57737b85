/*
 * Plain bean for one backend environment: an identifier and display name, plus separate base
 * addresses for API calls, downloads, web pages, images, httpThirdPart and httpSelsaLorUrl. Every
 * field is a String that stays null until set. The setters store values as given, without any
 * checks or derived state.
 */
package com.bs.cloud.model;

/**
 * 接口环境（assets/net_config.json 的一项）
 */
public class NetAddressVo extends BaseVo {
    private String environment;
    private String environmentName;
    private String httpApiUrl;
    private String httpDownloadUrl;
    private String httpWebUrl;
    private String httpImgUrl;
    private String httpThirdPart;
    private String httpSelsaLorUrl;

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getHttpApiUrl() {
        return httpApiUrl;
    }

    public void setHttpApiUrl(String httpApiUrl) {
        this.httpApiUrl = httpApiUrl;
    }

    public String getHttpDownloadUrl() {
        return httpDownloadUrl;
    }

    public void setHttpDownloadUrl(String httpDownloadUrl) {
        this.httpDownloadUrl = httpDownloadUrl;
    }

    public String getHttpWebUrl() {
        return httpWebUrl;
    }

    public void setHttpWebUrl(String httpWebUrl) {
        this.httpWebUrl = httpWebUrl;
    }

    public String getHttpImgUrl() {
        return httpImgUrl;
    }

    public void setHttpImgUrl(String httpImgUrl) {
        this.httpImgUrl = httpImgUrl;
    }

    public String getHttpThirdPart() {
        return httpThirdPart;
    }

    public void setHttpThirdPart(String httpThirdPart) {
        this.httpThirdPart = httpThirdPart;
    }

    public String getHttpSelsaLorUrl() {
        return httpSelsaLorUrl;
    }

    public void setHttpSelsaLorUrl(String httpSelsaLorUrl) {
        this.httpSelsaLorUrl = httpSelsaLorUrl;
    }
}
