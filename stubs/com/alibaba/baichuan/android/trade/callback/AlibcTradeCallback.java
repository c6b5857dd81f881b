/*
 * Stand-in for the Alibaba Baichuan Taobao trade SDK (com.alibaba.baichuan.android.trade), which
 * is not served by any registry: only what ProductItemHolder uses. No trade can happen here.
 */
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.android.trade.model.TradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(TradeResult tradeResult);

    void onFailure(int code, String msg);
}
