/*
 * Callback handed the non-null TbDrawInfo record after a draw is shared.
 */
package com.landalio.listener;

import androidx.annotation.NonNull;

import com.landalio.db.bean.TbDrawInfo;

/**
 * 地图上已经分享绘制图形
 */
public interface IShareDrawListener {

    void onDrawShared(@NonNull TbDrawInfo drawInfo);
}
