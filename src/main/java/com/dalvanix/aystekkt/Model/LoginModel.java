/*
 * Holds the login rules. A password needs at least sifreEnazUzunlugu (6) characters, the session
 * counts as open only per the SQLite user record, and logout writes a false flag to shared
 * preferences.
 */
package com.dalvanix.aystekkt.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalvanix.aystekkt.R;

public class LoginModel {
    int sifreEnazUzunlugu = 6;
    Context context;
    String OTURUM = "Oturum";
    String PLAKA = "Plaka";
    String KULLANICI_USERNAME = "kullanici";
    String KULLANICI_SIFRESI = "sifre";

    boolean oturumAcik = true;
    boolean oturumKapali = false;

    public LoginModel(Context context) {
        setContext(context);
    }

    /**
     * Returns 0 for an acceptable password, otherwise R.string.sifreUyarisi for the caller to
     * show. Length 6 passes and length 5 fails.
     */
    public int sifreKontrolu(String girilenSifre) {
        if (girilenSifre.length() < sifreEnazUzunlugu)
            return R.string.sifreUyarisi;
        return 0;
    }

    public Boolean sistemGirisKontrolu() {
        try {
            SqlLiteHelper sqlLiteHelper = new SqlLiteHelper(getContext());
            // Any exception from creating the helper or running the query is logged under
            // SQL_OTURUM_01, and the method falls through to false.
            KullaniciBilgisi kullaniciBilgisi = sqlLiteHelper.oturumuAcikKullaniciBilgisi();
            if (kullaniciBilgisi != null) {
                if (kullaniciBilgisi.getOturumBilgisi() == kullaniciBilgisi.acikOturumDurumu) {
                    return oturumAcik;
                }
            }

        } catch (Exception e) {
            Log.i("SQL_OTURUM_01", String.valueOf(e.getMessage()));
        }

        return oturumKapali;
    }

    /**
     * Writes false under the "Oturum" key of the preferences file name, opened with Mode. apply()
     * saves in the background. sistemGirisKontrolu does not read this flag.
     */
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
            // On failure the empty object created above is returned. A null result from the helper
            // passes through unchanged.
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
