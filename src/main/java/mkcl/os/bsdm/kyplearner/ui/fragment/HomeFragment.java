/*
 * Builds the dashboard screen. It inflates the layout, fills eight tile labels with HTML-formatted
 * strings, and sends taps on the tiles and on the navigation drawer header through one onClick
 * switch that starts the matching activity. Most tiles first call Network.checkNetworkConncetion
 * and do nothing when it returns false. The academic calendar tile, the become-faculty tile and
 * the header launch without that check. One tile opens a chooser of three web portals instead of
 * launching directly, and each creation of the view also puts a notice dialog over the dashboard.
 */
package mkcl.os.bsdm.kyplearner.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mkcl.os.bsdm.kyplearner.Books.ui.ActivityList.AboutScreen;
import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.common.Network;
import mkcl.os.bsdm.kyplearner.ui.activity.ImpLinksActivity;
import mkcl.os.bsdm.kyplearner.ui.activity.InterviewTipsActivity;
import mkcl.os.bsdm.kyplearner.ui.activity.OnlineLearningActivity;
import mkcl.os.bsdm.kyplearner.ui.activity.ProfileActivity;
import mkcl.os.bsdm.kyplearner.ui.activity.SkillExchangeActivity;
import mkcl.os.bsdm.kyplearner.ui.activity.TipOfDayActivity;
import mkcl.os.bsdm.kyplearner.ui.activity.WebViewActivity;

public class HomeFragment extends Fragment implements View.OnClickListener{
    /**
     * Tiles that act as buttons. Each one is bound to this fragment's onClick, which tells them
     * apart by view id.
     */
    private RelativeLayout relinterview_tip,relAcademicCalender,relImplinks,relReferFriends,relMyCourse,relBecameFaculty,relOfferOfMonth,relMKCLCources;
    /**
     * Labels paired with string resources in onCreateView by position, not by name; for example,
     * txt_challenges shows kyp_imp_links.
     */
    TextView txt_challenges,txt_exam_preparation,txt_academic_calender,txt_my_cources,txt_refer_friend,txt_mkcl_cources,txt_offer_of_month,txt_become_faculty;
    ImageView banner;
    Bitmap bmap;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false returns the view unattached, because the fragment framework adds the
        // returned view to container itself.
        View rootView = inflater.inflate(R.layout.content_dashboard, container, false);
        relinterview_tip = (RelativeLayout) rootView.findViewById(R.id.relinterview_tip);
        relMyCourse = (RelativeLayout) rootView.findViewById(R.id.rel_my_cources);
        relAcademicCalender = (RelativeLayout) rootView.findViewById(R.id.rel_academic_calender);
        relReferFriends = (RelativeLayout) rootView.findViewById(R.id.rel_refer_friend);
        relImplinks = (RelativeLayout) rootView.findViewById(R.id.rel_implinks);
        relBecameFaculty = (RelativeLayout) rootView.findViewById(R.id.rel_become_faculty);
        relOfferOfMonth = (RelativeLayout) rootView.findViewById(R.id.rel_offer_month);
        relMKCLCources = (RelativeLayout) rootView.findViewById(R.id.rel_mkcl_cources);
        txt_challenges=(TextView)rootView.findViewById(R.id.txt_challenges);
        txt_exam_preparation=(TextView)rootView.findViewById(R.id.txt_exam_preparation);
        txt_academic_calender=(TextView)rootView.findViewById(R.id.txt_academic_calender);
        txt_my_cources=(TextView)rootView.findViewById(R.id.txt_my_cources);
        txt_refer_friend=(TextView)rootView.findViewById(R.id.txt_refer_friend);
        txt_mkcl_cources=(TextView)rootView.findViewById(R.id.txt_mkcl_cources);
        txt_offer_of_month=(TextView)rootView.findViewById(R.id.txt_offer_of_month);
        txt_become_faculty=(TextView)rootView.findViewById(R.id.txt_become_faculty);

