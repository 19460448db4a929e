/*
 * Mutable holder of four String values with paired getters and setters and no validation or
 * defaults, so each field stays null until its setter is called.
 */
package com.mitalin.boluolicai.touzi.bean;

public class HongbaoBean {

    private String HongbaoName;//红包名称
    private String HongbaoTime;//红包期限
    private String HongbaoPintai;//平台限制
    /**
     * Kept as a String rather than a number, so callers parse or format the amount themselves.
     */
    private String HongBaoMoney;

    public String getHongBaoMoney() {
        return HongBaoMoney;
    }

    public void setHongBaoMoney(String hongBaoMoney) {
        HongBaoMoney = hongBaoMoney;
    }

    public String getHongbaoTime() {
        return HongbaoTime;
    }

    public void setHongbaoTime(String hongbaoTime) {
        HongbaoTime = hongbaoTime;
    }

    public String getHongbaoPintai() {
        return HongbaoPintai;
    }

    public void setHongbaoPintai(String hongbaoPintai) {
        HongbaoPintai = hongbaoPintai;
    }

    public String getHongbaoName() {
        return HongbaoName;
    }

    public void setHongbaoName(String hongbaoName) {
        HongbaoName = hongbaoName;
    }
}
