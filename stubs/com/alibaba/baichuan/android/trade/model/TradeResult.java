/*
 * Stand-in for the Alibaba Baichuan Taobao trade SDK (com.alibaba.baichuan.android.trade), which
 * is not served by any registry: only what ProductItemHolder uses. No trade can happen here.
 */
package com.alibaba.baichuan.android.trade.model;

/** Never produced here: show() always fails. */
public class TradeResult {

    @Override
    public String toString() {
        return "TradeResult{}";
    }
}
