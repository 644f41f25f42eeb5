/*
 * Reads an NFC card's ID, looks the card up on a server, and shows its institution, owner, status
 * and balance, then lets the operator load an amount onto it as cash or by credit card. Foreground
 * dispatch is switched on in onResume and off in onPause, and it routes each scanned tag to
 * onNewIntent, which hex-encodes the tag ID and passes it to kartController. The two load handlers
 * check the amount and the displayed card number, ask for confirmation when the card equals the
 * last successfully loaded one, and then call kartYuklemeController. Both server calls run
 * asynchronously through OkHttp and hop back to the UI thread before they write the shared card
 * fields and views through kartBilgileriniDoldur.
 */
package com.dalvanix.aystekkt;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvanix.aystekkt.Model.GPSTracker;
import com.dalvanix.aystekkt.Model.KartBakiyeCekmeGirisiModel;
import com.dalvanix.aystekkt.Model.KullaniciBilgisi;
import com.dalvanix.aystekkt.Model.ServiceUrls;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BakiyeBilgisiActivity extends AppCompatActivity implements TextToSpeech.OnInitListener
{
    TextView okumaUyarilariTXTV,kartNumarasiTXTV,kurumTXTV,kartSahibiTXTV,kartDurumuTXTV,bakiyeTXTV;
    EditText tutarETXT;
    /**
     * Card details written by the server callbacks and copied to the views by
     * kartBilgileriniDoldur; oncekiKartNum holds the last card number whose load succeeded and
     * drives the duplicate-load confirmation.
     */
    String kurum=null,kartSahibi=null,kartDurumu=null,bakiye="0.00 TL",oncekiKartNum;
    private NfcAdapter nfcAdapter;
    private TextToSpeech tts;
    private Tag nfcTag;
    ServiceUrls serviceUrls;
    /**
     * Literal values sent as the yuklemeTuru query parameter, plus the query key under which
     * kartController sends the scanned card number.
     */
    String ParamsNakitText="Nakit";
    String ParamsKrediKartiText="Kredi Kartı";
    String ParamsOkunanKartNum="okunan_kart_num";
    /**
     * Replaced in onCreate by the credentials returned from the login check; every request URL
     * takes the username and password from here.
     */
    private KullaniciBilgisi kullaniciBilgisi = new KullaniciBilgisi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bakiye_bilgisi);
        serviceUrls = new ServiceUrls();
        KartBakiyeCekmeGirisiModel kartBakiyeCekmeGirisiModel = new KartBakiyeCekmeGirisiModel(this);
        // A failed check shows a warning and opens the login screen; otherwise the stored
        // credentials are loaded for the later server calls.
        Boolean sistemGirisi = kartBakiyeCekmeGirisiModel.sistemGirisKontrolu();
        if(!sistemGirisi){ //Hatalı Giriş
            uyariVer(getString(R.string.uyari),getString(R.string.izinsizGirisUyarisi));
            girisActivityAc();
        }else{//Başarılı
            //Hatasız giriş
            this.kullaniciBilgisi =kartBakiyeCekmeGirisiModel.guvenlikBilgileri();
        }

        // Without an NFC adapter the screen cannot read cards, so it closes immediately and skips
        // the view setup below.
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            Toast.makeText(this, "NFC is not available", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // This activity is its own init listener, so onInit receives the engine status and sets
        // the Turkish locale.
        tts = new TextToSpeech(this, this);
        okumaUyarilariTXTV = findViewById(R.id.okumaUyarilariTXTV);
        kartNumarasiTXTV = findViewById(R.id.kartNumarasiTXTV);
        kartNumarasiTXTV.setText("");
        kurumTXTV = findViewById(R.id.kurumTXTV);
        kartDurumuTXTV = findViewById(R.id.kartDurumuTXTV);
        kartSahibiTXTV = findViewById(R.id.kartSahibiTXTV);
        bakiyeTXTV = findViewById(R.id.bakiyeTXTV);
        tutarETXT = findViewById(R.id.tutarETXT);
        // Starts empty so that no card counts as a repeat until a load has succeeded.
        oncekiKartNum = "";
    }
    /**
     * Shows a simple warning dialog; the negative button is created and then disabled, so only the
     * positive button can dismiss it. Failures while building the dialog are logged and not
     * rethrown.
     */
    private void uyariVer(String baslik,String mesaj){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(BakiyeBilgisiActivity.this);
            builder.setTitle(baslik);
            builder.setMessage(mesaj)
                    .setPositiveButton(R.string.tamam, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(R.string.iptal, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    });


            AlertDialog alert = builder.create();
            alert.show();
            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setEnabled(false);
        }
        catch (Exception exception){
            Log.i("log_tag","Uyarı oluşturma hatası KOD:"+exception.toString());
        }
    }
    /**
     * Opens the login screen and finishes this activity so that the user cannot return here with
     * the back button.
     */
    private void girisActivityAc(){
        try{
            Intent i = new Intent(BakiyeBilgisiActivity.this, LoginActivity.class);
            startActivity(i);
            finish();
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
    /**
     * Returns "latitude,longitude" from the tracker, or "0.0,0.0" when tracking is off or the
     * tracker throws.
     */
    private String getKoordinat() {
        try{
            GPSTracker gpsTracker = new GPSTracker(this);
            if(gpsTracker.getIsGPSTrackingEnabled()){
                return String.valueOf(gpsTracker.getLatitude()) + "," + String.valueOf(gpsTracker.getLongitude());
            }else{
                return "0.0,0.0";
            }

        }catch (Exception exception){
            exception.printStackTrace();
        }
        return "0.0,0.0";
    }


    /**
     * Tags arrive here through the foreground dispatch PendingIntent. A missing tag extra makes
     * nfcTag null, and the resulting exception is only printed, so nothing is looked up.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        try {
            nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String kartId = ByteArrayToHexString(nfcTag.getId());
            Log.i("log_tag","KART ID:"+kartId);
            try {
                kartController(kartId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Builds uppercase hex two characters per byte, high nibble first: bytes {0x04, 0xA3} give 163
     * for the second byte after masking, 163>>4 = 10 gives "A", 163&0x0f = 3 gives "3", so the
     * result is "04A3". An empty array gives "", and a null array throws inside the try and also
     * returns "".
     */
    private String ByteArrayToHexString(byte [] inarray) {
        String out= "";
        String[] hex = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A",
                "B", "C", "D", "E", "F"};

        try {
            for(int j = 0 ; j < inarray.length ; ++j )
            {
                // Masking with 0xff turns the signed byte into 0–255, so a negative byte such as
                // -93 cannot index hex with a negative value.
                int in = inarray[j] & 0xff;
                int i = (in >> 4) & 0x0f;
                out += hex[i];
                i = in & 0x0f;
                out += hex[i];
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }

        return out;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch is valid only while the activity is in the foreground, so it is
        // enabled here and paired with the disable in onPause.
        enableForegroundDispatchSystem();
    }
    @Override
    protected void onPause() {
        super.onPause();
        disableForegroundDispatchSystem();
    }
    @Override
    public void onDestroy() {
        // Stopping and shutting down the speech engine releases it when the screen goes away.
        try{
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
            super.onDestroy();
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
    private void enableForegroundDispatchSystem() {
        try {
            // SINGLE_TOP lets the tag intent reach this running instance through onNewIntent
            // rather than starting a new one, and FLAG_MUTABLE lets the system add the tag extra
            // to the PendingIntent.
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
            IntentFilter[] intentFilters = new IntentFilter[]{};
            IntentFilter filter = new IntentFilter();
            filter.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
            filter.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
            filter.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
            NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            // The empty filter array and null tech list are passed as they are; the filter built
            // just above is not part of this call.
            mNfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, null);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
    private void disableForegroundDispatchSystem() {
        try{
            NfcAdapter nfcAdapter= NfcAdapter.getDefaultAdapter(this);
            nfcAdapter.disableForegroundDispatch(this);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
    @Override
    public void onInit(int status) {
        try{
            if (status == TextToSpeech.SUCCESS) {
                Locale locale = new Locale("tr", "TR");
                int result = tts.setLanguage(locale);

                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "Dil Desteği Yok " + Locale.getDefault());
                }
            } else {
                Log.e("TTS", "Initilization Failed!");
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
    /**
     * Confirmation dialog for a repeat load onto oncekiKartNum. The positive button reads the card
     * number from the view at click time and starts the load with the given type, turning an
     * IOException into a RuntimeException. The negative button clears the amount field.
     */
    private void mukerrerUyarisiVer(String yuklemeTuru) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(BakiyeBilgisiActivity.this);
            builder.setTitle(getString(R.string.kt_ky_girisi));
            String mesaj = oncekiKartNum+" kart numarasına daha önce yükleme yaptınız. Tekrar yapmak istediğinizden emin misiniz?";
            builder.setMessage(mesaj)
                    .setPositiveButton(R.string.tamam, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            String kartId = kartNumarasiTXTV.getText().toString().trim();
                            okumaUyarilariTXTV.setText(getString(R.string.yukleme_yapiliyor));
                            try {
                                kartYuklemeController(kartId, yuklemeTuru);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(R.string.iptal, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            tutarETXT.setText("");
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
        catch (Exception exception){
            Log.i("log_tag","Uyarı oluşturma hatası KOD:"+exception.toString());
        }
    }
    /**
     * Cash load. An empty amount or one not above zero, for example "0", shows a warning; a
     * non-numeric amount such as "abc" makes Double.valueOf throw, which is only printed, so no
     * dialog appears. An empty card number asks for a card scan.
     */
    public void nakitYukleme(View view) {
        try{
            if (!tutarETXT.getText().toString().isEmpty() && Double.valueOf(tutarETXT.getText().toString()) > 0) {
                if (!kartNumarasiTXTV.getText().toString().isEmpty()) {
                    String kartId = kartNumarasiTXTV.getText().toString().trim();
                    // The comparison uses the untrimmed view text, while the number sent is
                    // trimmed.
                    if (kartNumarasiTXTV.getText().toString().equals(oncekiKartNum)) {
                        mukerrerUyarisiVer(ParamsNakitText);
                    } else {
                        okumaUyarilariTXTV.setText(getString(R.string.yukleme_yapiliyor));
                        kartYuklemeController(kartId,ParamsNakitText);
                    }
                } else {
                    uyariVer(getString(R.string.uyari),getString(R.string.kart_okutunuz));
                }
            } else {
                uyariVer(getString(R.string.uyari),getString(R.string.lutfen_yukleme_tutarini_dogru_giriniz));
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
    /**
     * Same checks and flow as nakitYukleme, but the load is sent with the credit card type.
     */
    public void krediKartiYukleme(View view) {
        try{
            if (!tutarETXT.getText().toString().isEmpty() && Double.valueOf(tutarETXT.getText().toString()) > 0) {
                if (!kartNumarasiTXTV.getText().toString().isEmpty()) {
                    String kartId = kartNumarasiTXTV.getText().toString().trim();
                    if (kartNumarasiTXTV.getText().toString().equals(oncekiKartNum)) {
                        mukerrerUyarisiVer(ParamsKrediKartiText);
                    } else {
                        okumaUyarilariTXTV.setText(getString(R.string.yukleme_yapiliyor));
                        kartYuklemeController(kartId,ParamsKrediKartiText);
                    }
                } else {
                    uyariVer(getString(R.string.uyari),getString(R.string.kart_okutunuz));
                }
            } else {
                uyariVer(getString(R.string.uyari),getString(R.string.lutfen_yukleme_tutarini_dogru_giriniz));
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
    /**
     * Sends the load as a POST with an empty text/plain body, with credentials, card number,
     * amount and type all URL-encoded in the query string. The amount is read from the input field
     * when the request is built.
     */
    void kartYuklemeController(String kartNum,String yuklemeTuru) throws IOException {
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        String url= serviceUrls.getKartYuklemeUrlLive()
                +"?"+serviceUrls.getLoginParamUsername()+"="+Uri.encode(kullaniciBilgisi.getKullaniciAdi())
                +"&"+serviceUrls.getLoginParamSifre()+"="+Uri.encode(kullaniciBilgisi.getSifre())
                +"&kartNum="+Uri.encode(kartNum)+"&tutar="+Uri.encode(tutarETXT.getText().toString())
                +"&yuklemeTuru="+Uri.encode(yuklemeTuru);

        // The full URL carries the password, so only the endpoint is logged
        System.out.println("URL_KART_YUKLEME==>"+serviceUrls.getKartYuklemeUrlLive());
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "");
        Request request = new Request.Builder().url(url)
                .method("POST", body).build();
        client.newCall(request).enqueue(new Callback() {

            // A network failure only replaces the status text with the connection-error message;
            // the card fields and views stay as they were.
            @Override public void onFailure(Call call, IOException e) {
                call.cancel();
                BakiyeBilgisiActivity.this.runOnUiThread(() -> okumaUyarilariTXTV.setText(getString(R.string.sunucu_baglanti_hatasi)));
            }
            @Override public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's background thread; only the view updates are posted
                // to the UI thread.
                final String myResponse = response.body().string();
                BakiyeBilgisiActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println( "RESPONSE 3 ==>"+ myResponse);
                        // Clears the fields and views, including the card number and amount,
                        // before parsing, so a card-not-found or malformed response leaves the
                        // display empty.
                        kurum = "";
                        kartSahibi = "";
                        kartDurumu = "";
                        bakiye = "0.00 TL";
                        kartBilgileriniDoldur("");
                        try {
                            JSONObject veriObject = new JSONObject(myResponse);
                            Boolean islem = veriObject.getBoolean("islem");
                            JSONObject kartBilgisiObject = veriObject.getJSONObject("kartBilgisi");
                            Boolean kartVarMi = kartBilgisiObject.getBoolean("kartVarMi");
                            Boolean kartSahibiVarMi = kartBilgisiObject.getBoolean("kartSahibiVarMi");
                            String uyariMesaji = null;
                            // When the card exists its details are shown whatever the load result.
                            // islem false shows the server's hataMetni, and islem true records
                            // this card as oncekiKartNum and uses the success message.
                            if(kartVarMi){
                                if(kartSahibiVarMi){
                                    kartSahibi = kartBilgisiObject.getString("kartSahibi");
                                }
                                kurum = kartBilgisiObject.getString("kurum");
                                kartDurumu = kartBilgisiObject.getString("kartDurumu");
                                bakiye = kartBilgisiObject.getString("toplamTutar")+" TL";
                                if(!islem){
                                    uyariMesaji = veriObject.getString("hataMetni");
                                }else{
                                    oncekiKartNum = kartNum;
                                    uyariMesaji = getString(R.string.yukleme_basarili);
                                }

                            }else{
                                uyariMesaji = veriObject.getString("hataMetni");
                            }

                            // An unknown card goes to a dialog; a known card refills the views and
                            // puts the message in the status text.
                            if(!kartVarMi){
                                uyariVer(getString(R.string.uyari),uyariMesaji);
                            }else{
                                kartBilgileriniDoldur(kartNum);
                                if(uyariMesaji==getString(R.string.yukleme_basarili)){
                                    okumaUyarilariTXTV.setText(getString(R.string.yukleme_basarili));
                                    oncekiKartNum = kartNumarasiTXTV.getText().toString();
                                }else{
                                    okumaUyarilariTXTV.setText(uyariMesaji);
                                }

                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON, or a missing key such as kartBilgisi, ends up here
                            // and shows the validation warning.
                            okumaUyarilariTXTV.setText(getString(R.string.Veri_Dogrulama_Uyarisi));
                        }
                    }
                });
            }
        });

    }
    /**
     * Looks up a scanned card with the same URL-encoded credentials, sending the card number under
     * okunan_kart_num. A successful lookup fills the fields and views; it does not change
     * oncekiKartNum.
     */
    void kartController(String kartNum) throws IOException {
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        String url=serviceUrls.getKartKontroluUrlLive()
                +"?"+serviceUrls.getLoginParamUsername()+"="+Uri.encode(kullaniciBilgisi.getKullaniciAdi())
                +"&"+serviceUrls.getLoginParamSifre()+"="+Uri.encode(kullaniciBilgisi.getSifre())
                +"&"+ParamsOkunanKartNum+"="+Uri.encode(kartNum);
        // The full URL carries the password, so only the endpoint is logged
        System.out.println("URL_KART_KONTROLU==>"+serviceUrls.getKartKontroluUrlLive());
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "");
        Request request = new Request.Builder().url(url)
                .method("POST", body).build();
        client.newCall(request).enqueue(new Callback() {

            // A lookup failure only cancels the call, and the screen keeps showing the previous
            // card.
            @Override public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                final String myResponse = response.body().string();

                BakiyeBilgisiActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println( "RESPONSEEE2==>"+ myResponse);
                        try {
                            JSONObject veriObject = new JSONObject(myResponse);
                            JSONObject kartBilgisiObject = veriObject.getJSONObject("kartBilgisi");
                            Boolean kartVarMi = kartBilgisiObject.getBoolean("kartVarMi");
                            Boolean kartSahibiVarMi = kartBilgisiObject.getBoolean("kartSahibiVarMi");
                            String uyariMesaji = null;

                            if(kartVarMi){
                                // Reset first so that a card without an owner does not show the
                                // previous card's owner.
                                kartSahibi = "";
                                if(kartSahibiVarMi){
                                    kartSahibi = kartBilgisiObject.getString("kartSahibi");
                                }
                                kurum = kartBilgisiObject.getString("kurum");
                                kartDurumu = kartBilgisiObject.getString("kartDurumu");
                                bakiye = kartBilgisiObject.getString("toplamTutar")+" TL";
                            }else{
                                // An unknown card only shows the undefined-card dialog; the fields
                                // and views keep the previous card's values.
                                uyariMesaji = getString(R.string.tanimsiz_kart);
                            }

                            if(uyariMesaji!=null){
                                uyariVer(getString(R.string.uyari),uyariMesaji);
                            }else{
                                kartBilgileriniDoldur(kartNum);
                            }
                        }catch (JSONException e) {
                            // Malformed lookup responses are only printed, with no message shown
                            // to the user.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }
    /**
     * Copies the shared card fields into the views and clears the amount input, so the amount must
     * be entered again after every lookup or load. Passing "" also clears the card number, which
     * then makes the load handlers ask for a scan.
     */
    private void kartBilgileriniDoldur(String kartNum){
        kartNumarasiTXTV.setText(kartNum);
        kurumTXTV.setText(kurum);
        kartDurumuTXTV.setText(kartDurumu);
        kartSahibiTXTV.setText(kartSahibi);
        bakiyeTXTV.setText(bakiye);
        tutarETXT.setText("");
    }
}