        // Html.fromHtml turns the markup in each string into styled spans, and SPANNABLE keeps the
        // text as a Spannable so those spans are retained.
        txt_challenges.setText(Html.fromHtml(getString(R.string.kyp_imp_links)), TextView.BufferType.SPANNABLE);
        txt_exam_preparation.setText(Html.fromHtml(getString(R.string.kyp_interviewtips)), TextView.BufferType.SPANNABLE);
        txt_academic_calender.setText(Html.fromHtml(getString(R.string.kyp_online_learn)), TextView.BufferType.SPANNABLE);
        txt_my_cources.setText(Html.fromHtml(getString(R.string.kyp_skillmitra)), TextView.BufferType.SPANNABLE);
        txt_refer_friend.setText(Html.fromHtml(getString(R.string.skill_exchange)), TextView.BufferType.SPANNABLE);
        txt_mkcl_cources.setText(Html.fromHtml(getString(R.string.kyp_cources)), TextView.BufferType.SPANNABLE);
        txt_offer_of_month.setText(Html.fromHtml(getString(R.string.kyp_tipodday)), TextView.BufferType.SPANNABLE);
        txt_become_faculty.setText(Html.fromHtml(getString(R.string.kyp_talkingbook)), TextView.BufferType.SPANNABLE);

        // All eight tiles and the drawer header share this fragment as listener, so adding a tile
        // needs both a setOnClickListener line and a case in onClick.
        relinterview_tip.setOnClickListener(this);
        relMyCourse.setOnClickListener(this);
        relAcademicCalender.setOnClickListener(this);
        relReferFriends.setOnClickListener(this);
        relImplinks.setOnClickListener(this);
        relBecameFaculty.setOnClickListener(this);
        relOfferOfMonth.setOnClickListener(this);
        relMKCLCources.setOnClickListener(this);
        ((NavigationView) getActivity().findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.lin_header).setOnClickListener(this);

