/*
 * A shop product extending Identity with a title, an image URL, two prices, a sales volume and an
 * external taobaoId.
 */
package com.tallavia.calligraphy.bean;

/**
 * 商品
 */
public class Product extends Identity {
    private String title;
    private String imageUrl;
    /**
     * Both prices are kept as strings exactly as received, so nothing here parses or rounds them;
     * parse before comparing them as numbers.
     */
    private String finalPrice;
    private String reservePrice;
    /**
     * Primitive int, so an unset volume reads as 0.
     */
    private int volume;
    private Long taobaoId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getReservePrice() {
        return reservePrice;
    }

    public void setReservePrice(String reservePrice) {
        this.reservePrice = reservePrice;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public Long getTaobaoId() {
        return taobaoId;
    }

    public void setTaobaoId(Long taobaoId) {
        this.taobaoId = taobaoId;
    }
}
