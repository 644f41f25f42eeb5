package com.dalvanix.aystekkt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.dalvanix.aystekkt.Model.SqlLiteHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CihazBilgileriActivityTest extends UygulamaTesti {

    Intent ayarlarIntent;

    CihazBilgileriActivity ekran() {
        return Robolectric.buildActivity(CihazBilgileriActivity.class, ayarlarIntent).setup().get();
    }

    static EditText alan(CihazBilgileriActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void eksikAlanlarBildirilirKayitSaklanirVeGuncellenir() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimSerialNumber("8990011223344556677");
        shadowOf(context.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        AnaActivity ana = anaEkran("yonetici@dalvanix", "yonetim1");
        View ayarlar = ana.findViewById(R.id.appAyarlariBTN);
        bekle(() -> ayarlar.getVisibility() == View.VISIBLE);
        ayarlar.performClick();
        ayarlarIntent = shadowOf(ana).getNextStartedActivity();

        CihazBilgileriActivity activity = ekran();
        assertEquals("8990011223344556677", alan(activity, R.id.cBilgisiICCIDNumETXT).getText().toString());
        assertEquals("356938035643809", alan(activity, R.id.cBilgisiCihazNumETXT).getText().toString());
        tikla(activity, R.string.kaydet);
        uyariBekle("Plaka alanı zorunludur.\nCihaz kurum numarası zorunludur.\n");

        alan(activity, R.id.cBilgisiPlakaETXT).setText("34abc12");
        alan(activity, R.id.cBilgisiCihazKurumNumETXT).setText("K-17");
        tikla(activity, R.string.kaydet);
        uyariBekle(metin(R.string.kayit_islemi_basarili));

        CihazBilgileriActivity yeniden = ekran();
        assertEquals("34ABC12", alan(yeniden, R.id.cBilgisiPlakaETXT).getText().toString());
        assertEquals("K-17", alan(yeniden, R.id.cBilgisiCihazKurumNumETXT).getText().toString());
        alan(yeniden, R.id.cBilgisiCihazKurumNumETXT).setText("K-18");
        tikla(yeniden, R.string.kaydet);

        assertEquals("K-18", alan(ekran(), R.id.cBilgisiCihazKurumNumETXT).getText().toString());
        try (Cursor cursor = new SqlLiteHelper(context).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM cihazBilgileri", null)) {
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(0));
        }
    }
}