        // Because this runs on every onCreateView, the notice appears again whenever the view is
        // recreated, for example after a rotation or on return from the back stack.
        showAdds();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Ids with no case below reach the end of the switch and nothing happens.
        switch (v.getId()) {


            case R.id.relinterview_tip:
                // When the connectivity check returns false, this method ignores the tap.
                if(Network.checkNetworkConncetion(getActivity())){
                Intent intent = new Intent(getActivity(), InterviewTipsActivity.class);
                // Every activity launched from here gets from_which_activity set to 4. The receiving
                // activities read this value.
                intent.putExtra("from_which_activity", 4);
                startActivity(intent);
                }
                break;
            case R.id.rel_my_cources:
                if(Network.checkNetworkConncetion(getActivity()))
                {
                    // This tile does not launch an activity; it opens the portal chooser built in
                    // showdialog.
                    showdialog();
                }
                break;

            case R.id.rel_refer_friend:
                if (Network.checkNetworkConncetion(getActivity()))
                {
                    Intent intent = new Intent(getActivity(), SkillExchangeActivity.class);
                    // Besides the caller code, SkillExchangeActivity receives the int title code
                    // 8.
                    intent.putExtra("title", 8);
                    intent.putExtra("from_which_activity", 4);
                    startActivity(intent);
                }



                break;

            case R.id.rel_implinks:
                if (Network.checkNetworkConncetion(getActivity())) {

                    Intent intent = new Intent(getActivity(), ImpLinksActivity.class);
                    intent.putExtra("from_which_activity", 4);
                    startActivity(intent);
                }
                break;

            case R.id.rel_academic_calender:
                // Unlike its neighbours, this tile launches without a connectivity check.
                Intent intent_acadmic = new Intent(getActivity(), OnlineLearningActivity.class);
                intent_acadmic.putExtra("from_which_activity", 4);
                startActivity(intent_acadmic);

                break;

            case R.id.rel_become_faculty:
                // AboutScreen receives three string extras: an activity name, a title and an
                // asset-relative HTML path. The keys must stay exactly as written for the receiver
                // to match them, and no from_which_activity is sent.
                Intent intent1 = new Intent(getActivity(), AboutScreen.class);
                intent1.putExtra("ACTIVITY_TO_LAUNCH", "Books.app.Books.Books");
                intent1.putExtra("ABOUT_TEXT_TITLE", getString(R.string.mkcl_learner_app));
                intent1.putExtra("ABOUT_TEXT", "Books/CR_about.html");
                startActivity(intent1);
                break;

            case R.id.rel_offer_month:
                if (Network.checkNetworkConncetion(getActivity())) {

                    Intent intent = new Intent(getActivity(), TipOfDayActivity.class);
                    intent.putExtra("from_which_activity", 4);
                    startActivity(intent);
                }
                break;

            case R.id.rel_mkcl_cources:
                if(Network.checkNetworkConncetion(getActivity()))
                {
                    // WebViewActivity gets the page to open in web_url and an int title code, 12
                    // for this tile.
                    Intent intent_ales = new Intent(getActivity(), WebViewActivity.class);
                    intent_ales.putExtra("web_url", "https://mission-portal.example/learnerapp-courses-under-kyp/");
                    intent_ales.putExtra("title", 12);
                    startActivity(intent_ales);
                }


                break;


            case R.id.lin_header:
                    // The profile opens with no extras and no connectivity check.
                    Intent profile = new Intent(getActivity(), ProfileActivity.class);
                    startActivity(profile);

                break;
        }
    }

    // Shows the data-collection notice in a dialog on top of the dashboard
    private void showAdds()
    {
        // The dialog is built on getActivity(), so this must run while the fragment is attached,
        // as it is inside onCreateView.
        final Dialog dialog = new Dialog(getActivity());
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the shapes drawn by adds_dialog show around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.adds_dialog);
        // Taps outside do not close the notice, but the back key still does because the dialog
        // stays cancelable by default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        Button btnclose = (Button) dialog.findViewById(R.id.button_close);
        btnclose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The close button only dismisses the dialog; nothing is recorded, so the notice
                // returns on the next onCreateView.
                dialog.dismiss();

            }
        });

         System.out.print("width:"+width+"<html> <body style=\"background-color: #ffffff;text-align: center; color: #ff0000;font-family: Arial, Helvetica, sans-serif;\"><h1>Information</h1><p  style=\"text-align: left\">Dear Learner,<br><br>We are collecting your device information such as email id, and other information to serve you in a better way. By using this app you are accepting our terms and conditions.</p></body></html> ");



        WebView wv1 = (WebView) dialog.findViewById(R.id.mWebView1);
        // Returning false lets this WebView load any link tapped inside the notice instead of
        // passing it to another app.
        wv1.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        wv1.getSettings().setJavaScriptEnabled(true);

        // The page is given inline, with the encoding given as utf-8; with a base URL the '#' of
        // its colours stays markup instead of starting a URL fragment.
        wv1.loadDataWithBaseURL(null, "<html> <body style=\"background-color: #ffffff;text-align: center; color: #ff0000;font-family: Arial, Helvetica, sans-serif;\"><h1>Information</h1><p  style=\"text-align: left\">Dear Learner,<br><br>We are collecting your device information such as email id, and other information to serve you in a better way. By using this app you are accepting our terms and conditions.</p></body></html> ", "text/html", "utf-8", null);

    }

    // Offers a choice of three portals, each opened in the in-app web view
    private void showdialog(){
        // A cancelable dialog lets back or an outside tap close the chooser without opening any
        // portal.
        final Dialog confirmdialog=new Dialog(getActivity());
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setCancelable(true);
        confirmdialog.setContentView(R.layout.dialogkypmenus);
        confirmdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Each of the three buttons dismisses the chooser and then starts WebViewActivity with its
        // own web_url and title extras.
        ImageButton imgbsdm = (ImageButton) confirmdialog.findViewById(R.id.linkbsdm);
        ImageButton imgkyp = (ImageButton) confirmdialog.findViewById(R.id.linkkyp);
        ImageButton imgdomainskill = (ImageButton) confirmdialog.findViewById(R.id.linkdomainskill);

        imgbsdm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser is dismissed before the activity starts, so it is not left showing
                // when the user comes back.
                confirmdialog.dismiss();
                Intent intent=new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("web_url", "https://mission-portal.example/");
                intent.putExtra("title", 4);
                startActivity(intent);
            }
        });
        imgkyp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmdialog.dismiss();
                Intent intent=new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("web_url", "https://reports.mission-portal.example/EF/ATC_NEW/report/rptDistrictWiseCenterDetails.jsp?jvId=rrt6xyagZLk%3D%20");
                // Each portal button passes its own title code: 4, 10 and 11 here, alongside the
                // course list's code 12.
                intent.putExtra("title", 10);
                startActivity(intent);
            }
        });
        imgdomainskill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmdialog.dismiss();
                Intent intent=new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("web_url", " https://search.mission-portal.example/dsSearch/#/centerLocation/12");
                intent.putExtra("title", 11);
                startActivity(intent);
            }
        });
        // The dialog is shown only after all three listeners are attached.
        confirmdialog.show();
    }


}
