/*
 * Shows and saves this device's identity record. onCreate first checks for a login session through
 * KartBakiyeCekmeGirisiModel and opens the login screen if there is none. It then fills the ICCID,
 * device number and device name from the telephony service and Build. A record already stored
 * through SqlLiteHelper replaces those values. The save handler checks all five fields, builds a
 * fresh CihazBilgileri, inserts it or updates it depending on whether a stored record exists, and
 * reports the outcome in a dialog.
 */
package com.dalvanix.aystekkt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvanix.aystekkt.Model.CihazBilgileri;
import com.dalvanix.aystekkt.Model.KartBakiyeCekmeGirisiModel;
import com.dalvanix.aystekkt.Model.KullaniciBilgisi;
import com.dalvanix.aystekkt.Model.SqlLiteHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class CihazBilgileriActivity extends AppCompatActivity {


    private EditText plakaETXT;
    private EditText cihazAdiETXT;
    private EditText cNumETXT;
    private EditText cKurumNumETXT;
    private EditText iccidNumETXT;
    /**
     * Set only when the session check in onCreate succeeds.
     */
    private KullaniciBilgisi kullaniciBilgisi;
    /**
     * Holds the stored record loaded in onCreate; each save click replaces it with a new object
     * built from the form.
     */
    private CihazBilgileri cihazBilgileri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cihaz_bilgileri);
        KartBakiyeCekmeGirisiModel kartBakiyeCekmeGirisiModel= new KartBakiyeCekmeGirisiModel(this);
        Boolean sistemGirisi= kartBakiyeCekmeGirisiModel.sistemGirisKontrolu();
        // girisActivityAc finishes this activity, but the rest of onCreate still runs, so views
        // are still bound and filled.
        if (!sistemGirisi) {
            girisActivityAc();
        }else {
            kullaniciBilgisi=kartBakiyeCekmeGirisiModel.guvenlikBilgileri();
        }
        plakaETXT=findViewById(R.id.cBilgisiPlakaETXT);
        cihazAdiETXT=findViewById(R.id.cBilgisiCihazAdiETXT);
        cKurumNumETXT=findViewById(R.id.cBilgisiCihazKurumNumETXT);
        cNumETXT=findViewById(R.id.cBilgisiCihazNumETXT);
        iccidNumETXT=findViewById(R.id.cBilgisiICCIDNumETXT);



        // One try wraps all device reads, so the first exception skips every later step in the
        // block. For example, a SecurityException from a telephony call leaves the device-name
        // field unset; the exception is only logged.
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            iccidNumETXT.setText(tm.getSimSerialNumber());
            iccidNumETXT.setEnabled(false);
            cNumETXT.setText(tm.getDeviceId());
            cNumETXT.setEnabled(false);
            String surumAdi="";
            // Scans the public static fields of VERSION_CODES for the one whose int value equals
            // the running SDK level, so SDK_INT 29 yields "Q". When several names match, the last
            // one in getFields order wins. When none match, the name stays empty.
            for (Field surum : Build.VERSION_CODES.class.getFields()) {
                if (Modifier.isStatic(surum.getModifiers()) && surum.getInt(null)==Build.VERSION.SDK_INT) surumAdi=surum.getName();
            }
            // Gives a value such as "maker model 10 Q": manufacturer, model, release string and
            // code name, separated by spaces.
            String cihazAdi=Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + surumAdi;
            cihazAdiETXT.setText(cihazAdi);
            cihazAdiETXT.setEnabled(false);
        }catch (Exception e) {
            Log.i("SIM NO Hatası",e.getMessage());
        }

        SqlLiteHelper sqlLiteHelper=new SqlLiteHelper(getApplicationContext());
        cihazBilgileri=sqlLiteHelper.cihazBilgisi();
        // The stored record takes priority over the values just read from the device, including
        // the fields that were disabled.
        if (cihazBilgileri!=null){
            plakaETXT.setText(cihazBilgileri.getPlaka().toUpperCase());
            cihazAdiETXT.setText(cihazBilgileri.getCihazAdi());
            cKurumNumETXT.setText(cihazBilgileri.getCihazKurumNumarasi());
            cNumETXT.setText(cihazBilgileri.getCihazNumarasi());
            iccidNumETXT.setText(cihazBilgileri.getIccidNumarasi());
        }

    }

    /**
     * Shows a dialog whose OK button cancels it. The Cancel button is disabled, so OK is the only
     * way to close it by button. Any error while building the dialog is logged rather than thrown.
     */
    private void uyariVer(String baslik, String mesaj){

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(baslik);
            builder.setMessage(mesaj).setPositiveButton(R.string.tamam, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                        }
                    }
            ).setNegativeButton(R.string.iptal, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    //  Action for 'NO' Button
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
            // getButton returns the button only after show(), so this must come after
            // alert.show().
            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setEnabled(false);
        } catch (Exception e) {
            Log.i("log_tag", "Uyarı oluşturma hatası KOD:" + e.toString());
        }
    }

    private void girisActivityAc() {
        Intent loginActivityIntent= new Intent(this,LoginActivity.class);
        startActivity(loginActivityIntent);
        finish();
    }
    /**
     * Save handler for the form. It gathers one warning line per empty field, and saves only when
     * no warnings were collected.
     */
    public void kaydetDuzenleClick(View vew){
        try {
            String uyariMesaji="";
            Boolean yeniKayit=true;

            // Checks the database on each click, so once the first save has inserted a record,
            // later clicks update it.
            if (new SqlLiteHelper(getApplicationContext()).cihazBilgisi()!=null){
                yeniKayit=false;
            }
            cihazBilgileri=new CihazBilgileri();


            if (!plakaETXT.getText().toString().trim().isEmpty()) {
                // The plate is stored as typed. Only the other fields are trimmed, and the device
                // name is upper-cased; onCreate upper-cases the plate when it displays it.
                cihazBilgileri.setPlaka(plakaETXT.getText().toString());
            } else {
                uyariMesaji = uyariMesaji+"Plaka alanı zorunludur.\n";
            }
            if (!cihazAdiETXT.getText().toString().trim().isEmpty()) {
                cihazBilgileri.setCihazAdi(cihazAdiETXT.getText().toString().trim().toUpperCase());
            } else {
                uyariMesaji = uyariMesaji+"Cihaz adı zorunludur.\n";
            }
            if (!cKurumNumETXT.getText().toString().trim().isEmpty()) {
                cihazBilgileri.setCihazKurumNumarasi(cKurumNumETXT.getText().toString().trim());
            } else {
                uyariMesaji = uyariMesaji+"Cihaz kurum numarası zorunludur.\n";
            }
            if (!cNumETXT.getText().toString().trim().isEmpty()) {
                cihazBilgileri.setCihazNumarasi(cNumETXT.getText().toString().trim());
            } else {
                uyariMesaji = uyariMesaji+"Cihaz numarası zorunludur. ";
            }
            if (!iccidNumETXT.getText().toString().trim().isEmpty()) {
                cihazBilgileri.setIccidNumarasi(iccidNumETXT.getText().toString().trim());
            } else {
                uyariMesaji = uyariMesaji+"ICCID numarası zorunludur.\n";
            }

            // For example, an empty plate and an empty ICCID produce two warning lines, and
            // nothing is written.
            if(uyariMesaji.trim().isEmpty()){
                SqlLiteHelper sqlLiteHelper= new SqlLiteHelper(getApplicationContext());

                if (yeniKayit){
                    sqlLiteHelper.insertCihazBilgisi(cihazBilgileri);
                }else{
                    sqlLiteHelper.updateCihazBilgisi(cihazBilgileri);
                }
                uyariVer(getString(R.string.bilgi), getString(R.string.kayit_islemi_basarili));


            }else{
                uyariVer(getString(R.string.uyari), uyariMesaji);
            }

        } catch (Exception e) {
            // Failures are logged only; the user sees no dialog.
            Log.i("Kayıt Hatası", String.valueOf(e.getMessage()));
        }

    }
}
