/*
 * Gets an OAuth access token from the Baidu AI cloud, then uses it to send a photo of a business
 * licence to the OCR service and turn the reply into a map of form fields. getAuth is meant to run
 * first, and its token is passed to businessLicense. businessLicense posts asynchronously and
 * reports back in one of two ways: through the caller's Handler with message code 1022, or on
 * failure by closing the activity's dialog and showing a toast. getAddresss splits a recognised
 * address into its city and county parts for that map.
 */
package com.android.nnb.util;

import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;

import com.android.nnb.Activity.DeclareConActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageRecog {

	/**
	 * 获取权限token
	 * @return access_token，失败时返回 null
	 */
	public static String getAuth() {
		return getAuth("百度云应用的AK", "百度云应用的SK");
	}
	
	/**
	 * 获取API访问token，使用地址中配置的 API Key 和 Secret Key
	 * @param ak - API Key（未使用）
	 * @param sk - Secret Key（未使用）
	 * @return access_token，失败时返回 null
	 */
	public static String getAuth(String ak, String sk) {
		// 获取token地址
		String authHost = "https://aip.baidubce.com/oauth/2.0/token?";
		// The token endpoint takes the client_credentials grant and both credentials as query
		// parameters of a plain GET.
		String getAccessTokenUrl = authHost
				// 1. grant_type为固定参数
				+ "grant_type=client_credentials"
				// 2. 官网获取的 API Key
				+ "&client_id=" + "YOUR_API_KEY"
				// 3. 官网获取的 Secret Key
				+ "&client_secret=" + "YOUR_SECRET_KEY";
		try {
			URL realUrl = new URL(getAccessTokenUrl);
			// 打开和URL之间的连接
			HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
			connection.setRequestMethod("GET");
			connection.connect();
			// 获取所有响应头字段
			Map<String, List<String>> map = connection.getHeaderFields();
			// 遍历所有的响应头字段
			for (String key : map.keySet()) {
				// Response headers are only printed to stderr; nothing reads them afterwards.
				System.err.println(key + "--->" + map.get(key));
			}
			// 定义 BufferedReader输入流来读取URL的响应
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			// Lines are joined without separators, which does not change the meaning of a JSON
			// body.
			String result = "";
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
			JSONObject jsonObject = new JSONObject(result);
			// getString throws JSONException when the reply has no access_token field, as in an
			// error reply; that lands in the catch below.
			return jsonObject.getString("access_token");
		} catch (Exception e) {
			System.err.printf("获取token失败！");
			e.printStackTrace(System.err);
		}
		// Callers must check for null before putting the token into a service URL.
		return null;
	}
	
	/**
	 * Reads the image at filepath, Base64-encodes it and posts it as the form field image along
	 * with detect_direction=true; the request is tagged with the activity.
	 */
	public static  void businessLicense(final DeclareConActivity context,final String filepath, String accessToken, final Handler handler){
        String url = "https://aip.baidubce.com/rest/2.0/ocr/v1/business_license?access_token=" + accessToken;
        try {
            byte[] imgData = FileUtil.readFileByBytes(filepath);
            String imgStr = Base64Util.encode(imgData);
            String imgParam = URLEncoder.encode(imgStr, "UTF-8");
            
            OkHttpUtils.post()
            .addParams("image",imgStr)
            .addParams("detect_direction", "true")
            .tag(context)
            .url(url)
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d("shibiewwww",e+"");
                    // The dialog shown by the activity must be closed on every failure path, here
                    // and in both catch blocks.
                    context.dismissDialog();
                    context.makeToast("识别失败");
                }
                
                @Override
                public void onResponse(String response, int id) {
                    try{
                        Map<String,Object> result=new ArrayMap<>();
                        JSONObject jsonObject1=new JSONObject(response);
                        // Each recognised field is a nested object inside words_result, with its
                        // text under words. optString gives "" for a missing key, and new
                        // JSONObject("") throws JSONException, so one absent field fails the whole
                        // recognition through the catch below.
                        JSONObject jsonObject2=new JSONObject(jsonObject1.optString("words_result"));
                        JSONObject jsonObject3=new JSONObject(jsonObject2.optString("单位名称"));
                        result.put("StoresName",jsonObject3.optString("words"));
                        JSONObject jsonObject=new JSONObject(jsonObject2.optString("社会信用代码"));
                        result.put("SocialCode",jsonObject.optString("words"));
                        JSONObject jsonObject4=new JSONObject(jsonObject2.optString("地址"));
                        result.put("Address",jsonObject4.optString("words"));
                        JSONObject jsonObject5=new JSONObject(jsonObject2.optString("法人"));
                        result.put("UserName",jsonObject5.optString("words"));
                        JSONObject jsonObject6=new JSONObject(jsonObject2.optString("地址"));
                        String address6=jsonObject6.optString("words");
                        // Example: an address "甲市乙区丙路" gives City "甲市" and County "乙区".
                        result.put("City",getAddresss(address6)[0]);
                        result.put("County",getAddresss(address6)[1]);
                        // The receiving handler must test what for 1022 and cast obj back to the
                        // Map.
                        Message msg=new Message();
                        msg.what=1022;
                        msg.obj=result;
                        handler.sendMessage(msg);
                    }catch (JSONException e) {
                        e.printStackTrace();
                        context.dismissDialog();
    	    				context.makeToast("识别失败");
                    }
                }
                
            });
            
            
        } catch (Exception e) {
        		
            // Reached when the file cannot be read or encoded, before any request is sent.
            e.printStackTrace();
            context.dismissDialog();
            context.makeToast("识别失败");
        }
    }
	
	/**
	 * Splits an address around 市 and around the first 县 or 区, returning {city, county}; either
	 * part may be empty.
	 */
	public static String[] getAddresss(String address){
        String citystr="";
        String countystr="";
        // The scan stops at the first 县 or 区 and keeps the last 市 seen before it. For "甲市乙区丙路", 市
        // is at 1 and 区 at 3, so city is substring(0,2)="甲市" and county is substring(2,4)="乙区".
        // With no 县 or 区, index stays 0, Math.max picks index_city, and the county comes out
        // empty.
        if(address.contains("市")){
            int index=0;
            int index_city=0;
            for(int i=0;i<address.length();i++){
                String string=String.valueOf(address.charAt(i));
                if(string.equals("市")){
                    index_city=i;
                }else if(string.equals("县")||string.equals("区")){
                    index=i;
                    break;
                }
            }
            citystr=address.substring(0,index_city+1);
            countystr=address.substring(index_city+1,Math.max(index,index_city)+1);
        }else{
            int index_county=0;
            for(int i=0;i<address.length();i++){
                String string=String.valueOf(address.charAt(i));
                if(string.equals("县")||string.equals("区")){
                    index_county=i;
                    break;
                }
            }
            countystr=address.substring(0,index_county+1);
        }
        String[] citycounty=new String[]{citystr,countystr};
        return citycounty;
    }

}
