/*
 * Supplies rows for a list view from a list of KartCekimHareketleri. Count and item lookups read
 * that list directly. Each row is built from the arac_bakiye_cekim_listesi layout, and its four
 * text views are filled from one item.
 */
package com.dalvanix.aystekkt.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvanix.aystekkt.Model.KartCekimHareketleri;
import com.dalvanix.aystekkt.R;

import java.util.List;

public class KartCekimHareketleriAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Holds the caller's list by reference, so items added or removed later change what getCount
     * and getView see.
     */
    private List<KartCekimHareketleri> kartCekimHareketleris;

    public KartCekimHareketleriAdapter(Activity activity, List<KartCekimHareketleri> kchs) {
        layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.kartCekimHareketleris = kchs;
    }

    @Override
    public int getCount() {
        return kartCekimHareketleris.size();
    }

    @Override
    public KartCekimHareketleri getItem(int position) {
        return kartCekimHareketleris.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so the third row gets id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and fills it. satirNum, kartNum and guncellemeTarihi are
        // shown as the strings stored on the item.
        View satirView = layoutInflater.inflate(R.layout.arac_bakiye_cekim_listesi, null);
        final TextView satirNumTXTV = satirView.findViewById(R.id.satirNumTXTV);
        final TextView kartNumTXTV = satirView.findViewById(R.id.kartNumLTXTV);
        final TextView tarihTXTV = satirView.findViewById(R.id.tarihLTXTV);
        final TextView tutarTXTV = satirView.findViewById(R.id.tutarLTXTV);

        KartCekimHareketleri kch = kartCekimHareketleris.get(position);
        satirNumTXTV.setText(kch.getSatirNum());
        kartNumTXTV.setText(kch.getKartNum());
        tarihTXTV.setText(kch.getGuncellemeTarihi());
        // hesaplananTutar must be non-null here. A value of 12.5 is shown as "12.5₺".
        tutarTXTV.setText(kch.getHesaplananTutar().toString()+"₺");
        return satirView;
    }
}
