/*
 * Lets the user pick an institution, then a timetable, then a departure time, using three chained
 * spinners filled from SQLite. A change in the institution spinner refills the timetable spinner.
 * A change in the timetable spinner refills the time spinner with the times for today's weekday.
 * Confirming stores the timetable, today's date and the time in SharedPreferences and opens the
 * online or offline withdrawal screen, depending on the stored offline-session flag.
 */
package com.dalvanix.aystekkt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvanix.aystekkt.Model.ServiceUrls;
import com.dalvanix.aystekkt.Model.SqlLiteHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Timetable choice from the timetables that AnaActivity downloaded: institution, timetable and a
 * departure time of today. The choice is stored for BakiyeCekmeActivity (job assignment) or, in an
 * offline session, for CevrimDisiBakiyeCekmeActivity.
 */
public class CevrimDisiKurumSecimiActivity extends AppCompatActivity {

    // SqlLiteHelper'ın sakladığı gün adları, Calendar.DAY_OF_WEEK sırasıyla
    private static final String[] GUNLER = {"Pazar", "Pazartesi", "Salı", "Çarşamba", "Perşembe", "Cuma", "Cumartesi"};
    ServiceUrls serviceUrls;
    private SqlLiteHelper sqlLiteHelper;
    private Spinner kurumSPN, sulSPN, saatSPN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cevrim_disi_kurum_secimi);
        serviceUrls = new ServiceUrls();
        sqlLiteHelper = new SqlLiteHelper(getApplicationContext());

        kurumSPN = findViewById(R.id.kurumSPN);
        sulSPN = findViewById(R.id.sulSPN);
        saatSPN = findViewById(R.id.saatSPN);

        // An empty institution list still fills the spinner (with nothing) after the warning, so
        // the user stays on this screen.
        List<String> kurumlar = sqlLiteHelper.kurumListesi();
        if (kurumlar.isEmpty()) {
            uyariVer(getString(R.string.uyari), getString(R.string.uyari_sul_listesi_yok));
        }
        listeDoldur(kurumSPN, kurumlar);
        kurumSPN.setOnItemSelectedListener(secimDinleyicisi);
        sulSPN.setOnItemSelectedListener(secimDinleyicisi);
    }

    /**
     * One listener serves both spinners. Setting a new adapter on the timetable spinner selects
     * its first item, which in turn fills the time spinner, so a single institution choice
     * cascades down.
     */
    private final AdapterView.OnItemSelectedListener secimDinleyicisi = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            altListeyiDoldur(parent);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // When a list becomes empty, the child list is rebuilt from a null selection instead
            // of keeping entries from the previous parent.
            altListeyiDoldur(parent);
        }
    };

    private void altListeyiDoldur(AdapterView<?> degisenListe) {
        if (degisenListe == kurumSPN) {
            listeDoldur(sulSPN, sqlLiteHelper.kurumaBagliSUListesi(secilen(kurumSPN)));
        } else {
            // DAY_OF_WEEK counts from 1 for Sunday, hence the −1. For example, Wednesday is 4,
            // which gives GUNLER[3] = "Çarşamba".
            String bugun = GUNLER[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
            listeDoldur(saatSPN, sqlLiteHelper.sulaBagliSaatListesi(secilen(sulSPN), bugun));
        }
    }

    private void listeDoldur(Spinner spinner, List<String> liste) {
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, liste));
    }

    /**
     * Returns null when the spinner is empty, which secimiOnaylaClick uses to detect a missing
     * choice.
     */
    private String secilen(Spinner spinner) {
        Object secilen = spinner.getSelectedItem();
        return secilen == null ? null : secilen.toString();
    }

    public void secimiOnaylaClick(View view) {
        String sul = secilen(sulSPN);
        String saat = secilen(saatSPN);
        // Both the timetable and a time must be chosen before anything is stored or another screen
        // is opened.
        if (sul == null || saat == null) {
            uyariVer(getString(R.string.uyari), getString(R.string.uyari_secim_eksik));
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences(serviceUrls.getSUL_BILGILERI(), MODE_PRIVATE).edit();
        editor.putString(serviceUrls.getSUL_ADI(), sul);
        editor.putString(serviceUrls.getTARIH(), new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
        editor.putString(serviceUrls.getSAAT(), saat);
        // apply updates the in-memory preferences at once, so the next screen reads the new values
        // even if the disk write is still pending.
        editor.apply();

        boolean cDisiOturum = getSharedPreferences(serviceUrls.getCDISI_OTURUM_BILGISI(), MODE_PRIVATE)
                .getBoolean(serviceUrls.getCDISI_OTURUM(), false);
        // The offline-session flag defaults to false, so without it the choice goes back to
        // BakiyeCekmeActivity for job assignment. finish keeps Back from returning here.
        Intent intent = new Intent(this, cDisiOturum ? CevrimDisiBakiyeCekmeActivity.class : BakiyeCekmeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Same one-button notice as in the other screens: Cancel is disabled and building errors are
     * only logged.
     */
    private void uyariVer(String baslik, String mesaj) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(baslik);
            builder.setMessage(mesaj)
                    .setPositiveButton(R.string.tamam, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(R.string.iptal, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
            Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeButton.setEnabled(false);
        } catch (Exception e) {
            Log.i("log_tag", "Uyarı oluşturma hatası KOD:" + e.toString());
        }
    }
}
