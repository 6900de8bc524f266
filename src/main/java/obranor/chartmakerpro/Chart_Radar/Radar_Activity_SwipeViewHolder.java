/*
 * Hosts the radar editor as three pages (values, diagram and settings) in a ViewPager kept in step
 * with action bar tabs, and routes share and CSV import actions. Every page reads the global
 * Meta.chart_chosen, so setup first checks it and restarts from the start activity when it is
 * missing. Selecting a tab moves the pager and refreshes the diagram or settings page, whose
 * fragments are found by the tag FragmentPagerAdapter gives them. Share choices redraw the chart
 * before its view goes to ShareManager, and import results return through onActivityResult to the
 * value list page.
 */
package obranor.chartmakerpro.Chart_Radar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

import obranor.chartmakerpro.Activity_Start;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Dialogs.Dialog_ListChoose;
import obranor.chartmakerpro.Dialogs.Dialog_ShowCSVLogfile;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.Radar_AbstractExpandableDataProvider;
import obranor.chartmakerpro.Support.ShareManager;

public class Radar_Activity_SwipeViewHolder extends AppCompatActivity implements ActionBar.TabListener, Dialog_ListChoose.OnListChooseListener {
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    /**
     * Drives both the tab loop and the adapter's page count. getItem only builds pages 0 to 2, so
     * a larger count also needs new cases there.
     */
    int number_of_tabs = 3;

