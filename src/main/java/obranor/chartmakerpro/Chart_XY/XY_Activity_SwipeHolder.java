/*
 * Hosts the XY chart editor as three swipeable pages (values, diagram and settings) kept in step
 * with three ActionBar tabs. initComponents builds the pager and tabs. Swiping a page selects its
 * tab, and selecting a tab moves the pager. Selecting or leaving a tab pushes data between
 * fragments, which are found by the tags FragmentPagerAdapter gives them. The options menu and a
 * one-shot Sharemode flag open the share and import dialogs. Import results come back in
 * onActivityResult, which shows the billing dialog or loads a CSV file into the values page; all
 * of it requires Meta.chart_chosen to be set.
 */
package obranor.chartmakerpro.Chart_XY;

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
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dataobjects.Chart_XY;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Dialogs.Dialog_ListChoose;
import obranor.chartmakerpro.Dialogs.Dialog_ShowCSVLogfile;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.ShareManager;

/**
 * Verwaltet drei Fragmente. Je ein Fragment für Daten, eins für das Diagrammn und eins für Einstellungen.
 */
public class XY_Activity_SwipeHolder extends AppCompatActivity implements ActionBar.TabListener, Dialog_ListChoose.OnListChooseListener {
    // Interne Verwaltungs-Variablen
    int number_of_tabs = 3;

    ViewPager mViewPager;
    SectionsPagerAdapter mSectionsPagerAdapter;

    //Fragmente
    XY_Fragment_Settings mFragmentSettings;
    /**
     * These are cached references only; the pager creates the fragments itself, so the code looks
     * them up again by tag where it needs them.
     */
    XY_Fragment_ChartView mFragmentChartView;
    XY_Fragment_Valuelist mFragmentValueList;

