/*
 * Plain mutable data holder for one row: JSONIslemiModel fills it and KartCekimHareketleriAdapter
 * shows it. Its getters and setters store values unchanged.
 */
package com.dalvanix.aystekkt.Model;

public class KartCekimHareketleri {
    private String id;
    private String plaka;
    private String sul;
    private String kartNum;
    /**
     * The three amounts are boxed Double, so they are null until set. Nothing here derives
     * hesaplananTutar from islemTutari and indirimOrani; each is stored as given.
     */
    private Double islemTutari;
    private Double indirimOrani;
    private Double hesaplananTutar;
    private String guncellemeTarihi;


    /**
     * satirNum does not come from the JSON. The decoder fills it with the 1-based position as a
     * string, and the adapter shows it directly.
     */
    private String satirNum;

    public KartCekimHareketleri() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlaka() {
        return plaka;
    }

    public void setPlaka(String plaka) {
        this.plaka = plaka;
    }

    public String getSul() {
        return sul;
    }

    public void setSul(String sul) {
        this.sul = sul;
    }

    public String getKartNum() {
        return kartNum;
    }

    public void setKartNum(String kartNum) {
        this.kartNum = kartNum;
    }

    public Double getIslemTutari() {
        return islemTutari;
    }

    public void setIslemTutari(Double islemTutari) {
        this.islemTutari = islemTutari;
    }

    public Double getIndirimOrani() {
        return indirimOrani;
    }

    public void setIndirimOrani(Double indirimOrani) {
        this.indirimOrani = indirimOrani;
    }

    public Double getHesaplananTutar() {
        return hesaplananTutar;
    }

    public void setHesaplananTutar(Double hesaplananTutar) {
        this.hesaplananTutar = hesaplananTutar;
    }

    public String getGuncellemeTarihi() {
        return guncellemeTarihi;
    }

    public void setGuncellemeTarihi(String guncellemeTarihi) {
        this.guncellemeTarihi = guncellemeTarihi;
    }

    public String getSatirNum() {
        return satirNum;
    }

    public void setSatirNum(String satirNum) {
        this.satirNum = satirNum;
    }
}
