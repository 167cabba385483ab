/*
 * Wraps a certificate-pinned Apache HttpClient for POST and GET calls, plus a separate
 * HttpsURLConnection path for streaming. Each send method replaces the stored HttpResponse that
 * getHttpStatus later reads, so calls on one instance must not overlap. sendISPost signs the body
 * with getMacHeader, whose key comes from the server token in GlobalVars.initEntry and a counter
 * shared by all instances. Failures are logged and show up as null returns, except in
 * getHttpStream, which throws.
 */
package com.solbetor.finder.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.UnsupportedCharsetException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.thoughtcrime.ssl.pinning.util.PinningHelper;

@SuppressWarnings({"deprecation","unused"})
public class HttpRequest{

    // Last HttpResponse from sendPost, sendISPost or sendGet, reset to null at the start of each.
    public HttpResponse response = null;

    private HttpPost postRequest = null;
    private DefaultHttpClient httpClient;
    private String responseBody;
    private HttpGet getRequest = null;
    private int statusCode = 0;
    public static final String HMAC_HEADER_NAME = "X-OpenStore-Auth";

    public HttpRequest(Context context) {
        this(context,true);
    }

    public HttpRequest(Context context, boolean closeOnDestroy) {

            configureClient(context);

    }

    private void configureClient(Context context) {

        HttpParams connmanagerParams = new BasicHttpParams();

        //a connection timeout of 0 means no timeout
        HttpConnectionParams.setConnectionTimeout(connmanagerParams,0);
        //a socket read timeout of 0 means no timeout
        HttpConnectionParams.setSoTimeout(connmanagerParams,0);

        // PinningHelper builds the client with a fixed list of hex pin strings, which the pinning
        // library checks against each server's certificate chain. A server that matches none makes
        // execute fail, and the send methods then return null.
        httpClient = (DefaultHttpClient) PinningHelper
                .getPinnedHttpClient(context,
                        new String[]{
                                "9ccc6ac7820f0da26828372dd60445d2fc379be5",
                                "f973a9eef6f85c81e4bbbff5a35da436b0773b48",
                                "1139671d91f296c226a3afe1c4922c76bddb969d",
                                "9b0b4abc1232f6aa88c7ac615b0cadd945f358d7",
                                "423b11f8356c4b8ecc8eb1aa42460501761b7b1b",
                                "fa206c95d2c691bf9021cdb6763b993db3e32d61",
                                "a80ef1115d5c6203de7bd511bf0d6c7866b0e749",
                                "927125d7d0f3c3002dbcafc0000a617866859211",
                                "9c260a1d64d9ea86ed93568c95ce5cab5a06e479",
                                "608b20d69d9e128f3571182c0c002233deb5638f",
                                "aa18b488188b9845bae9f729e801cbcecabd8524",
                                "360717ba794ef8252403d0b994e76ff7782327c5",
                                "7f32a43180f7a49a57025c74a590ee2f40b3aa6d",
                                "f8e70b6185012ff29bef0d1a5c51ad9da825b528",
                                "8dd8b179258dd97e417e6a23b70e5780ac2e756b",
                                "f844dbc33e654b639fca448398f81d2e3335e689",
                                "c04990e5dcd50c98a955923e9e951f7ad07961b1"});
    }

    // After this, the next request starts without any of the cookies received so far.
    public void clearCookies(){
        httpClient.getCookieStore().clear();
    }

    // Aborts only the most recent POST and leaves a pending GET alone. Any exception, including
    // the one raised when no POST has been created yet, is printed rather than thrown.
    public void abort(){
        try{
            if(httpClient!=null){
                System.out.println("Abort.");
                postRequest.abort();
            }
        }catch(Exception e){
            System.out.println("Your App Name Here"+e);
        }
    }

    // Posts data as a UTF-8 string entity and returns the response body stream. It returns null
    // when execution fails or the response has no entity, and the response itself stays in
    // this.response for getHttpStatus.
    public InputStream sendPost(String url, String data){

        InputStream response = null;
        responseBody = null;
        // The cookie policy is set on the client's shared params, so it persists for later
        // requests on this client, GETs included.
        httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);

        postRequest = new HttpPost(url);

        this.response = null;

        StringEntity tmp = null;
        try {
            tmp = new StringEntity(data,HTTP.UTF_8);
        } catch (UnsupportedCharsetException e) {
            Log.e("Finder", "HttpUtils : UnsupportedEncodingException : " + e);
        }

        // tmp is null here if the entity could not be built, and the POST then goes out without a
        // body.
        postRequest.setEntity(tmp);

        try{
            (this.response) = httpClient.execute(postRequest,new BasicHttpContext());
        }
        catch(Exception ex){
            Log.e("Finder", "HttpUtils: " +  ex);
        }

