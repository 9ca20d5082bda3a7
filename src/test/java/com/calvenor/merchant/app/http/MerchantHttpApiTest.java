/*
 * Tests MerchantHttpApi end to end against the stub server: the signed parameters each request
 * carries, how business and HTTP failures reach the callback, and multipart upload of files. Each
 * test starts an API call with a Recorder and waits until onFinish is recorded, then checks the
 * order and the values the callbacks delivered. rawPost bypasses the API and replays a captured
 * parameter map directly, which probes the stub's signature check. get and read fetch uploaded
 * files back for a byte comparison.
 */
package com.calvenor.merchant.app.http;

import com.alibaba.fastjson.JSON;
import com.calvenor.merchant.app.config.AppConfig;
import com.calvenor.merchant.function.bean.ImgFileListBase;
import com.calvenor.merchant.function.bean.RspLoginInfo;
import com.calvenor.merchant.function.bean.RspUserInfo;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.testsupport.MerchantTestBase;
import com.dk.frame.dkhttp.HttpCallback;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MerchantHttpApiTest extends MerchantTestBase {

    /** Records what the API delivered, in order. */
    static class Recorder<T> extends HttpCallback<T> {
        final List<String> calls = new ArrayList<>();
        int status;
        int code = -1;
        T data;
        String msg;

        @Override
        public void onSuccess(int code, T data) {
            calls.add("success");
            this.code = code;
            this.data = data;
        }

        @Override
        public void onFailure(int httpStatus, int code, T data, String msg) {
            calls.add("failure");
            this.status = httpStatus;
            this.code = code;
            this.data = data;
            this.msg = msg;
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }

        /**
         * Used as the wait condition. The asserted orders show onFinish arrives after onSuccess or
         * onFailure, so the other fields are set by then.
         */
        boolean finished() {
            return calls.contains("finish");
        }
    }

    @Test
    public void signedRequestIsAcceptedAndTamperedOnesAreRefused() throws Exception {
        MerchantStubServer.Account me = createAndLogIn("13800000001", "secret1");
        Recorder<RspUserInfo> profile = new Recorder<RspUserInfo>() {
        };
        MerchantHttpApi.getInstance().getMyProfile(context, profile);
        waitFor(profile::finished);

        assertEquals(List.of("success", "finish"), profile.calls);
        assertEquals(0, profile.code);
        assertEquals("13800000001", profile.data.getInfo().getTelephone());
        // lastParams returns the form fields the stub received on that path. Only presence is
        // checked for the common and signature fields; token and uid are compared with the
        // account.
        Map<String, String> sent = server.lastParams(MerchantHttpApi.PATH_MY_PROFILE);
        for (String name : new String[]{"v", "oem", "app", "pt", "osPlatform", "ver", "clientType", "sequenceId", "time", "sv", "sign", "timestamp"}) {
            assertNotNull(name, sent.get(name));
        }
        assertEquals(me.token, sent.get("token"));
        assertEquals(String.valueOf(me.uid), sent.get("uid"));

        // The same request replayed as sent passes; with sequenceId or sign changed it is refused.
        assertEquals(0, rawPost(sent).getIntValue("code"));
        Map<String, String> badSv = new HashMap<>(sent);
        // Appending "1" changes one signed field while sign stays the same, so the check fails
        // with ERR_CHECK.
        badSv.put("sequenceId", sent.get("sequenceId") + "1");
        assertEquals(MerchantStubServer.ERR_CHECK, rawPost(badSv).getIntValue("code"));
        Map<String, String> badSign = new HashMap<>(sent);
        // Changing timestamp alone, with sign untouched, is refused in the same way.
        badSign.put("timestamp", sent.get("timestamp") + "1");
        assertEquals(MerchantStubServer.ERR_CHECK, rawPost(badSign).getIntValue("code"));

        // A session the server no longer knows gets 942202.
        server.logIn(me);
        Recorder<RspUserInfo> stale = new Recorder<RspUserInfo>() {
        };
        MerchantHttpApi.getInstance().getMyProfile(context, stale);
        waitFor(stale::finished);
        assertEquals(List.of("failure", "finish"), stale.calls);
        assertEquals(MerchantStubServer.ERR_TOKEN, stale.code);
    }

    @Test
    public void serverErrorCodeAndHttpErrorReachOnFailure() {
        server.createAccount("13800000002", "secret2");
        Recorder<RspLoginInfo> wrong = new Recorder<RspLoginInfo>() {
        };
        // A wrong password still comes back with HTTP 200. The business code 1010 and the server's
        // message go to onFailure with null data, and onSuccess is never called.
        MerchantHttpApi.getInstance().login(context, "13800000002", 1, "nope", 0, null, null, wrong);
        waitFor(wrong::finished);
        assertEquals(List.of("failure", "finish"), wrong.calls);
        assertEquals(200, wrong.status);
        assertEquals(1010, wrong.code);
        assertEquals("账号或密码错误", wrong.msg);
        assertNull(wrong.data);

        // Appending /missing to the base URL makes every path unknown to the stub. The failure
        // carries HTTP 404 and a code of 0, not the recorder's -1 default.
        AppConfig.baseUrl = server.baseUrl() + "/missing";
        Recorder<RspLoginInfo> http = new Recorder<RspLoginInfo>() {
        };
        MerchantHttpApi.getInstance().login(context, "13800000002", 1, "secret2", 0, null, null, http);
        waitFor(http::finished);
        assertEquals(List.of("failure", "finish"), http.calls);
        assertEquals(404, http.status);
        assertEquals(0, http.code);
    }

    @Test
    public void multipartUploadRoundTripsFiles() throws Exception {
        createAndLogIn("13800000003", "secret3");
        byte[] first = {(byte) 0xFF, (byte) 0xD8, 0, 13, 10, 45, 45, 1};
        // The second file contains CRLF followed by "--", text that looks like a multipart
        // delimiter line, so an exact round trip shows the body was not split there.
        byte[] second = "second\r\n--file".getBytes("UTF-8");
        File dir = context.getCacheDir();
        File[] files = {write(new File(dir, "a.jpg"), first), write(new File(dir, "b.jpg"), second)};
        Recorder<ImgFileListBase> upload = new Recorder<ImgFileListBase>() {
        };
        MerchantHttpApi.getInstance().uploadImgFiles(context, files, upload);
        waitFor(upload::finished);

        assertEquals(List.of("success", "finish"), upload.calls);
        // The returned URLs follow the order the files were passed in, so each one is fetched and
        // compared byte for byte with its source.
        String[] urls = upload.data.getInfo();
        assertEquals(2, urls.length);
        assertArrayEquals(first, get(urls[0]));
        assertArrayEquals(second, get(urls[1]));
    }

    private static File write(File f, byte[] bytes) throws Exception {
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    /**
     * Builds a form-urlencoded body in the map's iteration order, with only the values URL-encoded
     * as UTF-8. setDoOutput makes the connection a POST, always to PATH_MY_PROFILE, and the reply
     * is parsed as a JSON object.
     */
    private com.alibaba.fastjson.JSONObject rawPost(Map<String, String> fields) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + MerchantHttpApi.PATH_MY_PROFILE).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(sb.toString().getBytes("UTF-8"));
        return JSON.parseObject(new String(read(c.getInputStream()), "UTF-8"));
    }

    private static byte[] get(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns no more bytes, then closes it; used
     * for both the stub's replies and the uploaded files.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
