/*
 * Stand-in for the Alibaba Baichuan Taobao trade SDK (com.alibaba.baichuan.android.trade), which
 * is not served by any registry: only what ProductItemHolder uses. No trade can happen here.
 */
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {

    private final String pid;
    private final String subPid;
    private final String unionId;

    public AlibcTaokeParams(String pid, String subPid, String unionId) {
        this.pid = pid;
        this.subPid = subPid;
        this.unionId = unionId;
    }

    public String getPid() {
        return pid;
    }
}
