package com.dalvanix.aystekkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalvanix.aystekkt.Model.KartBakiyeCekmeGirisiModel;
import com.dalvanix.aystekkt.Model.SqlLiteHelper;

import org.junit.Test;

public class LoginActivityTest extends UygulamaTesti {

    @Test
    public void bosKullaniciAdiVeKisaSifreReddedilir() throws Exception {
        LoginActivity login = girisEkrani();
        girisYap(login, "", "sofor123");
        uyariBekle(metin(R.string.uyari_zorunlu_kullanici_adi));
        girisYap(login, "34ABC12", "12345");
        uyariBekle(metin(R.string.sifreUyarisi));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void dogruSifreOturumuSaklarVeAnaEkraniAcar() throws Exception {
        LoginActivity login = girisEkrani();
        girisYap(login, "34ABC12", "sofor123");
        bekle(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(AnaActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new KartBakiyeCekmeGirisiModel(context).sistemGirisKontrolu());
        assertEquals("sofor123", new SqlLiteHelper(context).oturumuAcikKullaniciBilgisi().getSifre());
    }

    @Test
    public void yanlisSifreServisinUyarisiniGosterir() throws Exception {
        LoginActivity login = girisEkrani();
        girisYap(login, "34ABC12", "yanlis1");
        uyariBekle("Şifre hatalı.");
        assertEquals(false, new KartBakiyeCekmeGirisiModel(context).sistemGirisKontrolu());
    }
}
