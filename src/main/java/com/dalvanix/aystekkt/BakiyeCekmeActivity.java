/*
 * Loads a vehicle's assigned job and then deducts card balances for cards read by NFC tag or QR
 * code. onCreate checks the stored login, then either replays a job-assignment request saved in
 * shared preferences (aracIsAcmaTalebiniGerceklestir, then aracIsAtamasiYap) or asks the server
 * directly for the job (aracIsAtamasiBilgileriniAl); if no job exists, the user is asked for a
 * plate or offered a new assignment. The job held in aracIsBilgisiModel, together with the
 * credentials in kullaniciBilgisi and plakaBilgisi, feeds every deduction request in bakiyeCek.
 * Tags reach onNewIntent through foreground dispatch, which is enabled in onResume and disabled in
 * onPause, while QR contents arrive through barLauncher. OkHttp replies are moved to the UI
 * thread, where bakiyeCekmeSonuclari shows a result dialog for two seconds and speaks its message.
 */
package com.dalvanix.aystekkt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalvanix.aystekkt.Model.AracIsBilgisi;
import com.dalvanix.aystekkt.Model.AracIsBilgisiModel;
import com.dalvanix.aystekkt.Model.GPSTracker;
import com.dalvanix.aystekkt.Model.KartBakiyeCekmeGirisiModel;
import com.dalvanix.aystekkt.Model.KullaniciBilgisi;
import com.dalvanix.aystekkt.Model.ServiceUrls;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextToSpeech.OnInitListener because tts is built with this activity as its listener,
 * so the engine reports readiness through onInit.
 */
