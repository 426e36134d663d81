/*
 * SQLite helper for a MONEYBOOK table of received messages. saveArticle inserts one row per
 * message stamped with the current time. getRecentHtml reads the ten newest rows back and builds
 * an HTML fragment from them, escaping each value. Each method opens its own database handle, and
 * saveArticle closes its handle after the insert.
 */
package com.briderio.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MoneybookDbHelper extends SQLiteOpenHelper {

    /**
     * Name, factory and version go straight to SQLiteOpenHelper; raising the version triggers
     * onUpgrade.
     */
    public MoneybookDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters because getRecentHtml reads by index: 0 _id, 1 message, 2 title, 3
        // imgurl, 4 weblink, 5 create_at.
        db.execSQL("CREATE TABLE MONEYBOOK (_id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, title TEXT, imgurl TEXT, weblink TEXT,create_at Date);");
    }
    /**
     * Empty, so raising the version leaves the existing table and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    /**
     * The create_at argument is not used; the stored timestamp is the time of the insert.
     */
    public void saveArticle(String message, String title,String imgurl,String weblink,String create_at) {
        SQLiteDatabase db = getWritableDatabase();

        // Stored as text such as "yyyy-MM-dd HH:mm:ss" in the device's local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String now =sdf.format(new Date());
        // The null first value lets AUTOINCREMENT assign _id. String.valueOf turns a null message,
        // title or weblink into the text "null", while a null imgurl stays SQL NULL.
        db.execSQL("INSERT INTO MONEYBOOK VALUES(null, ?, ?, ?, ?, ?);",
                new Object[]{String.valueOf(message), String.valueOf(title), imgurl, String.valueOf(weblink), now});
        db.close();
    }

    public String getRecentHtml() {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor;
        String webtext = "";
        String imgUrl = "";
        String long_title="";
        // Newest ten rows by descending _id, so the HTML lists the most recent first.
        cursor = db.rawQuery("SELECT * FROM MONEYBOOK  order by _id desc limit 10", null);
        while (cursor.moveToNext()) {

            // imgUrl is set on every row, so a missing image never carries over from the previous
            // row.
            if(cursor.getString(3)!=null) {
                imgUrl = cursor.getString(3);
            }
            else{
                imgUrl=null;
            }
            String message=null;
            try {
                // Message and title are stored URL-encoded and decoded here; for example, "a%20b"
                // and "a+b" both become "a b". If UTF-8 is unsupported, the title becomes null.
                message = URLDecoder.decode(cursor.getString(1), "UTF-8");
                long_title  = URLDecoder.decode(cursor.getString(2),"UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                long_title = null;
            }

            // Rows with a non-empty image URL get an img tag plus the URL as text; other rows get
            // only the message, link and date.
            if(!TextUtils.isEmpty(imgUrl)) {

                webtext = webtext
                        + "<p>"+escapeHtml(cursor.getString(0))+" : 제목 &lt;"+escapeHtml(long_title)+"&gt;</p>\n"+
                        "<p>" + escapeHtml(message) + "</p>" +
                        "<p><img alt=\"\" src=\""
                        + escapeHtml(imgUrl)
                        + "\" style=\"height:1024px; width:512px\" /></p>"
                        + "<p>사진 " + escapeHtml(cursor.getString(3)) + "</p>"
                        +"<p><a href=\""+escapeHtml(cursor.getString(4))+"\"><b>"+escapeHtml(cursor.getString(4))+"</b></a></p>\n"
                        +"수신날짜 "+escapeHtml(cursor.getString(5))+"<p></p>" +
                        "<p></p>\n"+"\n";

            } else {

                webtext = webtext
                        + "<p>"+escapeHtml(cursor.getString(0))+" : 제목 &lt; "+escapeHtml(long_title)+"&gt;</p>\n"+
                        escapeHtml(message)+"\n"+
                        "<p><a href=\""+escapeHtml(cursor.getString(4))+"\"><b>"+escapeHtml(cursor.getString(4))+"</b></a></p>\n"
                        +"수신날짜 "+escapeHtml(cursor.getString(5))+"<p></p>"+
                        "<p></p>\n";

            }
        }
        cursor.close();
        return  webtext;
    }

    /**
     * String.valueOf renders null as "null"; htmlEncode then escapes <, >, &, and quotes so stored
     * values cannot add markup.
     */
    private static String escapeHtml(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
