/*
 * Holds, per instance, the addresses of a remote web service in live and test variants. It also
 * holds the request parameter names, stored-data keys and file names that callers use with that
 * service. Every live address is built at construction: it reads the system property canli.sunucu,
 * falls back to a built-in host, and appends a fixed path. Test addresses are fixed literals. The
 * class only stores and returns strings; choosing live or test, sending requests and using the
 * keys are left to callers. Some values can be replaced through setters, others only read through
 * getters, and package-private fields can also be reached directly from within the Model package.
 */
package com.dalvanix.aystekkt.Model;

/**
 * Instances share no state. Each construction re-reads the property and gets its own copies of
 * every field, so a setter call on one instance is not seen by another. A property changed after
 * construction only affects objects created later.
 */
public class ServiceUrls {

    /**
     * Returns the live login address computed at construction, or whatever setLoginUrlLive last
     * stored; nothing here checks which environment is active.
     */
    public String getLoginUrlLive() {
        return loginUrlLive;
    }

    /**
     * Replaces the live login address for this instance only. No validation is done, so a null or
     * malformed value is handed back unchanged by the getter to whoever builds the request.
     */
    public void setLoginUrlLive(String loginUrlLive) {
        this.loginUrlLive = loginUrlLive;
    }

    public String getLoginUrlTest() {
        return loginUrlTest;
    }

    public void setLoginUrlTest(String loginUrlTest) {
        this.loginUrlTest = loginUrlTest;
    }

    /**
     * The three login parameter names are the field names a caller pairs with plate, user and
     * password values. loginParamPlate, loginParamUsername and loginParamSifre hold the same text
     * as PLAKA, KULLANICI_USERNAME and KULLANICI_SIFRESI, but they are separate fields, so no
     * setter keeps a pair in step.
     */
    public String getLoginParamPlate() {
        return loginParamPlate;
    }

    public void setLoginParamPlate(String loginParamPlate) {
        this.loginParamPlate = loginParamPlate;
    }

    public String getLoginParamUsername() {
        return loginParamUsername;
    }

    public void setLoginParamUsername(String loginParamUsername) {
        this.loginParamUsername = loginParamUsername;
    }

    public String getLoginParamSifre() {
        return loginParamSifre;
    }

    public void setLoginParamSifre(String loginParamSifre) {
        this.loginParamSifre = loginParamSifre;
    }

    /**
     * Each endpoint from here to the last setter comes as a Live and a Test pair with matching
     * accessors. The class keeps no flag saying which environment is in use, so the caller must
     * call the variant it targets.
     */
    public String getAracIsBilgisiUrlLive() {
        return aracIsBilgisiUrlLive;
    }

    public void setAracIsBilgisiUrlLive(String aracIsBilgisiUrlLive) {
        this.aracIsBilgisiUrlLive = aracIsBilgisiUrlLive;
    }

    public String getAracIsBilgisiUrlTest() {
        return aracIsBilgisiUrlTest;
    }

    public void setAracIsBilgisiUrlTest(String aracIsBilgisiUrlTest) {
        this.aracIsBilgisiUrlTest = aracIsBilgisiUrlTest;
    }

    public String getBakiyeCekmeAdresiUrlLive() {
        return bakiyeCekmeAdresiUrlLive;
    }

    public void setBakiyeCekmeAdresiUrlLive(String bakiyeCekmeAdresiUrlLive) {
        this.bakiyeCekmeAdresiUrlLive = bakiyeCekmeAdresiUrlLive;
    }

    public String getBakiyeCekmeAdresiUrlTest() {
        return bakiyeCekmeAdresiUrlTest;
    }

    public void setBakiyeCekmeAdresiUrlTest(String bakiyeCekmeAdresiUrlTest) {
        this.bakiyeCekmeAdresiUrlTest = bakiyeCekmeAdresiUrlTest;
    }

    public String getAracIsAtamasiYapmaUrlLive() {
        return aracIsAtamasiYapmaUrlLive;
    }

    public void setAracIsAtamasiYapmaUrlLive(String aracIsAtamasiYapmaUrlLive) {
        this.aracIsAtamasiYapmaUrlLive = aracIsAtamasiYapmaUrlLive;
    }

    public String getAracIsAtamasiYapmaUrlTest() {
        return aracIsAtamasiYapmaUrlTest;
    }

    public void setAracIsAtamasiYapmaUrlTest(String aracIsAtamasiYapmaUrlTest) {
        this.aracIsAtamasiYapmaUrlTest = aracIsAtamasiYapmaUrlTest;
    }

    public String getCihazIsAldiBilgisiUrlLive() {
        return cihazIsAldiBilgisiUrlLive;
    }

