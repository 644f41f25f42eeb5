/*
 * Plain data holder of seven string fields with getters and setters, plus one shared string
 * constant.
 */
package com.dalvanix.aystekkt.Model;

public class CevrimDisiKartHareketi {

    /**
     * Because cdkhList is static, it is not an instance field. Gson skips static fields by
     * default, so it is left out when JSONIslemiModel serializes a list of these objects.
     */
    public static final String cdkhList = "cdkhList";
    private String plaka;
    private String kartId;
    private String cekmeZamani;
    private String islemXY;
    private String sul;
    /**
     * sul, hareketTarihi and hareketSaati appear in Gson output when set, but
     * jsonTOCevrimDisiHareketler does not read them, so parsed objects hold null in these three
     * fields.
     */
    private String hareketTarihi;
    private String hareketSaati;

    public CevrimDisiKartHareketi() {
    }

    public String getPlaka() {
        return plaka;
    }

    public void setPlaka(String plaka) {
        this.plaka = plaka;
    }

    public String getKartId() {
        return kartId;
    }

    public void setKartId(String kartId) {
        this.kartId = kartId;
    }

    public String getCekmeZamani() {
        return cekmeZamani;
    }

    public void setCekmeZamani(String cekmeZamani) {
        this.cekmeZamani = cekmeZamani;
    }

    public String getIslemXY() {
        return islemXY;
    }

    public void setIslemXY(String islemXY) {
        this.islemXY = islemXY;
    }

    public String getSul() {
        return sul;
    }

    public void setSul(String sul) {
        this.sul = sul;
    }

    public String getHareketTarihi() {
        return hareketTarihi;
    }

    public void setHareketTarihi(String hareketTarihi) {
        this.hareketTarihi = hareketTarihi;
    }

    public String getHareketSaati() {
        return hareketSaati;
    }

    public void setHareketSaati(String hareketSaati) {
        this.hareketSaati = hareketSaati;
    }


}
