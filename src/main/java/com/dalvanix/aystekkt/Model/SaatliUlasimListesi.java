/*
 * Plain mutable data holder of two strings and seven List<String> fields, each with a getter and
 * setter.
 */
package com.dalvanix.aystekkt.Model;

import java.util.List;

public class SaatliUlasimListesi {
    private String kurum;
    private String saatliUlasimListesiAdi;
    /**
     * Setters store the list reference they are given and getters return that same reference.
     * Changes a caller makes to a returned list therefore change this object too.
     */
    private List<String> ptesiSaatler;
    private List<String> saliSaatler;
    /**
     * All seven lists start null rather than empty, so callers must check for null before
     * iterating or calling size.
     */
    private List<String> carsambaSaatler;
    /**
     * Each list holds plain strings, so any time format is whatever the source supplied. Nothing
     * here sorts, parses or removes duplicate entries.
     */
    private List<String> cumaSaatler;
    private List<String> persembeSaatler;
    private List<String> ctesiSaatler;
    private List<String> pazarSaatler;

    public SaatliUlasimListesi() {
    }

    public String getKurum() {
        return kurum;
    }

    public void setKurum(String kurum) {
        this.kurum = kurum;
    }

    public String getSaatliUlasimListesiAdi() {
        return saatliUlasimListesiAdi;
    }

    public void setSaatliUlasimListesiAdi(String saatliUlasimListesiAdi) {
        this.saatliUlasimListesiAdi = saatliUlasimListesiAdi;
    }

    public List<String> getPtesiSaatler() {
        return ptesiSaatler;
    }

    public void setPtesiSaatler(List<String> ptesiSaatler) {
        this.ptesiSaatler = ptesiSaatler;
    }

    public List<String> getSaliSaatler() {
        return saliSaatler;
    }

    public void setSaliSaatler(List<String> saliSaatler) {
        this.saliSaatler = saliSaatler;
    }

    public List<String> getCarsambaSaatler() {
        return carsambaSaatler;
    }

    public void setCarsambaSaatler(List<String> carsambaSaatler) {
        this.carsambaSaatler = carsambaSaatler;
    }

    public List<String> getCumaSaatler() {
        return cumaSaatler;
    }

    public void setCumaSaatler(List<String> cumaSaatler) {
        this.cumaSaatler = cumaSaatler;
    }

    public List<String> getPersembeSaatler() {
        return persembeSaatler;
    }

    public void setPersembeSaatler(List<String> persembeSaatler) {
        this.persembeSaatler = persembeSaatler;
    }

    public List<String> getCtesiSaatler() {
        return ctesiSaatler;
    }

    public void setCtesiSaatler(List<String> ctesiSaatler) {
        this.ctesiSaatler = ctesiSaatler;
    }

    public List<String> getPazarSaatler() {
        return pazarSaatler;
    }

    public void setPazarSaatler(List<String> pazarSaatler) {
        this.pazarSaatler = pazarSaatler;
    }
}