    public void setCihazIsAldiBilgisiUrlLive(String cihazIsAldiBilgisiUrlLive) {
        this.cihazIsAldiBilgisiUrlLive = cihazIsAldiBilgisiUrlLive;
    }

    public String getCihazIsAldiBilgisiUrlTest() {
        return cihazIsAldiBilgisiUrlTest;
    }

    public void setCihazIsAldiBilgisiUrlTest(String cihazIsAldiBilgisiUrlTest) {
        this.cihazIsAldiBilgisiUrlTest = cihazIsAldiBilgisiUrlTest;
    }

    /**
     * These setters rename request fields for this instance only; a request built from another
     * instance, or from a literal, still uses the old name, and the server will only accept a name
     * it expects.
     */
    public String getSULParam() {
        return SULParam;
    }

    public void setSULParam(String SULParam) {
        this.SULParam = SULParam;
    }

    /**
     * isNumarasiParam and cihazNumarasiParam have the same text as IS_NUMARASI and CIHAZ_NUMARASI,
     * yet changing either parameter leaves the uppercase value untouched, since they are distinct
     * fields.
     */
    public String getIsNumarasiParam() {
        return isNumarasiParam;
    }

    public void setIsNumarasiParam(String isNumarasiParam) {
        this.isNumarasiParam = isNumarasiParam;
    }

    public String getKartNumParam() {
        return kartNumParam;
    }

    public void setKartNumParam(String kartNumParam) {
        this.kartNumParam = kartNumParam;
    }

    public String getIslemXYParam() {
        return islemXYParam;
    }

    public void setIslemXYParam(String islemXYParam) {
        this.islemXYParam = islemXYParam;
    }

    public String getHareketTarihiParam() {
        return hareketTarihiParam;
    }

    public void setHareketTarihiParam(String hareketTarihiParam) {
        this.hareketTarihiParam = hareketTarihiParam;
    }

    public String getHareketSaatiParam() {
        return hareketSaatiParam;
    }

    public void setHareketSaatiParam(String hareketSaatiParam) {
        this.hareketSaatiParam = hareketSaatiParam;
    }

    public String getSoforParam() {
        return soforParam;
    }

    public void setSoforParam(String soforParam) {
        this.soforParam = soforParam;
    }

    /**
     * The uppercase values from here to getSAAT are keys, not addresses. Their setters let a
     * caller rename a key, which only keeps data readable if the code that writes a value and the
     * code that reads it both use the same instance.
     */
    public String getCDISI_OTURUM_BILGISI() {
        return CDISI_OTURUM_BILGISI;
    }

    public void setCDISI_OTURUM_BILGISI(String CDISI_OTURUM_BILGISI) {
        this.CDISI_OTURUM_BILGISI = CDISI_OTURUM_BILGISI;
    }

    public String getCDISI_OTURUM() {
        return CDISI_OTURUM;
    }

    public void setCDISI_OTURUM(String CDISI_OTURUM) {
        this.CDISI_OTURUM = CDISI_OTURUM;
    }

    public String getSUL_BILGILERI() {
        return SUL_BILGILERI;
    }

    public void setSUL_BILGILERI(String SUL_BILGILERI) {
        this.SUL_BILGILERI = SUL_BILGILERI;
    }

    public String getSUL_ADI() {
        return SUL_ADI;
    }

    public void setSUL_ADI(String SUL_ADI) {
        this.SUL_ADI = SUL_ADI;
    }

    public String getTARIH() {
        return TARIH;
    }

    public void setTARIH(String TARIH) {
        this.TARIH = TARIH;
    }

    public String getSAAT() {
        return SAAT;
    }

    public void setSAAT(String SAAT) {
        this.SAAT = SAAT;
    }

    public String getCihazNumarasiParam() {
        return cihazNumarasiParam;
    }

    public void setCihazNumarasiParam(String cihazNumarasiParam) {
        this.cihazNumarasiParam = cihazNumarasiParam;
    }

    /**
     * Like the keys above, IS_ATAMA_ISTEGI holds its own name as its value, so the key text and
     * the field name match until a setter changes it.
     */
    public String getIS_ATAMA_ISTEGI() {
        return IS_ATAMA_ISTEGI;
    }

    public void setIS_ATAMA_ISTEGI(String IS_ATAMA_ISTEGI) {
        this.IS_ATAMA_ISTEGI = IS_ATAMA_ISTEGI;
    }

    public String getAracKartCekimHareketleriUrlLive() {
        return aracKartCekimHareketleriUrlLive;
    }

