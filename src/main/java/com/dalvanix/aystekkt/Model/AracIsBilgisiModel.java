/*
 * Wraps a sistemGirisi flag, a nested AracIsBilgisi and a separate plaka string. Nothing here
 * copies this plaka to or from the nested object's plaka.
 */
package com.dalvanix.aystekkt.Model;

public class AracIsBilgisiModel {
    private boolean sistemGirisi;
    private AracIsBilgisi aracIsBilgisi;
    private String plaka;

    public AracIsBilgisiModel() {
    }

    public boolean isSistemGirisi() {
        return sistemGirisi;
    }

    public void setSistemGirisi(boolean sistemGirisi) {
        this.sistemGirisi = sistemGirisi;
    }

    public String getPlaka() {
        return plaka;
    }

    public void setPlaka(String plaka) {
        this.plaka = plaka;
    }

    public AracIsBilgisi getAracIsBilgisi() {
        return aracIsBilgisi;
    }

    public void setAracIsBilgisi(AracIsBilgisi aracIsBilgisi) {
        this.aracIsBilgisi = aracIsBilgisi;
    }
}