    // ANALYTICS
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initComponents, which finds the pager in this layout;
        // super.onCreate runs only after both.
        setContentView(R.layout.meta_activity_swipeviewholder);
        initComponents();
        super.onCreate(savedInstanceState);
    }

    private void initComponents() {
        Meta.checkProVersion();

        // Ist die App neu gestartet worden wird das gesamte System neu gestartet
        if (Meta.chart_chosen == null) {
            startActivity(new Intent(this, Activity_Start.class));
            System.exit(0);
        } else {

            // ActionBar wird mit verschiednen Fragmenten ausgestattet
            final ActionBar actionBar = getSupportActionBar();
            // Tab navigation mode is needed for the tabs added below to appear in the ActionBar.
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

            // Titel der ActionBar wird gesetzt
            actionBar.setTitle(Meta.chart_chosen.title);

            // Instanzen von einem ADAPTER und einem PAGER notwrendig
            mViewPager = (ViewPager) findViewById(R.id.pager);
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            // Adapter wird dem PAGER gegeben
            mViewPager.setAdapter(mSectionsPagerAdapter);

            // One tab is created per page, in the same order as getItem: 0 values, 1 diagram, 2
            // settings; each tab reports to this activity's TabListener methods.
            for (int i = 0; i < number_of_tabs; i++) {
                ActionBar.Tab newtab = actionBar.newTab();
                if (i == 0)
                    newtab.setText(getString(R.string.values));
                else if (i == 1)
                    newtab.setText(getString(R.string.diagram));
                else if (i == 2)
                    newtab.setText(getString(R.string.settings));

                newtab.setTabListener(this);
                actionBar.addTab(newtab);
            }

            // Swiping selects the matching tab; together with onTabSelected moving the pager, tab
            // and page stay in step in both directions.
            mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    actionBar.setSelectedNavigationItem(position);
                }
            });

            // Öffnen des DialogsShareOverview falls dies angefordert wurde
            if (Meta.Sharemode) {
                // The flag is reset before the dialog is shown, so one request opens the share
                // dialog only once.
                Meta.Sharemode = false;
                ShareManager.showShareDialog(this).show(getFragmentManager(), "Test");
            }
        }
    }

    /**
     * Springt zum nächsten Fragment.
     */
    public void MoveNext(View view) {
        // Advances one page; ViewPager keeps the index in range, so from the last page, position
        // 2, it stays on page 2.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Tab 1 gives the chart fragment fresh data each time it is shown, reusing the cached
        // fragment or fetching it by its pager tag; tab 2 makes the settings fragment refresh.
        mViewPager.setCurrentItem(tab.getPosition());
        if (tab.getPosition() == 1) {
            if (mFragmentChartView == null) {
                Log.d("Chartmaker", "Fragment: Bar_Fragment_ChartView war null und wurde neu gesetzt..");
                mFragmentChartView = (XY_Fragment_ChartView) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 1));
            }
            mFragmentChartView.setData();
        } else if (tab.getPosition() == 2) {
            mFragmentSettings = (XY_Fragment_Settings) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 2));
            mFragmentSettings.refresh();
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Leaving the settings tab calls getSettings on its fragment, found by the pager tag for
        // position 2.
        if (tab.getPosition() == 2) {
            mFragmentSettings = (XY_Fragment_Settings) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 2));
            mFragmentSettings.getSettings();
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    /**
     * Wenn ein Element in ListChooze geklickt wird, löst dies das entsprechende Ereignis aus.
     */
    @Override
    public void onListItemChosen(String text) {
        // The chart fragment is looked up fresh by its tag; the chosen text is compared with the
        // localized strings to pick gallery, share or screenshot, and any other text only updates
        // the data.
        mFragmentChartView = (XY_Fragment_ChartView) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 1));
        // The picture is taken from the current values, not from the last tab change.
        mFragmentChartView.setData();
        if (text.equals(getString(R.string.save_gallery))) {
            ShareManager.share(mFragmentChartView.view, ShareManager.GALLERY, this);
        } else if (text.equals(getString(R.string.send_share))) {
            ShareManager.share(mFragmentChartView.view, ShareManager.SHARE, this);
        } else if (text.equals(getString(R.string.screenshot_mode))) {
            ShareManager.share(mFragmentChartView.view, ShareManager.SCREENSHOT, this);
        }
    }

    /**
     * Rebuilds the tag FragmentPagerAdapter assigns to its fragments, e.g. pager id P and position
     * 2 give "android:switcher:P:2"; the position serves as item id because getItemId is not
     * overridden.
     */
    private String getFragmentTag(int viewPagerId, int fragmentPosition) {
        return "android:switcher:" + viewPagerId + ":" + fragmentPosition;
    }

    /**
     * ViewPager
     */

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a new fragment for positions 0 to 2; other positions give null, but getCount
            // limits the pager to number_of_tabs, which is 3.
            switch (position) {
                case 0:
                    return new XY_Fragment_Valuelist();
                case 1:
                    return new XY_Fragment_ChartView();
                case 2:
                    return new XY_Fragment_Settings();
            }
            return null;
        }

        @Override
        public int getCount() {
            return number_of_tabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets the title "1"; the visible labels come from the ActionBar tabs set
            // in initComponents.
            return "1";
        }
    }

    // Menü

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
        switch (item.getItemId()) {
            // Home calls onBackPressed and then breaks to the superclass handler, while the other
            // two items return true.
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.imported:
                // MODE_IMPORT_DATA is passed here, and it is the mode onActivityResult requires
                // before it imports a file.
                ExportImportManager.showImportDialog(this, ExportImportManager.MODE_IMPORT_DATA);
                return true;
            case R.id.share:
                ShareManager.showShareDialog(this).show(getFragmentManager(), "options");
                return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Wird aufgerufen und überprüft ob die Activity für das Importieren von Daten gestartet wurde
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("OnActivityResult aufgerufen: " + resultCode + "requestcode: " + requestCode);
        Meta.checkProVersion();

        // Only successful results are handled; any other result code does nothing.
        if (resultCode == RESULT_OK) {
            try {
                // Without the pro version nothing is imported: the need-pro flag is set to false
                // and the billing dialog opens with the too-much-import reason.
                if (!Meta.PROVERSION) {
                    ExportImportManager.setNeedProForImport(false);
                    Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_IMPORT;
                    new Dialog_Billing().show(getSupportFragmentManager(), "choosename");
                } else if (ExportImportManager.getCurrentMode() == ExportImportManager.MODE_IMPORT_DATA) {
                    Log.d("Chartmaker", "CSV-File wird importiert...");
                    // The file path comes from the returned Uri; a null data intent throws here
                    // and ends in the catch block.
                    Uri path = data.getData();
                    File file = new File(path.getPath());
                    Chart_Master master = ExportImportManager.importCSVFile(file, this);

                    // The values page is found by the pager tag for position 0 and is null if the
                    // pager has not created it.
                    mFragmentValueList = (XY_Fragment_Valuelist) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 0));

                    if (master instanceof Chart_XY && mFragmentValueList != null)
                        mFragmentValueList.addImportChart((Chart_XY) master);
                    else {
                        // For a wrong chart type or a missing values page, the first log message
                        // is set to neutral and an error is appended before the log dialog opens;
                        // this requires at least one message already in the list.
                        ExportImportManager.mMessages.get(0).setmType(LogMessage.TYPE_NEUTRAL);
                        ExportImportManager.mMessages.add(new LogMessage("Error", "Wrong Chart-Type detected, select a XYChart-File", LogMessage.TYPE_NEGATIVE));
                        new Dialog_ShowCSVLogfile(ExportImportManager.mMessages).show(getSupportFragmentManager(), "choosename");
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and ends in the log dialog with an error.
                Log.d("Chartmaker", "Exception catched in OnActivityResult - Proversion Dialog ggf.");
                ExportImportManager.mMessages.add(new LogMessage("Error", "File could not be imported", LogMessage.TYPE_NEGATIVE));
                new Dialog_ShowCSVLogfile(ExportImportManager.mMessages).show(getSupportFragmentManager(), "choosename");
            }


        }


    }
}
