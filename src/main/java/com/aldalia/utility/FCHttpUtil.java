/*
 * Static HTTP helpers that send form-encoded or JSON requests and return either the raw response
 * stream or the body as a String. All Apache-based methods except httpPostTest take a freshly
 * built client from getHttpsClient, which registers http and https schemes and applies a
 * 180-second timeout. The OkHttp methods build their own client per call with shorter timeouts.
 * Every request method catches any exception, prints it and returns null, so callers must check
 * for null rather than catch.
 */
package com.aldalia.utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class FCHttpUtil {

    /**
     * Milliseconds, i.e. 180 seconds; used for connect, socket-read and connection-manager waits
     * in getHttpsClient.
     */
    private final static int HTTP_TIMEOUT = 180000;

    /**
     * Form-posts the image string under the key "image" followed by names[i]=values[i] pairs and
     * returns the unread response stream. The loop runs to values.length, so names needs at least
     * that many entries or the resulting exception yields null.
     */
    public static InputStream ImageUploading(String image,String[] values, String[] names,
                                             String FCActionID) {
        try {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("image", image));
            for (int i = 0; i < values.length; i++) {
                nameValuePairs.add(new BasicNameValuePair(names[i], values[i]));
                System.out.println(names[i] +"    working on   "+ values[i]);
            }

            HttpClient httpClient= getHttpsClient();
            HttpPost httpPost = new HttpPost(FCActionID);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // execute returns for any HTTP status, so an error page comes back as a stream just
            // like a success.
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
            e.getLocalizedMessage();
            e.getCause();
            return null;

        }
    }

    /**
     * Same flow as ImageUploading, with the payload under the key "media".
     */
    public static InputStream VideoUploading(String media,String[] values, String[] names,
                                             String FCActionID) {
        try {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("media", media));
            for (int i = 0; i < values.length; i++) {
                nameValuePairs.add(new BasicNameValuePair(names[i], values[i]));
                System.out.println(names[i] +"    working on   "+ values[i]);
            }

            HttpClient httpClient= getHttpsClient();
            HttpPost httpPost = new HttpPost(FCActionID);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();

            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
            e.getLocalizedMessage();
            e.getCause();
            return null;

        }
    }

    /**
     * Form post like httpPost, but the body is read fully into a String via
     * UtilClassForValidations.convertStringFromInputStream before returning.
     */
    public static String  httpPost1(String url,String[] values, String[] names) {
        try {
            HttpPost request = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            for (int i = 0; i < values.length; i++) {
                nameValuePairs.add(new BasicNameValuePair(names[i], values[i]));
            }
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpClient httpClient1 = getHttpsClient();
            HttpResponse response = httpClient1.execute(request);
            HttpEntity responseEntity = response.getEntity();
            InputStream inputStream = responseEntity.getContent();
            String json = UtilClassForValidations.convertStringFromInputStream(inputStream);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Request.Builder defaults to GET, so this fetches url with no body and returns the response
     * text, with 150-second connect, write and read timeouts.
     */
    public static String httpPostForString(String url) {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(150, TimeUnit.SECONDS)
                    .writeTimeout(150,TimeUnit.SECONDS)
                    .readTimeout(150,TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response responses = null;
            responses = client.newCall(request).execute();
            // OkHttp does not throw on a non-2xx status, so that body text is returned too; null
            // comes only from an exception.
            String jsonData = responses.body().string();
            return jsonData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Posts a JSON object built from the two arrays, with 45-second timeouts, and returns the
     * response body text.
     */
    public static String okhttpPost(String url, String[] values, String[] names) {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(45, TimeUnit.SECONDS)
                    .writeTimeout(45,TimeUnit.SECONDS)
                    .readTimeout(45,TimeUnit.SECONDS)
                    .build();
            MediaType JSON = MediaType.parse("application/json");
            JSONObject jsonObject = new JSONObject();
            // A JSONException ends the loop, but the entries already put are still sent.
            try {
                for (int i = 0; i < values.length; i++) {
                    jsonObject.put(values[i], names[i]);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(JSON, jsonObject.toString());
            Request request = new Request.Builder().url(url).post(body).addHeader("Content-Type", "application/json").build();
            Response response = client.newCall(request).execute();
            String jsonData = response.body().string();
            return jsonData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Form post through getHttpsClient that returns the unread response stream; the caller reads
     * and closes it.
     */
    public static InputStream httpPost(String url, String[] values, String[] names) {
        try {
            HttpPost request = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            for (int i = 0; i < values.length; i++) {
                nameValuePairs.add(new BasicNameValuePair(names[i], values[i]));
            }
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = getHttpsClient().execute(request);
            HttpEntity responseEntity = response.getEntity();
            InputStream inputStream = responseEntity.getContent();
            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts names[i]=values[i] as a UTF-8 JSON object through a plain DefaultHttpClient, so
     * getHttpsClient's scheme registry and 180-second timeouts do not apply here.
     */
    public static InputStream httpPostTest(String url, String[] values, String[] names) {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost( url );
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < values.length; i++) {
                jsonObject.put(names[i], values[i]);
            }

            StringEntity se = new StringEntity(jsonObject.toString(),"UTF-8");

            se.setContentType( "application/json" );
            httpPost.setEntity( se );
            HttpResponse httpresponse = httpClient.execute( httpPost );
            HttpEntity responseEntity = httpresponse.getEntity();
            InputStream inputStream = responseEntity.getContent();
            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * GET through getHttpsClient that returns the unread response stream.
     */
    public static InputStream executeHttpGet(String url) {
        try {
            HttpRequestBase request = new HttpGet(url);
            HttpResponse response = getHttpsClient().execute(request);
            HttpEntity responseEntity = response.getEntity();
            InputStream inputStream = responseEntity.getContent();
            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Builds a new client on each call. The first DefaultHttpClient only supplies a params object
     * carrying the connection timeout; the second client, backed by a SingleClientConnManager over
     * the registry, reuses those params.
     */
    public static HttpClient getHttpsClient() {
        X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, HTTP_TIMEOUT);
        HttpClient client = new DefaultHttpClient(httpParameters);

        SchemeRegistry registry = new SchemeRegistry();
        // https on 443 uses the default SSL socket factory with the browser-compatible hostname
        // verifier; http on 80 uses plain sockets.
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier(hostnameVerifier);
        registry.register(new Scheme("https", socketFactory, 443));
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        // SingleClientConnManager holds one connection at a time; because every call builds its
        // own client, concurrent requests do not share it.
        SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
        HttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());

        // Set timeouts
        HttpParams params = httpClient.getParams();
        // Connect, socket-read and connection-manager timeouts all use HTTP_TIMEOUT.
        HttpConnectionParams.setConnectionTimeout(params, HTTP_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);
        HttpConnectionParams.setTcpNoDelay(httpParameters, true);
        ConnManagerParams.setTimeout(params, HTTP_TIMEOUT);
        return httpClient;
    }
}
