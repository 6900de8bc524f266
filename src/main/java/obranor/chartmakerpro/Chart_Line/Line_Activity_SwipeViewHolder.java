/*
 * Hosts the editor for the chosen line chart as three swipeable pages: the values, the drawn
 * diagram and its settings. The pages are kept in step with three action bar tabs. The chart comes
 * from the shared Meta.chart_chosen, and if that is null the app is restarted instead. Tab changes
 * drive the fragments: showing the diagram redraws it from the model, showing settings refreshes
 * them, and leaving settings calls getSettings. The adapter creates the fragments itself, so they
 * are found again through the tag FragmentPagerAdapter gives them. Sharing, CSV import and the
 * import result are also handled here.
 */
package obranor.chartmakerpro.Chart_Line;

import android.app.Activity;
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
import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Dialogs.Dialog_ListChoose;
import obranor.chartmakerpro.Dialogs.Dialog_ShowCSVLogfile;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.Line_AbstractExpandableDataProvider;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.ShareManager;

public class Line_Activity_SwipeViewHolder extends AppCompatActivity implements ActionBar.TabListener, Dialog_ListChoose.OnListChooseListener {

    /**
     * Number of pages and tabs. Both getCount and the tab loop use it, so positions 0 to 2 must
     * match the cases in getItem.
     */
    int number_of_tabs = 3;
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;