    public void setAracKartCekimHareketleriUrlLive(String aracKartCekimHareketleriUrlLive) {
        this.aracKartCekimHareketleriUrlLive = aracKartCekimHareketleriUrlLive;
    }

    public String getAracKartCekimHareketleriUrlTest() {
        return aracKartCekimHareketleriUrlTest;
    }

    public void setAracKartCekimHareketleriUrlTest(String aracKartCekimHareketleriUrlTest) {
        this.aracKartCekimHareketleriUrlTest = aracKartCekimHareketleriUrlTest;
    }

    public String getKartHareketIadesiUrlLive() {
        return kartHareketIadesiUrlLive;
    }

    public void setKartHareketIadesiUrlLive(String kartHareketIadesiUrlLive) {
        this.kartHareketIadesiUrlLive = kartHareketIadesiUrlLive;
    }

    public String getKartHareketIadesiUrlTest() {
        return kartHareketIadesiUrlTest;
    }

    public void setKartHareketIadesiUrlTest(String kartHareketIadesiUrlTest) {
        this.kartHareketIadesiUrlTest = kartHareketIadesiUrlTest;
    }

    public String getKartKontroluUrlLive() {
        return kartKontroluUrlLive;
    }

    public void setKartKontroluUrlLive(String kartKontroluUrlLive) {
        this.kartKontroluUrlLive = kartKontroluUrlLive;
    }

    public String getKartKontroluUrlTest() {
        return kartKontroluUrlTest;
    }

    public void setKartKontroluUrlTest(String kartKontroluUrlTest) {
        this.kartKontroluUrlTest = kartKontroluUrlTest;
    }

    public String getKartYuklemeUrlLive() {
        return kartYuklemeUrlLive;
    }

    public void setKartYuklemeUrlLive(String kartYuklemeUrlLive) {
        this.kartYuklemeUrlLive = kartYuklemeUrlLive;
    }

    public String getKartYuklemeUrlTest() {
        return kartYuklemeUrlTest;
    }

    public void setKartYuklemeUrlTest(String kartYuklemeUrlTest) {
        this.kartYuklemeUrlTest = kartYuklemeUrlTest;
    }

    /**
     * From this getter on there are no setters, so these values can only change through direct
     * field access from inside the package or by editing the initializer.
     */
    public String getCDisiBAktarmaUrlLive() {
        return CDisiBAktarmaUrlLive;
    }

    public String getCDisiBAktarmaUrlTest() {
        return CDisiBAktarmaUrlTest;
    }

    public String getAracIsKapatmaUrlLive() {
        return AracIsKapatmaUrlLive;
    }

    public String getAracIsKapatmaUrlTest() {
        return AracIsKapatmaUrlTest;
    }

    /**
     * The live and test getters for the saatliulasimlistesi path have unlike names, getSULUrlLive
     * and getPostSULUrlTest, so code that picks by environment must name these two explicitly
     * rather than follow the Live/Test pattern of the others.
     */
    public String getSULUrlLive() {
        return SULUrlLive;
    }

    public String getPostSULUrlTest() {
        return postSULUrlTest;
    }

    public String getCihazBaglantiBilgisiUrlLive() {
        return CihazBaglantiBilgisiUrlLive;
    }

    public String getCihazBaglantiBilgisiUrlTest() {
        return CihazBaglantiBilgisiUrlTest;
    }

    public String getKullaniciYetkiGrubuUrlLive() {
        return KullaniciYetkiGrubuUrlLive;
    }

    public String getKullaniciYetkiGrubuUrlTest() {
        return KullaniciYetkiGrubuUrlTest;
    }

    public String getOTURUM_BILGISI() { return OTURUM_BILGISI; }

    public String getKULLANICI_USERNAME() { return KULLANICI_USERNAME; }

    public String getKULLANICI_SIFRESI() { return KULLANICI_SIFRESI; }

    public String getCDISI_HAREKETLER() { return CDISI_HAREKETLER; }

    public String getPLAKA() { return PLAKA; }

    public String getCIHAZ_ADI() { return CIHAZ_ADI; }

    public String getCIHAZ_KURUM_NUMARASI() { return CIHAZ_KURUM_NUMARASI; }

    public String getCIHAZ_NUMARASI() { return CIHAZ_NUMARASI; }

    public String getICCID_NUMARASI() { return ICCID_NUMARASI; }

    public String getIS_NUMARASI() { return IS_NUMARASI; }

    public String getYETKI_GRUBU() { return YETKI_GRUBU; }

    public String getCihazAyariYetkisi() { return cihazAyariYetkisi; }

    /**
     * The name has a lowercase c after get, matching the field as written; callers must use that
     * exact spelling.
     */
    public String getcDisiDosyaAdi() { return cDisiDosyaAdi; }

