/*
 * Sends the version-check and user-info requests through HttpHelper and publishes each parsed
 * reply on a LiveData that CommonHttpViewModel hands to observers. One lazily created instance
 * owns both LiveData objects, so every screen shares the same streams and sees the latest posted
 * reply. Each success callback parses the body twice: first into a raw BaseResponse, then the
 * generic data is written back to JSON and read into the concrete bean.
 */
package com.landalio.arch;

import androidx.lifecycle.MutableLiveData;

import com.landalio.bean.BaseResponse;
import com.landalio.bean.UserInfoResp;
import com.landalio.bean.VersionInfoResp;
import com.landalio.mapmark.AppConfig;
import com.landalio.sp.SharePreAppConfig;
import com.landalio.sp.SharePreUserConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lib.http.HttpHelper;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CommonHttpRepository {

    /**
     * Package-private so the ViewModel in this package can return it directly; values arrive
     * through postValue, which may be called off the main thread.
     */
    final MutableLiveData<BaseResponse<VersionInfoResp>> versionInfoLiveData = new MutableLiveData<>();
    final MutableLiveData<BaseResponse<UserInfoResp>> userInfoLiveData = new MutableLiveData<>();
    private static CommonHttpRepository instance;
    private Gson gson = new Gson();

    private CommonHttpRepository(){

    }

    /**
     * Creates the instance on first call; the second null check inside the lock keeps two threads
     * that both saw null from building two instances.
     */
    public static CommonHttpRepository getInstance() {
        if (instance == null) {
            synchronized (CommonHttpRepository.class) {
                if (instance == null) {
                    instance = new CommonHttpRepository();
                }
            }
        }
        return instance;
    }

    public void checkUpdate(){
        Map<String, String> params = new HashMap<>();
        // Only onSuccess is overridden, so a failed request posts nothing and observers keep their
        // previous value.
        HttpHelper.getInstance().request("http://api.example:9091/check/update", params, new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                try {
                    BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                    if(baseResponse.isSuccess()){
                        // Parsing into the raw class leaves the data in a generic form, so it is
                        // written back to JSON and read again as VersionInfoResp.
                        baseResponse.setData(
                                gson.fromJson(gson.toJson(baseResponse.getData()), VersionInfoResp.class));
                        // The stored update flag follows the success flag of the last reply that
                        // parsed; a JSON syntax error leaves it unchanged.
                        SharePreAppConfig.getInstance().setVersionUpdate(true);
                    }else{
                        SharePreAppConfig.getInstance().setVersionUpdate(false);
                    }
                    versionInfoLiveData.postValue(baseResponse);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void fetchUserInfo(int totalDraw, int latitudeInt, int longitudeInt, int userLatInt, int userLngInt){
        Map<String, String> params = new HashMap<>();
        // Each int is sent as its decimal text, e.g. 1234 becomes "1234".
        params.put("totalDraw", totalDraw + "");
        params.put("latitudeInt", latitudeInt + "");
        params.put("longitudeInt", longitudeInt + "");
        params.put("userLatInt", userLatInt + "");
        params.put("userLngInt", userLngInt + "");
        HttpHelper.getInstance().request("http://api.example:9091/user/info", params, new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                try {
                    BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                    if(baseResponse.isSuccess()){
                        // Here the typed object is used only for caching; the posted response
                        // keeps its data in the generic parsed form.
                        UserInfoResp userInfoResp = gson.fromJson(gson.toJson(baseResponse.getData()), UserInfoResp.class);
                        if(userInfoResp != null){//缓存用户信息
                            AppConfig.setUserType(userInfoResp.getType());
                            SharePreUserConfig.getInstance().saveUserInfo(userInfoResp);
                        }
                    }
                    userInfoLiveData.postValue(baseResponse);
                }  catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

    }



}
