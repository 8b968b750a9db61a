/*
 * Runs a three-request handshake with the content server over one shared Volley queue, and each
 * step starts the next from its response callback. init must come first: it reads the domain,
 * builds the DataLoader and the two SecurityMaster ciphers, and calls load only if
 * dataLoader.init() returns true. load gets or reuses a public key, makes a session key, encrypts
 * it and re-keys both ciphers. loadKey sends that encrypted key and gets back a version and an app
 * key; a new version re-keys the ciphers with the app key and loadData downloads and decrypts the
 * content, while a known version loads stored content instead. Each failure ends in
 * dataLoader.loadFail with 2, 3 or 4 for the step that failed.
 */
package com.pelsalia.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelsalia.R;
import com.pelsalia.security.CryptoMaster;
import com.pelsalia.security.DecoderException;
import com.pelsalia.security.SecurityMaster;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class HttpLoad {

    /**
     * These are static, so every HttpLoad shares these two ciphers and each init replaces them.
     * They are re-keyed first with the session key in load, then with the app key in loadKey.
     */
    private static SecurityMaster encryptor;
    private static SecurityMaster decryptor;
    /**
     * This is the endpoint for all three POST requests. It is static, so a value set by one init
     * holds for every instance.
     */
    private static String serverUrl = "https://apps.example/Serve";
    private static String domain = "";
    /**
     * This is the second half of the decrypted version##appKey reply. loadData stores it as AKEY
     * only after the content decrypts.
     */
    private String appKey = "";
    public DataLoader.OnTaskCompleted listener;
    public Context context;
    private String keyHolder;
    private String publicKey;
    private DataLoader dataLoader;
    private String version = "";
    /**
     * This is the session key encrypted with the server's public key. load sets it and loadKey
     * sends it as the ky parameter, so loadKey must not run before load has succeeded.
     */
    private String encryptedKey;
    /**
     * One queue, and so one set of dispatcher threads, for every handshake of the process.
     */
    private static RequestQueue requestQueue;
    /**
     * 100000 ms is 100 s. Only the content request in loadData uses this timeout.
     */
    private int timeoutMillis = 100000;

    public void init(Context context, DataLoader.OnTaskCompleted listener) {
        this.listener = listener;
        this.context = context;
        domain = context.getResources().getString(R.string.domain);
        // The system property pelsalia.server.url points the app at another content server.
        serverUrl = System.getProperty("pelsalia.server.url", serverUrl);
        dataLoader = new DataLoader(context, listener);
        encryptor = new SecurityMaster(Cipher.ENCRYPT_MODE, context);
        decryptor = new SecurityMaster(Cipher.DECRYPT_MODE, context);
        // The queue is created once per process. Building it from the application context keeps it
        // from holding on to the context passed in.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // When dataLoader.init() returns false, no request is sent.
        if (dataLoader.init()) {
            load();
        }

    }

    public void load() {
        // Each call to load replaces the process-wide default cookie store with an empty one, so
        // cookies from an earlier handshake are not reused.
        CookieHandler.setDefault(new CookieManager());


        StringRequest keyRequest = new StringRequest(Request.Method.POST, serverUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.w("Result ", response);

                try {
                    if (response.equals("1")) {
                        // "1": reuse the stored public key
                        publicKey = dataLoader.get("pk");
                    } else {
                        // first 20 characters are the key holder id, the rest is the public key
                        keyHolder = response.substring(0, 20);
                        // Take a 28-character reply: characters 0 to 19 become keyHolder and the
                        // last 8 become publicKey. A reply shorter than 20 characters makes
                        // substring throw, and the catch below turns that into loadFail(2).
                        publicKey = response.substring(20);
                        // Both values are stored so that a later run can send kh and, when the
                        // reply is "1", reuse pk.
                        dataLoader.store("keyHolder", keyHolder);
                        dataLoader.store("pk", publicKey);
                    }
                    // Both ciphers are re-keyed with this fresh session key before loadKey runs,
                    // so its VAK request is encrypted and its reply decrypted with this key.
                    final String sessionKey = CryptoMaster.getRandomHexString(16);
                    encryptedKey = CryptoMaster.encrypt(publicKey, sessionKey);
                    encryptor.reInit(Cipher.ENCRYPT_MODE, context, sessionKey);
                    decryptor.reInit(Cipher.DECRYPT_MODE, context, sessionKey);
                    listener.onUpdate(0, 20);
                    loadKey();
                } catch (Exception e) {
                    dataLoader.store("keyHolder", "");
                    dataLoader.store("pk", "");
                    e.printStackTrace();
                    dataLoader.loadFail(2);
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("Error ", "");
                dataLoader.loadFail(2);

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Sends the stored key holder id, or "0" when none is stored. Volley calls this
                // method when it builds the POST body.
                String keyHolder = "0";
                if (!dataLoader.get("keyHolder").equals("")) {
                    keyHolder = dataLoader.get("keyHolder");
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("kh", keyHolder);

                return params;
            }
        };
        requestQueue.add(keyRequest);

    }

    /**
     * This is the third step. loadKey starts it only after it has seen a new version and re-keyed
     * both ciphers with appKey.
     */
    public void loadData() {
        Request<String> contentRequest = new StringRequest(Request.Method.POST, serverUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.w("Final Result ", "Response Arrived");

                try {
                    Log.w("Final  ", response);
                    String serverResponse = response.trim();

                    // Decryption here uses the app key set in loadKey.
                    String decrypted = decryptor.getDecryptData(serverResponse);
                    Log.w(" Final Data ", decrypted);
                    // The version and app key are saved only after decryption succeeds. A failed
                    // download therefore leaves the old VERSION in place, and the next run
                    // requests the content again.
                    dataLoader.store("VERSION", version);
                    dataLoader.store("AKEY", appKey);
                    dataLoader.parseData(decrypted);
                } catch (IllegalBlockSizeException | BadPaddingException | DecoderException e) {
                    e.printStackTrace();
                    dataLoader.loadFail(4);
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("Error ", error.fillInStackTrace());
                dataLoader.loadFail(4);


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    // Only the command is encrypted here; unlike loadKey, this request sends the
                    // domain as plain text. If encryption throws, the request is still sent with
                    // whatever params were already added.
                    String command = encryptor.getEncryptData("DX");
                    Log.w("Trace Data ", command);
                    params.put("d", command);
                    params.put("domain", domain);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };


        // Volley allows one retry and raises the timeout by timeout × multiplier before each
        // retry. The first try therefore waits 100 s and the retry 200 s.
        contentRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, 1, 1.0f));
        requestQueue.add(contentRequest);

    }

    /**
     * This is the second step. load starts it once both ciphers hold the session key.
     */
    public void loadKey() {
        // Request a string response from the provided URL.
        StringRequest versionRequest = new StringRequest(Request.Method.POST, serverUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.w("Result ", response);

                    String serverResponse = response.trim();
                    Log.w("--- Trace ", serverResponse);
                    // The reply is decrypted with the session key set in load.
                    String decrypted = decryptor.getDecryptData(serverResponse);
                    // response format: version##appKey
                    if (decrypted.contains("##")) {
                        // For "12##abc", version is "12" and appKey is "abc"; any text after a
                        // second ## is dropped.
                        version = decrypted.split("##")[0];
                        appKey = decrypted.split("##")[1];
                        Log.w("--- Current Version > ", "" + version);

                        // A version that differs from the stored VERSION means a download. Both
                        // ciphers switch to appKey before loadData, because its DX command and its
                        // reply use that key.
                        if (!version.equals(dataLoader.get("VERSION"))) {
                            listener.onUpdate(3, 30);
                            encryptor.reInit(Cipher.ENCRYPT_MODE, context, appKey);
                            decryptor.reInit(Cipher.DECRYPT_MODE, context, appKey);
                            loadData();
                        } else {
                            // For the same version, no third request is sent and the stored APP
                            // content is loaded.
                            listener.onUpdate(0, 90);
                            Log.w("Version -> Offline ", "" + version);
                            String storedContent = dataLoader.get("APP");
                            dataLoader.loadStoredData(storedContent);
                        }
                    } else {
                        // A reply with no ## reports step 3, as decryption and network errors do.
                        dataLoader.loadFail(3);
                    }
                } catch (IllegalBlockSizeException | BadPaddingException | DecoderException e) {
                    e.printStackTrace();
                    dataLoader.loadFail(3);
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("Error ", "");
                dataLoader.loadFail(3);

            }
        }) {


            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                try {
                    // VAK and the domain are encrypted with the session key. ky carries the
                    // session key encrypted under the public key from load.
                    String command = encryptor.getEncryptData("VAK");
                    String domainData = encryptor.getEncryptData(domain);
                    Log.w("Trace data_normal ", command);
                    Log.w("Trace data_normal SK:", encryptedKey);
                    params.put("d", command);
                    params.put("ky", encryptedKey);
                    params.put("domain", domainData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        requestQueue.add(versionRequest);

    }


}
