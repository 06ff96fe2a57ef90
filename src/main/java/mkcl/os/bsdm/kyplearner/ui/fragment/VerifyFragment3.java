/*
 * Shows stored centre details (name, address, ID and phone) from LearnerSharedPreference on the
 * verify_page_3 layout and records whether the learner confirms them. onCreateView runs initView,
 * initlistener and initData in that order, because the last two use the widgets bound by the
 * first. The Yes/No buttons toggle a highlight and save the answer under "isCenterValid".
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

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.utils.LearnerSharedPreference;

public class VerifyFragment3 extends Fragment implements View.OnClickListener {
    private Button btn_center_yes, btn_center_no;
    private EditText edtCenterName, edtCenterAddress, edtCenterId, edtCenterPhone;
    private LinearLayout lin_center, lin_center_heading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.verify_page_3, container, false);
        initView(view);
        initlistener();
        initData();
        return view;
    }

    private void initView(View view) {
        btn_center_yes = (Button) view.findViewById(R.id.btn_center_yes);
        btn_center_no = (Button) view.findViewById(R.id.btn_center_no);
        edtCenterName = (EditText) view.findViewById(R.id.edit_centerName);
        edtCenterAddress = (EditText) view.findViewById(R.id.edit_CenterAddress);
        edtCenterId = (EditText) view.findViewById(R.id.edit_centerId);
        edtCenterPhone = (EditText) view.findViewById(R.id.edit_CenterPhone);
        lin_center = (LinearLayout) view.findViewById(R.id.lin_center);
        lin_center_heading = (LinearLayout) view.findViewById(R.id.lin_center_heading);
    }

    private void initlistener() {
        btn_center_yes.setOnClickListener(this);
        btn_center_no.setOnClickListener(this);
    }

    private void initData() {
        // When "verificationFlag" is stored as false, both the centre fields and their heading are
        // hidden; with no stored value both stay visible.
        if (!LearnerSharedPreference.getInstance(getActivity()).fetchBooleanPrefernce("verificationFlag", true)) {
            lin_center.setVisibility(View.GONE);
            lin_center_heading.setVisibility(View.GONE);
        }

        // Yes starts highlighted, matching the state onClick sets after a tap on Yes.
        btn_center_yes.setBackgroundResource(R.drawable.bg_yes_btn);
        btn_center_no.setBackgroundColor(Color.TRANSPARENT);

        // Every fetch here defaults to an empty string, so a missing key leaves its field blank
        // rather than showing a placeholder.
        edtCenterId.setText(""+LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("centerId",""));
        edtCenterName.setText("" +LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("centerName",""));
        edtCenterAddress.setText("" + LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("centerAddress",""));
        edtCenterPhone.setText(""+LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("centerPhone", ""));
    }

    @Override
    public void onClick(View view) {
        // Each branch highlights the tapped button, makes the other transparent and overwrites
        // "isCenterValid" with true for Yes or false for No.
        switch (view.getId()) {
            case R.id.btn_center_yes:
                btn_center_yes.setBackgroundResource(R.drawable.bg_yes_btn);
                btn_center_no.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isCenterValid", true);
                break;
            case R.id.btn_center_no:
                btn_center_no.setBackgroundResource(R.drawable.bg_no_btn);
                btn_center_yes.setBackgroundColor(Color.TRANSPARENT);
                LearnerSharedPreference.getInstance(getActivity()).saveBooleanPrefernce("isCenterValid", false);
                break;
        }
    }
}
