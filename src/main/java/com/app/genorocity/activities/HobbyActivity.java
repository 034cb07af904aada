/*
 * Lets the user tick and untick hobbies in a list, working directly on the hobby objects held by
 * the UserDetails singleton. On start, each hobby whose id appears in the saved selected list is
 * marked as selected. Tapping a row flips that hobby's flag. Pressing back saves the ticked
 * hobbies as a comma-joined string, rebuilds the selected list from them, and returns RESULT_OK.
 */
package com.app.genorocity.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.genorocity.R;
import com.app.genorocity.adapters.HobbiesAdapter;
import com.app.genorocity.objects.Hobby;
import com.app.genorocity.objects.UserDetails;

import java.util.ArrayList;

/**
 *
 * This class displays Hobbies screen of the application. It allows the user
 * to manage hobbies
 *
 */
public class HobbyActivity extends BaseActivity {

    /*UI element variables*/
    private HobbiesAdapter mAdapter;

    /*Indicates list view*/
    private ListView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hobbies);
        setToolBar();
        setTitle("Hobbies");
        initViews();
        getSelectedHobbies();
    }

    /**
     * Compares every selected hobby with every hobby in the full list by id. Matches are set to
     * selected, and flags that are already set are left as they are.
     */
    private void getSelectedHobbies() {

        for (int i=0;i<UserDetails.getInstance(this).getSelectedHobbyList().size();i++){
            Hobby selectedHobby = UserDetails.getInstance(this).getSelectedHobbyList().get(i);
            for (int j=0;j<UserDetails.getInstance(this).getHobbyList().size();j++){
                Hobby hobby = UserDetails.getInstance(this).getHobbyList().get(j);
                // Matching is by id, not by object, so a selected entry with id "3" ticks the
                // full-list hobby with id "3" even if they are separate objects.
                if (selectedHobby.getId().equals(hobby.getId())){
                    hobby.setSelected(true);
                }
            }
        }
    }

    private void initViews() {
        mListView = (ListView)findViewById(R.id.normal_list);
        mAdapter = new HobbiesAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into UserDetails' hobby list, so
                // the adapter's rows must follow that list's order.
                Hobby hobby = UserDetails.getInstance(HobbyActivity.this).getHobbyList().get(position);
                if(hobby.isSelected()){
                    hobby.setSelected(false);
                }else{
                    hobby.setSelected(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown on this screen.
        return false;
    }

    @Override
    public void onBackPressed() {
        Intent localIntent = new Intent();

        // The comma-joined names are stored first, then the selected list is rebuilt from the same
        // flags, so the two always agree.
        UserDetails.getInstance(HobbyActivity.this).setHobbies(getHobbies(this));
        // updateProfile sends the selected list, so it is rebuilt from the ticked hobbies.
        ArrayList<Hobby> selected = new ArrayList<>();
        for (Hobby hobby : UserDetails.getInstance(this).getHobbyList())
            if (hobby.isSelected())
                selected.add(hobby);
        UserDetails.getInstance(HobbyActivity.this).setSelectedHobbyList(selected);
        // The result must be set before super.onBackPressed finishes the activity; otherwise the
        // caller would not receive RESULT_OK.
        setResult(RESULT_OK,localIntent);
        super.onBackPressed();
    }

    /**
     * Joins the names of the selected hobbies in list order, separated by commas.
     */
    public static String getHobbies(Context ctx){
        String hobbyList = "";
        for (int i=0;i<UserDetails.getInstance(ctx).getHobbyList().size();i++){
            Hobby hobby = UserDetails.getInstance(ctx).getHobbyList().get(i);
            if(hobby.isSelected()){
                hobbyList += hobby.getName()+",";
            }
        }
        // The trailing comma is cut off, so "Chess,Golf," becomes "Chess,Golf"; with nothing
        // selected the result is an empty string.
        if(!hobbyList.isEmpty()){
            hobbyList = hobbyList.substring(0, hobbyList.length()-1);
        }
        return hobbyList;
    }
}
