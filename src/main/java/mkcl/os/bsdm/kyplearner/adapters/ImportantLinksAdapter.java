/*
 * Lists important links in a RecyclerView using the row_title layout. Each bind sets the row's
 * title and attaches a click listener. The listener starts WebViewActivity with the link as
 * "web_url" and the number 5 as "title". The caller's context is used both to inflate rows and to
 * start the activity.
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
import mkcl.os.bsdm.kyplearner.rest.models.response.ImportantLinksModel;
import mkcl.os.bsdm.kyplearner.ui.activity.WebViewActivity;

/**
 * Rows of important links; a tap opens the link in WebViewActivity under title code 5.
 */
public class ImportantLinksAdapter extends RecyclerView.Adapter<ImportantLinksAdapter.ViewHolder> {

    private List<ImportantLinksModel.Links> links;

    private Context context;

    public ImportantLinksAdapter(List<ImportantLinksModel.Links> links, Context context) {
        this.links = links;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final lets the anonymous listener capture this row's link. A recycled holder gets a new
        // listener on every bind, so a tap opens the link the row currently shows.
        final ImportantLinksModel.Links link = links.get(position);
        holder.txtTitle.setText(link.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("web_url", link.getLink());
                // 5 is put as an int extra, so it has to be read back as an int, not a string.
                intent.putExtra("title", 5);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list would throw here, so the caller must pass an empty list when there are no
        // links.
        return links.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;

        ViewHolder(View itemView) {
            super(itemView);
            // Only txt_title in row_title is used; InterviewTipsAdapter inflates the same layout.
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
        }
    }
}
