/*
 * Holds one ad setting: where the ad is placed, which channel serves it, and a percent value. The
 * id is inherited from Identity.
 */
package com.tallavia.calligraphy.bean;

import com.tallavia.calligraphy.core.AdvChannel;
import com.tallavia.calligraphy.core.AdvPosition;

public class AdvConfig extends Identity {
    private AdvPosition advPosition;
    private AdvChannel advChannel;
    /**
     * Boxed Integer, so it is null until set; check for null before unboxing.
     */
    private Integer percent;

    public AdvPosition getAdvPosition() {
        return advPosition;
    }

    public void setAdvPosition(AdvPosition advPosition) {
        this.advPosition = advPosition;
    }

    public AdvChannel getAdvChannel() {
        return advChannel;
    }

    public void setAdvChannel(AdvChannel advChannel) {
        this.advChannel = advChannel;
    }

    public Integer getPercent() {
        return percent;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }
}