    public String getSulDosyaAdi() { return sulDosyaAdi; }

    public String getKartBakiyeBilgisiUrlLive() { return KartBakiyeBilgisiUrlLive;}

    public String getKartBakiyeBilgisiUrlTest() { return KartBakiyeBilgisiUrlTest; }

    /**
     * The ANA_URL pair points at /web/site/index rather than under /web/services, so it is the
     * only address here outside the services tree.
     */
    public String getANA_URLLive() { return ANA_URLLive; }

    public String getANA_URLTest() { return ANA_URLTest; }

    /**
     * Evaluated on each construction. System.getProperty returns canli.sunucu if it is set,
     * otherwise the default host, and the path is appended by plain concatenation. So a property
     * value H gives H followed by /web/services/kartbakiyeislemleri/kulluygulamagirisi, and an H
     * ending in a slash yields a doubled slash before web.
     */
    private String loginUrlLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/services/kartbakiyeislemleri/kulluygulamagirisi";
    /**
     * Test addresses ignore canli.sunucu entirely, so pointing the live host elsewhere never moves
     * test requests.
     */
    private String loginUrlTest = "https://test.transit-service.example/web/services/kartbakiyeislemleri/kulluygulamagirisi";
    private String loginParamPlate = "plaka";
    private String loginParamUsername = "kullanici";
    private String loginParamSifre = "sifre";

    /**
     * Fields without an access modifier are package-private. Classes in the Model package can read
     * or overwrite them without the setters, and the getters then return the new value.
     */
    String aracIsBilgisiUrlLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/services/kartbakiyeislemleri/aracisbilgisi";
    String aracIsBilgisiUrlTest = "https://test.transit-service.example/web/services/kartbakiyeislemleri/aracisbilgisi";

    String bakiyeCekmeAdresiUrlLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/services/kartbakiyeislemleri/bakiyecekmeislemi";
    String bakiyeCekmeAdresiUrlTest = "https://test.transit-service.example/web/services/kartbakiyeislemleri/bakiyecekmeislemi";

    /**
     * This live path sits under aracisatamaislemleri while most others use kartbakiyeislemleri or
     * cihazbaglantiislemleri, so the three groups differ only in the path, never in the host.
     */
    String aracIsAtamasiYapmaUrlLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/services/aracisatamaislemleri/uzaktanaracisatamasi";
    String aracIsAtamasiYapmaUrlTest = "https://test.transit-service.example/web/services/aracisatamaislemleri/uzaktanaracisatamasi";

    String cihazIsAldiBilgisiUrlLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/services/cihazbaglantiislemleri/cihazisaldibilgisi";
    String cihazIsAldiBilgisiUrlTest = "https://test.transit-service.example/web/services/cihazbaglantiislemleri/cihazisaldibilgisi";

    String aracKartCekimHareketleriUrlLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/services/kartbakiyeislemleri/arackartcekimhareketleri";
    String aracKartCekimHareketleriUrlTest = "https://test.transit-service.example/web/services/kartbakiyeislemleri/arackartcekimhareketleri";

    String kartHareketIadesiUrlLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/services/kartbakiyeislemleri/karthareketiadesi";
    String kartHareketIadesiUrlTest = "https://test.transit-service.example/web/services/kartbakiyeislemleri/karthareketiadesi";

    String kartKontroluUrlLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/services/kartbakiyeislemleri/kartbilgisi";
    String kartKontroluUrlTest = "https://test.transit-service.example/web/services/kartbakiyeislemleri/kartbilgisi";

    String kartYuklemeUrlLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/services/kartbakiyeislemleri/kartbakiyeyukleme";
    String kartYuklemeUrlTest = "https://test.transit-service.example/web/services/kartbakiyeislemleri/kartbakiyeyukleme";

    /**
     * The five pairs from here to KullaniciYetkiGrubu have getters only, unlike the pairs above,
     * so their values stay as initialized unless set directly.
     */
    String CDisiBAktarmaUrlLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/services/kartbakiyeislemleri/cevrimdisicekilenbakiyeler";
    String CDisiBAktarmaUrlTest = "https://test.transit-service.example/web/services/kartbakiyeislemleri/cevrimdisicekilenbakiyeler";

    String AracIsKapatmaUrlLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/services/kartbakiyeislemleri/araciskapatma";
    String AracIsKapatmaUrlTest = "https://test.transit-service.example/web/services/kartbakiyeislemleri/araciskapatma";

    String SULUrlLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/services/kartbakiyeislemleri/saatliulasimlistesi";
    String postSULUrlTest = "https://test.transit-service.example/web/services/kartbakiyeislemleri/saatliulasimlistesi";

    String CihazBaglantiBilgisiUrlLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/services/cihazbaglantiislemleri/cihazbaglantibilgisi";
    String CihazBaglantiBilgisiUrlTest = "https://test.transit-service.example/web/services/cihazbaglantiislemleri/cihazbaglantibilgisi";

    String KullaniciYetkiGrubuUrlLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/services/cihazbaglantiislemleri/kullaniciyetkisorgusu";
    String KullaniciYetkiGrubuUrlTest = "https://test.transit-service.example/web/services/cihazbaglantiislemleri/kullaniciyetkisorgusu";

    /**
     * Built the same way as every other live address: the property is read again for this field,
     * so all live fields of one instance agree only if the property does not change while the
     * object is being constructed.
     */
    String KartBakiyeBilgisiUrlLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/services/kartbakiyeislemleri/kartbakiyebilgisi";
    String KartBakiyeBilgisiUrlTest = "https://test.transit-service.example/web/services/kartbakiyeislemleri/kartbakiyebilgisi";

    String ANA_URLLive = System.getProperty("canli.sunucu", "https://live.transit-service.example") + "/web/site/index";
    String ANA_URLTest = "https://test.transit-service.example/web/site/index";


    /**
     * The class never uses these keys itself. A key only works if the code storing a value and the
     * code reading it both take the name from a ServiceUrls instance holding the same text.
     */
    String OTURUM_BILGISI = "OturumBilgisi"; // OTURUM BİLGİSİ
    String KULLANICI_USERNAME = "kullanici"; // KULLANICI USERNAME
    String KULLANICI_SIFRESI = "sifre"; // KULLANICI SIFRESİ
    String CDISI_HAREKETLER = "cevrimdisiHareketler"; // ÇEVRİMDİŞİ HAREKETLER
    String PLAKA ="plaka"; // PLAKA
    String CIHAZ_ADI ="cihaz_adi"; // CİHAZ ADI
    String CIHAZ_KURUM_NUMARASI ="cihaz_kurum_num"; // CİHAZ KURUM NUMARASI
    String CIHAZ_NUMARASI ="cihaz_numarasi"; // CİHAZ NUMARASI
    String ICCID_NUMARASI ="iccid_numarasi"; // ICCID NUMARASI
    String IS_NUMARASI ="is_numarasi"; // İŞ NUMARASI
    String YETKI_GRUBU = "yetki_grubu"; // YETKİ GRUBU


    /**
     * Exposed read-only through getCihazAyariYetkisi, so for any instance it stays as initialized
     * unless changed by direct access from inside the package.
     */
    String cihazAyariYetkisi = "Administrator"; // Cihaz ayar ekranına giriş yetkisi


    /**
     * Request field names for the service calls. SULParam and soforParam, like the rest, have
     * setters, so a caller that renames one must build every related request from that same
     * instance.
     */
    String SULParam = "sul";
    String isNumarasiParam = "is_numarasi";
    String kartNumParam = "kart_num";
    String islemXYParam = "islemXY";
    String hareketTarihiParam = "hareket_tarihi";
    String hareketSaatiParam = "hareket_saati";
    String soforParam = "sofor";
    String cihazNumarasiParam = "cihaz_numarasi";

    /**
     * Exposed with both getter and setter, unlike the keys from OTURUM_BILGISI to YETKI_GRUBU,
     * which are read-only.
     */
    String IS_ATAMA_ISTEGI ="IS_ATAMA_ISTEGI"; // İŞ ATAMA İSTEĞİ

    /**
     * These offline-data and SUL keys, with TARIH and SAAT, can be renamed through their setters,
     * so stored entries written under an old name are not found under a new one.
     */
    String CDISI_OTURUM_BILGISI ="CDisiOturumBilgisi"; // ÇEVRİMDİŞİ OTURUM BİLGİSİ
    String CDISI_OTURUM = "CDisiOturum"; // ÇEVRİMDİŞİ OTURUMLAR
    String SUL_BILGILERI = "SUL_BILGILERI"; // SUL BİLGİLERİ
    String SUL_ADI = "SUL_ADI"; // SUL ADI
    String TARIH = "TARIH";
    String SAAT = "SAAT";

    /**
     * Neither file name has an extension or directory part; whatever code opens the file must add
     * any such part itself, and must use the same instance value on write and read.
     */
    String cDisiDosyaAdi = "cevrimdisi_kart_hareketleri"; // Çevrimdışı kart hareket dosyasının adı.
    String sulDosyaAdi = "saatli_ulasim_listesi";  // Saatli ulaşım listesi dosyasının adı

}
