/*
 * Unit tests, run under Robolectric with a plain Application, that pin the behaviour of the kit's
 * request object, URL building, 3DES cipher, and text, date and hash helpers. Each test builds its
 * own objects. The only shared state touched is the Talriza singleton's config, which one test
 * changes and then puts back.
 */
package com.talriza.kit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talriza.kit.net.TripleDes;
import com.talriza.kit.utils.http.HttpUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.MCryptoUtils;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.MFileUtils;
import com.talriza.kit.utils.util.MTextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The rules the kit's jobs and the app rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KitRulesTest {

    @Test
    public void cookieListIsTheStoreAndJoinsWithSemicolons() {
        // The cookie list is the backing store, so adding to it directly shows up in the joined
        // string. Setting null clears the list rather than leaving stale entries.
        WebRequest wr = new WebRequest();
        assertEquals("", wr.getCookies());
        wr.setCookies("sid=1");
        wr.getCookiesList().add("pw=2");
        assertEquals("sid=1;pw=2", wr.getCookies());
        wr.setCookies(null);
        assertEquals("", wr.getCookies());
        assertTrue(wr.getCookiesList().isEmpty());
    }

    @Test
    public void newRequestCanBeSentAsItIs() {
        WebRequest wr = new WebRequest();
        // A fresh request defaults to GET and hands out non-null, writable param and header maps.
        assertEquals(WebRequest.RequestType.httpClientGet, wr.getRequestType());
        wr.getParam().put("jiekounum", "4");
        wr.getHeader().put("X-App", "1");
        // The timeout is read from the shared singleton config, not stored on the request.
        // Restoring the old value in finally keeps other tests from seeing 3000.
        KitConfig config = Talriza.getInstance().config;
        Object old = config.getValue(KitConfig.CONFIG.HTTP_TIME_OUT);
        config.setValue(KitConfig.CONFIG.HTTP_TIME_OUT, 3000);
        try {
            assertEquals(3000, wr.getTimeOut());
        } finally {
            config.setValue(KitConfig.CONFIG.HTTP_TIME_OUT, old);
        }
        assertNotNull(Talriza.getInstance().http);
        assertNotNull(Talriza.getInstance().file);
    }

    @Test
    public void purlAppendsEncodedParams() {
        WebRequest wr = new WebRequest();
        wr.setUrl("http://server.example:8066/user/getalldata");
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("xingming", "张 三");
        wr.setParam(param);
        // Values are form-encoded: the space becomes "+" and non-ASCII characters become UTF-8
        // percent escapes.
        assertEquals("http://server.example:8066/user/getalldata?xingming=%E5%BC%A0+%E4%B8%89",
                HttpUtils.UrlParameter(wr));
        // With a query already present, "&" joins the new params instead of "?".
        wr.setUrl("http://server.example:8066/doc/index?id=1");
        assertEquals("http://server.example:8066/doc/index?id=1&xingming=%E5%BC%A0+%E4%B8%89",
                HttpUtils.UrlParameter(wr));
    }

    @Test
    public void tripleDesMatchesTheJdksDesede() throws Exception {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] data = "安全镯 3DES 数据".getBytes(StandardCharsets.UTF_8);
        TripleDes td = new TripleDes();

        byte[] sealed = td.tripleEncrypt(key, data, 0, data.length);

        // The data is 21 bytes. DESede with NoPadding only accepts whole 8-byte blocks, so the
        // padded form is what the JDK cipher must see.
        byte[] padded = td.generateSubString(data);
        Cipher desede = Cipher.getInstance("DESede/ECB/NoPadding");
        // Two-key 3DES: the 16-byte key is widened to K1|K2|K1 by copying bytes 0 to 7 into
        // positions 16 to 23.
        byte[] key24 = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, key24, 16, 8);
        desede.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24, "DESede"));
        assertArrayEquals(desede.doFinal(padded), sealed);
        // Decrypting gives back exactly the 21 input bytes, so the padding is dropped on the way
        // back.
        assertArrayEquals(data, td.tripleDecrypt(key, sealed, 0, sealed.length));
    }

    @Test
    public void textRules() {
        assertTrue(MTextUtils.isEmpty(null));
        // The literal text "null" counts as empty, but whitespace only counts as empty in the
        // absolute check.
        assertTrue(MTextUtils.isEmpty("null"));
        assertFalse(MTextUtils.isEmpty(" "));
        assertTrue(MTextUtils.isAbsolutelyEmpty(" "));
        assertTrue(MTextUtils.isPhone("13812345678"));
        assertFalse(MTextUtils.isPhone("1381234567"));
    }

    @Test
    public void serverDatesAreBeijingTimeAndBadTextGivesNull() {
        // 1394005085953 ms is 07:38:05.953 UTC. The offset 8 adds eight hours to give 15:38:05,
        // and the milliseconds are dropped by the pattern.
        assertEquals("2014-03-05 15:38:05", MDateUtils.formatDate(1394005085953L, "yyyy-MM-dd HH:mm:ss", 8));
        // Text that lacks the pattern's seconds fails to parse and yields null rather than
        // throwing.
        assertNull(MDateUtils.string2Date("2014-03-05 10:20", "yyyy-MM-dd HH:mm:ss"));
        assertNotNull(MDateUtils.string2Date("2014-03-05 10:20", "yyyy-MM-dd HH:mm"));
        // The one-argument form accepts unpadded month and day.
        Date day = MDateUtils.string2Date("2014-3-5");
        assertEquals(2014, MDateUtils.getValueForDate(day, Calendar.YEAR));
        assertEquals(5, MDateUtils.getValueForDate(day, Calendar.DAY_OF_MONTH));
        assertNull(MDateUtils.string2Date("选择时间"));
    }

    @Test
    public void cacheNamesAreUpperCaseMd5OfTheUrl() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MCryptoUtils.md5("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MCryptoUtils.md5Low("abc"));
        String url = "http://files.example:8066/a.jpg";
        // Cache file names are the upper-case MD5 of the full URL.
        assertEquals(MCryptoUtils.md5(url), MFileUtils.getMd5UrlName(url));
    }
}
