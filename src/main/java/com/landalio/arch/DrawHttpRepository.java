/*
 * Sends draw-share requests (fetch a shared list, cancel a share, upload a share) through
 * HttpHelper and publishes each reply on its own LiveData, which DrawHttpViewModel returns to
 * observers. One lazily created instance owns the three streams, so all screens share them and see
 * the latest reply. Every success callback logs the raw body, parses it into a raw BaseResponse,
 * and on success re-parses the generic data into the endpoint's bean before posting.
 */
package com.landalio.arch;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.landalio.bean.BaseResponse;
import com.landalio.bean.ShareCancelResp;
import com.landalio.bean.ShareGetDrawListResp;
import com.landalio.bean.ShareUploadResp;
import com.base.units.Logcat;
import com.base.units.StringUtil;
import com.google.gson.Gson;
import com.lib.http.HttpHelper;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public final class DrawHttpRepository {

    final MutableLiveData<BaseResponse<ShareGetDrawListResp>> drawListLiveData = new MutableLiveData<>();
    final MutableLiveData<BaseResponse<ShareUploadResp>> uploadLiveData = new MutableLiveData<>();
    final MutableLiveData<BaseResponse<ShareCancelResp>> cancelLiveData = new MutableLiveData<>();
    private static DrawHttpRepository instance;
    private Gson gson = new Gson();

    private DrawHttpRepository(){

    }

    /**
     * The null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static DrawHttpRepository getInstance() {
        if (instance == null) {
            synchronized (DrawHttpRepository.class) {
                if (instance == null) {
                    instance = new DrawHttpRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 获取分享的抽图列表
     */
    public void fetchShare(String shareStr){
        // Only the presence of both brackets is checked, not their order: "a【b】" and "】b【" both go
        // out, while a string lacking either returns with no request and no post.
        if(StringUtil.isEmpty2(shareStr) || !shareStr.contains("【") || !shareStr.contains("】")){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("shareStr", shareStr);
        // Only onSuccess is overridden, so a failed request posts nothing to drawListLiveData.
        HttpHelper.getInstance().request("http://api.example:9091/draw/get/share", params, new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                Logcat.debug("getShare : " + body);
                try {
                    BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                    if(baseResponse.isSuccess()){
                        baseResponse.setData(
                                gson.fromJson(gson.toJson(baseResponse.getData()), ShareGetDrawListResp.class));
                    }
                    drawListLiveData.postValue(baseResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消分享
     */
    public void cancelShare(String mkId, String shareId){
        // Both ids must pass StringUtil.isEmpty2; otherwise the call returns without a request or
        // a post.
        if(StringUtil.isEmpty2(mkId) || StringUtil.isEmpty2(shareId)){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mkId", mkId);
        params.put("shareId", shareId);
        HttpHelper.getInstance().request("http://api.example:9091/draw/cancel/share", params, new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                Logcat.debug("cancelShare : " + body);
                try {
                    BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                    if(baseResponse.isSuccess()){
                        // The data is re-serialized and read as ShareCancelResp because the raw
                        // parse cannot know its concrete type; an unsuccessful reply is posted
                        // with its data untouched.
                        baseResponse.setData(
                                gson.fromJson(gson.toJson(baseResponse.getData()), ShareCancelResp.class));
                    }
                    cancelLiveData.postValue(baseResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 上传分享
     */
    public void uploadShare(@NonNull String encodeJson){
        // No check is made on encodeJson; it is sent unchanged as the only parameter.
        Map<String, String> params = new HashMap<>();
        params.put("encodeJson", encodeJson);
        HttpHelper.getInstance().request("http://api.example:9091/draw/upload/share", params, new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                Logcat.debug("uploadShare : " + body);
                try {
                    BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                    if(baseResponse.isSuccess()){
                        baseResponse.setData(
                                gson.fromJson(gson.toJson(baseResponse.getData()), ShareUploadResp.class));
                    }
                    uploadLiveData.postValue(baseResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



}
