/*
 * Keeps the device's local SQLite store: card movements recorded while offline, transit lists with
 * their weekly hours grouped by institution, user sessions and the device record. Each data method
 * fetches the database from the helper itself, so callers need no handle. The write and clear
 * methods close it afterwards, while the read methods leave it open. Transit lists are split over
 * two tables, one row per list plus one row per hour and weekday, joined only by the list name
 * text. The lookups therefore go from institution to list name to hours. Raising the schema
 * version rebuilds every table and carries over only the offline movement rows.
 */
package com.dalvanix.aystekkt.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SqlLiteHelper extends SQLiteOpenHelper{

    /**
     * Raising this number makes Android call onUpgrade the next time an existing database is
     * opened, which empties every table except the offline movements one; a fresh install goes
     * straight to onCreate instead.
     */
    private static final int DATABASE_VERSION = 3;

    // Veritabanı İsmi
    private static final String DATABASE_NAME = "AYSTEKBakiyeCekmeDB";


    // BAKİYE CEKME TABLO ADI
    private static final String TABLE_CEVRIM_DISI_BAKIYELER = "cDisiBakiyeler";

    // HAREKET BİLGİLERİ LİSTESİ ADI
    private static final String TABLE_SUL_BILGILERI = "sulBilgileri";

    // HAREKET BİLGİLERİ SAATLERİ LİSTESİ ADI
    private static final String TABLE_SUL_SAATLERI = "sulSaatBilgileri";

    // KULANICI BİLGİLERİ TABLO ADI
    private static final String TABLE_KULLANICI_BILGILERI = "kulaniciBilgileri";

    // CIHAZ LISTESI  TABLO ADI
    private static final String TABLE_CIHAZ_BILGILERI = "cihazBilgileri";

    //Kullanıcı Oturum Bilgisi Sütünu
    private static final String COLUMN_NAME_KB_OB = "oturum_durumu";


    /**
     * Nothing is opened here; the file is created or upgraded on the first getWritableDatabase
     * call, and since name and version are fixed every instance works on the same file.
     */
    public SqlLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Burada veritabanına ilgili bilgi ekleme tabloları oluşturulur
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Sıfırdan Çekme Tablosu oluşturuldu Bakiye Bilgisi Veri Tabanı oluştu
        String CREATE_TABLE = "CREATE TABLE " + TABLE_CEVRIM_DISI_BAKIYELER + "("
                + "id INTEGER PRIMARY KEY, kart_num TEXT, saatli_ulasim_listesi TEXT, islem_xy TEXT, plaka TEXT, hareket_tarihi TEXT, hareket_saati TEXT, cekme_zamani TEXT "
                + ")";

        // Runs once for a new database file and again from onUpgrade after the drops; each id
        // INTEGER PRIMARY KEY column is SQLite's row id, so ids are assigned on insert when none
        // is given.
        Log.d("SqlLiteDBHelper", "SQL : " + CREATE_TABLE);

        db.execSQL(CREATE_TABLE);

        // Hareket Bilgileri Tablosu oluşturuldu. Hareket Listesi Oluşturuldu
        CREATE_TABLE = "CREATE TABLE " + TABLE_SUL_BILGILERI + "("
                + "id INTEGER PRIMARY KEY, kurum TEXT, saatli_ulasim_listesi TEXT"
                + ")";
        Log.d("SqlLiteDBHelper", "SQL : " + CREATE_TABLE);
        // Lists here are tied to their hours in the next table by the saatli_ulasim_listesi text
        // rather than by id, so the list name acts as the join key.
        db.execSQL(CREATE_TABLE);

        // Saat İşlemler Tablosu oluşturuldu. Saat Aralıkları Oluşturuldu
        CREATE_TABLE = "CREATE TABLE " + TABLE_SUL_SAATLERI + "("
                + "id INTEGER PRIMARY KEY, saatli_ulasim_listesi TEXT, gun TEXT, saat TEXT "
                + ")";
        Log.d("SqlLiteDBHelper", "SQL : " + CREATE_TABLE);
        // gun holds the Turkish weekday names written by insertHareketSaatBilgileri, and lookups
        // must pass those exact strings.
        db.execSQL(CREATE_TABLE);

        // Kullanıcı Bilgileri Tablosu oluşturuldu.
        CREATE_TABLE = "CREATE TABLE " + TABLE_KULLANICI_BILGILERI + "("
                + "id INTEGER PRIMARY KEY, kullanici_adi TEXT, sifre TEXT, oturum_durumu INTEGER, kayit_tarihi TEXT, guncelleme_tarihi TEXT "
                + ")";
        Log.d("SqlLiteDBHelper", "SQL : " + CREATE_TABLE);
        // oturum_durumu is the column COLUMN_NAME_KB_OB names; the session methods below filter
        // and update on it.
        db.execSQL(CREATE_TABLE);

        // CIHAZ Bilgisi Tablosu oluştuLDU.
        CREATE_TABLE = "CREATE TABLE " + TABLE_CIHAZ_BILGILERI + "("
                + "id INTEGER PRIMARY KEY, plaka TEXT, cihaz_adi TEXT, cihaz_kurum_numarasi TEXT, cihaz_numarasi TEXT, iccid_numarasi TEXT, kayit_tarihi TEXT, guncelleme_tarihi TEXT "
                + ")";
        Log.d("SqlLiteDBHelper", "SQL : " + CREATE_TABLE);
        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Aktarılmamış çevrim dışı okutmalar yeni tabloya taşınır
        List<ContentValues> cDisiOkutmalar = new ArrayList<>();
        // The read must come before the drops because the rows vanish with the table; if the query
        // throws, for example when the table does not exist, the error is only logged, the list
        // stays empty and the upgrade carries on.
        try (Cursor cursor = db.query(TABLE_CEVRIM_DISI_BAKIYELER, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ContentValues cDisiOkutma = new ContentValues();
                // Copies every column of the row, id included, so restored movements keep their
                // original ids.
                DatabaseUtils.cursorRowToContentValues(cursor, cDisiOkutma);
                cDisiOkutmalar.add(cDisiOkutma);
            }
        }
        catch (Exception e){
            Log.i("Sql Hatası", String.valueOf(e.getMessage()));
        }

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CEVRIM_DISI_BAKIYELER);
        // These tables are dropped without saving anything, so transit lists, user sessions and
        // the device record must be fetched or entered again after an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUL_BILGILERI);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUL_SAATLERI);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_KULLANICI_BILGILERI);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CIHAZ_BILGILERI);


        // Create tables again
        onCreate(db);
        // Rows go back into the freshly created schema; a saved column that the new table no
        // longer has makes that insert return -1, and the row is dropped without an error.
        for (ContentValues cDisiOkutma : cDisiOkutmalar) {
            db.insert(TABLE_CEVRIM_DISI_BAKIYELER, null, cDisiOkutma);
        }

    }


    /**
     * Burada TABLE_CEVRIM_DISI_BAKIYELER için ekleme, Tum liste ve tüm listeyi temizle sorgulamaları yapılıyor
     */

    /**
     * Burada çevrim dışı mod için çekilen bakiye bilgisini cihazın kendi veri tabanına kaydeder
     * @param cevrimDisiKartHareketi
     */
    public boolean insertCDisiBakiyeCekme(CevrimDisiKartHareketi cevrimDisiKartHareketi){

        // Returns true only when SQLite assigned a row id; any exception, including one raised
        // while opening the database, is logged and reported as false.
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues cDisiKartHContent = new ContentValues();

            // Each getter's value goes to the column of matching meaning; a null value is stored
            // as SQL NULL.
            cDisiKartHContent.put("kart_num",  cevrimDisiKartHareketi.getKartId());
            cDisiKartHContent.put("saatli_ulasim_listesi",  cevrimDisiKartHareketi.getSul());
            cDisiKartHContent.put("islem_xy", cevrimDisiKartHareketi.getIslemXY());
            cDisiKartHContent.put("plaka",  cevrimDisiKartHareketi.getPlaka());
            cDisiKartHContent.put("hareket_tarihi", cevrimDisiKartHareketi.getHareketTarihi());
            cDisiKartHContent.put("hareket_saati", cevrimDisiKartHareketi.getHareketSaati());
            cDisiKartHContent.put("cekme_zamani", cevrimDisiKartHareketi.getCekmeZamani());

            long kayitId = db.insert(TABLE_CEVRIM_DISI_BAKIYELER, null, cDisiKartHContent);

            // Closing here means the next helper call has to reopen the database.
            db.close();
            return kayitId != -1;
        }
        catch (Exception e){
            Log.i("Sql Hatası", e.getMessage());
            return false;
        }
    }

    /**
     * Burada Veri tabanındaki tüm bakiye bilgilerini liste halinde döndürür
     * @return cevrimDisiKartHareketis
     */
    public List<CevrimDisiKartHareketi> tumCDisiBakiyeCekmeLitesi(){

        // Returns an empty list when no movements are stored and null only when the read throws,
        // so callers must tell those two results apart.
        try {

            List<CevrimDisiKartHareketi> cevrimDisiKartHareketis = new ArrayList<>();

            SQLiteDatabase db = this.getWritableDatabase();

            // create select query
            Cursor cursor = db.query(TABLE_CEVRIM_DISI_BAKIYELER,
                    new String[]{"id",
                            "kart_num",
                            "saatli_ulasim_listesi",
                            "islem_xy",
                            "plaka",
                            "hareket_tarihi",
                            "hareket_saati",
                            "cekme_zamani"},
                    null, null, null, null, null);

            // create a new object for each row and add to list
            while (cursor.moveToNext()) {

                CevrimDisiKartHareketi cevrimDisiKartHareketi = new CevrimDisiKartHareketi();

                // Columns are looked up by name, so the order of the projection above does not
                // matter; the id is selected but not copied into the object.
                cevrimDisiKartHareketi.setKartId(cursor.getString(cursor.getColumnIndex("kart_num")));
                cevrimDisiKartHareketi.setSul(cursor.getString(cursor.getColumnIndex("saatli_ulasim_listesi")));
                cevrimDisiKartHareketi.setIslemXY(cursor.getString(cursor.getColumnIndex("islem_xy")));
                cevrimDisiKartHareketi.setPlaka(cursor.getString(cursor.getColumnIndex("plaka")));
                cevrimDisiKartHareketi.setHareketTarihi(cursor.getString(cursor.getColumnIndex("hareket_tarihi")));
                cevrimDisiKartHareketi.setHareketSaati(cursor.getString(cursor.getColumnIndex("hareket_saati")));
                cevrimDisiKartHareketi.setCekmeZamani(cursor.getString(cursor.getColumnIndex("cekme_zamani")));
                cevrimDisiKartHareketis.add(cevrimDisiKartHareketi);
            }
            cursor.close();

            // return  list
            return cevrimDisiKartHareketis;

        }
        catch (Exception e){
            Log.i("Sql Hatası", e.getMessage());
            return null;
        }

    }

    /**
     * Burada Çevrim dışı modda çekilen bakiye bilgilerinin aktarımı yapıldıktan sonra temizlenmesi sağlanmaktadır
     */
    public void cDisiBakiyeCekmeListesiTemizle() {

        // Deletes every row with no condition, so a movement inserted after the list was read but
        // before this call is removed as well.
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_CEVRIM_DISI_BAKIYELER,null,null);

        db.close();
    }

    /**
     * Burada TABLE_SUL_BILGILERI  ve TABLE_SUL_SAATLERI teblolarının  insert, tum listeler, tüm listeyi temizle  sorgulamaları yapılıyor
     */
    public void insertHareketBilgileri(List<SaatliUlasimListesi> saatliUlasimListesiLst){
        // Each list adds one row to sulBilgileri and one row per hour to sulSaatleri, and nothing
        // is replaced, so running this twice without sulistesiTemizle stores each list twice.
        // Example: a list with two Monday hours and one Friday hour gives one list row and three
        // hour rows.
        try {
            // This one handle is passed to insertHareketSaatBilgileri and closed only after the
            // whole loop, so it stays open for both kinds of insert.
            SQLiteDatabase db = this.getWritableDatabase();

            for (int i = 0  ; i < saatliUlasimListesiLst.size();i++) {
                SaatliUlasimListesi saatliUlasimListesi = saatliUlasimListesiLst.get(i);
                // Ulaşım Listesi İnsert Sorgusu
                ContentValues sulBilgileri = new ContentValues();
                sulBilgileri.put("kurum", saatliUlasimListesi.getKurum());
                sulBilgileri.put("saatli_ulasim_listesi", saatliUlasimListesi.getSaatliUlasimListesiAdi());
                db.insert(TABLE_SUL_BILGILERI, null, sulBilgileri);

                // Saat Listesi Insert Sorgusu
                insertHareketSaatBilgileri(saatliUlasimListesi, db);
            }
            db.close();
        }
        catch (Exception e){
            // A failure stops at the current list; lists and hours inserted before it remain,
            // since no transaction wraps the loop.
            Log.i("Sql Hatası", e.getMessage());
        }
    }

    /**
     * Writes hours day by day from Monday to Sunday, tagging each row with the list name and a
     * fixed Turkish weekday name that sulaBagliSaatListesi later filters on. A day with an empty
     * hour list adds no rows, and the caller owns opening and closing db.
     */
    private  void insertHareketSaatBilgileri(SaatliUlasimListesi saatliUlasimListesi, SQLiteDatabase db){
        for (int d=0 ; d < saatliUlasimListesi.getPtesiSaatler().size() ; d++) {
            ContentValues sulSaatBilgileri = new ContentValues();
            sulSaatBilgileri.put("saatli_ulasim_listesi", saatliUlasimListesi.getSaatliUlasimListesiAdi());
            // These spellings, Turkish letters included, are the only gun values ever stored.
            sulSaatBilgileri.put("gun", "Pazartesi");
            sulSaatBilgileri.put("saat", saatliUlasimListesi.getPtesiSaatler().get(d));
            db.insert(TABLE_SUL_SAATLERI, null, sulSaatBilgileri);
        }
        for (int d=0 ; d < saatliUlasimListesi.getSaliSaatler().size() ; d++) {
            ContentValues sulSaatBilgileri = new ContentValues();
            sulSaatBilgileri.put("saatli_ulasim_listesi", saatliUlasimListesi.getSaatliUlasimListesiAdi());
            sulSaatBilgileri.put("gun", "Salı");
            sulSaatBilgileri.put("saat",  saatliUlasimListesi.getSaliSaatler().get(d));
            db.insert(TABLE_SUL_SAATLERI, null, sulSaatBilgileri);
        }
        for (int d=0 ; d < saatliUlasimListesi.getCarsambaSaatler().size() ; d++) {
            ContentValues sulSaatBilgileri = new ContentValues();
            sulSaatBilgileri.put("saatli_ulasim_listesi", saatliUlasimListesi.getSaatliUlasimListesiAdi());
            sulSaatBilgileri.put("gun", "Çarşamba");
            sulSaatBilgileri.put("saat",  saatliUlasimListesi.getCarsambaSaatler().get(d));
            db.insert(TABLE_SUL_SAATLERI, null, sulSaatBilgileri);
        }
        for (int d=0 ; d < saatliUlasimListesi.getPersembeSaatler().size() ; d++) {
            ContentValues sulSaatBilgileri = new ContentValues();
            sulSaatBilgileri.put("saatli_ulasim_listesi", saatliUlasimListesi.getSaatliUlasimListesiAdi());
            sulSaatBilgileri.put("gun", "Perşembe");
            sulSaatBilgileri.put("saat",  saatliUlasimListesi.getPersembeSaatler().get(d));
            db.insert(TABLE_SUL_SAATLERI, null, sulSaatBilgileri);
        }
        for (int d=0 ; d < saatliUlasimListesi.getCumaSaatler().size() ; d++) {
            ContentValues sulSaatBilgileri = new ContentValues();
            sulSaatBilgileri.put("saatli_ulasim_listesi", saatliUlasimListesi.getSaatliUlasimListesiAdi());
            sulSaatBilgileri.put("gun", "Cuma");
            sulSaatBilgileri.put("saat",  saatliUlasimListesi.getCumaSaatler().get(d));
            db.insert(TABLE_SUL_SAATLERI, null, sulSaatBilgileri);
        }
        for (int d=0 ; d < saatliUlasimListesi.getCtesiSaatler().size() ; d++) {
            ContentValues sulSaatBilgileri = new ContentValues();
            sulSaatBilgileri.put("saatli_ulasim_listesi", saatliUlasimListesi.getSaatliUlasimListesiAdi());
            sulSaatBilgileri.put("gun", "Cumartesi");
            sulSaatBilgileri.put("saat",  saatliUlasimListesi.getCtesiSaatler().get(d));
            db.insert(TABLE_SUL_SAATLERI, null, sulSaatBilgileri);
        }
        for (int d=0 ; d < saatliUlasimListesi.getPazarSaatler().size() ; d++) {
            ContentValues sulSaatBilgileri = new ContentValues();
            sulSaatBilgileri.put("saatli_ulasim_listesi", saatliUlasimListesi.getSaatliUlasimListesiAdi());
            sulSaatBilgileri.put("gun", "Pazar");
            sulSaatBilgileri.put("saat", saatliUlasimListesi.getPazarSaatler().get(d));
            db.insert(TABLE_SUL_SAATLERI, null, sulSaatBilgileri);
        }
    }

    /**
     * Rebuilds only the institution and name of each list; the weekday hour lists are not loaded,
     * so hours must come from sulaBagliSaatListesi.
     */
    public List<SaatliUlasimListesi> tumSULitesi(){

        List<SaatliUlasimListesi> saatliUlasimListesis = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // create select query
        Cursor cursor = db.query(TABLE_SUL_BILGILERI,
                new String[]{"id",
                        "kurum",
                        "saatli_ulasim_listesi"},
                null, null, null, null, null);

        // create a new object for each row and add to list
        while (cursor.moveToNext()) {

            SaatliUlasimListesi saatliUlasimListesi = new SaatliUlasimListesi();

            // Indexes 1 and 2 follow the projection above, where index 0 is id; reordering that
            // column array would shift these reads.
            saatliUlasimListesi.setKurum(cursor.getString(1));
            saatliUlasimListesi.setSaatliUlasimListesiAdi(cursor.getString(2));
            saatliUlasimListesis.add(saatliUlasimListesi);
        }
        cursor.close();

        // return  list
        return saatliUlasimListesis;
    }

    /**
     * Clears both transit tables together so no hour rows stay behind without their list row.
     */
    public void sulistesiTemizle() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_SUL_BILGILERI,null,null);
        db.delete(TABLE_SUL_SAATLERI,null,null);
        db.close();
    }

    /**
     * The distinct flag together with grouping on kurum yields each institution once; three lists
     * under two institutions give two entries, and a NULL kurum comes back as one null entry.
     */
    public List<String> kurumListesi(){

        List<String> kurumListesiLst = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // create select query
        Cursor cursor = db.query(true, TABLE_SUL_BILGILERI,
                new String[]{
                        "kurum"},
                null, null, "kurum", null, null, null);

        // add each row's value to list
        while (cursor.moveToNext()) {

            kurumListesiLst.add(cursor.getString(0));
        }
        cursor.close();
        return  kurumListesiLst;

    }

    /**
     * Returns list names for one institution; String.valueOf turns a null argument into the text
     * "null", which never matches a SQL NULL kurum.
     */
    public List<String> kurumaBagliSUListesi(String kurum ){

        List<String> kurumaBagliSulListesiLst = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // create select query
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SUL_BILGILERI + " WHERE kurum = ?", new String[]{ String.valueOf(kurum) });

        // add each row's value to list
        while (cursor.moveToNext()) {

            kurumaBagliSulListesiLst.add(cursor.getString(cursor.getColumnIndex("saatli_ulasim_listesi")));
        }
        cursor.close();
        return  kurumaBagliSulListesiLst;

    }

    /**
     * gun must be one of the weekday names written by insertHareketSaatBilgileri, such as
     * "Pazartesi"; any other spelling yields an empty list, and a list stored twice yields each
     * hour twice.
     */
    public List<String> sulaBagliSaatListesi(String sul , String gun){

        List<String> sulaBagliSaatListesiLst = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // create select query
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SUL_SAATLERI + " WHERE saatli_ulasim_listesi = ? and  gun = ?", new String[]{ String.valueOf(sul), String.valueOf(gun) });

        // add each row's value to list
        while (cursor.moveToNext()) {

            sulaBagliSaatListesiLst.add(cursor.getString(cursor.getColumnIndex("saat")));
        }
        cursor.close();
        return  sulaBagliSaatListesiLst;

    }

    /**
     * Burada TABLE_KULANICI_BILGILERI tablosunun insert, oturumu açık kullanıcının bilgisini alma ve güncelleme fonksiyonları bulunmaktadır.
     */

    public KullaniciBilgisi  oturumuAcikKullaniciBilgisi(){

        // The result is never null: with no open session the fresh object comes back holding only
        // the defaults KullaniciBilgisi gives it.
        KullaniciBilgisi kullaniciBilgisi = new KullaniciBilgisi();
        SQLiteDatabase db = this.getWritableDatabase();
        // create select query; 1 = oturum açık

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_KULLANICI_BILGILERI + " WHERE " + COLUMN_NAME_KB_OB  + " = " + kullaniciBilgisi.acikOturumDurumu, null);

        // fill the object from the matching rows
        while (cursor.moveToNext()) {

            // When several rows are marked open, each overwrites the previous one, so the last row
            // the cursor returns wins; guncelleme_tarihi is not read.
            kullaniciBilgisi.setKullaniciAdi(cursor.getString(cursor.getColumnIndex("kullanici_adi")));
            kullaniciBilgisi.setSifre(cursor.getString(cursor.getColumnIndex("sifre")));
            kullaniciBilgisi.setOturumBilgisi(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_KB_OB)));
            kullaniciBilgisi.setKayitTarihi(cursor.getString(cursor.getColumnIndex("kayit_tarihi")));
        }
        cursor.close();
        return  kullaniciBilgisi;
    }

    /**
     * The row is stored as open whatever session state the passed object carries, and earlier open
     * rows are not closed here; updateKullaniciOturumu is what ends them.
     */
    public void insertKullaniciOturumu(KullaniciBilgisi kullaniciBilgisi){

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues kullaniciBilgisiContent = new ContentValues();

            kullaniciBilgisiContent.put("kullanici_adi",  kullaniciBilgisi.getKullaniciAdi());
            kullaniciBilgisiContent.put("sifre",  kullaniciBilgisi.getSifre());
            // 1 = oturum açık
            kullaniciBilgisiContent.put(COLUMN_NAME_KB_OB, kullaniciBilgisi.acikOturumDurumu);
            kullaniciBilgisiContent.put("kayit_tarihi",  kullaniciBilgisi.getKayitTarihi());
            kullaniciBilgisiContent.put("guncelleme_tarihi", kullaniciBilgisi.getGuncellemeTarihi());
            db.insert(TABLE_KULLANICI_BILGILERI, null, kullaniciBilgisiContent);
            db.close();
        }
        catch (Exception e){
            Log.i("Sql Hatası", e.getMessage());
        }

    }

    /**
     * Closes every open session at once rather than a single user's: all rows in the open state
     * switch to closed, get a blank password and a fresh guncelleme_tarihi, while kullanici_adi
     * and kayit_tarihi are kept.
     */
    public void  updateKullaniciOturumu(){

        try {

            // A fresh object is created only to read its open and closed state values.
            KullaniciBilgisi kullaniciBilgisi = new KullaniciBilgisi();
            SQLiteDatabase db = this.getWritableDatabase();

            // 0 = oturum kapalı
            ContentValues kullaniciBilgisiContent = new ContentValues();
            kullaniciBilgisiContent.put(COLUMN_NAME_KB_OB,kullaniciBilgisi.kapaliOturumDurumu);
            kullaniciBilgisiContent.put("sifre","");
            // The pattern gives a 16-character stamp with minute precision in the device's default
            // time zone.
            SimpleDateFormat kayitTarihi = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            kullaniciBilgisiContent.put("guncelleme_tarihi",kayitTarihi.format(Calendar.getInstance().getTime()));

            // oturumu açık (1) kayıtlar güncellenir
            String clause = COLUMN_NAME_KB_OB + " = ?";
            String[] cGuncelle = { String.valueOf(kullaniciBilgisi.acikOturumDurumu)  };

            db.update(TABLE_KULLANICI_BILGILERI, kullaniciBilgisiContent, clause ,cGuncelle);

            db.close();
        }
        catch (Exception e){
            Log.i("Sql Hatası", e.getMessage());
        }

    }

    /**
     * Burada cihaz bilgileri ekleme ve güncelleme fonksiyonları bulunmaktadır.
     */

    public CihazBilgileri cihazBilgisi(){

        // Reads only the first device row; any further rows are ignored.
        CihazBilgileri cihazBilgileri = new CihazBilgileri();
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            String sql = "SELECT * FROM " + TABLE_CIHAZ_BILGILERI + " ";

            // create select query
            Cursor cursor = db.rawQuery(sql, null);
            Log.i("Sql Bilgisi",sql);
            // fill the object from the first row
            if (cursor.moveToFirst()) {

                cihazBilgileri.setPlaka(cursor.getString(cursor.getColumnIndex("plaka")));
                cihazBilgileri.setCihazAdi(cursor.getString(cursor.getColumnIndex("cihaz_adi")));
                cihazBilgileri.setCihazKurumNumarasi(cursor.getString(cursor.getColumnIndex("cihaz_kurum_numarasi")));
                cihazBilgileri.setCihazNumarasi(cursor.getString(cursor.getColumnIndex("cihaz_numarasi")));
                cihazBilgileri.setIccidNumarasi(cursor.getString(cursor.getColumnIndex("iccid_numarasi")));
            }
            cursor.close();

        }
        catch (Exception e){
            Log.i("Sql Hatası", e.getMessage());
        }

        // A missing row, a failed read and a stored NULL iccid all leave the iccid null here, so
        // each of them returns null to the caller.
        if(cihazBilgileri.getIccidNumarasi() != null) {
            return cihazBilgileri;
        }
        else {
            return null;
        }

    }

    /**
     * Adds a new row on every call without checking for an existing device record, while
     * cihazBilgisi keeps reading only the first row.
     */
    public void insertCihazBilgisi(CihazBilgileri cihazBilgileri){

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues cihazBilgisiContent = new ContentValues();

            cihazBilgisiContent.put("plaka" ,cihazBilgileri.getPlaka());
            cihazBilgisiContent.put("cihaz_adi" ,cihazBilgileri.getCihazAdi());
            cihazBilgisiContent.put("cihaz_kurum_numarasi" ,cihazBilgileri.getCihazKurumNumarasi());
            cihazBilgisiContent.put("cihaz_numarasi" ,cihazBilgileri.getCihazNumarasi());
            cihazBilgisiContent.put("iccid_numarasi" ,cihazBilgileri.getIccidNumarasi());
            SimpleDateFormat kayitTarihi = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // One Calendar instance feeds both stamps, so kayit_tarihi and guncelleme_tarihi start
            // out equal.
            Calendar takvim = Calendar.getInstance();
            cihazBilgisiContent.put("kayit_tarihi" ,kayitTarihi.format(takvim.getTime()));
            cihazBilgisiContent.put("guncelleme_tarihi" ,kayitTarihi.format(takvim.getTime()));
            db.insert(TABLE_CIHAZ_BILGILERI, null, cihazBilgisiContent);
            db.close();
        }
        catch (Exception e){
            Log.i("Sql Hatası", e.getMessage());
        }

    }

    /**
     * Rows are matched by the iccid carried in the passed object, so the iccid itself cannot be
     * changed this way: a new iccid matches no row and nothing is updated. kayit_tarihi keeps its
     * first stored value.
     */
    public void  updateCihazBilgisi(CihazBilgileri cihazBilgileri) {

        try{
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues cihazBilgisiContent = new ContentValues();

            cihazBilgisiContent.put("plaka" ,cihazBilgileri.getPlaka());
            cihazBilgisiContent.put("cihaz_adi" ,cihazBilgileri.getCihazAdi());
            cihazBilgisiContent.put("cihaz_kurum_numarasi" ,cihazBilgileri.getCihazKurumNumarasi());
            cihazBilgisiContent.put("cihaz_numarasi" ,cihazBilgileri.getCihazNumarasi());
            cihazBilgisiContent.put("iccid_numarasi" ,cihazBilgileri.getIccidNumarasi());
            SimpleDateFormat kayitTarihi = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            cihazBilgisiContent.put("guncelleme_tarihi" ,kayitTarihi.format(Calendar.getInstance().getTime()));

            db.update(TABLE_CIHAZ_BILGILERI, cihazBilgisiContent, "iccid_numarasi = ?",new String[] { String.valueOf(cihazBilgileri.getIccidNumarasi()) });
            db.close();
        }
        catch (Exception e){
            Log.i("Sql Hatası", e.getMessage());
        }

    }

}
