package com.dalvanix.aystekkt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class BakiyeIadeActivityTest extends UygulamaTesti {

    void ucretCek(String kartNum) throws Exception {
        String url = "http://127.0.0.1:" + servis.port() + "/web/services/kartbakiyeislemleri/bakiyecekmeislemi"
                + "?kullanici=34ABC12&sifre=sofor123&plaka=34ABC12&is_numarasi=1&kart_num=" + kartNum;
        new OkHttpClient().newCall(new Request.Builder().url(url).post(RequestBody.create(new byte[0])).build()).execute().close();
    }

    void sifreGir(AnaActivity ana, String sifre) throws Exception {
        tikla(ana, R.string.bakiye_iadesi);
        AlertDialog sifreDialog = uyariBekle("Lütfen Giriş Yapınız");
        ((EditText) shadowOf(sifreDialog).getView()).setText(sifre);
        bas(sifreDialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void sifreyleAcilanEkranCekimleriListelerVeIadeEder() throws Exception {
        ucretCek("04A1B2C3");
        ucretCek("04D4E5F6");
        AnaActivity ana = anaEkran("34ABC12", "sofor123");
        sifreGir(ana, "sofor123");
        Intent intent = shadowOf(ana).getNextStartedActivity();
        BakiyeIadeActivity iade = Robolectric.buildActivity(BakiyeIadeActivity.class, intent).setup().get();
        ListView liste = iade.findViewById(R.id.kartCekimHareketleriLSTV);
        bekle(() -> liste.getAdapter() != null && liste.getAdapter().getCount() == 2);

        iadeEt(liste);
        uyariBekle(metin(R.string.uyari_iade_yapildi));
        bekle(() -> liste.getAdapter().getCount() == 1);
        assertEquals(new BigDecimal("100.00"), servis.bakiye("04A1B2C3"));
        assertEquals(new BigDecimal("32.50"), servis.bakiye("04D4E5F6"));

        // son çekim de iade edilince iade edilecek hareket kalmaz
        iadeEt(liste);
        uyariBekle(metin(R.string.uyari_iade_edilecek_hareket_yok));
        assertEquals(0, liste.getAdapter().getCount());
        assertEquals(new BigDecimal("40.00"), servis.bakiye("04D4E5F6"));

        // yanlış şifre giriş ekranına döner
        sifreGir(ana, "yanlis1");
        assertEquals(LoginActivity.class.getName(), shadowOf(ana).getNextStartedActivity().getComponent().getClassName());
    }

    /** Chooses the first row and confirms its refund. */
    void iadeEt(ListView liste) throws Exception {
        liste.performItemClick(null, 0, 0);
        bekle(() -> shadowOf(latestAlert()).getTitle().toString().equals(metin(R.string.bakiye_iadesi)));
        bas(latestAlert(), DialogInterface.BUTTON_POSITIVE);
    }

    static AlertDialog latestAlert() {
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }
}
