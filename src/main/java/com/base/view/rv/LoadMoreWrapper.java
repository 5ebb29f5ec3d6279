/*
 * Adds one footer row after the wrapped adapter's rows and draws the paging state into it. Routing
 * depends only on position and view type: the position equal to the inner count is the footer, and
 * every other position, view type and bind goes straight to the inner adapter. State changes go
 * through setLoadStateNotify or setEndLoadState, which redraw the list. Nothing here observes the
 * inner adapter, so any change to its data must be followed by a notify on this wrapper.
 */
package com.base.view.rv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landalio.base_core.R;

/**
 * Wraps an adapter and adds one footer row after its items showing the load state: 1 loading (a
 * spinner and "loading"), 2 loaded with more to come (empty footer), 3 end (the end text).
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;

    /**
     * This is the footer view type. The inner adapter must not use this value for its own types,
     * or onCreateViewHolder would build a footer for them.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter adapter;

    /**
     * Starts as LOADING_COMPLETE, so a fresh list shows an empty footer with both the spinner and
     * the text hidden.
     */
    private int loadState = LOADING_COMPLETE;

    private String endText = "";

    @SuppressWarnings("rawtypes")
    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public int getLoadingState() {
        return loadState;
    }

    /**
     * Sets the state and redraws the list.
     */
    public void setLoadStateNotify(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    /**
     * Ends loading; the footer shows footerText.
     */
    public void setEndLoadState(String footerText) {
        this.endText = footerText;
        setLoadStateNotify(LOADING_END);
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 inner rows, positions 0 to 9 go to the inner adapter and position 10 is the
        // footer.
        if (position == adapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return adapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Even an empty inner adapter yields a count of 1, so the footer row is always present.
        return adapter.getItemCount() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_rv_load_more_footer, parent, false);
            return new FooterViewHolder(view);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer is recognised by its holder class, so this relies on onCreateViewHolder
        // returning a FooterViewHolder for TYPE_FOOTER.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.progressBar.setVisibility(loadState == LOADING ? View.VISIBLE : View.GONE);
            if (loadState == LOADING) {
                footer.textView.setVisibility(View.VISIBLE);
                footer.textView.setText(R.string.base_loading);
            } else if (loadState == LOADING_END) {
                footer.textView.setVisibility(View.VISIBLE);
                footer.textView.setText(endText);
            } else {
                // Any state other than LOADING or LOADING_END, including LOADING_COMPLETE, hides
                // the text.
                footer.textView.setVisibility(View.GONE);
            }
        } else {
            adapter.onBindViewHolder(holder, position);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        final ProgressBar progressBar;
        final TextView textView;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.base_pb_load_more);
            textView = itemView.findViewById(R.id.base_tv_load_more);
        }
    }
}
