/*
 * Returns the repository's shared streams without wrapping them; the ViewModel holds no state and
 * starts no requests, so every instance hands out the same objects.
 */
package com.landalio.arch;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.landalio.bean.BaseResponse;
import com.landalio.bean.ShareCancelResp;
import com.landalio.bean.ShareGetDrawListResp;
import com.landalio.bean.ShareUploadResp;

public final class DrawHttpViewModel extends AndroidViewModel {

    public DrawHttpViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 取消分享通知
     */
    public  MutableLiveData<BaseResponse<ShareCancelResp>> getCancelLiveData(){
        // The mutable type lets callers set or post values into the shared stream, and any value
        // they post reaches every other observer of that stream too.
        return DrawHttpRepository.getInstance().cancelLiveData;
    }

    /**
     * 获取分享的抽图列表通知
     */
    public MutableLiveData<BaseResponse<ShareGetDrawListResp>> getDrawListLiveData(){
        return DrawHttpRepository.getInstance().drawListLiveData;
    }

    /**
     * 上传抽图分享通知
     */
    public MutableLiveData<BaseResponse<ShareUploadResp>> getUploadLiveData(){
        return DrawHttpRepository.getInstance().uploadLiveData;
    }

}
