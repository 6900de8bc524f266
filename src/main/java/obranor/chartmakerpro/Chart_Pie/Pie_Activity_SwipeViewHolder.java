/*
 * Hosts the three pie chart pages (value list, diagram, settings) in a ViewPager whose pages are
 * mirrored by action bar tabs, all working on the shared chart in Meta.chart_chosen. Selecting a
 * tab moves the pager, redraws the diagram page or prepares the settings page, and leaving the
 * settings tab applies its colors. Share dialog choices redraw the diagram and hand its root view
 * to ShareManager. The import menu item starts a file pick whose result returns in
 * onActivityResult, where pro users get the CSV parsed into the value list and others get the
 * billing dialog. Pages are found again through the tag FragmentPagerAdapter gives them, rebuilt
 * by getFragmentTag.
 */
package obranor.chartmakerpro.Chart_Pie;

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
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Dialogs.Dialog_ListChoose;
import obranor.chartmakerpro.Dialogs.Dialog_ShowCSVLogfile;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.ShareManager;

public class Pie_Activity_SwipeViewHolder extends AppCompatActivity implements ActionBar.TabListener, Dialog_ListChoose.OnListChooseListener {
    /**
     * Drives both the tab-building loop and the adapter's page count, so it must match the cases
     * handled in getItem.
     */
    int number_of_tabs = 3;
    ViewPager mViewPager;
    SectionsPagerAdapter mSectionsPagerAdapter;
    Pie_Fragment_ChartView mFragmentChartView;
    Pie_Fragment_Settings mFragmentSettings;
    Pie_Fragment_Valuelist mFragmentValueList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meta_activity_swipeviewholder);
        initComponents();

    }

    private void initComponents() {
        Meta.checkProVersion();
        // Every page casts Meta.chart_chosen, so without a chosen chart the start screen is
        // launched and the process is ended instead of building tabs.
        if (Meta.chart_chosen == null) {
            System.out.println("App retsarttttt");
            startActivity(new Intent(this, Activity_Start.class));
            System.exit(0);
        } else {
            final ActionBar actionBar = getSupportActionBar();
            //actionBar shows tabs
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            //Activity set title of the chart
            actionBar.setTitle(Meta.chart_chosen.title);
            mViewPager = (ViewPager) findViewById(R.id.pager);
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mSectionsPagerAdapter);
            //Add tabs to activity which shows each tab
            for (int i = 0; i < number_of_tabs; i++) {
                ActionBar.Tab tab = actionBar.newTab();
                // Set the tab's text and the listener which is called when a tab is selected or unselected.
                if (i == 0) //valueTab
                {
                    tab.setText(getString(R.string.values));
                } else if (i == 1) { //ChartTab with Chart
                    tab.setText(getString(R.string.diagram));
                } else if (i == 2) //Settings
                {
                    tab.setText(getString(R.string.settings));
                }
                // Selecting a tab calls onTabSelected, which moves the pager to that position.
                tab.setTabListener(this);
                actionBar.addTab(tab);
            }

            //keep the selected tab in sync with the swiped page
            mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    actionBar.setSelectedNavigationItem(position);
                }
            });
            // One-shot flag, cleared before showing the dialog so it appears only once per
            // request.
            if (Meta.Sharemode) {
                Meta.Sharemode = false;
                ShareManager.showShareDialog(this).show(getFragmentManager(), "Test");
            }


        }
    }

    @Override
    public void onListItemChosen(String selectedItem) {

        // Called with the text of the item picked in the share dialog; it is compared against
        // localized resource strings, and any other text only redraws the chart and shares
        // nothing.
        mFragmentChartView = (Pie_Fragment_ChartView) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 1));
        // The picture is taken from the current values, not from the last tab change.
        mFragmentChartView.setData();
        if (selectedItem.equals(getString(R.string.save_gallery))) {
            ShareManager.share(mFragmentChartView.view, ShareManager.GALLERY, this);
        } else if (selectedItem.equals(getString(R.string.send_share))) {
            ShareManager.share(mFragmentChartView.view, ShareManager.SHARE, this);
        } else if (selectedItem.equals(getString(R.string.screenshot_mode))) {
            ShareManager.share(mFragmentChartView.view, ShareManager.SCREENSHOT, this);
        }

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        // A swipe has already moved the pager to this position, so calling setCurrentItem again
        // triggers no further page change.
        mViewPager.setCurrentItem(tab.getPosition());
        if (tab.getPosition() == 1) {
            // The diagram fragment is cached after the first lookup; a lookup happens only while
            // the field is still null.
            if (mFragmentChartView == null) {
                Log.d("Chartmaker", "Fragment: Pie_Fragment_ChartView war null und wurde neu gesetzt..");
                mFragmentChartView = (Pie_Fragment_ChartView) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 1));
            }
            mFragmentChartView.setData();
        } else if (tab.getPosition() == 2) {
            // The settings fragment is looked up anew on every selection rather than cached.
            mFragmentSettings = (Pie_Fragment_Settings) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 2));
            mFragmentSettings.initChanges();
        }

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        //When the Settingstab is left, current color changes will be shown
        if (tab.getPosition() == 2) {
            // Applying the settings colors on leave means the diagram, selected next, draws with
            // them.
            mFragmentSettings = (Pie_Fragment_Settings) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 2));
            mFragmentSettings.setColor();
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }


    /**
     * Matches the tag FragmentPagerAdapter uses for its pages; for a pager id of 42 and position 1
     * this gives "android:switcher:42:1".
     */
    private String getFragmentTag(int viewPagerId, int fragmentPosition) {
        return "android:switcher:" + viewPagerId + ":" + fragmentPosition;
    }

    @Override
    public void onBackPressed() {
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
        // The share item opens the same dialog as the share-mode start; the import item opens the
        // import dialog in data mode, and its result comes back in onActivityResult.
        switch (item.getItemId()) {
            case R.id.share:
                ShareManager.showShareDialog(this).show(getFragmentManager(), "options");
                return true;
            case R.id.imported:
                ExportImportManager.showImportDialog(this, ExportImportManager.MODE_IMPORT_DATA);
                return true;

            // The action bar's up button behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every request code is handled alike; only a RESULT_OK result is processed, anything else is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent intent) {
        System.out.println("OnActivityResult aufgerufen: " + resultcode + "requestcode: " + requestcode);
        Meta.checkProVersion();

        if (resultcode == RESULT_OK) {
            try {
                // Non-pro users get no import: the need-pro flag is reset and the billing dialog
                // opens with the too-much-import reason.
                if (!Meta.PROVERSION) {

                    ExportImportManager.setNeedProForImport(false);
                    Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_IMPORT;
                    new Dialog_Billing().show(getSupportFragmentManager(), "choosename");
                } else if (ExportImportManager.getCurrentMode() == ExportImportManager.MODE_IMPORT_DATA) {
                    Log.d("Chartmaker", "CSV-File wird importiert...");
                    Uri uri = intent.getData();
                    // The file is opened from the path part of the returned URI.
                    Chart_Master chart = ExportImportManager.importCSVFile(new File(uri.getPath()), this);
                    mFragmentValueList = (Pie_Fragment_Valuelist) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 0));
                    // Only a pie chart is added, and only if the value list page already exists;
                    // otherwise the first log message is made neutral and an error line is
                    // appended before the log dialog is shown. If the message list is empty,
                    // get(0) throws and the catch below reports instead.
                    if (chart instanceof Chart_Pie && mFragmentValueList != null) {
                        (mFragmentValueList).addImportChart((Chart_Pie) chart);
                    } else {
                        ExportImportManager.mMessages.get(0).setmType(LogMessage.TYPE_NEUTRAL);
                        ExportImportManager.mMessages.add(new LogMessage("Error", "Wrong Chart-Type detected, select a PieChart-File", LogMessage.TYPE_NEGATIVE));
                        Dialog_ShowCSVLogfile dialog = new Dialog_ShowCSVLogfile(ExportImportManager.mMessages);
                        dialog.show(getSupportFragmentManager(), "choosename");
                    }
                }

            } catch (Exception e) {
                // Any exception here, such as a null intent or URI, ends with "File could not be
                // imported" appended to the import log and the log dialog shown.
                Log.d("Chartmaker", "Exception catched in OnActivityResult - Proversion Dialog ggf.");
                ExportImportManager.mMessages.add(new LogMessage("Error", "File could not be imported", LogMessage.TYPE_NEGATIVE));
                new Dialog_ShowCSVLogfile(ExportImportManager.mMessages).show(getSupportFragmentManager(), "choosename");
            }
        }

    }


    /**
     * FragmentPagerAdapter keeps the fragments it creates under its tags, so getItem is called
     * only for a position with no fragment yet; positions outside 0 to 2 yield null.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new Pie_Fragment_Valuelist();
                    break;
                case 1: {
                    fragment = new Pie_Fragment_ChartView();
                    break;
                }
                case 2: {
                    fragment = new Pie_Fragment_Settings();
                    break;
                }

                default: {
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            //Amount of Tabs to display
            return number_of_tabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets the title "1"; the visible tab labels are set on the action bar tabs
            // in initComponents.
            return ("" + 1);
        }
    }

}
