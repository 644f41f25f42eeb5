package com.dalvanix.aystekkt;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

public class BakiyeBilgisiActivityTest extends UygulamaTesti {

    ActivityController<BakiyeBilgisiActivity> controller;
    BakiyeBilgisiActivity activity;

    void ekraniAc() {
        oturumAc("34ABC12", "sofor123");
        controller = Robolectric.buildActivity(BakiyeBilgisiActivity.class).setup();
        activity = controller.get();
    }

    void kartOku(String kartId) throws InterruptedException {
        controller.newIntent(kartOkutma(kartId));
        bekle(() -> yazi(activity, R.id.kartNumarasiTXTV).equals(kartId));
    }

    void yukle(String tutar, int dugme) {
        ((EditText) activity.findViewById(R.id.tutarETXT)).setText(tutar);
        tikla(activity, dugme);
    }

    @Test
    public void kartBilgisiGosterilirNakitVeKrediKartiIleYuklenir() throws Exception {
        ekraniAc();
        kartOku("04A1B2C3");
        assertEquals("Ayşe Yılmaz", yazi(activity, R.id.kartSahibiTXTV));
        assertEquals("Belediye", yazi(activity, R.id.kurumTXTV));
        assertEquals("Aktif", yazi(activity, R.id.kartDurumuTXTV));
        assertEquals("100.00 TL", yazi(activity, R.id.bakiyeTXTV));

        yukle("20", R.string.nakit_yukleme);
        uyariBekle(metin(R.string.yukleme_basarili));
        assertEquals(new BigDecimal("120.00"), servis.bakiye("04A1B2C3"));

        // aynı karta yeniden yükleme önce sorulur
        kartOku("04A1B2C3");
        yukle("30", R.string.kredi_karti_yukleme);
        bas(uyariBekle("04A1B2C3 kart numarasına daha önce yükleme yaptınız. Tekrar yapmak istediğinizden emin misiniz?"),
                DialogInterface.BUTTON_POSITIVE);
        uyariBekle(metin(R.string.yukleme_basarili));
        assertEquals(new BigDecimal("150.00"), servis.bakiye("04A1B2C3"));
    }

    @Test
    public void tutarVeOkutulanKartDenetlenir() throws Exception {
        ekraniAc();
        yukle("", R.string.nakit_yukleme);
        uyariBekle(metin(R.string.lutfen_yukleme_tutarini_dogru_giriniz));
        yukle("10", R.string.nakit_yukleme);
        uyariBekle(metin(R.string.kart_okutunuz));
        yukle("0", R.string.kredi_karti_yukleme);
        uyariBekle(metin(R.string.lutfen_yukleme_tutarini_dogru_giriniz));

        controller.newIntent(kartOkutma("FFFFFFFF"));
        uyariBekle(metin(R.string.tanimsiz_kart));
    }
}
