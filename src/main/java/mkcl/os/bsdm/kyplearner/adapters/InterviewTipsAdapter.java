/*
 * Lists interview tips in a RecyclerView, using the same row_title layout and click pattern as
 * ImportantLinksAdapter. A tap starts WebViewActivity with the tip's link as "web_url" and the int
 * 6 as "title". The list and context come from the caller and are stored without copying.
 */
package mkcl.os.bsdm.kyplearner.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.rest.models.response.InterviewTipsModel;
import mkcl.os.bsdm.kyplearner.ui.activity.WebViewActivity;

/**
 * Rows of interview tips; a tap opens the tip's page in WebViewActivity under title code 6.
 */
public class InterviewTipsAdapter extends RecyclerView.Adapter<InterviewTipsAdapter.ViewHolder> {

    private List<InterviewTipsModel.Tips> tips;

    private Context context;

    public InterviewTipsAdapter(List<InterviewTipsModel.Tips> tips, Context context) {
        this.tips = tips;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final for the listener below, so each bind ties the row to the tip it now
        // displays and not to an earlier one.
        final InterviewTipsModel.Tips tip = tips.get(position);
        holder.txtTitle.setText(tip.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("web_url", tip.getLink());
                // 6 here and 5 in ImportantLinksAdapter are the only difference WebViewActivity
                // receives between the two lists.
                intent.putExtra("title", 6);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return tips.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
        }
    }
}
