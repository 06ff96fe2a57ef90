/*
 * Shows ExamModel entries in a RecyclerView. onCreateViewHolder inflates row_exam, and the
 * ViewHolder finds its four views once. onBindViewHolder then copies one exam's photo, title,
 * subtitle and progress into those views whenever a row is bound. The list belongs to the caller,
 * so it must not be null, and the caller's later changes show only after a notify call.
 */
package mkcl.os.bsdm.kyplearner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.rest.models.response.ExamModel;

/**
 * Rows of exams: photo, title, subtitle and progress as "completed/out of", for example "0/10".
 */
public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ViewHolder> {

    private Context context;

    private List<ExamModel> exams;

    public ExamAdapter(Context context, List<ExamModel> exams) {
        this.context = context;
        this.exams = exams;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_exam, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes the caller's list directly, so shrinking the list without notifying the
        // adapter makes get throw.
        ExamModel exam = exams.get(position);
        // The photo value is used as a drawable resource id, so it must name a resource the app
        // defines.
        holder.imgExam.setImageResource(exam.getExamPhoto());
        holder.txtExamTitle.setText(exam.getExamTitle());
        holder.txtExamSubtitle.setText(exam.getExamSubTitle());
        // The two numbers are joined as text around "/": with 3 of 10 done, the row reads "3/10".
        holder.txtExamProgress.setText(exam.getExamCompleted() + "/" + exam.getExamOutOf());
    }

    @Override
    public int getItemCount() {
        return exams.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgExam;

        TextView txtExamTitle, txtExamSubtitle, txtExamProgress;

        /**
         * Views are looked up once per holder, so rebinding a recycled row skips findViewById.
         */
        ViewHolder(View itemView) {
            super(itemView);
            imgExam = (ImageView) itemView.findViewById(R.id.img_exam);
            txtExamTitle = (TextView) itemView.findViewById(R.id.txt_exam_title);
            txtExamSubtitle = (TextView) itemView.findViewById(R.id.txt_exam_subtitle);
            txtExamProgress = (TextView) itemView.findViewById(R.id.txt_exam_progress);
        }
    }
}
