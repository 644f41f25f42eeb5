/*
 * Robolectric tests of the fare withdrawal screen against the local test service. After setup the
 * screen shows the vehicle's job. Each NFC or QR read charges the fare and opens a result dialog
 * whose colour, texts and spoken message depend on the outcome. Other tests check a missing
 * session, users without a job who must enter a plate, and job assignment through
 * CevrimDisiKurumSecimiActivity.
 */
package com.dalvanix.aystekkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvanix.aystekkt.Model.SqlLiteHelper;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.math.BigDecimal;
import java.time.LocalDate;

public class BakiyeCekmeActivityTest extends UygulamaTesti {

    /**
     * Opens the session first and returns the controller, so tests can deliver card intents with
     * newIntent.
     */
    ActivityController<BakiyeCekmeActivity> bakiyeCekme(String kullanici, String sifre) {
        oturumAc(kullanici, sifre);
        return Robolectric.buildActivity(BakiyeCekmeActivity.class).setup();
    }

    /** Waits for a new fare result dialog (bakiye_sonuclari) after the given one. */
    static Dialog sonucBekle(Dialog onceki) throws InterruptedException {
        // Checks for bilgi1TXTV so plain warning dialogs are not mistaken for a result.
        bekle(() -> ShadowDialog.getLatestDialog() != onceki && ShadowDialog.getLatestDialog().findViewById(R.id.bilgi1TXTV) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String yazi(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    int renk(Dialog dialog) {
        // The result layout's background is a ColorDrawable, so its colour shows the outcome:
        // green, blue or red.
        return ((ColorDrawable) dialog.findViewById(R.id.bakiyeCekmeSonucLNL).getBackground()).getColor();
    }

    String konusulan() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    @Test
    public void nfcKartOkutmaUcretiCekerSonucuGosterirVeSoyler() throws Exception {
        ActivityController<BakiyeCekmeActivity> controller = bakiyeCekme("34ABC12", "sofor123");
        BakiyeCekmeActivity activity = controller.get();
        bekle(() -> yazi(activity, R.id.plakaTXTV).equals("34ABC12"));
        // The job's timetable "Merkez-Kampus" is shown split at the dash into start "Merkez" and
        // end "Kampus".
        assertEquals("Merkez", yazi(activity, R.id.sulBasTXTV));
        assertEquals("Kampus", yazi(activity, R.id.sulBitTXTV));
        assertEquals("Belediye", yazi(activity, R.id.textViewKurumName));
        assertEquals(LocalDate.now() + " 07:00", yazi(activity, R.id.tarihSaatTXTV));

        controller.newIntent(kartOkutma("04A1B2C3"));
        Dialog sonuc = sonucBekle(null);
        // A 15 fare on a 100.00 balance leaves 85, shown without decimals.
        assertEquals(metin(R.string.kalanBakiye) + " 85" + metin(R.string.tl), yazi(sonuc, R.id.bilgi1TXTV));
        assertEquals(metin(R.string.cekilenTutar) + " 15" + metin(R.string.tl), yazi(sonuc, R.id.bilgi2TXTV));
        assertEquals(context.getColor(R.color.colorGreen), renk(sonuc));
        assertEquals("1", yazi(activity, R.id.cekilenAdetTXTV));
        assertEquals(metin(R.string.iyi_yolculuklar), konusulan());
        assertEquals(new BigDecimal("85.00"), servis.bakiye("04A1B2C3"));

        // temassız banka kartı: mavi
        controller.newIntent(kartOkutma("0499AABB"));
        sonuc = sonucBekle(sonuc);
        assertEquals(context.getColor(R.color.colorBlue), renk(sonuc));
        assertEquals("2", yazi(activity, R.id.cekilenAdetTXTV));
        assertEquals(metin(R.string.kredi_karti_islemi_basarilidir) + " " + metin(R.string.iyi_yolculuklar), konusulan());

        // yetersiz bakiye: kırmızı, servisin uyarısı
        controller.newIntent(kartOkutma("04112233"));
        // 04112233 has too little balance: the dialog is red, the service's own message is shown
        // and spoken, and the balance stays 5.00.
        sonuc = sonucBekle(sonuc);
        assertEquals(context.getColor(R.color.colorRed), renk(sonuc));
        assertEquals("Yetersiz bakiye.", yazi(sonuc, R.id.bilgi2TXTV));
        assertEquals(metin(R.string.kalanBakiye) + " 5" + metin(R.string.tl), yazi(sonuc, R.id.bilgi1TXTV));
        assertEquals("Yetersiz bakiye.", konusulan());
        assertEquals(new BigDecimal("5.00"), servis.bakiye("04112233"));

        // aynı kart üst üste okutulursa önce sorulur
        controller.newIntent(kartOkutma("04112233"));
        // Reading the same card twice in a row asks before charging again.
        uyariBekle(metin(R.string.tekrarBakiyeCekmeUyarisi));

        // sunucuya ulaşılamazsa ücretin çekilmediği bildirilir
        servis.durdur();
        controller.newIntent(kartOkutma("04D4E5F6"));
        uyariBekle(metin(R.string.sunucu_baglanti_hatasi));
    }

    @Test
    public void sifredekiOzelKarakterlerSorgudaBozulmaz() throws Exception {
        ActivityController<BakiyeCekmeActivity> controller = bakiyeCekme("35KLM78", "s&f=r#78");
        bekle(() -> yazi(controller.get(), R.id.plakaTXTV).equals("35KLM78"));
        controller.newIntent(kartOkutma("04A1B2C3"));
        sonucBekle(null);
        // This vehicle's fare is 20: 100.00 − 20 = 80.00.
        assertEquals(new BigDecimal("80.00"), servis.bakiye("04A1B2C3"));
    }

    @Test
    public void oturumYoksaGirisEkraniAcilir() throws Exception {
        BakiyeCekmeActivity activity = Robolectric.buildActivity(BakiyeCekmeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // sunucuya gidilmez, yanıtı beklenen bir iş de kalmaz
        Thread.sleep(300);
        bekle(() -> true);
    }

    @Test
    public void qrKodIleUcretCekilir() throws Exception {
        BakiyeCekmeActivity activity = bakiyeCekme("34ABC12", "sofor123").get();
        bekle(() -> yazi(activity, R.id.plakaTXTV).equals("34ABC12"));
        activity.findViewById(R.id.buttonQRRead).performClick();
        // The QR button opens CaptureAct for a result. Feeding back a scanned "04D4E5F6" charges
        // that card just like an NFC read: 47.50 − 15 = 32.50.
        Intent tarama = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureAct.class.getName(), tarama.getComponent().getClassName());

        shadowOf(activity).receiveResult(tarama, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "04D4E5F6"));
        Dialog sonuc = sonucBekle(null);
        assertEquals(metin(R.string.kalanBakiye) + " 32.5" + metin(R.string.tl), yazi(sonuc, R.id.bilgi1TXTV));
        assertEquals(new BigDecimal("32.50"), servis.bakiye("04D4E5F6"));
    }

    @Test
    public void isYoksaKullaniciAdiIcinPlakaIstenir() throws Exception {
        BakiyeCekmeActivity activity = bakiyeCekme("yonetici@dalvanix", "yonetim1").get();
        // The admin has no job under its user name, so a plate dialog titled "Lütfen Giriş
        // Yapınız" appears first.
        AlertDialog plakaDialog = uyariBekle("Lütfen Giriş Yapınız");
        ((EditText) shadowOf(plakaDialog).getView()).setText("34ABC12");
        bas(plakaDialog, DialogInterface.BUTTON_POSITIVE);
        bekle(() -> yazi(activity, R.id.plakaTXTV).equals("34ABC12"));
        assertEquals("Belediye", yazi(activity, R.id.textViewKurumName));
    }

    @Test
    public void isYoksaSecilenSeferleIsAtanir() throws Exception {
        // Starting from the main screen downloads the timetables that the selection screen's
        // spinners need.
        anaEkran("06XYZ34", "sofor456");
        bekle(() -> new SqlLiteHelper(context).tumSULitesi().size() == 3);
        BakiyeCekmeActivity activity = Robolectric.buildActivity(BakiyeCekmeActivity.class).setup().get();
        bas(uyariBekle("06XYZ34 için iş bulunamadı! Yeni iş ataması yapmak ister misiniz?"), DialogInterface.BUTTON_POSITIVE);

        Intent secimIntent = shadowOf(activity).getNextStartedActivity();
        CevrimDisiKurumSecimiActivity secim = Robolectric.buildActivity(CevrimDisiKurumSecimiActivity.class, secimIntent).setup().get();
        Spinner saatSPN = secim.findViewById(R.id.saatSPN);
        // Waits until the spinner cascade has reached a time to confirm.
        bekle(() -> "07:00".equals(saatSPN.getSelectedItem()));
        tikla(secim, R.string.secimi_onayla);

        // Without the offline-session flag the selection returns to BakiyeCekmeActivity, which
        // then assigns the job on the server.
        Intent donus = shadowOf(secim).getNextStartedActivity();
        assertEquals(BakiyeCekmeActivity.class.getName(), donus.getComponent().getClassName());
        BakiyeCekmeActivity atanan = Robolectric.buildActivity(BakiyeCekmeActivity.class, donus).setup().get();
        assertEquals("06XYZ34", yazi(atanan, R.id.plakaTXTV));
        assertEquals("Merkez", yazi(atanan, R.id.sulBasTXTV));
        assertEquals(LocalDate.now() + " 07:00", yazi(atanan, R.id.tarihSaatTXTV));
        bekle(() -> servis.acikIs("06XYZ34") != null);
        assertEquals("Merkez-Kampus", servis.acikIs("06XYZ34").sul);
        assertEquals("07:00", servis.acikIs("06XYZ34").saat);
        // atanan işin bilgileri sunucudan alınır
        bekle(() -> yazi(atanan, R.id.textViewKurumName).equals("Belediye"));
        // The job id and driver come from the server after the assignment.
        assertNotNull(atanan.aracIsBilgisiModel.getAracIsBilgisi().getId());
        assertEquals("06XYZ34", atanan.aracIsBilgisiModel.getAracIsBilgisi().getSofor());
    }

    @Test
    public void seferSecilmedenDonulurseIsAtamaIstegiKapanir() throws Exception {
        bakiyeCekme("06XYZ34", "sofor456");
        String isYok = "06XYZ34 için iş bulunamadı! Yeni iş ataması yapmak ister misiniz?";
        bas(uyariBekle(isYok), DialogInterface.BUTTON_POSITIVE);
        // sefer seçilmeden geri dönülür, ekran yeniden açılır
        BakiyeCekmeActivity yeniden = Robolectric.buildActivity(BakiyeCekmeActivity.class).setup().get();
        uyariBekle(metin(R.string.uyari_sul_bilgisi_bulunamadi));
        assertEquals(AnaActivity.class.getName(), shadowOf(yeniden).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(BakiyeCekmeActivity.class).setup();
        uyariBekle(isYok);
    }
}
