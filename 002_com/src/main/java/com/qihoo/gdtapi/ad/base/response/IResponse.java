package com.qihoo.gdtapi.ad.base.response;

/**
 * 广告数据的公共接口
 */
public interface IResponse<EVENT, OPTION, VIDEO, DOWNLOAD> {
    void setEventListener(EVENT eventListener);

    void setVideoOption(OPTION videoOption);

    void setVideoListener(VIDEO videoListener);

    void setDownloadListener(DOWNLOAD downloadListener);

    int getEcpm();

    String getAkSourceName();

    int getActionType();

    int getShowType();

    String getLogo();
}
