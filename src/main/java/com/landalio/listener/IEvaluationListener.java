/*
 * Deprecated; its one callback carries no data, only the event itself.
 */
package com.landalio.listener;

/**
 * 评论按钮,点击回调
 */
@Deprecated
public interface IEvaluationListener {

    void onEvaluated();
}
