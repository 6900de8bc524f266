/*
 * Hosts the bar chart editor as three swipeable pages (value list, diagram and settings), kept in
 * step with action bar tabs. Swiping selects the matching tab, and selecting a tab moves the
 * pager. Tab changes also push data into the pages: the chart reloads when the diagram opens, and
 * the settings fragment is read back when its page is left. Fragments are found again by the tag
 * FragmentPagerAdapter gives them rather than kept from creation. Sharing, importing and the pro
 * check all go through the static state held in Meta and ExportImportManager.
 */
package obranor.chartmakerpro.Chart_Bar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.Tracker;

import java.io.File;

import obranor.chartmakerpro.Activity_Start;
import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Dialogs.Dialog_ListChoose;
import obranor.chartmakerpro.Dialogs.Dialog_ShowCSVLogfile;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.ShareManager;

/*This activity holds a swipeable view with the value list, diagram and settings tabs.
 *@mFragmentSettings: The settings fragment
 *@mFragmentChartView:The diagram fragment
  */

public class Bar_Activity_SwipeHolder extends AppCompatActivity implements ActionBar.TabListener, Dialog_ListChoose.OnListChooseListener {

    SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Cached diagram page; it stays null until a tab change or share action looks it up by tag,
     * because the adapter creates the fragments itself.
     */
    Bar_Fragment_ChartView mFragmentChartView;
    Bar_Fragment_Valuelist mFragmentValueList;
    Bar_Fragment_Settings mFragmentSettings;

    ViewPager mViewPager;
    /**
     * Drives both the number of tabs created and the adapter's page count, so tab indexes 0 to 2
     * match page positions 0 to 2.
     */
    int number_of_tabs = 3;

    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before initComponents so that findViewById can find the pager there.
        setContentView(R.layout.meta_activity_swipeviewholder);

        initComponents();

