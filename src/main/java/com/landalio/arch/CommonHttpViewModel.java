/*
 * Exposes the repository's shared streams as read-only LiveData; the ViewModel holds no state and
 * starts no requests, so every instance returns the same objects and a new observer receives the
 * last posted reply.
 */
package com.landalio.arch;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.landalio.bean.BaseResponse;
import com.landalio.bean.UserInfoResp;
import com.landalio.bean.VersionInfoResp;

public class CommonHttpViewModel extends AndroidViewModel {

    public CommonHttpViewModel(@NonNull Application application) {
        super(application);

    }

    /**
     * 检测更新
     */
    public LiveData<BaseResponse<VersionInfoResp>> getVersionInfoLiveData(){
        return CommonHttpRepository.getInstance().versionInfoLiveData;
    }

    /**
     * 用户信息（其中有 AES 密钥）
     */
    public LiveData<BaseResponse<UserInfoResp>> getUserInfoLiveData(){
        return CommonHttpRepository.getInstance().userInfoLiveData;
    }

}
