/*
 * Keeps its own list of tips and feeds it to a RecyclerView. setTips replaces the whole list and
 * clearTips empties it, and each then asks the view to rebind every row. Each row is a single
 * TextView, and binding sets it to the title of the tip at that position.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips.ai;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.objects.MatchTipsData;
import com.garlatro.cricketLiveLine.livescoreline.livetips.R;

import java.util.ArrayList;

/**
 * Shows each tip's title in a row.
 */
public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.TipHolder> {

    /**
     * Only the adapter changes this list. setTips copies the elements in, so later adds or removes
     * on the caller's list do not reach the rows.
     */
    private final ArrayList<MatchTipsData> tips = new ArrayList<>();

    public void setTips(ArrayList<MatchTipsData> newTips) {
        // The list is cleared before the copy, so the rows never mix old and new tips.
        tips.clear();
        tips.addAll(newTips);
        notifyDataSetChanged();
    }

    public void clearTips() {
        tips.clear();
        notifyDataSetChanged();
    }

    @Override
    public TipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast means the root view of the row layout must be a TextView. attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new TipHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tip, parent, false));
    }

    @Override
    public void onBindViewHolder(TipHolder holder, int position) {
        holder.title.setText(tips.get(position).title);
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    static class TipHolder extends RecyclerView.ViewHolder {

        final TextView title;

        TipHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
