/*
 * Stand-in for the Alibaba Baichuan Taobao trade SDK (com.alibaba.baichuan.android.trade), which
 * is not served by any registry: only what ProductItemHolder uses. No trade can happen here.
 */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    private final OpenType openType;
    private final boolean needPush;

    public AlibcShowParams(OpenType openType, boolean needPush) {
        this.openType = openType;
        this.needPush = needPush;
    }

    public OpenType getOpenType() {
        return openType;
    }

    public boolean isNeedPush() {
        return needPush;
    }
}