public class BakiyeCekmeActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Created at the end of onCreate, only after an NFC adapter is found; bakiyeCekmeSonuclari
     * speaks the result messages through it.
     */
    private TextToSpeech tts;
    /**
     * Filled only by cihazBilgileriAl.
     */
    String cihazNumarasi;
    private TextView sulBasTXTV,sulBitTXTV,kurumTXTV,plakaTXTV,tarihSaatTXTV,cekilenAdetTXTV, bilgi1TXTV, bilgi2TXTV;
    /**
     * Id of the last NFC card sent straight to bakiyeCek. onCreate sets it to "", so the first
     * non-empty card id never matches it.
     */
    String oncekiKartNum;
    private ImageView iconIMV;
    private Button btnQrCode;
    /**
     * islemXY is refreshed from getKoordinat on each NFC read and sent with each deduction. The
     * other three are filled only from a stored request in aracIsAcmaTalebiniGerceklestir and are
     * sent by aracIsAtamasiYap.
     */
    String islemXY=null, hareketTarihBilgisi=null, hareketSaatiBilgisi=null, sulBilgisi=null;
    private TextView soforAdSoyadTXTV;
    /**
     * Starts as the login user name and is replaced by a stored plate or a typed one; every
     * request sends it as the plate parameter.
     */
    String plakaBilgisi;
    /**
     * Only written into preferences by isAtamasiIste; nothing here changes it from false.
     */
    boolean cDisiOturumAcik=false;
    /**
     * Both are constant variables (final with a literal initializer), which is what lets the
     * switch in bakiyeCekmeSonuclari use them as case labels.
     */
    final String NORMAL_CEKIM="NORMAL";
    final String TEMAZSIZ_CEKIM="TEMAZSIZ";

    private NfcAdapter nfcAdapter;
    private Tag nfcTag;
    ServiceUrls serviceUrls;
    /**
     * Set in aracIsAtamasiBilgileriniAl to choose between asking for a plate and offering a new
     * job; isAtamasiIstegi is also loaded from, and cleared in, preferences.
     */
    Boolean plakaBilgisiIstek=false, isAtamasiIstegi=false;
    private KullaniciBilgisi kullaniciBilgisi=new KullaniciBilgisi();
    /**
     * Starts with no job inside; it is replaced either by the server reply or by the locally built
     * job in aracIsAcmaTalebiniGerceklestir, and bakiyeCek reads all job fields from it.
     */
    AracIsBilgisiModel aracIsBilgisiModel = new AracIsBilgisiModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bakiye_cekme);

        serviceUrls=new ServiceUrls();
        KartBakiyeCekmeGirisiModel kartBakiyeCekmeGirisiModel=new KartBakiyeCekmeGirisiModel(this);

        // A failed login check warns, opens LoginActivity (which finishes this one) and returns,
        // so none of the views below are bound.
        Boolean sistemGirisi=kartBakiyeCekmeGirisiModel.sistemGirisKontrolu();
        if(!sistemGirisi)
        {
            uyariVer(getString(R.string.uyari),getString(R.string.izinsizGirisUyarisi));
            girisActivityAc();
            return;
        }
        else
        {
            // The returned credentials are used by every request; a null result or a missing user
            // name also sends the user back to login.
            kullaniciBilgisi = kartBakiyeCekmeGirisiModel.guvenlikBilgileri();
        }

        if(kullaniciBilgisi!=null && kullaniciBilgisi.getKullaniciAdi()!=null)
        {
            // The user name doubles as the first plate value; aracIsAtamasiBilgileriniAl later
            // checks it for "@" to decide whether to ask for a real plate.
            plakaBilgisi = kullaniciBilgisi.getKullaniciAdi();
        }
        else
        {
            girisActivityAc();
            return;
        }

        sulBasTXTV = findViewById(R.id.sulBasTXTV);
        sulBitTXTV= findViewById(R.id.sulBitTXTV);
        kurumTXTV = findViewById(R.id.textViewKurumName);
        plakaTXTV= findViewById(R.id.plakaTXTV);
        tarihSaatTXTV = findViewById(R.id.tarihSaatTXTV);
        cekilenAdetTXTV = findViewById(R.id.cekilenAdetTXTV);

        btnQrCode = findViewById(R.id.buttonQRRead);
        // Scanned QR contents go to barLauncher, which sends them straight to bakiyeCek without
        // the repeat-card check used for NFC.
        btnQrCode.setOnClickListener(v -> readBarcode());

        // True only when a stored assignment request was loaded and its plate, sul and time are
        // all non-empty; the views are already filled in that case.
        Boolean aracIsAcmaSonucu=aracIsAcmaTalebiniGerceklestir();

        if(aracIsAcmaSonucu)
        {
            try {
                // Sends the stored request to the server first; its response handler then fetches
                // the resulting job, so both calls run in that order.
                aracIsAtamasiYap();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if(!isFinishing())
        {
            // On a false result, aracIsAcmaTalebiniGerceklestir may already have opened
            // AnaActivity and finished this activity; isFinishing prevents a job fetch for a
            // closing screen.
            try {
                aracIsAtamasiBilgileriniAl();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Without an NFC adapter the activity closes. The requests above are already queued by
        // then, and tts stays null.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if(nfcAdapter == null){
            Toast.makeText(this,"NFC is not available",Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        tts = new TextToSpeech(this,this);
        // Reset here so the contains check in onNewIntent starts from an empty history.
        oncekiKartNum="";
    }
    /**
     * Stores the device id in cihazNumarasi. getDeviceId can throw, for example when the phone
     * permission is missing; in that case the user is sent to login.
     */
    private void cihazBilgileriAl()
    {
        try
        {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            cihazNumarasi = tm.getDeviceId();
        }
        catch (Exception ex)
        {
            Log.i("SIM NO Hatası",ex.getMessage());
            girisActivityAc();
        }
    }

    /**
     * Asks the user to type a plate in a dialog; on OK the typed text replaces plakaBilgisi and
     * the job is fetched again under that plate.
     */
    private void plakaIste()
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Plaka Bilgisi");
            final EditText plakaETXTD = new EditText(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            plakaETXTD.setLayoutParams(lp);
            builder.setView(plakaETXTD);
            builder.setMessage("Lütfen Giriş Yapınız") // Set the main message (body)
                    .setPositiveButton(R.string.tamam, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            plakaBilgisi=plakaETXTD.getText().toString().trim();
                            try {
                                aracIsAtamasiBilgileriniAl();
                            } catch (IOException e) {
                                // The dialog callback cannot throw a checked exception, so an
                                // IOException is rethrown unchecked.
                                throw new RuntimeException(e);
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.iptal, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            // getButton returns the button only after show() has built the dialog. Disabling the
            // cancel button leaves OK as the only way on, so a plate is always submitted.
            nbutton.setEnabled(false);
        }
        catch(Exception ex)
        {
            //Uyarı oluşturma hatası
            Log.i("log_tag","Uyarı oluşturma hatası KOD:"+ex.toString());
        }
    }

    /**
     * Registered as a field initializer because AndroidX requires launchers to be registered
     * before the activity reaches STARTED. A null content means the scan was cancelled, and then
     * nothing is sent.
     */
    ActivityResultLauncher<ScanOptions> barLauncher = registerForActivityResult(new ScanContract(), result ->{
        if(result.getContents() != null){
            String strKartId=result.getContents();
            try {
                bakiyeCek(strKartId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    });

    /**
     * Opens the scanner in CaptureAct with a beep and locked orientation; the result comes back
     * through barLauncher.
     */
    private void readBarcode(){
        ScanOptions options = new ScanOptions();
        options.setPrompt("Flash'ı açınız");
        options.setBeepEnabled(true);
        options.setOrientationLocked(true);
        options.setCaptureActivity(CaptureAct.class);
        barLauncher.launch(options);
    }

    /**
     * Posts the stored assignment request (credentials, plate, sul, movement date and time) as URL
     * query parameters with an empty text body. The response body is only printed, and any reply
     * triggers a fresh job fetch. A failure only cancels the call, so no job is fetched and no
     * warning is shown.
     */
    void aracIsAtamasiYap() throws IOException {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();

        // Each value goes through Uri.encode so that characters such as spaces or "&" in a plate
        // or password cannot split the query string.
        String url=serviceUrls.getAracIsAtamasiYapmaUrlLive()+"?"+serviceUrls.getLoginParamUsername()+"="+Uri.encode(kullaniciBilgisi.getKullaniciAdi())+"&"
        +serviceUrls.getLoginParamSifre()+"="+Uri.encode(kullaniciBilgisi.getSifre())+"&"
        +serviceUrls.getLoginParamPlate()+"="+Uri.encode(plakaBilgisi)+"&"
        +serviceUrls.getSULParam()+"="+Uri.encode(sulBilgisi)+"&"
        +serviceUrls.getHareketTarihiParam()+"="+Uri.encode(hareketTarihBilgisi)+"&"
        +serviceUrls.getHareketSaatiParam()+"="+Uri.encode(hareketSaatiBilgisi);
        System.out.println("URL==>"+serviceUrls.getAracIsAtamasiYapmaUrlLive());

        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "");

        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();

        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                call.cancel();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // The body is read on OkHttp's background thread; only the view work is posted to
                // the UI thread.
                final String myResponse = response.body().string();
                BakiyeCekmeActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        System.out.println("RESPONSEEE==>"+myResponse);
                        // atanan işin numarası ve şoförü sunucudan alınır
                        try {
                            aracIsAtamasiBilgileriniAl();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the server for the job of the current plate and parses the reply with Gson into
     * AracIsBilgisiModel. A reply that does not parse, or that has no job object, shows a
     * data-check warning and leaves the old model in place. If a job exists the views are filled;
     * otherwise the plate value decides the next dialog.
     */
    void aracIsAtamasiBilgileriniAl() throws IOException {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();

        String url=serviceUrls.getAracIsBilgisiUrlLive()+"?"+serviceUrls.getLoginParamUsername()+"="+Uri.encode(kullaniciBilgisi.getKullaniciAdi())+"&"
                +serviceUrls.getLoginParamSifre()+"="+Uri.encode(kullaniciBilgisi.getSifre())+"&"
                +serviceUrls.getLoginParamPlate()+"="+Uri.encode(plakaBilgisi);
        System.out.println("URL==>"+serviceUrls.getAracIsBilgisiUrlLive());

        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "");

        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();

        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                call.cancel();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // Read off the UI thread because response.body().string() blocks. A failed call
                // only cancels, so no dialog follows.
                final String myResponse = response.body().string();
                BakiyeCekmeActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        System.out.println("RESPONSEEE2==>"+myResponse);
                        Gson gson = new Gson();
                        AracIsBilgisiModel yanit = null;
                        try {
                            yanit = gson.fromJson(myResponse, AracIsBilgisiModel.class);
                        } catch (JsonParseException ex) {
                            ex.printStackTrace();
                        }
                        // Gson returns null for an empty body, and the catch leaves yanit null for
                        // malformed JSON; both cases end in the warning.
                        if(yanit == null || yanit.getAracIsBilgisi() == null)
                        {
                            uyariVer(getString(R.string.uyari), getString(R.string.Veri_Dogrulama_Uyarisi));
                            return;
                        }
                        aracIsBilgisiModel = yanit;

                        if(aracIsBilgisiModel.getAracIsBilgisi().isAracIsiVarMi())
                        {
                            //Eğer iş ataması bulunursa bilgilerini doldur
                            aracBilgileriniDoldur();
                        }
                        else
                        {
                            String uyariMesaji="";

                            //Eğer iş ataması yoksa plaka bilgisi olup olmadığınına bakılıyor. İş ataması istenebilet ya da
                            //tekrar plaka girme isteği yapılabiliyor.
                            if(plakaBilgisi.contains("@"))
                            {
                                plakaBilgisiIstek = true;
                            }
                            else
                            {
                                plakaBilgisiIstek=false;
                                isAtamasiIstegi=true;
                            }

                            uyariMesaji=getString(R.string.arac_isi_yok_uyarisi);

                            if (plakaBilgisiIstek)
                            {
                                plakaIste();
                            }
                            else if (isAtamasiIstegi)
                            {
                                isAtamasiIste();
                            }
                            else
                            {
                                uyariVer(getString(R.string.uyari), uyariMesaji);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows a one-button alert. The cancel button is disabled after show(), and creation errors
     * are only logged.
     */
    private void uyariVer(String baslik, String mesaj)
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(baslik);
            builder.setMessage(mesaj) // Set the main message (body)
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
            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setEnabled(false);
        }
        catch(Exception ex)
        {
            //Uyarı oluşturma hatası
            Log.i("log_tag","Uyarı oluşturma hatası KOD:"+ex.toString());
        }
    }

    /**
     * Copies the job into the views. The sul text is split on "-", so "A-B" puts "A" in the start
     * view and "B" in the end view. A value without "-" throws on index 1, and because the catch
     * only logs, the kurum, plate and date views then keep their previous text.
     */
    private void aracBilgileriniDoldur()
    {
        try
        {
            String[] sulBilgileri = aracIsBilgisiModel.getAracIsBilgisi().getSaatli_ulasim_listesi().split("-");

            sulBasTXTV.setText(sulBilgileri[0]);
            sulBitTXTV.setText(sulBilgileri[1]);
            kurumTXTV.setText(aracIsBilgisiModel.getAracIsBilgisi().getKurum());
            plakaTXTV.setText(aracIsBilgisiModel.getAracIsBilgisi().getPlaka());
            tarihSaatTXTV.setText(aracIsBilgisiModel.getAracIsBilgisi().getHareket_tarihi()+ " " +
                    aracIsBilgisiModel.getAracIsBilgisi().getHareket_saati());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Opens LoginActivity and finishes this one, so the user cannot come back here with Back.
     */
    private void girisActivityAc()
    {
        try
        {
            Intent intent = new Intent(BakiyeCekmeActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Consumes a job-assignment request stored by isAtamasiIste. When the flag is set, it loads
     * the plate and the stored sul, date and time, builds a local job marked as existing, and
     * clears the flag straight away so the request is replayed only once. It then returns true
     * only if plate, sul and time are all non-empty (the date is not checked). Each missing value
     * warns, opens AnaActivity and returns false. Without the flag, or on any exception, it
     * returns false.
     */
    private Boolean aracIsAcmaTalebiniGerceklestir()
    {
        try
        {
            SharedPreferences sharedPreferences = getSharedPreferences(serviceUrls.getCDISI_OTURUM_BILGISI(),MODE_PRIVATE);
            SharedPreferences sharedPreferencesSB = getSharedPreferences(serviceUrls.getSUL_BILGILERI(),MODE_PRIVATE);

            isAtamasiIstegi = sharedPreferences.getBoolean(serviceUrls.getIS_ATAMA_ISTEGI(),false);

            if(isAtamasiIstegi)
            {
                plakaBilgisi = sharedPreferences.getString(serviceUrls.getLoginParamPlate(),null);
                sulBilgisi = sharedPreferencesSB.getString(serviceUrls.getSUL_ADI(),null);

                hareketTarihBilgisi = sharedPreferencesSB.getString(serviceUrls.getTARIH(), null);
                hareketSaatiBilgisi = sharedPreferencesSB.getString(serviceUrls.getSAAT(),null);

                AracIsBilgisi aracIsBilgisi = new AracIsBilgisi();
                // Marked as existing so that the views and any later bakiyeCek call use these
                // stored values until the server reply replaces the model.
                aracIsBilgisi.setAracIsiVarMi(true);
                aracIsBilgisi.setPlaka(plakaBilgisi);
                aracIsBilgisi.setSaatli_ulasim_listesi(sulBilgisi);
                aracIsBilgisi.setHareket_tarihi(hareketTarihBilgisi);
                aracIsBilgisi.setHareket_saati(hareketSaatiBilgisi);

                aracIsBilgisiModel.setAracIsBilgisi(aracIsBilgisi);

                isAtamasiIstegi=false;

                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putBoolean(serviceUrls.getIS_ATAMA_ISTEGI(),isAtamasiIstegi);
                // apply writes in the background. The in-memory preferences change at once, so a
                // quick re-creation already sees the flag as false.
                editor.apply();

                if(TextUtils.isEmpty(plakaBilgisi))
                {
                    uyariVer(getString(R.string.uyari),getString(R.string.uyari_plaka_bilgisi_bulunamadi));
                    anaActivityAc();
                    return false;
                }

                if(TextUtils.isEmpty(sulBilgisi))
                {
                    uyariVer(getString(R.string.uyari),getString(R.string.uyari_sul_bilgisi_bulunamadi));
                    anaActivityAc();
                    return false;
                }

                if(TextUtils.isEmpty(hareketSaatiBilgisi))
                {
                    uyariVer(getString(R.string.uyari),getString(R.string.uyari_hareket_saati_bilgisi_bulunamadi));
                    anaActivityAc();
                    return false;
                }
                // Fills the views before the server confirms the assignment.
                aracBilgileriniDoldur();
                return true;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Posts a deduction for one card id: credentials, plate, job id, sul, coordinates, movement
     * date and time, and driver, all taken from aracIsBilgisiModel and the fields. A job must
     * already be loaded, because every job field is read from getAracIsBilgisi(). The reply object
     * "bakiyeCekmeIslemi" decides whether a result dialog appears.
     */
    void bakiyeCek(String kartId) throws IOException
    {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();

        String url=serviceUrls.getBakiyeCekmeAdresiUrlLive()+"?"+serviceUrls.getLoginParamUsername()+"="+Uri.encode(kullaniciBilgisi.getKullaniciAdi())+"&"
                +serviceUrls.getLoginParamSifre()+"="+Uri.encode(kullaniciBilgisi.getSifre())+"&"
                +serviceUrls.getLoginParamPlate()+"="+Uri.encode(plakaBilgisi)+"&"
                +serviceUrls.getIsNumarasiParam()+"="+Uri.encode(aracIsBilgisiModel.getAracIsBilgisi().getId())+"&"
                +serviceUrls.getKartNumParam()+"="+Uri.encode(kartId)+"&"
                +serviceUrls.getSULParam()+"="+Uri.encode(aracIsBilgisiModel.getAracIsBilgisi().getSaatli_ulasim_listesi())+"&"
                +serviceUrls.getIslemXYParam()+"="+Uri.encode(islemXY)+"&"
                +serviceUrls.getHareketTarihiParam()+"="+Uri.encode(aracIsBilgisiModel.getAracIsBilgisi().getHareket_tarihi())+"&"
                +serviceUrls.getHareketSaatiParam()+"="+Uri.encode(aracIsBilgisiModel.getAracIsBilgisi().getHareket_saati())+"&"
                +serviceUrls.getSoforParam()+"="+Uri.encode(String.valueOf(aracIsBilgisiModel.getAracIsBilgisi().getSofor()));
        System.out.println("URL_BAKIYE_CEKME==>"+serviceUrls.getBakiyeCekmeAdresiUrlLive());

        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "");

        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();

        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                call.cancel();
                // Unlike the job requests, a failed deduction tells the user; the dialog is posted
                // to the UI thread because OkHttp calls back on its own thread.
                BakiyeCekmeActivity.this.runOnUiThread(() -> uyariVer(getString(R.string.uyari), getString(R.string.sunucu_baglanti_hatasi)));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                final String myResponse = response.body().string();
                BakiyeCekmeActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        System.out.println("RESPONSEEE2==>"+myResponse);
                        try {
                            JSONObject bakiyeCekmeObject = new JSONObject(myResponse).getJSONObject("bakiyeCekmeIslemi");
                            Boolean uyariVarMi = bakiyeCekmeObject.getBoolean("uyariVarMi");

                            // With uyariVarMi true, a dialog appears only when bakiye_durumu is
                            // false; a warning with bakiye_durumu true shows nothing. With no
                            // warning, the result is always shown.
                            if (uyariVarMi)
                            {
                                Boolean bakiyeDurumu = bakiyeCekmeObject.getBoolean("bakiye_durumu");
                                if(!bakiyeDurumu)
                                {
                                    bakiyeCekmeSonuclari(null,null,bakiyeCekmeObject);
                                }
                            }
                            else
                            {
                                bakiyeCekmeSonuclari(null,null,bakiyeCekmeObject);
                            }
                        }
                        catch (JSONException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens AnaActivity and finishes this one; aracIsAcmaTalebiniGerceklestir uses it after each
     * failed check.
     */
    private void anaActivityAc()
    {
        try
        {
            Intent intent = new Intent(BakiyeCekmeActivity.this, AnaActivity.class);
            startActivity(intent);
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Offers a new assignment for the current plate. On OK it saves cDisiOturumAcik, the plate and
     * the request flag into the CDISI_OTURUM_BILGISI preferences, then moves to
     * CevrimDisiKurumSecimiActivity. When this activity is created again with that flag set,
     * aracIsAcmaTalebiniGerceklestir replays the request. Cancel only closes the dialog.
     */
    private void isAtamasiIste()
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("İş Ataması");
            builder.setMessage(plakaBilgisi+" için iş bulunamadı! Yeni iş ataması yapmak ister misiniz?") // Set the main message (body)
                    .setPositiveButton(R.string.tamam, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            SharedPreferences sharedPreferences = getSharedPreferences(serviceUrls.getCDISI_OTURUM_BILGISI(),MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean(serviceUrls.getCDISI_OTURUM(),cDisiOturumAcik);
                            editor.putString(serviceUrls.getLoginParamPlate(), plakaBilgisi);
                            editor.putBoolean(serviceUrls.getIS_ATAMA_ISTEGI(),true);
                            editor.apply();

                            cDisiKurumSecimiActivityAc();
                        }
                    })

                    .setNegativeButton(R.string.iptal, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
        catch(Exception ex)
        {
            //Uyarı oluşturma hatası
            Log.i("log_tag","Uyarı oluşturma hatası KOD:"+ex.toString());
        }
    }

    private void cDisiKurumSecimiActivityAc()
    {
        try
        {
            Intent intent = new Intent(BakiyeCekmeActivity.this, CevrimDisiKurumSecimiActivity.class);
            startActivity(intent);
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before charging a card that matches the previous read. OK sends the
     * deduction anyway; oncekiKartNum is not updated on this path.
     */
    private void cokluKartOkumaIzni(final String kartId)
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.cokluKartOkutmaUyarisi));
            builder.setMessage(getString(R.string.tekrarBakiyeCekmeUyarisi)) // Set the main message (body)
                    .setPositiveButton(R.string.tamam, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            try {
                                bakiyeCek(kartId);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    })

                    .setNegativeButton(R.string.iptal, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
        catch(Exception ex)
        {
            //Uyarı oluşturma hatası
            Log.i("log_tag","Uyarı oluşturma hatası KOD:"+ex.toString());
        }
    }


    /**
     * Returns "latitude,longitude" from GPSTracker, or "0.0,0.0" when tracking is off or any step
     * throws, so the coordinate parameter always has a value.
     */
    private String getKoordinat() {
        try {
            //-------get Current Location ----------------
            GPSTracker gpsT = new GPSTracker(BakiyeCekmeActivity.this);

            // Check if GPS enabled
            if (gpsT.getIsGPSTrackingEnabled())
                return String.valueOf(gpsT.getLatitude())+","+String.valueOf(gpsT.getLongitude());
            else
                return "0.0,0.0";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "0.0,0.0";
        }
    }

    /**
     * Tag intents from foreground dispatch arrive here because the pending intent targets this
     * same activity with SINGLE_TOP. An intent without a tag makes nfcTag null, and getId then
     * throws into the outer catch, so nothing is sent.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        try {
            nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String kartId = ByteArrayToHexString(nfcTag.getId());

            Log.i("log_tag", "KART ID:" + kartId);
            // Must be set before bakiyeCek, which reads islemXY when it builds the URL.
            islemXY = getKoordinat();

            // A card whose id is contained in the previous id is treated as a repeat and needs
            // confirmation; otherwise the deduction is sent and the id is remembered.
            if(!oncekiKartNum.contains(kartId))
            {
                try {
                    bakiyeCek(kartId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                oncekiKartNum=kartId;
            }
            else
            {
                cokluKartOkumaIzni(kartId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first record of the message and discards the text that getTextFromNdefRecord
     * returns.
     */
    private void readTextFromMessage(NdefMessage ndefMessage) {

        try{
            NdefRecord[] ndefRecords = ndefMessage.getRecords();

            if(ndefRecords!=null && ndefRecords.length>0){
                NdefRecord ndefRecord = ndefRecords[0];
                getTextFromNdefRecord(ndefRecord);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Decodes an NFC Forum Text record. Bit 7 of the status byte selects UTF-16 over UTF-8, and
     * the low six bits give the length of the language code that precedes the text. For a status
     * byte of 0x02 the text is UTF-8 and starts at index 3, after the status byte and a two-byte
     * language code. An unsupported encoding returns null.
     */
    public String getTextFromNdefRecord(NdefRecord ndefRecord){
        String tagContent = null;
        try{
            byte[] payload = ndefRecord.getPayload();
            String textEncoding = ((payload[0] & 0x80) ==0)?"UTF-8" : "UTF-16";
            int languageSize = payload[0] & 0x3F;
            tagContent = new String(payload, languageSize + 1, payload.length - languageSize -1 ,textEncoding);
        } catch (UnsupportedEncodingException e){
            Log.e("getTextFromNdefRecord", e.getMessage(), e);
        }
        return tagContent;
    }

    /**
     * Turns tag id bytes into upper-case hex, two digits per byte, high nibble first: {0x04, 0xA1}
     * gives "04A1". The & 0xff step stops negative Java bytes from sign-extending before the
     * shifts. An empty array gives "".
     */
    static String ByteArrayToHexString(byte[] inarray){
        int i, j, in;
        String[] hex = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };
        String out = "";
        try {
            for (j = 0; j < inarray.length; ++j) {
                in = inarray[j] & 0xff;
                i = (in >> 4) & 0x0f;
                out += hex[i];
                i = in & 0x0f;
                out += hex[i];
            }
            return out;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return out;
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Foreground dispatch may only be active while the activity is resumed, which is why it is
        // paired with the disable call in onPause.
        enableForegroundDispatchSystem();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Must be disabled before the activity leaves the foreground, or the NFC service keeps a
        // dispatch for an activity that is paused.
        disableForegroundDispatchSystem();
    }

    @Override
    public void onDestroy() {
        try
        {
            // Stops speech and releases the engine; the null check covers exits from onCreate
            // before tts was created.
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
            super.onDestroy();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void enableForegroundDispatchSystem()
    {
        try
        {
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_MUTABLE lets the NFC service add the tag extras to this intent when it delivers
            // it. Newer Android versions require the mutability to be stated explicitly.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);

            IntentFilter[] intentFilters = new IntentFilter[]{};

            IntentFilter ndef=new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
            ndef.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
            ndef.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);

            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            // Uses the adapter fetched here rather than the field; when no adapter exists the call
            // throws and the catch only logs.
            nfcAdapter.enableForegroundDispatch(this,pendingIntent,intentFilters,null);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    private void disableForegroundDispatchSystem()
    {
        try {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            nfcAdapter.disableForegroundDispatch(this);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Runs once the engine created in onCreate is ready, and switches it to Turkish. Missing or
     * unsupported language data is only logged, so later speak calls use the engine's current
     * voice.
     */
    @Override
    public void onInit(int status)
    {
        //TextToSpeech initializing
        try
        {
            if (status == TextToSpeech.SUCCESS)
            {
                Locale loc = new Locale("tr", "TR");
                int result = tts.setLanguage(loc);

                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED ) {
                    Log.e("TTS", "Dil Desteği Yok " + Locale.getDefault());

                }
            } else {
                Log.e("TTS", "Initilization Failed!");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows a two-second result dialog for a deduction reply and speaks its message. baslik is not
     * read, and mesaj is overwritten with the text to speak. A success colours the panel by
     * withdrawal type and shows amounts formatted with "#.##". A refusal with bakiye_durumu false
     * shows the balance and the warning in red; a refusal with bakiye_durumu true shows the dialog
     * with the layout's own contents and speaks nothing.
     */
    private void bakiyeCekmeSonuclari(String baslik, String mesaj, JSONObject bakiyeSonuclari)
    {
        try
        {
            final Dialog bakiyeSonucDialog = new Dialog(this);
            // requestFeature must be called before setContentView, otherwise Android rejects it.
            bakiyeSonucDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            bakiyeSonucDialog.setContentView(getLayoutInflater().inflate(R.layout.bakiye_sonuclari, null));

            bilgi1TXTV = bakiyeSonucDialog.findViewById(R.id.bilgi1TXTV);
            bilgi2TXTV = bakiyeSonucDialog.findViewById(R.id.bilgi2TXTV);
            iconIMV = bakiyeSonucDialog.findViewById(R.id.durumIconIMV);
            LinearLayout linearLayout = bakiyeSonucDialog.findViewById(R.id.bakiyeCekmeSonucLNL);
            String cekimTuru=TEMAZSIZ_CEKIM;
            JSONObject bakiyeCekmeObject=bakiyeSonuclari;
            // Newer replies nest the data in "bakiyeIslemi" with a cekimTuru. If either key is
            // missing, the top-level object is used and the type stays TEMAZSIZ.
            try
            {
                bakiyeCekmeObject=bakiyeSonuclari.getJSONObject("bakiyeIslemi");
                cekimTuru=bakiyeCekmeObject.getString("cekimTuru");
            }
            catch (Exception ex)
            {
                bakiyeCekmeObject=bakiyeSonuclari;
            }
            Boolean cekmeIslemi=bakiyeCekmeObject.getBoolean("cekmeIslemi");

            if(cekmeIslemi)
            {
                String kalanbakiye="";
                double kalanBakiyeDec;
                double cekilenBakiyeDec;
                String cekilenTutar;
                // "#.##" keeps at most two decimals and drops trailing zeros: "10.0" shows as
                // "10", and "7.456" shows as "7.46".
                DecimalFormat df = new DecimalFormat("#.##");
                // A cekimTuru that matches neither case sets no text, colour or message here; only
                // the amount, count and icon below are filled.
                switch (cekimTuru)
                {
                    case NORMAL_CEKIM:
                        kalanbakiye=bakiyeCekmeObject.getString("kalanBakiye");
                        kalanBakiyeDec=Double.valueOf(kalanbakiye);
                        bilgi1TXTV.setText(getString(R.string.kalanBakiye) + " " + df.format(kalanBakiyeDec) + getString(R.string.tl));
                        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreen));
                        mesaj=getString(R.string.iyi_yolculuklar);
                        break;
                    case TEMAZSIZ_CEKIM:
                        // kalanbakiye is still "" on this path, so the remaining-balance line is
                        // cleared.
                        bilgi1TXTV.setText(kalanbakiye);
                        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlue));
                        mesaj=getString(R.string.kredi_karti_islemi_basarilidir)+" "+getString(R.string.iyi_yolculuklar);
                        break;
                }

                cekilenTutar=bakiyeCekmeObject.getString("cekilenTutar");
                cekilenBakiyeDec=Double.valueOf(cekilenTutar);


                bilgi2TXTV.setText(getString(R.string.cekilenTutar)+" "+df.format(cekilenBakiyeDec)+getString(R.string.tl));
                // Writes to the activity's own count view, not to the dialog, so the count stays
                // on screen after the dialog closes.
                cekilenAdetTXTV.setText(bakiyeCekmeObject.getString("cekilenKartSayisi"));
                iconIMV.setImageResource(R.drawable.onay);

                // The four-argument speak with an utterance id exists from API 21; older versions
                // use the three-argument form. QUEUE_FLUSH cuts off any message still being
                // spoken.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                {
                    tts.speak(mesaj, TextToSpeech.QUEUE_FLUSH, null,null);
                }
                else
                {
                    tts.speak(mesaj, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            else
            {
                // getString and getBoolean throw when a key is absent; the outer catch then logs,
                // and no dialog is shown.
                String uyari=bakiyeCekmeObject.getString("uyari");
                Boolean bakiyeDurumu=bakiyeCekmeObject.getBoolean("bakiye_durumu");

                if(!bakiyeDurumu)
                {
                    String uyariBakiye=bakiyeCekmeObject.getString("uyari_bakiye");

                    DecimalFormat df = new DecimalFormat("#.##");
                    double uyariBakiyeDec=Double.valueOf(uyariBakiye);

                    bilgi1TXTV.setText(getString(R.string.kalanBakiye) + " " + df.format(uyariBakiyeDec) + getString(R.string.tl));
                    bilgi1TXTV.setTextColor(ContextCompat.getColor(this, R.color.colorAcikMavi));

                    bilgi2TXTV.setText(uyari);
                    bilgi2TXTV.setTextColor(ContextCompat.getColor(this, R.color.colorRed));

                    iconIMV.setImageResource(R.drawable.onaysiz);

                    linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorRed));
                    mesaj=uyari;

                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                    {
                        tts.speak(mesaj, TextToSpeech.QUEUE_FLUSH, null,null);
                    }
                    else
                    {
                        tts.speak(mesaj, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            }

            bakiyeSonucDialog.show();

            // The Timer runs on its own thread. Dialog.dismiss may be called from a non-UI thread,
            // and cancel then ends that timer thread after its single run.
            final Timer zamanlayici = new Timer();
            zamanlayici.schedule(new TimerTask() {
                @Override
                public void run() {
                    bakiyeSonucDialog.dismiss();
                    zamanlayici.cancel();
                }
            }, 2000);
        }
        catch (Exception ex)
        {
            Log.i("log_tag","Bakiye sonuç oluşturma hatası KOD:"+ex.toString());
        }
    }
}
