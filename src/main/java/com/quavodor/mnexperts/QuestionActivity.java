/*
 * Shows the screen where an expert works on an assigned question. On creation it fills the
 * navigation drawer header from the cached profile, sends an expert-detail request and a question
 * fetch, and wires up the drawer toggle. Replies arrive through the OnAPIResponseListener
 * callbacks. onAPIResponse hides the progress dialog and sends the NEW_QUESTION_REQUEST result to
 * loadQuestion, which sets the toolbar title from the question's state and fills the sort spinner.
 * The profile and image loader come from the ApplicationObject singleton, so it must be set up
 * before this screen opens.
 */
package com.quavodor.mnexperts;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.navigation.NavigationView;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.controller.BaseActivity;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.widgets.CircleImageView;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.mnexperts.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.mnexperts.modules.constants.RequestTagConstant;
import com.quavodor.mnexperts.modules.experts.maneger.QuestionManager;
import com.quavodor.mnexperts.modules.experts.parser.ExpertParser;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends  BaseActivity
        implements  NavigationView.OnNavigationItemSelectedListener, OnAPIResponseListener {

    Toolbar mActionBarToolbar;
    /**
     * Taken from the application singleton, which builds the loader once on the app's Volley queue
     * and bitmap cache and shares it with every caller.
     */
    ImageLoader imageLoader = ApplicationObject.getInstance().getImageLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getNewProfileData loads the profile from local storage only when none is cached. The
        // profile is used below without a null check, so a logged-in profile must exist before
        // this screen opens.
        NewProfileData newProfileData  = ApplicationObject.getInstance().getNewProfileData();
        int user_id = newProfileData.getUserId();

        // The reply to this request comes back through onAPIResponse tagged EXPERT_DETAIL_REQUEST,
        // and the switch there has no case for that tag.
        AuthManager manager = new AuthManager(new AuthParser(false), this);
        manager.expertDetailRequest("EXPERT_DETAIL_REQUEST", user_id);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Index 0 is the drawer's first header view. The email, name and picture views are looked
        // up inside it, not in the activity layout.
        View headerView = navigationView.getHeaderView(0);
        ((TextView)headerView.findViewById(R.id.tvExpertEmail)).setText(newProfileData.getEmail());
        ((TextView)headerView.findViewById(R.id.tvName)).setText(newProfileData.getFullName());
        CircleImageView profile_pic = (CircleImageView)headerView.findViewById(R.id.profilePic);
        // The picture is fetched through the shared Volley ImageLoader. CENTER_CROP fills the
        // round view without stretching the image.
        profile_pic.setImageUrl(newProfileData.getUserImageUrlOriginal(), imageLoader);
        profile_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);

        DrawerLayout  drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


        // The toggle links the toolbar's drawer icon to the drawer. syncState runs after the
        // listener is added so the icon matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Shows a progress dialog, which onAPIResponse or one of the two error callbacks hides
        // when the request finishes.
        getQuestionForSolve(user_id);

        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.question, menu);
        return true;
    }

    /**
     * The dialog is shown before the request is sent, so the response, server-error and
     * parse-error callbacks each have a dialog to hide.
     */
    public void getQuestionForSolve(int user_id){
        showProgressDialog("Loading...");
        new QuestionManager(new ExpertParser(), QuestionActivity.this).getQuestionForSolve(RequestTagConstant.NEW_QUESTION_REQUEST, user_id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The settings item is consumed without any action. Every other item goes to the base
        // class.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void sendInternalPageView() {

    }

    @Override
    public void onInternalServerError(String msg, String requestTag) {
        hideProgressDialog();
        showLongToast(msg);
    }

    @Override
    public void onAPIParsingException(JSONException je, String requestTag) {
        hideProgressDialog();
        showLongToast(je.getMessage());
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        hideProgressDialog();
        // A null or failed result goes to the base class's common error handling and stops here,
        // so only successful data reaches the tag switch.
        if (appData == null || !appData.isSucceeded()) {
            handleCommonErrors(appData);
            return;
        }

        // Any other tag, including EXPERT_DETAIL_REQUEST from onCreate, matches no case and gets
        // no further action.
        switch (requestTag) {
            case "NEW_QUESTION_REQUEST":
                loadQuestion(appData);
                break;
        }
    }

    public  void loadQuestion(AppData appData){
        try{
            // The data is cast to JSONObject. getString throws JSONException when "state" is
            // missing, and control then jumps to the catch, skipping both the title and the
            // spinner setup.
            JSONObject question_data = (JSONObject) appData.getData();

            mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);

            String state = question_data.getString("state");

            // Only two states change the title: assigned_to_sort gives "Answer this question" and
            // assigned_to_review gives "Review this question". Any other state leaves the title as
            // it was.
            if(state.equals("assigned_to_sort")){
                getSupportActionBar().setTitle("Answer this question");
            }else if(state.equals("assigned_to_review")){
                getSupportActionBar().setTitle("Review this question");
            }

            // The spinner shows position 0 at first, so the "Select Sort" entry is what the user
            // sees before choosing. The item layout is used for both the closed view and the
            // drop-down rows.
            Spinner sort_action = (Spinner) findViewById(R.id.sortaction);

            // Spinner Drop down elements
            String[] sortOptions = {"Select Sort", "Duplicate", "Unanswerable"};


            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spiner_item, sortOptions);

            // Drop down layout style
            dataAdapter.setDropDownViewResource(R.layout.spiner_item);

            // attaching data adapter to spinner
            sort_action.setAdapter(dataAdapter);

        }catch (JSONException je){

        }
    }
}
