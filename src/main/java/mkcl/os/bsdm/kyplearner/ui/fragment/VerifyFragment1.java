/*
 * Lets the learner confirm whether the stored photo and name are correct. onCreateView calls
 * initView, initlistener and initData in that order, because the other two use the views that
 * initView finds. Each Yes/No pair highlights the tapped button, clears its partner and saves
 * isPhotoValid or isNameValid as a boolean preference. If verificationFlag is stored as false,
 * both rows are hidden.
 */
package mkcl.os.bsdm.kyplearner.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.common.ImageOperation;
import mkcl.os.bsdm.kyplearner.utils.LearnerSharedPreference;

public class VerifyFragment1 extends Fragment implements View.OnClickListener{
    private Button btn_img_yes,btn_img_no,btn_name_yes,btn_name_no;
    private ImageView imgUserImage;
    private EditText edtName;
    private LinearLayout lin_name,lin_photo;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.verify_page_1,container,false);
        initView(view);
        initlistener();
        initData();
        return view;
    }

    private void initView(View view) {
        btn_img_yes=(Button)view.findViewById(R.id.btn_img_yes);
        btn_img_no=(Button)view.findViewById(R.id.btn_img_no);
        btn_name_yes=(Button)view.findViewById(R.id.btn_name_yes);
        btn_name_no=(Button)view.findViewById(R.id.btn_name_no);
        imgUserImage = (ImageView) view.findViewById(R.id.userImage);
        edtName=(EditText) view.findViewById(R.id.edt_name);
        lin_name = (LinearLayout) view.findViewById(R.id.lin_name);
        lin_photo=(LinearLayout)view.findViewById(R.id.lin_photo);
    }

    private void initlistener() {
        btn_img_yes.setOnClickListener(this);
        btn_img_no.setOnClickListener(this);
        btn_name_yes.setOnClickListener(this);
        btn_name_no.setOnClickListener(this);
    }

    private void initData() {

        // The flag defaults to true when absent, so the rows are hidden only when it has been
        // explicitly saved as false.
        if (!(LearnerSharedPreference.getInstance(getActivity()).fetchBooleanPrefernce("verificationFlag",
                true) )) {
            lin_name.setVisibility(View.GONE);
            lin_photo.setVisibility(View.GONE);
        }

        // Both pairs start with Yes highlighted, but nothing is saved until a tap, so the two
        // validity preferences keep any earlier value.
        btn_img_yes.setBackgroundResource(R.drawable.bg_yes_btn);
        btn_img_no.setBackgroundColor(Color.TRANSPARENT);

        btn_name_yes.setBackgroundResource(R.drawable.bg_yes_btn);
        btn_name_no.setBackgroundColor(Color.TRANSPARENT);

        // The name field falls back to an empty string, while the image path below falls back to
        // "image" for the same missing preference.
        edtName.setText(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("name",""));

        // The path is ImageOperation.SDCARD + ".Learner/" + name + ".jpg", for example
        // .Learner/learner1.jpg, or .Learner/image.jpg when no name is stored. fitCenter scales
        // the image to fit the view while keeping its aspect ratio.
        Glide.with(imgUserImage.getContext()).load(ImageOperation.SDCARD + ".Learner/"
                + LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("name","image") + ".jpg").
                fitCenter().
                into(imgUserImage);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Each case highlights one button and clears its partner, so only one of a pair looks
            // selected. Edits made in edtName are not saved by this listener.
            case R.id.btn_img_yes:
                btn_img_yes.setBackgroundResource(R.drawable.bg_yes_btn);
                btn_img_no.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isPhotoValid",true);
                break;
            case R.id.btn_img_no:
                btn_img_no.setBackgroundResource(R.drawable.bg_no_btn);
                btn_img_yes.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isPhotoValid",false);
                break;
            case R.id.btn_name_yes:
                btn_name_yes.setBackgroundResource(R.drawable.bg_yes_btn);
                btn_name_no.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isNameValid",true);
                break;
            case R.id.btn_name_no:
                btn_name_no.setBackgroundResource(R.drawable.bg_no_btn);
                btn_name_yes.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isNameValid",false);
                break;

        }

    }
}
