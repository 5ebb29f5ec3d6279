/*
 * Records the direction of the latest scroll delta and checks it when scrolling comes to rest.
 * onLoadMore fires only if that delta moved toward the end of the list and the last adapter
 * position is visible.
 */
package com.base.view.rv.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when an upward swipe comes to rest with the last row (the load-more footer) in
 * view. Needs a LinearLayoutManager.
 */
public abstract class OnRvScrollListener extends RecyclerView.OnScrollListener {

    private boolean scrollingUp;

    public abstract void onLoadMore();

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Overwritten on every delta, so only the last one before rest counts; a dy of 0 resets it
        // to false.
        scrollingUp = dy > 0;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollingUp) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (manager.findLastVisibleItemPosition() == manager.getItemCount() - 1) {
                onLoadMore();
            }
        }
    }
}
