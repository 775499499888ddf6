/*
 * Hosts the monarch row detail screens. It reads a title and the injection data from the launching
 * intent's extras and shows the title in a custom centered action-bar view. It places
 * MonarchRowAlertFragment in monarch_row_detail_container, and the plot fragment may later be
 * pushed there. Entry, Back and the finishing home path all play the same animation pair.
 */
package com.brironia.icma_android.monarchrowdetails.view;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brironia.icma_android.R;

public class MonarchRowDetailsActivity extends FragmentActivity {

    private String title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monarch_row_details);

        // The intent must carry extras; the whole bundle, including "MonarchRowInfo", becomes the
        // fragment's arguments.
        Bundle bundle = getIntent().getExtras();

        title= bundle.getString("title");
        showCustomizedActionBar();

        MonarchRowAlertFragment fragment = new MonarchRowAlertFragment();

        fragment.setArguments(bundle);
        // On re-creation the fragment manager restores the earlier fragment, so adding again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.monarch_row_detail_container, fragment).commit();
        }

        overridePendingTransition(R.anim.injection_alert_anim, R.anim.injection_alert_anim_out);

    }

    /**
     * Adding the custom action bar
     */
    private void showCustomizedActionBar() {
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        TextView tv = new TextView(getApplicationContext());
        tv.setLayoutParams(params);
        tv.setText(title);
        tv.setTextSize(getResources().getDimensionPixelSize(R.dimen.action_bar_text_size));
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setMaxLines(1);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(tv);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.back);
        actionBar.show();
    }

    /**
     * The animation is set after super so it applies to the finish or pop that super performs.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.injection_alert_anim, R.anim.injection_alert_anim_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // With one back-stack entry (the plot fragment pushed by the alert screen), home pops back
        // to the alerts. With none it closes the activity, and larger counts are left alone.
        if (item.getItemId() == android.R.id.home) {

            int size = getSupportFragmentManager().getBackStackEntryCount();
            if (size == 1){
                getSupportFragmentManager().popBackStack();
            }else if (size == 0){
                finish();
                overridePendingTransition(R.anim.injection_alert_anim, R.anim.injection_alert_anim_out);
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_raw_plot, menu);
        // Hides the first item of the raw-plot menu on this screen.
        menu.getItem(0).setVisible(false);
        return true;
    }

}
