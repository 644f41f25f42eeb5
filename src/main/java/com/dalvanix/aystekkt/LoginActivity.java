/*
 * Runs the login screen. The click handler checks that a user name is present and has the model
 * validate the password. When a network is connected, it POSTs the credentials to the login
 * service; otherwise it offers offline mode. A successful server reply, with sistemGirisi true,
 * stores a timestamped session through SqlLiteHelper and opens AnaActivity. Other replies show the
 * server's warning text. Offline mode writes a flag and the user name to SharedPreferences and
 * opens the institution selection screen.
 */
package com.dalvanix.aystekkt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvanix.aystekkt.Model.KartBakiyeCekmeGirisiModel;
import com.dalvanix.aystekkt.Model.KullaniciBilgisi;
import com.dalvanix.aystekkt.Model.ServiceUrls;
import com.dalvanix.aystekkt.Model.SqlLiteHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    String CDISI_OTURUM_BILGISI = "CDisiOturumBilgisi";
    String CDISI_OTURUM = "CDisiOturum";
    /**
     * Written as the offline-session flag when the user accepts offline mode; nothing in this
     * class changes it from true.
     */
    boolean cDisiOturumAcik = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Finishing here removes the login screen, so Back from the main screen does not return to it.
     */
    private void anaActivityAc() {
        Intent anaActivityIntent= new Intent(this, AnaActivity.class);
        startActivity(anaActivityIntent);
        finish();
    }

    private void cDisiKurumSecimiActivityAc() {
        Intent cDisiKurumSecimiIntent = new Intent(this, CevrimDisiKurumSecimiActivity.class);
        startActivity(cDisiKurumSecimiIntent);
        finish();
    }

    /**
     * Same single-button warning dialog as in the device screen: OK closes it and Cancel is
     * disabled once shown.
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
            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setEnabled(false);
        } catch (Exception e) {
            Log.i("log_tag", "Uyarı oluşturma hatası KOD:" + e.toString());
        }
    }

    /**
     * Click handler for the login button. A user name is required, and the password is checked
     * locally before any network or offline step.
     */
    public void kbcGirisClick(View view) throws IOException {

        EditText kullaniciAdiETXT=findViewById(R.id.editTextTextUserName);
        EditText kullaniciSifresiETXT=findViewById(R.id.editTextTextPassword);
        KartBakiyeCekmeGirisiModel kartBakiyeCekmeGirisiModel = new KartBakiyeCekmeGirisiModel(this);
        KullaniciBilgisi kullaniciBilgisi=new KullaniciBilgisi();

        if (!kullaniciAdiETXT.getText().toString().isEmpty()) {
            kullaniciBilgisi.setKullaniciAdi(kullaniciAdiETXT.getText().toString());

            // A positive result is used as a string resource id for the warning text. Zero or less
            // lets login continue.
            int sifreKontrolu= kartBakiyeCekmeGirisiModel.sifreKontrolu(kullaniciSifresiETXT.getText().toString());
            if(sifreKontrolu>0){
                uyariVer(getString(R.string.uyari), getString(sifreKontrolu));
            }else{

                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

                // getActiveNetworkInfo returns null when no network is active, hence the null
                // check before isConnected.
                if (networkInfo != null && networkInfo.isConnected()) {
                    // The password is attached only on the online path; the offline path keeps
                    // just the user name.
                    kullaniciBilgisi.setSifre(kullaniciSifresiETXT.getText().toString());
                    KullaniciKontrolu(kullaniciBilgisi);
                }else{

                    // The user name goes in as plakaBilgisi and is later stored under the login
                    // plate preference key.
                    cevrimDisiBaglantiOnerisi(getString(R.string.uyari), getString(R.string.uyari_baglanti_problemi)+"\n\n"+kullaniciBilgisi.getKullaniciAdi()+ " "+getString(R.string.uyar_cevrim_disi),
                            kullaniciBilgisi.getKullaniciAdi()
                    );


                }



            }

        } else {
            uyariVer(getString(R.string.uyari), getString(R.string.uyari_zorunlu_kullanici_adi));
        }


    }

    /**
     * Yes saves the offline flag and name, then moves on to institution selection; No only closes
     * the dialog.
     */
    private void cevrimDisiBaglantiOnerisi(String baslik, String mesaj, String plakaBilgisi){

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(baslik);
            builder.setMessage(mesaj).setPositiveButton(R.string.evet, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            ServiceUrls serviceUrls=new ServiceUrls();
                            SharedPreferences sharedpreferences = getSharedPreferences(serviceUrls.getCDISI_OTURUM_BILGISI(), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putBoolean( serviceUrls.getCDISI_OTURUM(), cDisiOturumAcik);
                            editor.putString(serviceUrls.getLoginParamPlate(), plakaBilgisi);
                            // apply() writes to disk in the background, but the values are visible
                            // at once to readers of the same preferences in this process.
                            editor.apply();
                            cDisiKurumSecimiActivityAc();
                        }
                    }
            ).setNegativeButton(R.string.hayir, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    //  Action for 'NO' Button
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            Log.i("log_tag", "Uyarı oluşturma hatası KOD:" + e.toString());
        }
    }

    /**
     * Puts the user name and password in the query string, URL-encoded as UTF-8 (so "a b" becomes
     * "a+b"), and POSTs an empty text/plain body.
     */
    void KullaniciKontrolu(final KullaniciBilgisi kullaniciBilgisi) throws IOException {
        ServiceUrls serviceUrls=new ServiceUrls();
        String url=serviceUrls.getLoginUrlLive()+
                "?"+serviceUrls.getLoginParamUsername()+"="+URLEncoder.encode(kullaniciBilgisi.getKullaniciAdi(), "UTF-8")+"&"+
                serviceUrls.getLoginParamSifre()+"="+URLEncoder.encode(kullaniciBilgisi.getSifre(), "UTF-8");

        // Prints only the base URL, without the credential parameters.
        System.out.println("URL==>" + serviceUrls.getLoginUrlLive());
        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType,"");
        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();
        // enqueue runs the call on an OkHttp worker thread. Both callbacks switch to the UI thread
        // before showing dialogs or starting activities.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                LoginActivity.this.runOnUiThread(() -> uyariVer(getString(R.string.uyari), getString(R.string.sunucu_baglanti_hatasi)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread; string() consumes it, so it is read once
                // and captured for the UI runnable.
                final String myResponse = response.body().string();
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String uyariMesaji=null;
                        try {
                            JSONObject jsonObj= new JSONObject(myResponse);
                            // getBoolean throws JSONException if the key is missing or not a
                            // boolean, which leads to the generic format message.
                            Boolean sistemGirisi= jsonObj.getBoolean("sistemGirisi");
                            if (sistemGirisi){
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                Calendar takvim = Calendar.getInstance();
                                SqlLiteHelper sqlLiteHelper= new SqlLiteHelper(getApplicationContext());
                                // The pattern gives minute precision, with no seconds, in the
                                // device's default time zone.
                                kullaniciBilgisi.setKayitTarihi(sdf.format(takvim.getTime()));
                                sqlLiteHelper.insertKullaniciOturumu(kullaniciBilgisi);
                                anaActivityAc();
                            }else{
                                // If "uyari" is missing, getString throws and the generic format
                                // message is shown instead.
                                uyariMesaji=jsonObj.getString("uyari");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            uyariMesaji="Sonuç istenilen formatta değildir.";
                        }

                        // A null value here means the login succeeded and the main screen was
                        // opened, so no dialog is shown.
                        if(uyariMesaji != null){
                            uyariVer(getString(R.string.uyari), uyariMesaji);
                        }
                    }
                });
            }
        });
    }

}
