/*
 * Carries a single resetId string with one getter and one setter.
 */
package com.tallavia.calligraphy.bean;

public class ForgetValidateReturnDto {
    private String resetId;

    public String getResetId() {
        return resetId;
    }

    public void setResetId(String resetId) {
        this.resetId = resetId;
    }
}
