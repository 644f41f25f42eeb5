/*
 * Checks a password's minimum length and reads the open-session user through a fresh SqlLiteHelper
 * built from the stored Context. It also writes a closed-session flag to shared preferences, so
 * the Context must be usable before any of these calls.
 */
package com.dalvanix.aystekkt.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalvanix.aystekkt.R;

public class KartBakiyeCekmeGirisiModel {
    int sifreEnazUzunlugu = 6;
    Context context;
    String OTURUM = "Oturum";
    String PLAKA = "Plaka";
    String KULLANICI_USERNAME = "kullanici";
    String KULLANICI_SIFRESI = "sifre";

    boolean oturumAcik = true;
    boolean oturumKapali = false;

    public KartBakiyeCekmeGirisiModel(Context context) {
        setContext(context);
    }

    /**
     * Returns 0 when the password is long enough, otherwise the sifreUyarisi string resource id.
     * "abc12" (5 chars) gets the id and "abc123" gets 0. A null argument throws
     * NullPointerException.
     */
    public int sifreKontrolu(String girilenSifre) {
        if (girilenSifre.length() < sifreEnazUzunlugu)
            return R.string.sifreUyarisi;
        return 0;
    }

    public Boolean sistemGirisKontrolu() {
        try {
            SqlLiteHelper sqlLiteHelper = new SqlLiteHelper(getContext());
            KullaniciBilgisi kullaniciBilgisi = sqlLiteHelper.oturumuAcikKullaniciBilgisi();
            if (kullaniciBilgisi != null) {
                // Returns true only when a user came back and its oturumBilgisi equals
                // acikOturumDurumu (1). A null user, any other value, or an exception all end in
                // false.
                if (kullaniciBilgisi.getOturumBilgisi() == kullaniciBilgisi.acikOturumDurumu) {
                    return oturumAcik;
                }
            }

        } catch (Exception e) {
            Log.i("SQL_OTURUM_01", String.valueOf(e.getMessage()));
        }

        return oturumKapali;
    }

    public void sistemCikisi(String name, int Mode) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(name, Mode);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(OTURUM, oturumKapali);
        editor.apply();
    }

    public KullaniciBilgisi guvenlikBilgileri() {
        KullaniciBilgisi kullaniciBilgisi = new KullaniciBilgisi();
        try {
            SqlLiteHelper sqlLiteHelper = new SqlLiteHelper(getContext());
            // The method starts from an empty KullaniciBilgisi, so an exception returns that empty
            // object, while a null from the helper is returned as null.
            kullaniciBilgisi = sqlLiteHelper.oturumuAcikKullaniciBilgisi();
        } catch (Exception e) {
            Log.i("SQL_GBILGISI_01", String.valueOf(e.getMessage()));
        }

        return kullaniciBilgisi;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
