/*
 * Chooses which ad channel serves a given ad slot (splash, banner, native or blog banner) by a
 * weighted random draw over the percentages in the shared static list advConfigList. Each method
 * scans the list for rows of its own position and turns their percents into bands on the 0..100
 * range. A fresh number from that range then picks the band. Splash and banner return only GDT or
 * XIAOMI, falling back to GDT when there is no config. Native and blog banner return null when
 * there is no config or when the draw lands past every band.
 */
package com.tallavia.calligraphy.util;

import com.tallavia.calligraphy.bean.AdvConfig;
import com.tallavia.calligraphy.core.AdvChannel;
import com.tallavia.calligraphy.core.AdvPosition;

import java.util.List;
import java.util.Random;

/**
 * 广告配置通道
 * <p>
 */
public class AdvConfigUtil {


    /**
     * Config rows read by all four methods; a row counts only when both its position and its
     * channel match what the method looks for.
     */
    public static List<AdvConfig> advConfigList;

    /**
     * 获得开屏的广告渠道 GDT or XIAOMI
     *
     * @return
     */
    public static AdvChannel getSplashChannel() {
        // With no config at all, splash goes to GDT without a random draw.
        if (advConfigList == null || advConfigList.size() == 0) {
            return AdvChannel.GDT;
        }

        int rateXiaomi = 0;

        for (AdvConfig config : advConfigList) {
            // Only the first SPLASH/XIAOMI row is used; if there is none, rateXiaomi stays 0.
            if (config.getAdvPosition() == AdvPosition.SPLASH && config.getAdvChannel() == AdvChannel.XIAOMI) {
                rateXiaomi = config.getPercent();
                break;
            }
        }
        // nextInt(101) yields 0..100. Example: percent 30 sends 0..30 to XIAOMI and 31..100 to
        // GDT.
        int num = new Random().nextInt(101);
        //落在了gdt
        if (num > rateXiaomi) {
            return AdvChannel.GDT;
        }
        return AdvChannel.XIAOMI;
    }


    /**
     * 获得banner的广告渠道 GDT or XIAOMI
     *
     * @return
     */
    public static AdvChannel getBannerChannel() {
        if (advConfigList == null || advConfigList.size() == 0) {
            return AdvChannel.GDT;
        }

        int rateXiaomi = 0;

        for (AdvConfig config : advConfigList) {
            // Same rule as splash, but for BANNER rows.
            if (config.getAdvPosition() == AdvPosition.BANNER && config.getAdvChannel() == AdvChannel.XIAOMI) {
                rateXiaomi = config.getPercent();
                break;
            }
        }

        int num = new Random().nextInt(101);
        //落在了gdt
        if (num > rateXiaomi) {
            return AdvChannel.GDT;
        }
        return AdvChannel.XIAOMI;
    }


    /**
     * 获得native的广告渠道 GDT or XIAOMI
     *
     * @return
     */
    public static AdvChannel getNativeChannel() {
        if (advConfigList == null || advConfigList.size() == 0) {
            // Unlike splash and banner, no config means no channel here.
            return null;
        }
        int rateXiaomi = 0;
        int rateGdt = 0;

        // The GDT band's upper end adds GDT's percent to whatever rateXiaomi holds at that moment,
        // so a GDT row listed before the XIAOMI row gets a band end of just its own percent.
        for (AdvConfig config : advConfigList) {
            if (config.getAdvPosition() != AdvPosition.NATIVE)
                continue;
            if (config.getAdvChannel() == AdvChannel.XIAOMI) {
                rateXiaomi = config.getPercent();
            } else if (config.getAdvChannel() == AdvChannel.GDT) {
                rateGdt = rateXiaomi +config.getPercent();
            }
        }

        // Example: XIAOMI 40 and GDT 50 give 0..40 for XIAOMI, 41..90 for GDT and 91..100 for
        // null.
        int num = new Random().nextInt(101);
        if (num <= rateXiaomi) {
            //小米渠道
            return AdvChannel.XIAOMI;
        } else if (num > rateXiaomi && num <= rateGdt) {
            //GDT渠道
            return AdvChannel.GDT;
        }
        return null;
    }


    /**
     * 获得BannerForBlog的广告渠道 GDT or XIAOMI
     *
     * @return
     */
    public static AdvChannel getBannerForBlogChannel() {
        if (advConfigList == null || advConfigList.size() == 0) {
            return null;
        }
        int rateXiaomi = 0;
        int rateGdt = 0;

        // Mirrors getNativeChannel, but for BANNER_BLOG rows, so the same row-order rule applies
        // to the GDT band.
        for (AdvConfig config : advConfigList) {
            if (config.getAdvPosition() != AdvPosition.BANNER_BLOG)
                continue;
            if (config.getAdvChannel() == AdvChannel.XIAOMI) {
                rateXiaomi = config.getPercent();
            } else if (config.getAdvChannel() == AdvChannel.GDT) {
                rateGdt = rateXiaomi + config.getPercent();
            }
        }

        int num = new Random().nextInt(101);
        if (num <= rateXiaomi) {
            //小米渠道
            return AdvChannel.XIAOMI;
        } else if (num > rateXiaomi && num <= rateGdt) {
            //GDT渠道
            return AdvChannel.GDT;
        }
        return null;
    }
}
