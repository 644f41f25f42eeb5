/*
 * Plain mutable data holder with ten fields, each read and written through a getter and setter
 * that store values as given, without checks. The no-arg constructor leaves the strings and
 * objects null, aracIsiVarMi false and cekilenKartSayisi 0.
 */
package com.dalvanix.aystekkt.Model;

public class AracIsBilgisi {
    private boolean aracIsiVarMi;
    private int cekilenKartSayisi;
    private String id;
    /**
     * The accessors keep the snake_case spelling of this field and of hareket_tarihi,
     * hareket_saati and sofor_ad_soyad, as in getSaatli_ulasim_listesi.
     */
    private String  saatli_ulasim_listesi;
    private String kurum;
    private String hareket_tarihi;
    private String hareket_saati;
    private String plaka;
    /**
     * sofor and sofor_ad_soyad are typed Object, so they accept any value including null, and
     * readers must check or cast the type.
     */
    private Object sofor;
    private Object sofor_ad_soyad;

    public AracIsBilgisi() {
    }

    public boolean isAracIsiVarMi() {
        return aracIsiVarMi;
    }

    public void setAracIsiVarMi(boolean aracIsiVarMi) {
        this.aracIsiVarMi = aracIsiVarMi;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSaatli_ulasim_listesi() {
        return saatli_ulasim_listesi;
    }

    public void setSaatli_ulasim_listesi(String saatli_ulasim_listesi) {
        this.saatli_ulasim_listesi = saatli_ulasim_listesi;
    }

    public String getKurum() {
        return kurum;
    }

    public void setKurum(String kurum) {
        this.kurum = kurum;
    }

    public String getHareket_tarihi() {
        return hareket_tarihi;
    }

    public void setHareket_tarihi(String hareket_tarihi) {
        this.hareket_tarihi = hareket_tarihi;
    }

    public String getHareket_saati() {
        return hareket_saati;
    }

    public void setHareket_saati(String hareket_saati) {
        this.hareket_saati = hareket_saati;
    }

    public String getPlaka() {
        return plaka;
    }

    public void setPlaka(String plaka) {
        this.plaka = plaka;
    }

    public Object getSofor() {
        return sofor;
    }

    public void setSofor(Object sofor) {
        this.sofor = sofor;
    }

    public Object getSofor_ad_soyad() {
        return sofor_ad_soyad;
    }

    public void setSofor_ad_soyad(Object sofor_ad_soyad) {
        this.sofor_ad_soyad = sofor_ad_soyad;
    }

    /**
     * cekilenKartSayisi is a primitive int, so it is never null and reads as 0 when never set.
     */
    public int getCekilenKartSayisi() {
        return cekilenKartSayisi;
    }

    public void setCekilenKartSayisi(int cekilenKartSayisi) {
        this.cekilenKartSayisi = cekilenKartSayisi;
    }
}