        try {
            response = (this.response == null || this.response.getEntity()==null) ? null : this.response.getEntity().getContent();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    // Works like sendPost but adds the auth header. A missing response surfaces as the caught
    // NullPointerException, and null is returned.
    public InputStream sendISPost(String url, String data){
        InputStream response = null;
        responseBody = null;
        httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);

        postRequest = new HttpPost(url);
        this.response = null;

        StringEntity tmp = null;
        try {
            tmp = new StringEntity(data,HTTP.UTF_8);
        } catch (UnsupportedCharsetException e) {
            Log.e("Finder", "HttpUtils : UnsupportedEncodingException : " + e);
        }
        postRequest.setEntity(tmp);

        // The MAC covers the exact data string placed in the entity above, so the body must not
        // change after this point. Each call may also advance the bad-token counter in
        // getMacHeader.
        postRequest.addHeader(HMAC_HEADER_NAME, HttpRequest.getMacHeader(data));

        try{
            (this.response) = httpClient.execute(postRequest,new BasicHttpContext());

        }
        catch(Exception ex){
            Log.e("Finder", "HttpUtils: " +  ex);
        }

        try {
            response =  this.response.getEntity().getContent();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        return response;
    }

    // Returns the whole body decoded by EntityUtils, or null when the request fails or has no
    // entity. No auth header is added.
    public String sendGet(String url){

        getRequest = new HttpGet(url);
        response = null;
        responseBody = null;
        try{
            (response) = httpClient.execute(getRequest);

        }
        catch(Exception ex){
            Log.e("Finder", ex.getMessage());
        }

        try {
            responseBody = (response == null || response.getEntity() == null) ? null : EntityUtils.toString(response.getEntity());
        } catch (IOException e) {
            Log.e("Finder", e.getMessage());
        }

        return responseBody;
    }

    // Opens its own HttpsURLConnection, records the response code in statusCode, and returns the
    // input stream only for HTTP 200, otherwise null. The cast means a plain http URL fails with
    // ClassCastException. Other checked failures become IOException("Error connecting") and are
    // rethrown unchecked through sneakyThrow.
    public InputStream getHttpStream(String urlString) {
        try {
            InputStream in = null;
            URL url = new URL(urlString);
            HttpsURLConnection conn = (HttpsURLConnection) (url.openConnection());

            if (!(conn instanceof HttpURLConnection)) throw new IOException (
                    "Not an HTTP connection");

            try{
                HttpURLConnection httpConn = (HttpURLConnection) conn;
                httpConn.setAllowUserInteraction(false);
                httpConn.setInstanceFollowRedirects(true);
                httpConn.setRequestMethod("GET");
                httpConn.connect();
                this.setStatusCode(httpConn.getResponseCode());
                if (this.getStatusCode2() == HttpURLConnection.HTTP_OK) {
                    in = httpConn.getInputStream();
                }
            }
            catch (RuntimeException ex)
            {
                throw ex;
            }
            catch (Exception ex)
            {
                throw new IOException("Error connecting");
            }
            return in;
        } catch (IOException e) {
            // the method declares no checked exceptions, so I/O failures propagate unchecked
            throw HttpRequest.<RuntimeException>sneakyThrow(e);
        }
    }


    private void setStatusCode(int code)
    {
        statusCode=code;
    }
    private int getStatusCode2()
    {
        return statusCode;
    }

    // Reads the status of the last Apache-client response, not the code stored by getHttpStream,
    // and needs a prior request that got a response.
    public int getHttpStatus(){

        return response.getStatusLine().getStatusCode();

    }

    // Counts how many MACs have had the bad-token number appended. It is static, so every instance
    // shares it.
    private static int badTokenHits = 0;

    // The key is the server token ("" before init), then AppSettings.badTokenNumber on calls made
    // while that number exceeds badTokenHits, then a fixed suffix. The body's UTF-8 bytes are
    // signed with HMAC-SHA512 and Base64-encoded. With badTokenNumber 2 and no prior hits, the
    // first two calls append "2" and later calls do not. Returns "" if the MAC cannot be computed.
    public static String getMacHeader(final String body) {

        String tok = "";
        if (GlobalVars.initEntry != null) {
            tok = GlobalVars.initEntry.serverToken;

        }

        if (AppSettings.badTokenNumber > badTokenHits) {
            Log.v("PPC", "Bad Token Number " + AppSettings.badTokenNumber + " Bad token Hits " + badTokenHits);
            tok += AppSettings.badTokenNumber + "";
            badTokenHits++;
        }

        String key = tok + "HMAC_SECRET_PLACEHOLDER";
        String out = "";

        try {
            final Mac mac = Mac.getInstance("HMACSHA512");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), mac.getAlgorithm()));
            out = Base64.encodeToString(mac.doFinal(body.getBytes("UTF-8")), false);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return out;
    }

    // T is inferred as RuntimeException at the call site and the cast is erased, so a checked
    // exception is thrown without being declared. The RuntimeException return type only lets
    // callers write throw.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
