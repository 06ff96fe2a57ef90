/*
 * Shows stored profile values (contact number, alternate number, email, birth date, address and
 * gender) on the verify_page_2 layout and records whether the learner confirms them. onCreateView
 * inflates the layout and then calls three steps in order. initView binds the widgets,
 * initlistener makes this fragment the click listener of both buttons, and initData fills the
 * widgets from LearnerSharedPreference. The last two steps use the fields set by initView, so that
 * order must hold. The Yes/No buttons work as a two-way toggle that highlights the chosen one and
 * saves the answer under "isDetailValid".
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
import android.widget.LinearLayout;
import android.widget.RadioButton;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.utils.LearnerSharedPreference;

public class VerifyFragment2 extends Fragment implements View.OnClickListener {
    private EditText edtContactNo, edtAlternateNo, edtEmailId, edtDOB, edtAddress;
    private Button btn_detail_yes, btn_detail_no;
    private RadioButton radioMale;
    private RadioButton radioFemale;
    private RadioButton radioOther;

    private LinearLayout lin_details;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.verify_page_2, container, false);
        initView(view);
        initlistener();
        initData();
        return view;
    }

    private void initView(View view) {
        btn_detail_yes = (Button) view.findViewById(R.id.btn_detail_yes);
        btn_detail_no = (Button) view.findViewById(R.id.btn_detail_no);
        radioMale = (RadioButton) view.findViewById(R.id.radio_male);
        radioFemale = (RadioButton) view.findViewById(R.id.radio_female);
        radioOther = (RadioButton) view.findViewById(R.id.radio_other);
        edtContactNo = (EditText) view.findViewById(R.id.edit__contact_no);
        edtAlternateNo = (EditText) view.findViewById(R.id.edit_alternate_no);
        edtEmailId = (EditText) view.findViewById(R.id.edit_email);
        edtDOB = (EditText) view.findViewById(R.id.edit_dob);
        edtAddress = (EditText) view.findViewById(R.id.edit_address);
        lin_details = (LinearLayout) view.findViewById(R.id.lin_details);
    }

    private void initlistener() {
        btn_detail_yes.setOnClickListener(this);
        btn_detail_no.setOnClickListener(this);
    }

    private void initData() {
        // The details section is hidden only when "verificationFlag" is stored as false; with no
        // stored value the default of true keeps it visible.
        if (!LearnerSharedPreference.getInstance(getActivity()).fetchBooleanPrefernce("verificationFlag", true)) {
            lin_details.setVisibility(View.GONE);
        }
        // Yes starts highlighted and No transparent, the same look onClick gives after a tap on
        // Yes.
        btn_detail_yes.setBackgroundResource(R.drawable.bg_yes_btn);
        btn_detail_no.setBackgroundColor(Color.TRANSPARENT);

        // A missing gender falls back to "Male".
        setGender(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("gender", "Male"));

        edtContactNo.setText(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("mobileNo", ""));
        // An empty stored alternate number shows the not_available string instead of a blank
        // field, and email on the next line follows the same rule. Contact number, birth date and
        // address simply stay blank when nothing is stored.
        edtAlternateNo.setText((LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("alternateMobNo", "").equals("")) ? getString(R.string.not_available) : LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("alternateMobNo", ""));
        edtEmailId.setText((LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("email", "").equals("")) ? getString(R.string.not_available) : LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("email", ""));
        edtDOB.setText(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("dob", ""));
        edtAddress.setText(LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("address", ""));
    }

    /**
     * Checks exactly one of the three radio buttons. Matching is exact and case-sensitive, so any
     * value other than "Male" or "Female", for example "male" or "F", checks Other.
     */
    private void setGender(String gender) {
        switch (gender) {
            case "Male":
                radioMale.setChecked(true);
                radioFemale.setChecked(false);
                radioOther.setChecked(false);

                break;
            case "Female":
                radioMale.setChecked(false);
                radioFemale.setChecked(true);
                radioOther.setChecked(false);
                break;
            default:
                radioMale.setChecked(false);
                radioFemale.setChecked(false);
                radioOther.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons registered in initlistener reach this switch. Each branch swaps the
        // highlight and saves true for Yes or false for No under "isDetailValid", so a later tap
        // overwrites the earlier choice.
        switch (view.getId()) {
            case R.id.btn_detail_yes:
                btn_detail_yes.setBackgroundResource(R.drawable.bg_yes_btn);
                btn_detail_no.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isDetailValid", true);
                break;
            case R.id.btn_detail_no:
                btn_detail_no.setBackgroundResource(R.drawable.bg_no_btn);
                btn_detail_yes.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isDetailValid", false);
                break;
        }
    }
}