    Radar_Fragment_Valuelist mFragmentValueList;
    Radar_Fragment_ChartView mFragmentChartView;
    Radar_Fragment_Settings mFragmentSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initComponents, which looks up the pager in it; both run
        // ahead of super.onCreate.
        setContentView(R.layout.meta_activity_swipeviewholder);
        initComponents();
        super.onCreate(savedInstanceState);
    }

    private void initComponents() {
        Meta.checkProVersion();
        // Without a chosen chart no page can be built: the start activity is launched, the process
        // is ended, and return keeps the rest of setup from running.
        if (Meta.chart_chosen == null) {
            Log.d("Chartmaker","App restart");
            startActivity(new Intent(this, Activity_Start.class));
            System.exit(0);
            return;
        }

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setTitle(Meta.chart_chosen.title);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mSectionsPagerAdapter = new SectionsPagerAdapter(
                getSupportFragmentManager());

        mViewPager.setAdapter(mSectionsPagerAdapter);

        // Tab i stands for pager page i, so the text order here has to match the fragment order in
        // getItem.
        for (int i = 0; i < number_of_tabs; i++) {
            ActionBar.Tab tab = actionBar.newTab();
            if (i == 0)
                tab.setText(getString(R.string.values));
            else if (i == 1)
                tab.setText(getString(R.string.diagram));
            else if (i == 2)
                tab.setText(getString(R.string.settings));
            tab.setTabListener(this);
            actionBar.addTab(tab);
        }
        // Swiping selects the matching tab, so onTabSelected runs for swipes as well as for tab
        // taps and refreshes the page either way.
        mViewPager
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        actionBar.setSelectedNavigationItem(position);
                    }
                });

        // Sharemode is a one-shot flag: it is cleared before the dialog opens, so building the
        // screen again does not reopen it.
        if (Meta.Sharemode) {
            Meta.Sharemode = false;
            ShareManager.showShareDialog(this).show(getFragmentManager(), "Test");
        }
    }

    /**
     * Each time the diagram or settings page is shown it is refreshed from the chart, so edits
     * made on other pages appear there.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab,
                              FragmentTransaction fragmentTransaction) {
        mViewPager.setCurrentItem(tab.getPosition());
        if (tab.getPosition() == 1) {
            // The chart page is cached in a field and looked up only while that field is null; the
            // settings page is looked up on every call.
            if (mFragmentChartView == null) {
                Log.d("Chartmaker", "Fragment: Radar_Fragment_ChartView war null und wurde neu gesetzt..");
                mFragmentChartView = (Radar_Fragment_ChartView) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 1));
            }
            mFragmentChartView.setData();
        } else if (tab.getPosition() == 2) {
            mFragmentSettings = (Radar_Fragment_Settings) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 2));
            mFragmentSettings.initChanges();
        }

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab,
                                FragmentTransaction fragmentTransaction) {
        // Whenever the settings tab is left, setColor runs on the settings fragment, found again
        // by its pager tag.
        if (tab.getPosition() == 2) {
            mFragmentSettings = (Radar_Fragment_Settings) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 2));
            mFragmentSettings.setColor();
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab,
                                FragmentTransaction fragmentTransaction) {
    }

    /**
     * Choices are matched against the same resource strings the share list shows; any other string
     * leaves only the redraw done.
     */
    @Override
    public void onListItemChosen(String choice) {
        // Shareoption
        mFragmentChartView = (Radar_Fragment_ChartView) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 1));
        // The picture is taken from the current values, not from the last tab change.
        mFragmentChartView.setData();
        if (choice.equals(getString(R.string.save_gallery))) {
            ShareManager.share(mFragmentChartView.view, ShareManager.GALLERY, Radar_Activity_SwipeViewHolder.this);
        } else if (choice.equals(getString(R.string.send_share))) {
            ShareManager.share(mFragmentChartView.view, ShareManager.SHARE, Radar_Activity_SwipeViewHolder.this);
        } else if (choice.equals(getString(R.string.screenshot_mode))) {
            ShareManager.share(mFragmentChartView.view, ShareManager.SCREENSHOT, Radar_Activity_SwipeViewHolder.this);
        }

    }

    /**
     * Builds the tag FragmentPagerAdapter gives the fragments it adds. For pager id P and position
     * 2 the result is "android:switcher:P:2", which is how the activity finds pages it never
     * stored itself.
     */
    private String getFragmentTag(int viewPagerId, int fragmentPosition) {
        return "android:switcher:" + viewPagerId + ":"
                + fragmentPosition;
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment with the page's tag exists, so the
     * instances made here are reached later through getFragmentTag rather than through the
     * activity's fields.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return new Radar_Fragment_Valuelist();
                case 1:
                    return new Radar_Fragment_ChartView();
                case 2:
                    return new Radar_Fragment_Settings();

            }
            // Reached only for positions beyond 2, which getCount does not offer while
            // number_of_tabs is 3.
            return null;
        }

        @Override
        public int getCount() {
            return number_of_tabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return "1";
        }
    }

    @Override
    public void onBackPressed() {
        // Casts the chosen chart to Chart_Radar, so this screen relies on the chosen chart being a
        // radar chart.
        Log.d("Chartmaker", "Init Changes aufgerufen: Alte Farben: " + ((Chart_Radar) Meta.chart_chosen).textcolor_description + " " + ((Chart_Radar) Meta.chart_chosen).textcolor_legend);

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chart, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Home acts like the back key and then still reaches super, unlike share and import,
            // which return true at once.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.share:
                ShareManager.showShareDialog(this).show(getFragmentManager(), "options");
                return true;
            case R.id.imported:
                ExportImportManager.showImportDialog(this, ExportImportManager.MODE_IMPORT_DATA);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call builds a new provider over the chosen chart's dataset list, so providers share the
     * data but each keeps its own undo state.
     */
    public Radar_AbstractExpandableDataProvider getDataProvider() {
        return new Radar_DataProvider();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Chartmaker", "OnActivityResult aufgerufen: " + resultCode + "requestcode: " + requestCode);
        Meta.checkProVersion();
        // Any other result is only logged.
        if (resultCode == RESULT_OK) // RESULT OK
        {
            try {
                if (!Meta.PROVERSION) {
                    ExportImportManager.setNeedProForImport(false);
                    Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_IMPORT;
                    new Dialog_Billing().show(getSupportFragmentManager(), "choosename");
                } else {
                    // The picked file's URI path is read as a File. The imported chart goes to the
                    // value list only when it is a radar chart and that page exists; otherwise the
                    // first log message is marked neutral and an error entry is added.
                    if (ExportImportManager.getCurrentMode() == ExportImportManager.MODE_IMPORT_DATA)  // Import CSV
                    {
                        Log.d("Chartmaker", "CSV-File wird importiert...");
                        Uri uri = data.getData();
                        Chart_Master objekt = ExportImportManager.importCSVFile(new File(uri.getPath()), this);
                        mFragmentValueList = (Radar_Fragment_Valuelist) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 0));
                        if ((objekt instanceof Chart_Radar) && (mFragmentValueList != null)) {
                            mFragmentValueList.addImportData((Chart_Radar) objekt);
                        } else {
                            // Wrong Import-Type
                            ExportImportManager.mMessages.get(0).setmType(LogMessage.TYPE_NEUTRAL);
                            ExportImportManager.mMessages.add(new LogMessage("Error", "Wrong Chart-Type detected, select a RadarChart-File", LogMessage.TYPE_NEGATIVE));
                            new Dialog_ShowCSVLogfile(ExportImportManager.mMessages).show(getSupportFragmentManager(), "choosename");
                        }
                    }
                }


            } catch (Exception e) {
                // Any exception from the billing or import path ends here with a log entry and the
                // log dialog with an error.
                Log.d("Chartmaker", "Exception catched in OnActivityResult - Proversion Dialog ggf.");
                ExportImportManager.mMessages.add(new LogMessage("Error", "File could not be imported", LogMessage.TYPE_NEGATIVE));
                new Dialog_ShowCSVLogfile(ExportImportManager.mMessages).show(getSupportFragmentManager(), "choosename");
            }
        }

    }
}
