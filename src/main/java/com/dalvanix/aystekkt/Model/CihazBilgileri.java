/*
 * Plain mutable data holder of seven string fields, each with a getter and setter that store the
 * value unchanged. The no-arg constructor leaves every field null.
 */
package com.dalvanix.aystekkt.Model;

public class CihazBilgileri {
    private String cihazAdi;
    private String cihazKurumNumarasi;
    private String cihazNumarasi;
    /**
     * iccidNumarasi and cihazNumarasi are kept as strings, so leading zeros and long digit runs
     * stay exactly as given and are never parsed as numbers.
     */
    private String iccidNumarasi;
    private String kayitTarihi;
    /**
     * guncelleme_tarihi uses snake_case unlike kayitTarihi, and its accessors keep that spelling:
     * getGuncelleme_tarihi and setGuncelleme_tarihi.
     */
    private String guncelleme_tarihi;
    private String plaka;

    public String getPlaka() {
        return plaka;
    }

    public void setPlaka(String plaka) {
        this.plaka = plaka;
    }

    public CihazBilgileri() {
    }

    public String getCihazAdi() {
        return cihazAdi;
    }

    public void setCihazAdi(String cihazAdi) {
        this.cihazAdi = cihazAdi;
    }

    public String getCihazKurumNumarasi() {
        return cihazKurumNumarasi;
    }

    public void setCihazKurumNumarasi(String cihazKurumNumarasi) {
        this.cihazKurumNumarasi = cihazKurumNumarasi;
    }

    public String getCihazNumarasi() {
        return cihazNumarasi;
    }

    public void setCihazNumarasi(String cihazNumarasi) {
        this.cihazNumarasi = cihazNumarasi;
    }

    public String getIccidNumarasi() {
        return iccidNumarasi;
    }

    public void setIccidNumarasi(String iccidNumarasi) {
        this.iccidNumarasi = iccidNumarasi;
    }

    public String getKayitTarihi() {
        return kayitTarihi;
    }

    public void setKayitTarihi(String kayitTarihi) {
        this.kayitTarihi = kayitTarihi;
    }

    public String getGuncelleme_tarihi() {
        return guncelleme_tarihi;
    }

    public void setGuncelleme_tarihi(String guncelleme_tarihi) {
        this.guncelleme_tarihi = guncelleme_tarihi;
    }
}