        super.onCreate(savedInstanceState);

    }

    private void initComponents() {
        Meta.checkProVersion();
        // Without a chosen chart there is nothing to edit: the start activity is opened and the
        // process exits, so none of the setup below runs.
        if (Meta.chart_chosen == null) {
            Intent intent = new Intent(this, Activity_Start.class);
            startActivity(intent);
            System.exit(0);
        } else {
            final ActionBar actionBar = getSupportActionBar();

            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            actionBar.setTitle(Meta.chart_chosen.title);

            mViewPager = (ViewPager) findViewById(R.id.pager);
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mSectionsPagerAdapter);

            // Tabs are added in the same order as the adapter's pages, so a tab's position is also
            // its page index.
            for (int i = 0; i < number_of_tabs; i++) {
                ActionBar.Tab tab = actionBar.newTab();
                if (i == 0) tab.setText(getString(R.string.values));
                else if (i == 1) tab.setText(getString(R.string.diagram));
                else if (i == 2) tab.setText(getString(R.string.settings));
                tab.setTabListener(this);
                actionBar.addTab(tab);
            }

            // Keeps the tab row in step when the user swipes instead of tapping a tab.
            mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                    actionBar.setSelectedNavigationItem(position);
                }
            });
            // One-shot flag: it is cleared before the dialog opens, so the share dialog appears on
            // this creation only and not on later ones.
            if (Meta.Sharemode) {
                Meta.Sharemode = false;
                Dialog_ListChoose choose = ShareManager.showShareDialog(this);
                choose.show(getFragmentManager(), "Test");
            }
        }
    }

    public void MoveNext(View view) {
        // ViewPager clamps an index past the end, so on the last page (2) asking for 3 leaves the
        // pager on 2.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        mViewPager.setCurrentItem(tab.getPosition());
        // Position 1 is the diagram: its data is set each time it is shown, so edits made on the
        // other pages appear in the chart.
        if (tab.getPosition() == 1) {
            if (mFragmentChartView == null) {
                Log.d("Chartmaker", "Fragment: Bar_Fragment_ChartView war null und wurde neu gesetzt..");
                mFragmentChartView = (Bar_Fragment_ChartView) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 1));
            }
            mFragmentChartView.setData();

        } else if (tab.getPosition() == 2) {
            // The settings fragment is looked up fresh on every selection instead of reusing the
            // field.
            mFragmentSettings = (Bar_Fragment_Settings) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 2));
            mFragmentSettings.refresh();

        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Leaving the settings page lets the fragment collect its inputs before another page is
        // shown.
        if (tab.getPosition() == 2) {
            mFragmentSettings = (Bar_Fragment_Settings) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 2));
            mFragmentSettings.getSettings();
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onListItemChosen(String label) {
        mFragmentChartView = (Bar_Fragment_ChartView) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 1));
        // The picture is taken from the current values, not from the last tab change.
        mFragmentChartView.setData();

        // Labels are matched against string resources; a label matching none of the three only
        // refreshes the chart data.
        if (label.equals(getString(R.string.save_gallery))) {
            ShareManager.share(mFragmentChartView.view, ShareManager.GALLERY, this);
        } else if (label.equals(getString(R.string.send_share))) {
            ShareManager.share(mFragmentChartView.view, ShareManager.SHARE, this);
        } else if (label.equals(getString(R.string.screenshot_mode))) {
            ShareManager.share(mFragmentChartView.view, ShareManager.SCREENSHOT, this);
        }
    }


    private String getFragmentTag(int viewPagerId, int fragmentPosition) {
        // Rebuilds the tag FragmentPagerAdapter gives the fragments it adds. For example, page 2
        // gives "android:switcher:" + pager id + ":2". This matches because getItemId is not
        // overridden, so item ids equal positions.
        return "android:switcher:" + viewPagerId + ":" + fragmentPosition;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chart, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Share and import consume the event by returning true; home goes back and then still
        // falls through to the default handling.
        switch (id) {
            case R.id.share:
                Dialog_ListChoose chooser = ShareManager.showShareDialog(this);
                chooser.show(getFragmentManager(), "options");
                return true;

            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.imported:
                ExportImportManager.showImportDialog(this, ExportImportManager.MODE_IMPORT_DATA);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates one fragment per position 0 to 2; getCount limits positions to that range, so the
     * pager does not reach the null return.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {


        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new Bar_Fragment_Valuelist();

                case 1:
                    return new Bar_Fragment_ChartView();

                case 2:
                    return new Bar_Fragment_Settings();
            }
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
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        System.out.println("OnActivityResult aufgerufen: " + resultCode + "requestcode: " + requestCode);
        Meta.checkProVersion();
        if (resultCode == RESULT_OK) {
            try {
                // Without the pro version no file is read: the import flag is cleared and the
                // billing dialog opens with the import reason.
                if (!Meta.PROVERSION) {
                    ExportImportManager.setNeedProForImport(false);
                    Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_IMPORT;
                    new Dialog_Billing().show(getSupportFragmentManager(), "choosename");
                } else {
                    //Default Proversion - Dialog part

                    switch (ExportImportManager.getCurrentMode()) {

                        // Only the data-import mode is handled; any other current mode does
                        // nothing.
                        case ExportImportManager.MODE_IMPORT_DATA:
                            Log.d("Chartmaker", "CSV-File wird importiert...");
                            Uri ufile = resultIntent.getData();
                            // The file is opened from the path part of the returned URI.
                            File selectedfile = new File(ufile.getPath());
                            Chart_Master chart = ExportImportManager.importCSVFile(selectedfile, this);
                            mFragmentValueList = (Bar_Fragment_Valuelist) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 0));

                            // The import is added only if the file yields a bar chart and the
                            // value list page exists; otherwise the log dialog reports a wrong
                            // chart type.
                            if (chart instanceof Chart_Bar && mFragmentValueList != null) {
                                mFragmentValueList.addImportChart((Chart_Bar) chart);
                            } else {
                                // The first logged message is set to neutral before the type error
                                // is appended, so at least one message must already exist here.
                                ExportImportManager.mMessages.get(0).setmType(LogMessage.TYPE_NEUTRAL);
                                ExportImportManager.mMessages.add(new LogMessage("Error", "Wrong Chart-Type detected, select a BarChart-File", LogMessage.TYPE_NEGATIVE));
                                Dialog_ShowCSVLogfile logfile = new Dialog_ShowCSVLogfile(ExportImportManager.mMessages);
                                logfile.show(getSupportFragmentManager(), "choosename");
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                // Any exception in this path is logged and ends in the log dialog with an error.
                Log.d("Chartmaker", "Exception catched in OnActivityResult - Proversion Dialog ggf.");
                ExportImportManager.mMessages.add(new LogMessage("Error", "File could not be imported", LogMessage.TYPE_NEGATIVE));
                new Dialog_ShowCSVLogfile(ExportImportManager.mMessages).show(getSupportFragmentManager(), "choosename");
            }

        }

    }


}
