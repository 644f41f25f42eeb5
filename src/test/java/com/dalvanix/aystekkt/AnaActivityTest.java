/*
 * Robolectric tests of the main screen, each starting from a session opened with a test user
 * against the local test service held in servis. They cover the data downloaded at startup
 * (timetables, device connection, settings permission), the transfer of stored offline reads,
 * missing network, secure logout and Back, job closing with a password and a plate, and opening
 * the web app.
 */
package com.dalvanix.aystekkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvanix.aystekkt.Model.CevrimDisiKartHareketi;
import com.dalvanix.aystekkt.Model.KartBakiyeCekmeGirisiModel;
import com.dalvanix.aystekkt.Model.SqlLiteHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

public class AnaActivityTest extends UygulamaTesti {

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
     * started screen, or null if there is none.
     */
    String baslatilan(AnaActivity ana) {
        Intent intent = shadowOf(ana).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void acilistaSaatlerCihazBaglantisiVeAyarYetkisiAlinir() throws Exception {
        AnaActivity ana = anaEkran("yonetici@dalvanix", "yonetim1");
        Button ayarlar = ana.findViewById(R.id.appAyarlariBTN);
        SqlLiteHelper sqlLiteHelper = new SqlLiteHelper(context);
        // The admin user should see the settings button, have three timetables stored and have
        // caused exactly one device connection.
        bekle(() -> ayarlar.getVisibility() == View.VISIBLE && sqlLiteHelper.tumSULitesi().size() == 3
                && servis.cihazBaglantiSayisi() == 1);
        assertTrue(((Button) ana.findViewById(R.id.sGuvenliCikisBTN)).getText().toString().endsWith("(yonetici@da...)"));
        assertEquals(List.of("07:00", "08:30", "17:15"), sqlLiteHelper.sulaBagliSaatListesi("Merkez-Kampus", "Çarşamba"));
        assertEquals(List.of("Merkez-Kampus", "Merkez-Sahil"), sqlLiteHelper.kurumaBagliSUListesi("Belediye"));

        // yetkisi olmayan kullanıcı ayar düğmesini görmez
        sqlLiteHelper.updateKullaniciOturumu();
        AnaActivity sofor = anaEkran("34ABC12", "sofor123");
        // The second login is the second device connection.
        bekle(() -> servis.cihazBaglantiSayisi() == 2);
        // The pause lets late responses land, so the INVISIBLE check cannot pass just because the
        // permission answer has not arrived yet.
        Thread.sleep(300);
        bekle(() -> true);
        assertEquals(View.INVISIBLE, sofor.findViewById(R.id.appAyarlariBTN).getVisibility());
        assertTrue(((Button) sofor.findViewById(R.id.sGuvenliCikisBTN)).getText().toString().endsWith("(34ABC12)"));
    }

    @Test
    public void agYokkenUyariVerilirVeOturumKapanir() throws Exception {
        // With no active network the startup check fails, so the warning is shown and the session
        // is closed.
        shadowOf((ConnectivityManager) context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        anaEkran("34ABC12", "sofor123");
        uyariBekle(metin(R.string.Internet_Uyarisi));
        assertFalse(new KartBakiyeCekmeGirisiModel(context).sistemGirisKontrolu());

        // oturum kapalıyken ana ekran giriş ekranını açar
        AnaActivity oturumsuz = Robolectric.buildActivity(AnaActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), baslatilan(oturumsuz));
    }

    /**
     * Builds an offline read with the same fields CevrimDisiBakiyeCekmeActivity.onNewIntent fills,
     * using a fixed plate, timetable, date, time and zero coordinates.
     */
    CevrimDisiKartHareketi cevrimDisiOkutma(String kartId) {
        CevrimDisiKartHareketi hareket = new CevrimDisiKartHareketi();
        hareket.setKartId(kartId);
        hareket.setPlaka("34ABC12");
        hareket.setSul("Merkez-Kampus");
        hareket.setHareketTarihi("2026-12-17");
        hareket.setHareketSaati("07:00");
        hareket.setIslemXY("0.0,0.0");
        hareket.setCekmeZamani("2026-12-17 07:10:00");
        return hareket;
    }

    @Test
    public void cevrimDisiOkutmalarAktarilirVeTemizlenir() throws Exception {
        SqlLiteHelper sqlLiteHelper = new SqlLiteHelper(context);
        sqlLiteHelper.insertCDisiBakiyeCekme(cevrimDisiOkutma("04A1B2C3"));
        sqlLiteHelper.insertCDisiBakiyeCekme(cevrimDisiOkutma("04D4E5F6"));
        anaEkran("34ABC12", "sofor123");
        uyariBekle(metin(R.string.uyari_cdisi_veriler_aktarildi));
        // After a successful transfer the local table is emptied, and each card is charged once:
        // 100.00 − 15.00 = 85.00 for the first card.
        assertTrue(sqlLiteHelper.tumCDisiBakiyeCekmeLitesi().isEmpty());
        assertEquals(new BigDecimal("85.00"), servis.bakiye("04A1B2C3"));
        assertEquals(new BigDecimal("32.50"), servis.bakiye("04D4E5F6"));
    }

    @Test
    public void sifredekiOzelKarakterlerSorgudaBozulmaz() throws Exception {
        SqlLiteHelper sqlLiteHelper = new SqlLiteHelper(context);
        sqlLiteHelper.insertCDisiBakiyeCekme(cevrimDisiOkutma("04A1B2C3"));
        // The password contains &, = and #, which would break the query unless each value is
        // encoded.
        AnaActivity ana = anaEkran("35KLM78", "s&f=r#78");
        uyariBekle(metin(R.string.uyari_cdisi_veriler_aktarildi));
        // Waits for the startup downloads before starting the job-closing flow, so its dialogs do
        // not mix with startup ones.
        bekle(() -> sqlLiteHelper.tumSULitesi().size() == 3 && servis.cihazBaglantiSayisi() == 1);
        tikla(ana, R.string.arac_is_kapatma);
        sifreDogrula("s&f=r#78");
        uyariBekle(metin(R.string.uyari_arac_isi_kapandi));
        assertNull(servis.acikIs("35KLM78"));
    }

    @Test
    public void surumYukseltmesindeAktarilmamisOkutmalarKalir() {
        SqlLiteHelper sqlLiteHelper = new SqlLiteHelper(context);
        sqlLiteHelper.insertCDisiBakiyeCekme(cevrimDisiOkutma("04A1B2C3"));
        SQLiteDatabase db = sqlLiteHelper.getWritableDatabase();
        // Changing the stored schema version makes the next helper open run a version change;
        // unsent reads must survive it.
        db.setVersion(2);
        db.close();
        List<CevrimDisiKartHareketi> okutmalar = new SqlLiteHelper(context).tumCDisiBakiyeCekmeLitesi();
        assertEquals(1, okutmalar.size());
        assertEquals("04A1B2C3", okutmalar.get(0).getKartId());
    }

    @Test
    public void reddedilenAktarimdaOkutmalarSaklanir() throws Exception {
        SqlLiteHelper sqlLiteHelper = new SqlLiteHelper(context);
        sqlLiteHelper.insertCDisiBakiyeCekme(cevrimDisiOkutma("04A1B2C3"));
        // FFFFFFFF is an unknown card to the service, and one rejected read makes the whole
        // transfer fail.
        sqlLiteHelper.insertCDisiBakiyeCekme(cevrimDisiOkutma("FFFFFFFF"));
        anaEkran("34ABC12", "sofor123");
        uyariBekle(metin(R.string.uyari_cdisi_veriler_aktarilamadi));
        assertEquals(2, sqlLiteHelper.tumCDisiBakiyeCekmeLitesi().size());
        // Neither read is applied: both rows stay and the first card keeps its starting 100.00.
        assertEquals(new BigDecimal("100.00"), servis.bakiye("04A1B2C3"));
    }

    @Test
    public void guvenliCikisOturumuKapatirVeGeriTusuSorar() throws Exception {
        AnaActivity ana = anaEkran("34ABC12", "sofor123");
        ana.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Answering "no" to the exit question keeps the screen open.
        bas(uyariBekle(metin(R.string.sistemCikisiUyarisi)), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ana.isFinishing());

        tikla(ana, R.string.guvenli_cikis);
        bas(uyariBekle(metin(R.string.sistemGuvenliCikisiUyarisi)), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new KartBakiyeCekmeGirisiModel(context).sistemGirisKontrolu());
        assertEquals(LoginActivity.class.getName(), baslatilan(ana));
    }

    void sifreDogrula(String sifre) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sifreOnayETXT)).setText(sifre);
        dialog.findViewById(R.id.sifreOnayiBTN).performClick();
    }

    @Test
    public void aracIsiKapatilir() throws Exception {
        AnaActivity ana = anaEkran("34ABC12", "sofor123");
        tikla(ana, R.string.arac_is_kapatma);
        sifreDogrula("sofor123");
        uyariBekle(metin(R.string.uyari_arac_isi_kapandi));
        assertNull(servis.acikIs("34ABC12"));
    }

    @Test
    public void kapatilamayanIsIcinPlakaIstenirYanlisSifreGiriseDoner() throws Exception {
        // The admin has no job under its user name, so closing fails and a plate is then asked
        // for.
        AnaActivity ana = anaEkran("yonetici@dalvanix", "yonetim1");
        tikla(ana, R.string.arac_is_kapatma);
        sifreDogrula("yonetim1");
        uyariBekle(metin(R.string.uyari_arac_isi_kapanamadi));
        List<Dialog> dialoglar = ShadowDialog.getShownDialogs();
        // The plate dialog comes before the failure notice, so it is the second-to-last dialog
        // shown.
        AlertDialog plakaDialog = (AlertDialog) dialoglar.get(dialoglar.size() - 2);
        ((EditText) shadowOf(plakaDialog).getView()).setText("34ABC12");
        bas(plakaDialog, DialogInterface.BUTTON_POSITIVE);
        uyariBekle(metin(R.string.uyari_arac_isi_kapandi));
        assertNull(servis.acikIs("34ABC12"));

        tikla(ana, R.string.arac_is_kapatma);
        // A wrong password ends the session and opens LoginActivity.
        sifreDogrula("yanlis1");
        assertEquals(LoginActivity.class.getName(), baslatilan(ana));
    }

    @Test
    public void webUygulamasiAnaSayfayiAcar() throws Exception {
        AnaActivity ana = anaEkran("34ABC12", "sofor123");
        tikla(ana, R.string.web_uygulamasi);
        Intent intent = shadowOf(ana).getNextStartedActivity();
        WebUygulamasiActivity web = Robolectric.buildActivity(WebUygulamasiActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:" + servis.port() + "/web/site/index",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webUygulamasiWBV)).getLastLoadedUrl());
    }
}
