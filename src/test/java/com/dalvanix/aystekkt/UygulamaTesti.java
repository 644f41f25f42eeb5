package com.dalvanix.aystekkt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvanix.aystekkt.Model.KullaniciBilgisi;
import com.dalvanix.aystekkt.Model.SqlLiteHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.function.BooleanSupplier;

import transit.TransitServisi;

/** Starts the stand-in transit service for each test and points the app at it (canli.sunucu). */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTesti {

    TransitServisi servis;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void servisiBaslat() throws Exception {
        servis = TransitServisi.baslat(0);
        System.setProperty("canli.sunucu", "http://127.0.0.1:" + servis.port());
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    @After
    public void servisiDurdur() throws Exception {
        servis.durdur();
    }

    /** Runs the main looper, where the app's server answers arrive, until the condition holds. */
    static void bekle(BooleanSupplier kosul) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (kosul.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("beklenen durum oluşmadı");
    }

    /** Waits for the app's dialog with this message. */
    static AlertDialog uyariBekle(String mesaj) throws InterruptedException {
        bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && mesaj.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a dialog button; the dialog hands the click on through the main looper. */
    static void bas(AlertDialog dialog, int dugme) {
        dialog.getButton(dugme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String yazi(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    String metin(int id, Object... degerler) {
        return context.getString(id, degerler);
    }

    void oturumAc(String kullanici, String sifre) {
        KullaniciBilgisi kullaniciBilgisi = new KullaniciBilgisi();
        kullaniciBilgisi.setKullaniciAdi(kullanici);
        kullaniciBilgisi.setSifre(sifre);
        new SqlLiteHelper(context).insertKullaniciOturumu(kullaniciBilgisi);
    }

    LoginActivity girisEkrani() {
        Intent baslatici = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        org.junit.Assert.assertEquals(LoginActivity.class.getName(), context.getPackageManager().resolveActivity(baslatici, 0).activityInfo.name);
        return Robolectric.buildActivity(LoginActivity.class, baslatici).setup().get();
    }

    static void girisYap(LoginActivity login, String kullanici, String sifre) {
        ((EditText) login.findViewById(R.id.editTextTextUserName)).setText(kullanici);
        ((EditText) login.findViewById(R.id.editTextTextPassword)).setText(sifre);
        tikla(login, R.string.giris);
    }

    AnaActivity anaEkran(String kullanici, String sifre) {
        oturumAc(kullanici, sifre);
        return Robolectric.buildActivity(AnaActivity.class).setup().get();
    }

    /** Clicks the button that shows this text. */
    static void tikla(Activity activity, int metinId) {
        Button dugme = dugmeBul(activity.getWindow().getDecorView(), activity.getString(metinId));
        if (dugme == null) fail("düğme yok: " + activity.getString(metinId));
        dugme.performClick();
    }

    private static Button dugmeBul(View view, String metin) {
        if (view instanceof Button && ((Button) view).getText().toString().startsWith(metin)) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button dugme = dugmeBul(((ViewGroup) view).getChildAt(i), metin);
                if (dugme != null) return dugme;
            }
        }
        return null;
    }

    /** The intent that NFC foreground dispatch delivers for a card with this id. */
    static Intent kartOkutma(String kartId) {
        byte[] id = new byte[kartId.length() / 2];
        for (int i = 0; i < id.length; i++) id[i] = (byte) Integer.parseInt(kartId.substring(2 * i, 2 * i + 2), 16);
        Tag tag = Tag.createMockTag(id, new int[0], new android.os.Bundle[0], 0L);
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }
}
