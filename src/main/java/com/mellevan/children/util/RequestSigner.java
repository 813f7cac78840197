/*
 * Builds signed request parameters: it hashes the method name, current millisecond time, app
 * version and a fixed secret string with HashUtil.hash, then returns a new map with time, sign and
 * version plus every caller parameter.
 */
package com.mellevan.children.util;

import android.util.Log;

import com.mellevan.children.application.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class RequestSigner {
	public  static HashMap<String, String> signParams( Map<String, String> params){
		String secret = "YOUR_SIGN_SECRET";
		long time =System.currentTimeMillis();
		String appVersion = AppConfig.appVersion;
		String method = params.get("method"); 
		
		if(method == null){
			// A missing method still gets signed, with an empty string in its place.
			method = "";
		}
		
		String sign = method + time + appVersion + secret;
		String signTemp = HashUtil.hash( sign );
		
		HashMap<String, String> finalParams = new HashMap<>( );
		finalParams.put( "time", time + "");
		finalParams.put("sign", signTemp);//将加密的字符串放入sign中
		finalParams.put("version", appVersion);//App版本号放入version中

		// Copied last, so caller entries named time, sign or version replace the generated ones.
		finalParams.putAll(params);//其余参数


		for (Map.Entry<String, String> entry : finalParams.entrySet()) {
			// Every final entry is written to the error log with its key as the tag.
			Log.e(""+entry.getKey(),""+entry.getValue());
		}
		
		return finalParams;
	}



	public  static HashMap<String, String> signLegacyParams( Map<String, String> params){
        String secret = "YOUR_SIGN_SECRET";
        long time =System.currentTimeMillis();
        // Same steps as signParams, but the version is fixed at 1.1 instead of
        // AppConfig.appVersion.
        String appVersion = "1.1";
        String method = params.get("method");
        if(method == null){
            method = "";
        }
        String sign = method + time + appVersion + secret;
        String signTemp = HashUtil.hash( sign );

        HashMap<String, String> finalParams = new HashMap<>( );
        finalParams.put( "time", time + "");
        finalParams.put("sign", signTemp);
        finalParams.put("version", "1.1");
        finalParams.putAll(params);
        for (Map.Entry<String, String> entry : finalParams.entrySet()) {
            Log.e(""+entry.getKey(),""+entry.getValue());
        }
        return finalParams;
    }

}
