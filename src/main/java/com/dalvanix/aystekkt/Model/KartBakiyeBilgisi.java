/*
 * Plain mutable data holder of six string fields with getters and setters that store values
 * unchanged. Every field starts null.
 */
package com.dalvanix.aystekkt.Model;

public class KartBakiyeBilgisi {
    private String kartNum;
    private String kartSahibi;
    private String kurum;
    private String kartDurumu;
    /**
     * bakiye is a String rather than a number, so it is passed on exactly as set, and this class
     * does no arithmetic, rounding or currency formatting on it.
     */
    private String bakiye;
    private String islemBilgisi;

    public KartBakiyeBilgisi() {
    }

    public String getKartNum() {
        return kartNum;
    }

    public void setKartNum(String kartNum) {
        this.kartNum = kartNum;
    }

    public String getKartSahibi() {
        return kartSahibi;
    }

    public void setKartSahibi(String kartSahibi) {
        this.kartSahibi = kartSahibi;
    }

    public String getKurum() {
        return kurum;
    }

    public void setKurum(String kurum) {
        this.kurum = kurum;
    }

    public String getKartDurumu() {
        return kartDurumu;
    }

    public void setKartDurumu(String kartDurumu) {
        this.kartDurumu = kartDurumu;
    }

    public String getBakiye() {
        return bakiye;
    }

    public void setBakiye(String bakiye) {
        this.bakiye = bakiye;
    }

    public String getIslemBilgisi() {
        return islemBilgisi;
    }

    public void setIslemBilgisi(String islemBilgisi) {
        this.islemBilgisi = islemBilgisi;
    }
}
