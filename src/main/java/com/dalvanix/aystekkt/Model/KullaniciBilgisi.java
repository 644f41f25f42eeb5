/*
 * Plain data holder for a user record whose session state is an int compared against two
 * constants.
 */
package com.dalvanix.aystekkt.Model;

public class KullaniciBilgisi {
    private String kullaniciAdi;
    private String sifre;
    /**
     * A new object has oturumBilgisi 0, which matches kapaliOturumDurumu, so the state reads as
     * closed until it is set to acikOturumDurumu (1).
     */
    private int oturumBilgisi;
    private String kayitTarihi;
    private String guncellemeTarihi;
    /**
     * These constants are public final instance fields, so callers compare through an instance, as
     * in getOturumBilgisi() == kullaniciBilgisi.acikOturumDurumu.
     */
    public final int acikOturumDurumu = 1;
    public final int kapaliOturumDurumu = 0;

    public KullaniciBilgisi() {
    }

    public String getKullaniciAdi() {
        return kullaniciAdi;
    }

    public void setKullaniciAdi(String kullaniciAdi) {
        this.kullaniciAdi = kullaniciAdi;
    }

    public String getSifre() {
        return sifre;
    }

    public void setSifre(String sifre) {
        this.sifre = sifre;
    }

    public int getOturumBilgisi() {
        return oturumBilgisi;
    }

    public void setOturumBilgisi(int oturumBilgisi) {
        this.oturumBilgisi = oturumBilgisi;
    }

    public String getKayitTarihi() {
        return kayitTarihi;
    }

    public void setKayitTarihi(String kayitTarihi) {
        this.kayitTarihi = kayitTarihi;
    }

    public String getGuncellemeTarihi() {
        return guncellemeTarihi;
    }

    public void setGuncellemeTarihi(String guncellemeTarihi) {
        this.guncellemeTarihi = guncellemeTarihi;
    }
}
