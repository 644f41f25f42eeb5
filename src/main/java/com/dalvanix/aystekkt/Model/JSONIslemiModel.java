/*
 * Converts between JSON text and the model classes. org.json parses replies into
 * KartCekimHareketleri rows or a single boolean. CevrimDisiKartHareketi lists are written to a
 * JSON array with Gson and read back with org.json. Parsing throws JSONException on any missing
 * key or wrong value type.
 */
package com.dalvanix.aystekkt.Model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONIslemiModel {
    Context context;

    public JSONIslemiModel(Context context) {
        setContext(context);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty list when JsonValue is null and null when uyariVarMi is true or
     * kartCekimHakeketiVarMi is false. Otherwise it returns one item per array element, so callers
     * must handle both null and empty.
     */
    public List<KartCekimHareketleri> kartCekimHareketleriJsonDecode(String JsonValue) throws JSONException {
        List<KartCekimHareketleri> kchList = new ArrayList<>();
        if (JsonValue != null) {
            JSONObject veriObject = new JSONObject(JsonValue);

            Boolean uyariVarMi = veriObject.getBoolean("uyariVarMi");

            if (uyariVarMi) {
                return null;
            }

            JSONObject arackarthareketleriObject = veriObject.getJSONObject("arackarthareketleri");
            Boolean kartCekimHakeketiVarMi = arackarthareketleriObject.getBoolean("kartCekimHakeketiVarMi");

            if (!kartCekimHakeketiVarMi) {
                return null;
            }

            JSONArray kartCekimHareketleriJsonArray = arackarthareketleriObject.getJSONArray("kartCekimHareketleri");

            Log.i("log_tag", "Seçenek SAYISI: " + kartCekimHareketleriJsonArray.length());

            for (int k = 0; k < kartCekimHareketleriJsonArray.length(); k++) {
                JSONObject kartCekimHareketiObject = kartCekimHareketleriJsonArray.getJSONObject(k);
                KartCekimHareketleri kch = new KartCekimHareketleri();

                // satirNum is the 1-based position in the array, not a value from the JSON: the
                // first element gets "1" and the fifth gets "5".
                kch.setSatirNum(String.valueOf(k + 1));
                kch.setId(kartCekimHareketiObject.getString("id"));
                kch.setPlaka(kartCekimHareketiObject.getString("plaka"));
                kch.setSul(kartCekimHareketiObject.getString("sul"));
                kch.setKartNum(kartCekimHareketiObject.getString("kartNum"));
                kch.setGuncellemeTarihi(kartCekimHareketiObject.getString("guncellemeTarihi"));
                // getDouble also accepts numeric strings, reading "12.50" as 12.5. A missing or
                // non-numeric value throws and ends the whole parse.
                kch.setHesaplananTutar(kartCekimHareketiObject.getDouble("hesaplananTutar"));
                kch.setIndirimOrani(kartCekimHareketiObject.getDouble("indirimOrani"));
                kch.setIslemTutari(kartCekimHareketiObject.getDouble("islemTutari"));
                kchList.add(kch);
            }
        }
        return kchList;
    }

    /**
     * Returns false for null input. Otherwise it returns kartHareketIadesi.iadeIslemi and throws
     * if either key is missing.
     */
    public Boolean hareketIadesiJsonDecode(String JsonValue) throws JSONException {
        if (JsonValue != null) {
            JSONObject json = new JSONObject(JsonValue);
            JSONObject kartHareketIadesiObject = json.getJSONObject("kartHareketIadesi");
            return kartHareketIadesiObject.getBoolean("iadeIslemi");
        }
        return false;
    }

    public String cevrimDisiHareketKaydet(List<CevrimDisiKartHareketi> cevrimDisiKartHareketi) throws JSONException {
        Gson gson = new Gson();
        // Gson writes each object's non-null instance fields under their field names. One item
        // with only plaka "p1" and kartId "k1" set becomes [{"plaka":"p1","kartId":"k1"}].
        return gson.toJson(cevrimDisiKartHareketi);
    }

    public List<CevrimDisiKartHareketi> jsonTOCevrimDisiHareketler(String jsonValue) throws JSONException {
        List<CevrimDisiKartHareketi> cevrimDisiKartHareketiList = new ArrayList<>();
        // Expects a JSON array such as cevrimDisiHareketKaydet produces. Each element needs
        // kartId, plaka, cekmeZamani and islemXY, or JSONException ends the parse.
        JSONArray cdkhJsonArray = new JSONArray(jsonValue);

        for (int k=0; k<cdkhJsonArray.length(); k++){
            JSONObject cdkhObject = cdkhJsonArray.getJSONObject(k);
            CevrimDisiKartHareketi cdkh = new CevrimDisiKartHareketi();
            cdkh.setKartId(cdkhObject.getString("kartId"));
            cdkh.setPlaka(cdkhObject.getString("plaka"));
            cdkh.setCekmeZamani(cdkhObject.getString("cekmeZamani"));
            cdkh.setIslemXY(cdkhObject.getString("islemXY"));
            cevrimDisiKartHareketiList.add(cdkh);
        }
        return cevrimDisiKartHareketiList;
    }

}
