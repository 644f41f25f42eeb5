/*
 * Lists the card fare withdrawals of the signed-in vehicle and refunds one of them after the user
 * confirms. onCreate checks the stored session and then loads the list. A tap on a row opens a
 * confirmation dialog, and "yes" sends the refund request for that row's id. After the refund
 * result is shown, the list is reloaded. Both requests go through servisCagir: an asynchronous
 * OkHttp POST whose response body is handed to a callback on the UI thread.
 */
package com.dalvanix.aystekkt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvanix.aystekkt.Adapters.KartCekimHareketleriAdapter;
import com.dalvanix.aystekkt.Model.JSONIslemiModel;
import com.dalvanix.aystekkt.Model.KartBakiyeCekmeGirisiModel;
import com.dalvanix.aystekkt.Model.KartCekimHareketleri;
import com.dalvanix.aystekkt.Model.KullaniciBilgisi;
import com.dalvanix.aystekkt.Model.ServiceUrls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class BakiyeIadeActivity extends AppCompatActivity {

    ServiceUrls serviceUrls;
    String plakaBilgisi;
    /**
     * Query-string key for the withdrawal id in the refund request.
     */
    String ParamsHareketId = "hareket_id";
    ListView kartCekimHareketleriLSTV;
    /**
     * Starts as an empty object so the field is never null, then is replaced by the stored
     * credentials in onCreate.
     */
    private KullaniciBilgisi kullaniciBilgisi = new KullaniciBilgisi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bakiye_iade);
        serviceUrls = new ServiceUrls();
        KartBakiyeCekmeGirisiModel kartBakiyeCekmeGirisiModel = new KartBakiyeCekmeGirisiModel(this);
        // Without a valid session the user is warned and sent to LoginActivity; the return keeps
        // the list from being wired up and stops the request from going out.
        if (!kartBakiyeCekmeGirisiModel.sistemGirisKontrolu()) {
            uyariVer(getString(R.string.uyari), getString(R.string.izinsizGirisUyarisi));
            girisActivityAc();
            return;
        }
        kullaniciBilgisi = kartBakiyeCekmeGirisiModel.guvenlikBilgileri();
        // The vehicle's user name is used as the plate value in the listing query.
        plakaBilgisi = kullaniciBilgisi.getKullaniciAdi();

        kartCekimHareketleriLSTV = findViewById(R.id.kartCekimHareketleriLSTV);
        // The adapter's items are KartCekimHareketleri, so the clicked row can be cast and passed
        // to the confirmation dialog.
        kartCekimHareketleriLSTV.setOnItemClickListener((parent, view, position, id) ->
                iadeOnayiIste((KartCekimHareketleri) parent.getItemAtPosition(position)));
        kartCekimHareketleriController();
    }

    /**
     * Shows a one-button notice. Cancel is added and then disabled, so OK is the only way out. Any
     * failure while building the dialog is logged rather than thrown.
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

    private void girisActivityAc() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The message is filled with the card number, update date and computed amount of the tapped
     * row; only the positive button starts a refund, using that row's id.
     */
    private void iadeOnayiIste(final KartCekimHareketleri kch) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.bakiye_iadesi));
        builder.setMessage(getString(R.string.iade_onayi, kch.getKartNum(), kch.getGuncellemeTarihi(), kch.getHesaplananTutar().toString()))
                .setPositiveButton(R.string.evet, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        kartHareketIadesiController(kch.getId());
                    }
                })
                .setNegativeButton(R.string.hayir, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Each credential goes through Uri.encode, so characters such as &, = or # in a password stay
     * inside their value. For example, "s&f=r#78" becomes "s%26f%3Dr%2378" instead of splitting
     * into extra parameters or starting a URL fragment.
     */
    void kartCekimHareketleriController() {
        String url = serviceUrls.getAracKartCekimHareketleriUrlLive() + "?"
                + serviceUrls.getLoginParamUsername() + "=" + Uri.encode(kullaniciBilgisi.getKullaniciAdi()) + "&"
                + serviceUrls.getLoginParamSifre() + "=" + Uri.encode(kullaniciBilgisi.getSifre()) + "&"
                + serviceUrls.getLoginParamPlate() + "=" + Uri.encode(plakaBilgisi);

        System.out.println("URL_ARAC_KART_CEKIM_HAREKETLERI==>" + serviceUrls.getAracKartCekimHareketleriUrlLive());
        // The callback runs on the UI thread, so it may set the adapter directly.
        servisCagir(url, myResponse -> {
            try {
                List<KartCekimHareketleri> kchList = new JSONIslemiModel(this).kartCekimHareketleriJsonDecode(myResponse);
                // A null decode result means there is nothing to refund. An empty adapter is still
                // set so that rows from an earlier load are cleared.
                if (kchList == null) {
                    kchList = new ArrayList<>();
                    uyariVer(getString(R.string.uyari), getString(R.string.uyari_iade_edilecek_hareket_yok));
                }
                kartCekimHareketleriLSTV.setAdapter(new KartCekimHareketleriAdapter(this, kchList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds the refund query from the same encoded credentials plus the row id. The result
     * decides which notice is shown, and the list is then fetched again so it matches the server.
     */
    void kartHareketIadesiController(String hareketId) {
        String url = serviceUrls.getKartHareketIadesiUrlLive() + "?"
                + serviceUrls.getLoginParamUsername() + "=" + Uri.encode(kullaniciBilgisi.getKullaniciAdi()) + "&"
                + serviceUrls.getLoginParamSifre() + "=" + Uri.encode(kullaniciBilgisi.getSifre()) + "&"
                + ParamsHareketId + "=" + Uri.encode(hareketId);

        System.out.println("URL_KART_HAREKET_IADESI==>" + serviceUrls.getKartHareketIadesiUrlLive());
        servisCagir(url, myResponse -> {
            try {
                Boolean iadeIslemi = new JSONIslemiModel(this).hareketIadesiJsonDecode(myResponse);
                uyariVer(getString(R.string.uyari), getString(iadeIslemi ? R.string.uyari_iade_yapildi : R.string.uyari_iade_yapilamadi));
                kartCekimHareketleriController();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds a new client for each call and sends a POST with an empty text/plain body, since
     * every parameter travels in the query string. On a transport failure the call is cancelled
     * and yanitIsle is never invoked, so the screen stays as it was.
     */
    private void servisCagir(String url, Consumer<String> yanitIsle) {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "");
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
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs on an OkHttp worker thread for any HTTP status, so the body is
                // read there and only the resulting string is posted to the UI thread.
                final String myResponse = response.body().string();
                BakiyeIadeActivity.this.runOnUiThread(() -> yanitIsle.accept(myResponse));
            }
        });
    }
}
