/*
 * Robolectric tests of the card balance and top-up screen against the local test service. A card
 * read is simulated by a new intent, after which the screen shows the card's owner, institution,
 * status and balance. Cash and credit-card top-ups are then made with a typed amount, including
 * the confirmation for a repeated top-up, the clearing of an earlier card's owner and the message
 * shown when the server is unreachable.
 */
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

    void ekraniAc(String kullanici, String sifre) {
        oturumAc(kullanici, sifre);
        // The session must exist before setup, otherwise the screen would not find stored
        // credentials.
        controller = Robolectric.buildActivity(BakiyeBilgisiActivity.class).setup();
        activity = controller.get();
    }

    void kartOku(String kartId) throws InterruptedException {
        controller.newIntent(kartOkutma(kartId));
        // The read counts as done once the card number field shows the new id.
        bekle(() -> yazi(activity, R.id.kartNumarasiTXTV).equals(kartId));
    }

    /**
     * Types the amount and presses the button whose text is the given resource.
     */
    void yukle(String tutar, int dugme) {
        ((EditText) activity.findViewById(R.id.tutarETXT)).setText(tutar);
        tikla(activity, dugme);
    }

    @Test
    public void kartBilgisiGosterilirNakitVeKrediKartiIleYuklenir() throws Exception {
        ekraniAc("34ABC12", "sofor123");
        kartOku("04A1B2C3");
        assertEquals("Ayşe Yılmaz", yazi(activity, R.id.kartSahibiTXTV));
        assertEquals("Belediye", yazi(activity, R.id.kurumTXTV));
        assertEquals("Aktif", yazi(activity, R.id.kartDurumuTXTV));
        assertEquals("100.00 TL", yazi(activity, R.id.bakiyeTXTV));

        // yüklemeden sonra kart yeni bakiyesiyle gösterilir
        yukle("20", R.string.nakit_yukleme);
        // 100.00 + 20 = 120.00, shown with two decimals and " TL".
        bekle(() -> yazi(activity, R.id.bakiyeTXTV).equals("120.00 TL"));
        assertEquals(metin(R.string.yukleme_basarili), yazi(activity, R.id.okumaUyarilariTXTV));
        assertEquals("04A1B2C3", yazi(activity, R.id.kartNumarasiTXTV));
        assertEquals("Ayşe Yılmaz", yazi(activity, R.id.kartSahibiTXTV));
        assertEquals(new BigDecimal("120.00"), servis.bakiye("04A1B2C3"));

        // aynı karta yeniden yükleme önce sorulur
        yukle("30", R.string.kredi_karti_yukleme);
        // A second top-up to the same card must be confirmed; after "yes", 120.00 + 30 = 150.00.
        bas(uyariBekle("04A1B2C3 kart numarasına daha önce yükleme yaptınız. Tekrar yapmak istediğinizden emin misiniz?"),
                DialogInterface.BUTTON_POSITIVE);
        bekle(() -> yazi(activity, R.id.bakiyeTXTV).equals("150.00 TL"));
        assertEquals(new BigDecimal("150.00"), servis.bakiye("04A1B2C3"));

        // sahibi olmayan kartta önceki kartın sahibi kalmaz
        kartOku("04112233");
        // A card without an owner must show an empty owner, not the previous card's.
        assertEquals("", yazi(activity, R.id.kartSahibiTXTV));

        // sunucuya ulaşılamazsa yükleme yapılmadığı bildirilir
        servis.durdur();
        yukle("10", R.string.nakit_yukleme);
        bekle(() -> yazi(activity, R.id.okumaUyarilariTXTV).equals(metin(R.string.sunucu_baglanti_hatasi)));
    }

    @Test
    public void sifredekiOzelKarakterlerSorgudaBozulmaz() throws Exception {
        ekraniAc("35KLM78", "s&f=r#78");
        kartOku("04A1B2C3");
        yukle("20", R.string.nakit_yukleme);
        bekle(() -> servis.bakiye("04A1B2C3").equals(new BigDecimal("120.00")));
    }

    @Test
    public void tutarVeOkutulanKartDenetlenir() throws Exception {
        ekraniAc("34ABC12", "sofor123");
        // An empty amount and "0" are both rejected. "10" passes the amount check but fails
        // because no card has been read.
        yukle("", R.string.nakit_yukleme);
        uyariBekle(metin(R.string.lutfen_yukleme_tutarini_dogru_giriniz));
        yukle("10", R.string.nakit_yukleme);
        uyariBekle(metin(R.string.kart_okutunuz));
        yukle("0", R.string.kredi_karti_yukleme);
        uyariBekle(metin(R.string.lutfen_yukleme_tutarini_dogru_giriniz));

        // FFFFFFFF is a card the service does not know.
        controller.newIntent(kartOkutma("FFFFFFFF"));
        uyariBekle(metin(R.string.tanimsiz_kart));
    }
}
