/*
 * Binds tips to row_tip_of_day rows, showing each one's title and description. The adapter reads
 * the caller's list on every bind and count. A caller can therefore append a fetched page of tips
 * to that list and call notifyDataSetChanged to show it.
 */
package mkcl.os.bsdm.kyplearner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.rest.models.response.TipOfDayModel;

/**
 * Rows of tips: title and description. The list is the caller's own, shown as it changes after
 * notifyDataSetChanged.
 */
public class TipOfDayAdapter extends RecyclerView.Adapter<TipOfDayAdapter.ViewHolder> {

    private List<TipOfDayModel.Tips> tips;

    private Context context;

    public TipOfDayAdapter(List<TipOfDayModel.Tips> tips, Context context) {
        this.tips = tips;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_tip_of_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tip is read fresh from the list at bind time, so an edited entry shows once its row
        // is rebound.
        TipOfDayModel.Tips tip = tips.get(position);
        holder.txtTitle.setText(tip.getTitle());
        holder.txtDescription.setText(tip.getDescription());
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing; a null list throws.
        return tips.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle, txtDescription;

        /**
         * Both text views are found once per holder, so binding only sets their text.
         */
        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            txtDescription = (TextView) itemView.findViewById(R.id.txt_description);
        }
    }
}
