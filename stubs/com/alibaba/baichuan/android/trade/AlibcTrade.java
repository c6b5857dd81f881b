/*
 * Stand-in for the Alibaba Baichuan Taobao trade SDK (com.alibaba.baichuan.android.trade), which
 * is not served by any registry: only what ProductItemHolder uses. No trade can happen here.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlibcTrade {

    /** Error code given to every show() call: there is no Taobao service here. */
    public static final int ERROR_NO_TRADE_SERVICE = -1;

    /** Every page passed to show(), oldest first (tests read it). */
    public static final List<AlibcBasePage> shownPages = new ArrayList<AlibcBasePage>();

    /** Records the page and answers onFailure at once (on the calling thread). */
    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> exParams,
                            AlibcTradeCallback callback) {
        synchronized (shownPages) {
            shownPages.add(page);
        }
        if (callback != null) {
            callback.onFailure(ERROR_NO_TRADE_SERVICE, "淘宝交易服务不可用");
        }
    }
}
