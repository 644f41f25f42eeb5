/*
 * Acts as the main menu shown after login, gating itself on a stored session and talking to a
 * server for card and device data. onCreate checks the session through KartBakiyeCekmeGirisiModel
 * and falls back to LoginActivity when there is none. It then uploads offline card records from
 * SQLite when a network is up, reads device identifiers, and enqueues OkHttp POST requests that
 * carry credentials as URL query parameters. Each reply is read on the OkHttp thread and handled
 * on the UI thread. Menu buttons open other activities, some behind a password prompt, and Back
 * and Home keys ask for confirmation.
 */
package com.dalvanix.aystekkt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvanix.aystekkt.Model.CevrimDisiKartHareketi;
import com.dalvanix.aystekkt.Model.KartBakiyeCekmeGirisiModel;
import com.dalvanix.aystekkt.Model.KullaniciBilgisi;
import com.dalvanix.aystekkt.Model.SaatliUlasimListesi;
import com.dalvanix.aystekkt.Model.ServiceUrls;
import com.dalvanix.aystekkt.Model.SqlLiteHelper;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnaActivity extends AppCompatActivity {

    /**
     * Replaced in onCreate by the stored security data; its user name and password go into every
     * request URL and are the reference for both password prompts.
     */
    KullaniciBilgisi kullaniciBilgisi = new KullaniciBilgisi();
    /**
     * Starts as the user name in onCreate and is overwritten by whatever plakaIste receives;
     * aracIsKapatmaController sends it in the user-name parameter instead of kullaniciBilgisi's
     * name.
     */
    String plakaBilgisi;
    ServiceUrls serviceUrls;
    /**
     * Created once in onCreate and used for session updates and for storing the hourly list;
     * cevrimDisiVerileriOku and the offline-upload callback build their own helper instances
     * instead.
     */
    private SqlLiteHelper sqlLiteHelper;
    /**
     * Both views are rebound from a new dialog on every aracIsKapatmaClick, so the click listener
     * always reads the dialog that is currently open.
     */
    Button sifreOnayiBTN;
    EditText sifreOnayiETXT;
    /**
     * The device fields are filled by cihazBilgileriAl and read only by cihazBaglantiBildirimi;
     * any field not reached before an exception in cihazBilgileriAl keeps its previous value, null
     * on first creation.
     */
    String iccidNumarasi;
    String cihazNumarasi;
    String cihazAdi;
    String cihazKurumNumarasi;
    String isNumarasi;
    String plaka;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ana);
        sqlLiteHelper = new SqlLiteHelper(getApplicationContext());

        serviceUrls = new ServiceUrls();

        /* Kullanıcı Bilgileri Alınacıktr */
        KartBakiyeCekmeGirisiModel kartBakiyeCekmeGirisiModel = new KartBakiyeCekmeGirisiModel(AnaActivity.this);
        // Any result other than true sends the user to LoginActivity; the return stops onCreate so
        // nothing below runs without user data.
        Boolean sistemGirisi = kartBakiyeCekmeGirisiModel.sistemGirisKontrolu();
        if (sistemGirisi != true) {
            girisActivityAc();
            return;
        } else {
            // guvenlikBilgileri may yield null or a user without a name, which the next check
            // turns into another trip to the login screen.
            kullaniciBilgisi = kartBakiyeCekmeGirisiModel.guvenlikBilgileri();
        }
        // kullanıcı bilgileri null değil ise
        if (kullaniciBilgisi != null && kullaniciBilgisi.getKullaniciAdi() != null) {
            // plaka bilgisini al
            plakaBilgisi = kullaniciBilgisi.getKullaniciAdi();
        } else {
            // kullanıcı bilgileri null ise tekrar login ekranını aç
            girisActivityAc();
            return;
        }

        // Long names are shortened for the button label; a 20-character name keeps its first 14
        // characters and becomes "(first14...)", a 16-character name keeps 10, and names of 15 or
        // fewer are shown whole in parentheses.
        int sgckLimit = kullaniciBilgisi.getKullaniciAdi().length();
        String sGCKAdi;
        if(sgckLimit > 15) {
            sGCKAdi = "(" + kullaniciBilgisi.getKullaniciAdi().substring(0, sgckLimit - 6) + "...)";
        } else {
            sGCKAdi = "(" + kullaniciBilgisi.getKullaniciAdi() + ")";
        }

        Button sGCBTN = findViewById(R.id.sGuvenliCikisBTN);
        // The suffix is appended to the layout's own button text, so each new creation of the
        // activity starts again from the layout text.
        sGCBTN.setText(sGCBTN.getText() + sGCKAdi);

        /* Bağlantı Durumu Alınacak */
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so both null and a
        // not-connected network take the warning branch.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            uyariVer(getString(R.string.uyari), getString(R.string.Internet_Uyarisi));
            // Without a network the session is updated through agYokGuvenliCikis, but onCreate
            // goes on and still enqueues the remaining requests, whose failures are dropped
            // silently.
            agYokGuvenliCikis();
        } else {
            // ağ varsa eğer çevrimdışı veriyi sunucuya ilet
            String cevrimDisiVeriListesi = cevrimDisiVerileriOku();
            try {
                // çevrimdışı veri var ise gönderimi başlat
                if (!cevrimDisiVeriListesi.isEmpty()) {
                    // The upload runs only when at least one offline record exists, since
                    // cevrimDisiVerileriOku returns an empty string for an empty table.
                    cevrimdisiHareketleriAktarmaController(cevrimDisiVeriListesi);
                }
            } catch (IOException e) {
                // The controllers only declare IOException; wrapping it keeps onCreate free of a
                // checked throws clause, and any such exception would end the activity's creation.
                throw new RuntimeException(e);
            }
        }

        /* Cihaz bilgileri Controller üzerinden Verilecek*/
        cihazBilgileriAl();
        try {
            // Must run after cihazBilgileriAl because it reads the device fields set there. None
            // of these calls wait for each other, so replies and their dialogs can arrive in any
            // order.
            cihazBaglantiBildirimi();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        /* Saatlik Ulaşım Listesi Verileri (SUL) */
        try {
            // Refreshes the locally stored hourly transport list; the old list is kept unless a
            // complete reply parses.
            saatliUlasimListesiBilgileriController();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        /* Cihaz Ayar Yetkisi Bilgileri alınacak */
        try {
            // The permission group name comes from serviceUrls, and the reply decides whether
            // appAyarlariBTN is visible.
            kullaniciYetkiSorgusuController(serviceUrls.getCihazAyariYetkisi());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows a one-way notice: OK cancels the dialog and the Cancel button has no action. Any
     * exception while building the dialog is only logged.
     */
    private void uyariVer(String p_UyariBasligi, String p_UyariMesaji) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(AnaActivity.this);
            builder.setTitle(p_UyariBasligi);
            builder.setMessage(p_UyariMesaji)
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
            // getButton returns a button only after show(), so this must stay after alert.show();
            // disabling it leaves OK as the only button that closes the dialog.
            Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeButton.setEnabled(false);
        } catch (Exception e) {
            Log.i("log_tag", "Uyarı oluşturma hatası KOD:" + e.toString());
        }
    }

    /**
     * Gathers the identifiers that cihazBaglantiBildirimi reports. An exception from
     * TelephonyManager, such as a SecurityException when phone-state access is not granted, jumps
     * straight to the catch, leaving the later fields as they were.
     */
    private void cihazBilgileriAl(){
        try{
            // SIM Numarası
            TelephonyManager tm= (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            iccidNumarasi = tm.getSimSerialNumber();
            // IMEI Numarası
            cihazNumarasi = tm.getDeviceId();
            // Telefon Adı
            String surumAdi = "";
            // Finds the constant name for the running API level by scanning the public fields of
            // Build.VERSION_CODES for a static int equal to SDK_INT. For example, level 30 matches
            // the field named R. When several fields share the value, the last one scanned wins.
            for (Field surum : Build.VERSION_CODES.class.getFields()) {
                if (Modifier.isStatic(surum.getModifiers()) && surum.getInt(null) == Build.VERSION.SDK_INT) surumAdi = surum.getName();
            }
            // Joins manufacturer, model, release string and the code name found above with single
            // spaces; the code name part is empty when no field matched.
            cihazAdi = Build.MANUFACTURER
                    + " " + Build.MODEL + " " + Build.VERSION.RELEASE
                    + " " + surumAdi;
            // Kurum Numarası
            cihazKurumNumarasi = null;
            // Telefon IS Numarasi
            isNumarasi = null;
            // Plaka Bilgisi
            plaka = "";
        }
        catch (Exception ex){
            Log.i("SIM NO Hatası",ex.getMessage());
        }
    }

    /**
     * Opens BakiyeCekmeActivity directly, with no password prompt.
     */
    public void bakiyeCekmeClick(View view){
        Intent bakiyeCekmeActivityIntent = new Intent(AnaActivity.this, BakiyeCekmeActivity.class);
        startActivity(bakiyeCekmeActivityIntent);
    }

    /**
     * Guards BakiyeIadeActivity behind the user's password. The typed text is checked against
     * kullaniciBilgisi.getSifre(), and a wrong entry sends the user to LoginActivity and finishes
     * this activity.
     */
    public void bakiyeIadeIslemiClick(View view){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(AnaActivity.this);
            builder.setTitle("Şifre Bilgisi");
            final EditText input = new EditText(AnaActivity.this);
            input.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            input.setLayoutParams(lp);
            builder.setView(input);
            builder.setMessage("Lütfen Giriş Yapınız")
                    .setPositiveButton(R.string.tamam, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Surrounding spaces are removed before comparing, unlike the check in
                            // aracIsKapatmaClick, so the two prompts can accept different input
                            // for the same stored password.
                            String inputText = input.getText().toString().trim();
                            if (inputText.equals(kullaniciBilgisi.getSifre())) {
                                bakiyeIadeActivityAc();
                            } else {
                                // A mismatch ends this activity, so the user has to log in again
                                // rather than retry here.
                                loginActivityAc();
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.iptal, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
            Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            // As in uyariVer, the Cancel button is disabled after show(), leaving OK as the only
            // button.
            negativeButton.setEnabled(false);

        } catch (Exception e) {
            Log.i("log_tag", "Uyarı oluşturma hatası KOD:" + e.toString());
        }
    }

    /**
     * Shared target of the successful password check in bakiyeIadeIslemiClick.
     */
    private void bakiyeIadeActivityAc() {
        Intent bakiyeIadeActivityIntent = new Intent(AnaActivity.this, BakiyeIadeActivity.class);
        startActivity(bakiyeIadeActivityIntent);
    }

    /**
     * Opens BakiyeBilgisiActivity with no password check.
     */
    public void bakiyeBilgisiClick(View view){
        Intent bakiyeBilgisiActivityIntent = new Intent(AnaActivity.this, BakiyeBilgisiActivity.class);
        startActivity(bakiyeBilgisiActivityIntent);
    }

    /**
     * Asks for the password in a dialog built from the sifre_dogrulama layout before sending the
     * close-work request. A match calls aracIsKapatmaController and dismisses the dialog, and a
     * mismatch sends the user to LoginActivity.
     */
    public void aracIsKapatmaClick(View view){
        try {
            final Dialog sifreDogrulamaDialog = new Dialog(AnaActivity.this);
            sifreDogrulamaDialog.setContentView(R.layout.sifre_dogrulama);
            sifreDogrulamaDialog.setTitle(R.string.sifre_onayi);

            // The views are looked up on the dialog rather than the activity, because they belong
            // to the dialog's layout.
            sifreOnayiBTN = sifreDogrulamaDialog.findViewById(R.id.sifreOnayiBTN);
            sifreOnayiETXT = sifreDogrulamaDialog.findViewById(R.id.sifreOnayETXT);

            sifreDogrulamaDialog.show();

            sifreOnayiBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is compared untrimmed, so leading or trailing spaces make the check
                    // fail.
                    String inputText = sifreOnayiETXT.getText().toString();
                    if (inputText.equals(kullaniciBilgisi.getSifre())) {
                        try {
                            // The request sends plakaBilgisi, which is the user name from onCreate
                            // unless plakaIste has since replaced it.
                            aracIsKapatmaController();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        sifreDogrulamaDialog.dismiss();
                    } else {
                        loginActivityAc();
                    }
                }
            });


        } catch (Exception e) {
            Log.i("log_tag", "ARAC IS KAPAMA HATASI KOD:" + e.toString());
        }

    }

    /**
     * Opens WebUygulamasiActivity with no password check.
     */
    public void webUyglamasiActivityAc(View view){
        Intent webUygulamasiActivityIntent = new Intent(AnaActivity.this, WebUygulamasiActivity.class);
        startActivity(webUygulamasiActivityIntent);
    }

    /**
     * Opens CihazBilgileriActivity with no password check.
     */
    public void cihazBilgileriClick(View view){
        Intent cihazBilgileriActivityIntent = new Intent(AnaActivity.this, CihazBilgileriActivity.class);
        startActivity(cihazBilgileriActivityIntent);
    }

    /**
     * Confirms logout. On Yes it updates the stored session, finishes this activity and opens
     * LoginActivity; No just closes the dialog.
     */
    public void guvenliCikisClick(View view){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(AnaActivity.this);
            builder.setTitle(getString(R.string.uyari));
            builder.setMessage(getString(R.string.sistemGuvenliCikisiUyarisi))
                    .setPositiveButton(R.string.evet, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The session update runs before leaving, so it completes even though
                            // the activity is finishing.
                            sqlLiteHelper.updateKullaniciOturumu();
                            finish();
                            loginActivityAc();
                        }
                    }).setNegativeButton(R.string.hayir, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            Log.i("log_tag", "Bakiye iade işlem butonu hatası KOD:" + e.toString());
        }
    }

    /**
     * Same steps as loginActivityAc, but any exception is caught and printed; onCreate uses this
     * one on its early-exit paths.
     */
    private void girisActivityAc() {
        try {
            Intent activityChangeIntent = new Intent(AnaActivity.this, LoginActivity.class);
            startActivity(activityChangeIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts LoginActivity and then finishes this activity, so Back from the login screen does not
     * return here.
     */
    private void loginActivityAc() {
        Intent loginActivityIntent = new Intent(AnaActivity.this, LoginActivity.class);
        startActivity(loginActivityIntent);
        finish();
    }

    // Çevrim dışı okutmalar JSON olarak döner; kayıt yoksa boş metin döner
    private String cevrimDisiVerileriOku(){
        // Builds its own SqlLiteHelper from the application context, so it does not depend on the
        // field set in onCreate.
        Gson gson = new Gson();
        SqlLiteHelper sqlLiteHelper = new SqlLiteHelper(getApplicationContext());
        //Çevrim Dışı Okutmaların Alınması
        List<CevrimDisiKartHareketi> cdbcListesi = sqlLiteHelper.tumCDisiBakiyeCekmeLitesi();

        String cdbc = "";
        // An empty table yields an empty string, which onCreate treats as nothing to upload; two
        // stored records yield a JSON array of two objects.
        if (cdbcListesi.size() > 0) {
            cdbc = gson.toJson(cdbcListesi);
        }
        return cdbc;
    }

    /**
     * Only the first Back press (repeat count 0) opens the confirm dialog. Yes finishes this
     * activity and opens LoginActivity without touching the stored session, unlike
     * guvenliCikisClick.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AnaActivity.this);
            builder.setTitle(getString(R.string.uyari));
            builder.setMessage(getString(R.string.sistemCikisiUyarisi))
                    .setPositiveButton(R.string.evet, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                            loginActivityAc();
                        }
                    }).setNegativeButton(R.string.hayir, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
        // Returns true for every Back event, including repeats, so the default Back handling never
        // runs; other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Intercepts Home key events that reach the activity and shows the same exit prompt. Yes only
     * finishes the activity and, unlike onKeyDown, does not open LoginActivity.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyevent) {

        // Disable the Home button
        if (keyevent.getKeyCode() == KeyEvent.KEYCODE_HOME) {

            AlertDialog.Builder builder = new AlertDialog.Builder(AnaActivity.this);
            builder.setTitle(getString(R.string.uyari));
            builder.setMessage(getString(R.string.sistemCikisiUyarisi))
                    .setPositiveButton(R.string.evet, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    }).setNegativeButton(R.string.hayir, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();

            // Returning true consumes the event so it is not dispatched further; all other keys
            // take the normal dispatch path.
            return true;
        }

        return super.dispatchKeyEvent(keyevent);

    }

    /**
     * Called by onCreate when there is no network. It only updates the stored session and leaves
     * this activity open; errors are logged.
     */
    public void agYokGuvenliCikis(){
        try {
            sqlLiteHelper.updateKullaniciOturumu();
        } catch (Exception e) {
            Log.i("log_tag", "Bakiye iade işlem butonu hatası KOD:" + e.toString());
        }
    }

    /**
     * Asks for a plate when closing work has failed. OK stores the trimmed text in plakaBilgisi
     * and sends the close request again, and each further failure calls this method again. The
     * loop ends when the server reports success, the reply is empty or unparsable, or the request
     * fails. Cancel is disabled after show().
     */
    private void plakaIste() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(AnaActivity.this);
            builder.setTitle("Plaka Bilgisi");
            final EditText plakaETXTD = new EditText(AnaActivity.this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            plakaETXTD.setLayoutParams(lp);

            builder.setView(plakaETXTD);
            builder.setMessage("Lütfen Giriş Yapınız")
                    .setPositiveButton(R.string.tamam, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Replaces the user name that aracIsKapatmaController would otherwise
                            // send, and the new value is kept for later close requests.
                            plakaBilgisi = plakaETXTD.getText().toString().trim();
                            try {
                                aracIsKapatmaController();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.iptal, new DialogInterface.OnClickListener() {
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

    /**
     * Sends the offline records, JSON-encoded and URL-escaped, as a query parameter next to the
     * credentials, with an empty text/plain body. The call is enqueued, so the result arrives on
     * an OkHttp background thread and all UI work is posted with runOnUiThread.
     */
    void cevrimdisiHareketleriAktarmaController(String p_cdisiOkutmalarJSON) throws IOException {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();

        String url = serviceUrls.getCDisiBAktarmaUrlLive() + "?"
                + serviceUrls.getLoginParamUsername() +"="+ Uri.encode(kullaniciBilgisi.getKullaniciAdi())+"&"
                + serviceUrls.getLoginParamSifre()+"="+ Uri.encode(kullaniciBilgisi.getSifre())+"&"
                + serviceUrls.getCDISI_HAREKETLER() + "="+ Uri.encode(p_cdisiOkutmalarJSON);

        // Prints only the base URL, not the query string with the credentials.
        System.out.println("URL_CDISI_GONDERIM_KONTROLU==>"+serviceUrls.getCDisiBAktarmaUrlLive());

        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, "");
        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call shows the "not transferred" warning; the local records stay and
                // are sent again on the next creation with a network.
                call.cancel();
                AnaActivity.this.runOnUiThread(() -> uyariVer(getString(R.string.uyari), getString(R.string.uyari_cdisi_veriler_aktarilamadi)));
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, on the background thread, because string() does blocking
                // I/O; the finished text is then handed to the UI thread.
                final String myResponse = response.body().string();
                AnaActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("RESPONSE CDISI ISLEM GONDERIRMI ==>"+myResponse);
                        try {
                            JSONObject object = new JSONObject(myResponse);

                            // getBoolean throws JSONException when the key is missing or not a
                            // boolean; that case is only printed, and no dialog is shown.
                            Boolean cdisiAktarmaIslemi = object.getBoolean("cdisiAktarmaIslemi");

                            String uyari = null;

                            if(cdisiAktarmaIslemi){
                                uyari = getString(R.string.uyari_cdisi_veriler_aktarildi);
                                // eğer islem başarılı ise çevrim dışı kayıtların temizlenmesi
                                SqlLiteHelper sqlLiteHelper = new SqlLiteHelper(getApplicationContext());
                                // Records are deleted only after the server reports true. A false
                                // reply or a parse error leaves them in place for a later retry.
                                sqlLiteHelper.cDisiBakiyeCekmeListesiTemizle();
                            } else {
                                uyari = getString(R.string.uyari_cdisi_veriler_aktarilamadi);
                            }

                            if(uyari!=null)
                                uyariVer(getString(R.string.uyari),uyari);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports the device name and identifiers together with the credentials and the fixed plate
     * value. A failed call is cancelled with no message.
     */
    void cihazBaglantiBildirimi() throws IOException {

        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();

        String url = serviceUrls.getCihazBaglantiBilgisiUrlLive() + "?"
                + serviceUrls.getLoginParamUsername() +"="+ Uri.encode(kullaniciBilgisi.getKullaniciAdi())+"&"
                + serviceUrls.getLoginParamSifre()+"="+ Uri.encode(kullaniciBilgisi.getSifre())+"&"
                + serviceUrls.getPLAKA() +"="+ Uri.encode(plaka) +"&"
                + serviceUrls.getCIHAZ_ADI() +"="+ Uri.encode(cihazAdi) +"&"
                + serviceUrls.getCIHAZ_KURUM_NUMARASI() +"="+ Uri.encode(cihazKurumNumarasi) +"&"
                + serviceUrls.getCIHAZ_NUMARASI() +"="+ Uri.encode(cihazNumarasi) +"&"
                + serviceUrls.getICCID_NUMARASI() +"="+ Uri.encode(iccidNumarasi) +"&"
                + serviceUrls.getIS_NUMARASI() +"="+ Uri.encode(isNumarasi);

        System.out.println("URL_CIHAZ_BAGLANTI_BILDIRIMI==>"+serviceUrls.getCihazBaglantiBilgisiUrlLive());

        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, "");
        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String myResponse = response.body().string();
                AnaActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("RESPONSE CIHAZ BAGLANTI BILDIRIMI ==>"+myResponse);
                        try {
                            String uyari = null;
                            // A non-empty reply is parsed only to check that it is a JSON object,
                            // and the parsed object is not read. Invalid JSON is printed without a
                            // dialog, and an empty reply shows the data-check warning.
                            if(!myResponse.isEmpty()){
                                // yanıtın geçerli JSON olduğu doğrulanır
                                JSONObject object = new JSONObject(myResponse);
                            } else {
                                uyari = getString(R.string.Veri_Dogrulama_Uyarisi);
                            }

                            if(uyari!=null)
                                uyariVer(getString(R.string.uyari),uyari);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads the hourly transport lists and replaces the local copy. Each "sulBilgileri" entry
     * needs "kurum", "sul_adi" and an array for each of the seven day keys in gunler.
     */
    void saatliUlasimListesiBilgileriController() throws IOException {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();

        String url = serviceUrls.getSULUrlLive() + "?"
                + serviceUrls.getLoginParamUsername() +"="+ Uri.encode(kullaniciBilgisi.getKullaniciAdi())+"&"
                + serviceUrls.getLoginParamSifre()+"="+ Uri.encode(kullaniciBilgisi.getSifre());

        System.out.println("URL_SUL_KONTROLU==>"+serviceUrls.getSULUrlLive());

        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, "");
        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String myResponse = response.body().string();
                AnaActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("RESPONSE SUL ==>"+myResponse);
                        try {
                            String uyariMesaji = null;
                            if(!myResponse.isEmpty()){
                                // Saatlik Ulaşım Listesi Bilgilerinin Ayrıştırılması
                                List<SaatliUlasimListesi> saatliUlasimListesiList = new ArrayList<>();
                                // Güncel SUL LİSTESİNİN OLUŞTURULMASI
                                String[] gunler = new String[] {"pazartesi", "sali", "carsamba", "persembe", "cuma", "cumartesi", "pazar"};

                                // Saatlik Ulaşım Listesi JSON Bilgilerinin Ayırmak İçin Asıl Nesneler Oluşturulacak
                                JSONObject object = new JSONObject(myResponse);
                                // Parsing finishes before the table is cleared, so any missing key
                                // throws JSONException first and the stored list stays untouched.
                                JSONArray sulListesiArray = object.getJSONArray("sulBilgileri");
                                for(int i=0;i<sulListesiArray.length();i++){
                                    SaatliUlasimListesi saatliUlasimListesi = new SaatliUlasimListesi();
                                    JSONObject sulBilgisiObject = sulListesiArray.getJSONObject(i);
                                    saatliUlasimListesi.setKurum(sulBilgisiObject.getString("kurum"));
                                    saatliUlasimListesi.setSaatliUlasimListesiAdi(sulBilgisiObject.getString("sul_adi"));
                                    // Haftanın Günlerinin Saatlerinin Atanması
                                    for(int gunS=0;gunS<gunler.length;gunS++){
                                        // Each day's times are copied as strings. For example,
                                        // "pazartesi": ["07:00","08:30"] becomes a two-item list
                                        // passed to setPtesiSaatler through the switch below.
                                        JSONArray gununSaatleri = sulBilgisiObject.getJSONArray(gunler[gunS]);
                                        // Günlerin Saatlerini Tutmak İçin
                                        List<String> gununS = new ArrayList<>();
                                        for(int t=0;t<gununSaatleri.length();t++){
                                            gununS.add(gununSaatleri.getString(t));
                                        }
                                        // Oluşturulan saatliulasimlistesine hafta günlerinin atanması
                                        switch (gunler[gunS]) {
                                            case "pazartesi" : saatliUlasimListesi.setPtesiSaatler(gununS);break;
                                            case "sali" : saatliUlasimListesi.setSaliSaatler(gununS);break;
                                            case "carsamba" : saatliUlasimListesi.setCarsambaSaatler(gununS);break;
                                            case "persembe" : saatliUlasimListesi.setPersembeSaatler(gununS);break;
                                            case "cuma" : saatliUlasimListesi.setCumaSaatler(gununS);break;
                                            case "cumartesi" : saatliUlasimListesi.setCtesiSaatler(gununS);break;
                                            case "pazar" : saatliUlasimListesi.setPazarSaatler(gununS);break;
                                        }
                                    }
                                    saatliUlasimListesiList.add(saatliUlasimListesi);
                                }
                                //sqlite üzerindeki sul listesi boşaltılıyor
                                sqlLiteHelper.sulistesiTemizle();
                                sqlLiteHelper.insertHareketBilgileri(saatliUlasimListesiList);
                            } else {
                                // An empty reply keeps the previous local list and shows this
                                // fixed message.
                                uyariMesaji = "YENİ SUL LİSTESİ ÇEKİLEMEDİ";
                            }

                            if(uyariMesaji!=null)
                                uyariVer(getString(R.string.uyari),uyariMesaji);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks whether the user belongs to the given permission group and shows or hides
     * appAyarlariBTN to match. An empty reply, a failed call or a parse error leaves the button as
     * the layout defines it.
     */
    void kullaniciYetkiSorgusuController(String p_yetkiGrubu) throws IOException {

        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();

        String url = serviceUrls.getKullaniciYetkiGrubuUrlLive() + "?"
                + serviceUrls.getLoginParamUsername() +"="+ Uri.encode(kullaniciBilgisi.getKullaniciAdi())+"&"
                + serviceUrls.getLoginParamSifre()+"="+ Uri.encode(kullaniciBilgisi.getSifre())+"&"
                + serviceUrls.getYETKI_GRUBU() +"="+ Uri.encode(p_yetkiGrubu);

        System.out.println("URL_KULLANICI_YETKI_KONTROLU==>"+serviceUrls.getKullaniciYetkiGrubuUrlLive());

        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, "");
        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String myResponse = response.body().string();
                AnaActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("RESPONSE KULLANICI YETKI GRUBU ==>"+myResponse);
                        try {
                            String uyariMesaji = null;
                            if(!myResponse.isEmpty()){
                                JSONObject object = new JSONObject(myResponse);
                                Boolean yetkisiVarMi = object.getBoolean("yetkiDurumu");
                                Button bt = findViewById(R.id.appAyarlariBTN);
                                if(yetkisiVarMi){
                                    bt.setVisibility(View.VISIBLE);
                                } else {
                                    // INVISIBLE keeps the button's space in the layout while
                                    // hiding it.
                                    bt.setVisibility(View.INVISIBLE);
                                }
                            }
                            if(uyariMesaji!=null)
                                uyariVer(getString(R.string.uyari),uyariMesaji);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends plakaBilgisi in the user-name parameter with the stored password. A true
     * "aracIsKapatmaIslemi" shows the success message, and a false one shows the failure message
     * and asks for a plate again.
     */
    void aracIsKapatmaController() throws IOException {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();

        String url = serviceUrls.getAracIsKapatmaUrlLive() + "?"
                + serviceUrls.getLoginParamUsername() +"="+ Uri.encode(plakaBilgisi) +"&"
                + serviceUrls.getLoginParamSifre()+"="+ Uri.encode(kullaniciBilgisi.getSifre());

        System.out.println("URL_ARAC_IS_KAPATMA_KONTROLU==>"+serviceUrls.getAracIsKapatmaUrlLive());

        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, "");
        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String myResponse = response.body().string();
                AnaActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set only on a false reply, and it is the only path to plakaIste.
                        Boolean plakaHata = false;
                        System.out.println("RESPONSE ARAC IS KAPATMA ==>"+myResponse);

                        try {
                            String uyariMesaji = null;
                            if(!myResponse.isEmpty()){
                                JSONObject object = new JSONObject(myResponse);
                                Boolean islemDurumu = object.getBoolean("aracIsKapatmaIslemi");
                                if(islemDurumu){
                                    uyariMesaji = getString(R.string.uyari_arac_isi_kapandi);
                                } else {
                                    uyariMesaji = getString(R.string.uyari_arac_isi_kapanamadi);
                                    plakaHata = true;
                                }
                                // iş kapatılamadıysa plaka bilgisi tekrar istenir
                                if(plakaHata){
                                    // plakaIste runs before uyariVer, so both dialogs open
                                    // together and the warning is created last.
                                    plakaIste();
                                }
                            }
                            if(uyariMesaji!=null)
                                uyariVer(getString(R.string.uyari),uyariMesaji);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
