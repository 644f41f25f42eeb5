/*
 * Reads the plate and the chosen timetable, date and time from SharedPreferences once in onCreate
 * and shows them. onResume turns on NFC foreground dispatch with a SINGLE_TOP self-intent, so each
 * tapped tag arrives in onNewIntent on this same instance. There the card id, GPS position and a
 * timestamp are combined with the stored values into one record, which is saved and reported on
 * screen. onPause turns dispatch off again.
 */
package com.dalvanix.aystekkt;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvanix.aystekkt.Model.CevrimDisiKartHareketi;
import com.dalvanix.aystekkt.Model.GPSTracker;
import com.dalvanix.aystekkt.Model.ServiceUrls;
import com.dalvanix.aystekkt.Model.SqlLiteHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Offline fare withdrawal: each NFC card read is stored in SQLite (insertCDisiBakiyeCekme) and sent
 * by AnaActivity on the next online start.
 */
public class CevrimDisiBakiyeCekmeActivity extends AppCompatActivity {

    ServiceUrls serviceUrls;
    private NfcAdapter nfcAdapter;
    private TextView okumaUyarilariTXTV;
    String plakaBilgisi, sulBilgisi, hareketTarihBilgisi, hareketSaatiBilgisi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cevrim_disi_bakiye_cekme);
        serviceUrls = new ServiceUrls();

        // The plate comes from the offline-session store. Timetable name, date and time come from
        // the store that CevrimDisiKurumSecimiActivity.secimiOnaylaClick writes.
        SharedPreferences cDisiOturumBilgisi = getSharedPreferences(serviceUrls.getCDISI_OTURUM_BILGISI(), MODE_PRIVATE);
        SharedPreferences sulBilgileri = getSharedPreferences(serviceUrls.getSUL_BILGILERI(), MODE_PRIVATE);
        plakaBilgisi = cDisiOturumBilgisi.getString(serviceUrls.getLoginParamPlate(), null);
        sulBilgisi = sulBilgileri.getString(serviceUrls.getSUL_ADI(), null);
        hareketTarihBilgisi = sulBilgileri.getString(serviceUrls.getTARIH(), null);
        hareketSaatiBilgisi = sulBilgileri.getString(serviceUrls.getSAAT(), null);

        ((TextView) findViewById(R.id.plakaTXTV)).setText(plakaBilgisi);
        ((TextView) findViewById(R.id.sulTXTV)).setText(sulBilgisi + " " + hareketTarihBilgisi + " " + hareketSaatiBilgisi);
        okumaUyarilariTXTV = findViewById(R.id.okumaUyarilariTXTV);

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // A device without NFC cannot record anything, so the screen closes. The null checks in
        // onResume and onPause keep those calls from touching a missing adapter.
        if (nfcAdapter == null) {
            Toast.makeText(this, "NFC is not available", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // The tag's raw id is turned into hex text by BakiyeCekmeActivity's helper, so offline
        // records use the same card id format as online reads.
        String kartId = BakiyeCekmeActivity.ByteArrayToHexString(nfcTag.getId());
        GPSTracker gpsTracker = new GPSTracker(this);

        CevrimDisiKartHareketi cevrimDisiKartHareketi = new CevrimDisiKartHareketi();
        cevrimDisiKartHareketi.setKartId(kartId);
        cevrimDisiKartHareketi.setPlaka(plakaBilgisi);
        cevrimDisiKartHareketi.setSul(sulBilgisi);
        cevrimDisiKartHareketi.setHareketTarihi(hareketTarihBilgisi);
        cevrimDisiKartHareketi.setHareketSaati(hareketSaatiBilgisi);
        // With no known location the coordinates are stored as "0.0,0.0" instead of being left
        // out.
        cevrimDisiKartHareketi.setIslemXY(gpsTracker.getIsGPSTrackingEnabled()
                ? gpsTracker.getLatitude() + "," + gpsTracker.getLongitude() : "0.0,0.0");
        // Local device time in the form "2026-12-17 07:10:00".
        cevrimDisiKartHareketi.setCekmeZamani(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
        boolean kaydedildi = new SqlLiteHelper(getApplicationContext()).insertCDisiBakiyeCekme(cevrimDisiKartHareketi);

        okumaUyarilariTXTV.setText(getString(kaydedildi ? R.string.cdisi_okuma_kaydedildi : R.string.cdisi_okuma_kaydedilemedi, kartId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_MUTABLE lets the system add the tag extras to this PendingIntent when it
            // delivers a tag. Passing null filters and tech lists sends every tag to this activity
            // while it is in front.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }
}