    Line_Fragment_ChartView mFragmentChartView;
    Line_Fragment_Settings mFragmentSettings;
    Line_Fragment_ValueList mFragmentValueList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.meta_activity_swipeviewholder);
        initComponents();
        super.onCreate(savedInstanceState);
    }


    /**
     * Checks the pro state, then either restarts or builds the tabs and pager. With no chosen
     * chart it launches Activity_Start and ends the process with System.exit(0), so nothing below
     * the check runs.
     */
    private void initComponents() {
        Meta.checkProVersion();
        if (Meta.chart_chosen==null)
        {
            System.out.println("App retsarttttt");
            Intent intent = new Intent(this, Activity_Start.class);
            startActivity(intent);
            System.exit(0);
        }
        else
        {
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            actionBar.setTitle(Meta.chart_chosen.title);

            mViewPager = (ViewPager) findViewById(R.id.pager);
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mSectionsPagerAdapter);

            // Tabs are added in order, so tab i matches pager page i: 0 values, 1 diagram, 2
            // settings.
            for (int i = 0; i < number_of_tabs; i++) {

                ActionBar.Tab tab = actionBar.newTab();
                if (i==0)
                    tab.setText(getString(R.string.values));
                else if (i==1)
                    tab.setText((getString(R.string.diagram)));
                else if (i == 2)
                    tab.setText(getString(R.string.settings));
                tab.setTabListener(this);
                actionBar.addTab(tab);
            }


            // Keeps the tab bar in step with swipes. Selecting the tab calls onTabSelected, which
            // points the pager at the page it already shows, so the round trip ends there.
            mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    actionBar.setSelectedNavigationItem(position);
                }
            });

            // Share mode is a one-shot flag. It is cleared before the dialog opens, so a later
            // rebuild of this activity does not show the dialog again.
            if (Meta.Sharemode) {
                Meta.Sharemode = false;
                ShareManager.showShareDialog(this).show(getFragmentManager(),"Test");

            }
        }
        }

    /**
     * Moves the pager to the tapped tab, then refreshes that page. Page 1 redraws from the model
     * through setData, page 2 calls refresh and page 0 needs nothing. Both lookups assume the
     * pager has already created that page's fragment.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        mViewPager.setCurrentItem(tab.getPosition());
        if (tab.getPosition()==1)
        {
            if (mFragmentChartView==null)
            {
                Log.d("Chartmaker","Fragment: Line_Fragment_ChartView war null und wurde neu gesetzt..");
                mFragmentChartView = (Line_Fragment_ChartView) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 1));
            }
            mFragmentChartView.setData();
        }
        else if (tab.getPosition()==2) // PosiTion 2
        {
            mFragmentSettings = (Line_Fragment_Settings) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 2));
            mFragmentSettings.refresh();
        }
    }

    /**
     * Calls getSettings on the settings fragment when its tab is left. The action bar reports the
     * old tab as unselected before the new one is selected, so this runs ahead of the diagram's
     * setData.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        if (tab.getPosition()==2)
        {
            mFragmentSettings = (Line_Fragment_Settings) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 2));
            mFragmentSettings.getSettings();
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    
    }


    /**
     * Tells the three share options apart by comparing the choice with the localized strings; any
     * other choice only refreshes the chart. ShareManager gets the fragment's root view, which
     * holds the chart, description and legend.
     */
    @Override
    public void onListItemChosen(String choice) {
        mFragmentChartView = (Line_Fragment_ChartView) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 1));
        // The picture is taken from the current values, not from the last tab change.
        mFragmentChartView.setData();
        if (choice.equals(getString(R.string.save_gallery)))
            ShareManager.share(mFragmentChartView.view,ShareManager.GALLERY,this);
        else if (choice.equals(getString(R.string.send_share)))
            ShareManager.share(mFragmentChartView.view,ShareManager.SHARE,this);
        else if (choice.equals(getString(R.string.screenshot_mode)))
            ShareManager.share(mFragmentChartView.view,ShareManager.SCREENSHOT,this);
    }




    /**
     * Creates the page fragments on demand. FragmentPagerAdapter calls getItem only when no
     * fragment is stored under the page's tag, so when the activity is rebuilt the existing
     * instances are reattached rather than recreated.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new Line_Fragment_ValueList();


                case 1: {
                    return new Line_Fragment_ChartView();
                }

                case 2: {
                    return new Line_Fragment_Settings();
                }

                default:
                    return null;
            }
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

    /**
     * Rebuilds the tag FragmentPagerAdapter assigns: the pager id and the item id joined by
     * colons. The item id defaults to the position, so page 1 gets "android:switcher:<pager
     * id>:1".
     */
    private String getFragmentTag(int viewPagerId, int fragmentPosition)
    {
        return "android:switcher:" + viewPagerId + ":" + fragmentPosition;
    }


    @Override
    public void onBackPressed() {
        System.out.println("Init Changes aufgerufen: Alte Farben: "+((Chart_Line)Meta.chart_chosen).textcolor_description+" "+((Chart_Line)Meta.chart_chosen).textcolor_legend);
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
        int id = item.getItemId();

        if(id == android.R.id.home)
        {
            onBackPressed();
        }

        else if (id ==  R.id.imported)
        {

            // onActivityResult reads a CSV only while getCurrentMode() reports MODE_IMPORT_DATA,
            // which is the mode passed here.
            ExportImportManager.showImportDialog(this, ExportImportManager.MODE_IMPORT_DATA);
            return true;
        }


        else if (id == R.id.share)
        {

            ShareManager.showShareDialog(this).show(getFragmentManager(),"options");

            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Each call makes a new provider over the same chart's dataset list. Edits are shared between
     * providers, but undo state belongs only to the instance returned.
     */
    public Line_AbstractExpandableDataProvider getDataProvider() {
        return new Line_DataProvider();
    }



    /**
     * Only RESULT_OK is handled. Without the pro version a billing dialog is shown instead of
     * importing, and a CSV is only read in MODE_IMPORT_DATA. Every exception here ends in the log
     * line below and in the log dialog with an error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("OnActivityResult aufgerufen: "+resultCode+"requestcode: "+requestCode);
        Meta.checkProVersion();



        // requestCode is not checked, so any successful result from a started activity goes
        // through this branch.
        if(resultCode == Activity.RESULT_OK){
            try
            {

                if(!Meta.PROVERSION)
                {
                    ExportImportManager.setNeedProForImport(false);
                    Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_IMPORT;
                    new Dialog_Billing().show(getSupportFragmentManager(),"choosename");
                }

                else if(ExportImportManager.getCurrentMode()==ExportImportManager.MODE_IMPORT_DATA)
                {
                    Log.d("Chartmaker", "CSV-File wird importiert...");

                    // Get the Uri of the selected file
                    Uri uri = data.getData();

                    Chart_Master imported_chart = ExportImportManager.importCSVFile(new File(uri.getPath()), this);


                    // The value list is page 0. If the pager has not created it, the import takes
                    // the error branch below.
                    mFragmentValueList = (Line_Fragment_ValueList) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.pager, 0));

                    if (imported_chart instanceof Chart_Line && mFragmentValueList!=null)
                    {
                        mFragmentValueList.addImportData((Chart_Line)imported_chart);
                    }
                    else
                    {


                        // Marks the first log entry neutral and appends the error. If the log is
                        // empty, get(0) throws and the catch below shows "File could not be
                        // imported" instead.
                        ExportImportManager.mMessages.get(0).setmType((LogMessage.TYPE_NEUTRAL));
                        ExportImportManager.mMessages.add(new LogMessage("Error","Wrong Chart-Type detected, select a LineChart-File",LogMessage.TYPE_NEGATIVE));
                        Dialog_ShowCSVLogfile dialog_showCSVLogfile = new Dialog_ShowCSVLogfile(ExportImportManager.mMessages);
                        dialog_showCSVLogfile.show(getSupportFragmentManager(),"choosename");
                    }
                }
            }
            catch (Exception ex)
            {
                Log.d("Chartmaker", "Exception catched in OnActivityResult - Proversion Dialog ggf.");
                ExportImportManager.mMessages.add(new LogMessage("Error","File could not be imported",LogMessage.TYPE_NEGATIVE));
                new Dialog_ShowCSVLogfile(ExportImportManager.mMessages).show(getSupportFragmentManager(),"choosename");
            }
        }

    }
}
