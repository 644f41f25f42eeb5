package com.dalvanix.aystekkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.Spinner;

import com.dalvanix.aystekkt.Model.CevrimDisiKartHareketi;
import com.dalvanix.aystekkt.Model.SqlLiteHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.List;

public class CevrimDisiCalismaTest extends UygulamaTesti {

    /** Offline login of 34ABC12: "evet" opens the timetable choice. */
    CevrimDisiKurumSecimiActivity cevrimDisiGiris() throws Exception {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LoginActivity login = girisEkrani();
        girisYap(login, "34ABC12", "sofor123");
        bas(uyariBekle(metin(R.string.uyari_baglanti_problemi) + "\n\n34ABC12 " + metin(R.string.uyar_cevrim_disi)),
                DialogInterface.BUTTON_POSITIVE);
        Intent secim = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(CevrimDisiKurumSecimiActivity.class, secim).setup().get();
    }

    @Test
    public void cevrimDisiGirisSecilenSeferleOkutmalariSaklar() throws Exception {
        // saatler önceki çevrim içi açılışta indirildi
        anaEkran("34ABC12", "sofor123");
        SqlLiteHelper sqlLiteHelper = new SqlLiteHelper(context);
        bekle(() -> sqlLiteHelper.tumSULitesi().size() == 3);
        sqlLiteHelper.updateKullaniciOturumu();

        CevrimDisiKurumSecimiActivity secim = cevrimDisiGiris();
        Spinner kurumSPN = secim.findViewById(R.id.kurumSPN);
        Spinner saatSPN = secim.findViewById(R.id.saatSPN);
        bekle(() -> kurumSPN.getCount() == 2);
        kurumSPN.setSelection(1);
        bekle(() -> "06:45".equals(saatSPN.getSelectedItem()));
        tikla(secim, R.string.secimi_onayla);

        Intent cekmeIntent = shadowOf(secim).getNextStartedActivity();
        ActivityController<CevrimDisiBakiyeCekmeActivity> controller =
                Robolectric.buildActivity(CevrimDisiBakiyeCekmeActivity.class, cekmeIntent).setup();
        CevrimDisiBakiyeCekmeActivity cekme = controller.get();
        String bugun = LocalDate.now().toString();
        assertEquals("34ABC12", yazi(cekme, R.id.plakaTXTV));
        assertEquals("Terminal-Hastane " + bugun + " 06:45", yazi(cekme, R.id.sulTXTV));

        controller.newIntent(kartOkutma("04A1B2C3"));
        // ikinci okutmada konum biliniyor
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location konum = new Location(LocationManager.GPS_PROVIDER);
        konum.setLatitude(41.0);
        konum.setLongitude(29.0);
        konum.setTime(System.currentTimeMillis());
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(konum);
        controller.newIntent(kartOkutma("04D4E5F6"));
        assertEquals(metin(R.string.cdisi_okuma_kaydedildi, "04D4E5F6"),
                yazi(cekme, R.id.okumaUyarilariTXTV));
        List<CevrimDisiKartHareketi> okutmalar = sqlLiteHelper.tumCDisiBakiyeCekmeLitesi();
        assertEquals(2, okutmalar.size());
        assertEquals("04A1B2C3", okutmalar.get(0).getKartId());
        assertEquals("04D4E5F6", okutmalar.get(1).getKartId());
        for (CevrimDisiKartHareketi okutma : okutmalar) {
            assertEquals("34ABC12", okutma.getPlaka());
            assertEquals("Terminal-Hastane", okutma.getSul());
            assertEquals(bugun, okutma.getHareketTarihi());
            assertEquals("06:45", okutma.getHareketSaati());
        }
        assertEquals("0.0,0.0", okutmalar.get(0).getIslemXY());
        assertEquals("41.0,29.0", okutmalar.get(1).getIslemXY());
    }

    @Test
    public void kayitliSeferYoksaSecimUyarir() throws Exception {
        CevrimDisiKurumSecimiActivity secim = cevrimDisiGiris();
        uyariBekle(metin(R.string.uyari_sul_listesi_yok));
        tikla(secim, R.string.secimi_onayla);
        uyariBekle(metin(R.string.uyari_secim_eksik));
        assertNull(shadowOf(secim).getNextStartedActivity());
    }
}
