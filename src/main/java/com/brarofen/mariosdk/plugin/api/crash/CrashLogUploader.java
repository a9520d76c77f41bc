/*
 * Background task that builds a JSON crash report from the owning CrashHandler's app key and the
 * captured stack trace. It signs the report with the handler's sign key through SignUtils and
 * posts it with HttpUtils. The server response and the sent parameters are then written to
 * network.txt in the folder the handler resolved. Every failure, network errors included, ends in
 * the single catch and is only printed.
 */
package com.brarofen.mariosdk.plugin.api.crash;

import android.util.Log;

import java.io.PrintStream;
import java.util.HashMap;

import org.json.JSONObject;

class CrashLogUploader implements Runnable
{
    final CrashHandler owner;
    final String stackTrace;
    final String logDir;
    
    
    CrashLogUploader(CrashHandler owner, String stackTrace, String logDir)
    {
        this.owner = owner;
        this.stackTrace = stackTrace;
        this.logDir = logDir;
    }
    
    @Override
    public void run()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        try
        {
            JSONObject j = new JSONObject();
            j.put("appkey_id", owner.appKey);
            j.put("appkey", owner.appKey);
            j.put("marioVersion", "406");
            j.put("payVersion", "406");
            j.put("udid", "null");
            j.put("stack", stackTrace);
            
            params.put("content", j.toString());
            params.put("signType", "MD5");
            // The signature is computed over the same JSON text placed in content; any change to j
            // between the two toString calls would make them disagree.
            params.put("sign", SignUtils.sign(j.toString(), owner.signKey));
            params.put("version", "406");
            Log.e("HTTP", params.toString());
            String ret = HttpUtils.request("http://innerpay.example/pay/stat/collapse",
                                                                    params, null);
            // Overwritten on each run; it holds the response text followed by the parameter map.
            PrintStream ps = new PrintStream(logDir + "network.txt");
            ps.append(ret);
            ps.append(params.toString());
            Log.e("HTTP", ret);
            ps.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
