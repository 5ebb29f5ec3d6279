package com.landalio.listener;

/**
 * 估算地址,逆地址成功回调
 */
@Deprecated
public interface IEstimatePositionListener {
}
