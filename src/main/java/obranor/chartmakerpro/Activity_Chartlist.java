/*
 * Runs the chart list screen and its side navigation drawer. The drawer rows start an import, an
 * export of every chart, the trash bin, the pro purchase, feedback mails, the tutorial, the
 * website and the credits, plus debug actions in test mode. initComponents fills the parallel
 * items and icons lists that NavigationAdapter draws, and onItemClick maps a clicked row position
 * back to its action, so the list order and the position checks must stay in step. A file picked
 * for import comes back through onActivityResult, which reads it according to the mode held by
 * ExportImportManager and passes the result to the list fragment or opens the billing dialog.
 */
package obranor.chartmakerpro;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import obranor.chartmakerpro.Chart_Bar.Bar_Fragment_Settings;
import obranor.chartmakerpro.Chart_Pie.Pie_Fragment_Settings;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Dialogs.Dialog_Credits;
import obranor.chartmakerpro.Dialogs.Dialog_ShowCSVLogfile;
import obranor.chartmakerpro.Diashow.Fragment_Diashowlist;
import obranor.chartmakerpro.Support.DataManager;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.SpeicherLadeManager;
import obranor.chartmakerpro.Support.TutorialManager;
import obranor.chartmakerpro.Tutorial.Activity_Tutorial;

public class Activity_Chartlist extends AppCompatActivity implements AdapterView.OnItemClickListener, ActionBar.TabListener {

    /**
     * Set in initComponents from the fragment declared in the layout; onActivityResult adds
     * imported charts through it, so it must be found before any import result arrives.
     */
    public Fragment_Chartlist fragment_chartlist;
    public Fragment_Diashowlist fragment_diashowlist;

    /***NAVIGATION***/
    private DrawerLayout mDrawerLayout; //Navigation DrawerLayout
    /**
     * Rows come from items and icons, which share their indexes with the position checks in
     * onItemClick.
     */
    private ListView mDrawerList; //Navigation ListView
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Saved once in initComponents and put back as the action bar title each time the drawer
     * closes, after opening has changed it to "Navigation".
     */
    private String mActivityTitle; // Used to store the last screen title.
    /**
     * Index i here and in icons describes the same drawer row; adding or reordering an entry moves
     * every later position that onItemClick tests.
     */
    private ArrayList<String> items = new ArrayList<>(); //Navigation Items
    private ArrayList<Drawable> icons = new ArrayList<>(); //Navigation Icons
/*------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("Chartmaker", "Activity_Chartlist: onCreate called");
        super.onCreate(savedInstanceState);
        // Must come before initComponents, which looks up the drawer, list and fragment views from
        // this layout and would get null without it.
        setContentView(R.layout.meta_activity_chartlist);

        initComponents(); //initialisiert Komponenten nach Festlegung Layout
    }

    @Override
    protected void onRestart() {
        Log.d("Chartmaker", "Activity_Chartlist: onRestart called");
        super.onRestart();
    }

    /**
     * number_of_tabs caps the pages SectionsPagerAdapter reports, so getItem is only asked for
     * positions below it.
     */
    ViewPager mViewPager;
    int number_of_tabs = 2;

    SectionsPagerAdapter mSectionsPagerAdapter;

    private void initComponents() {
        Log.d("Chartmaker", "Activity_Chartlist: initComponents called");

        /***NAVIGATION***/
        //Navigation Item hinzufuegen (muss nach super.onCreate in diesem Layout geschehen - Nur 1 von 2 Punkten Navigation)
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Together with the call above, this shows the home button that the drawer toggle takes
        // over to open and close the drawer.
        getSupportActionBar().setHomeButtonEnabled(true);
        mActivityTitle = getTitle().toString();

        // The fragment comes from the layout through the support fragment manager, not from
        // SectionsPagerAdapter.
        fragment_chartlist = (Fragment_Chartlist) (getSupportFragmentManager().findFragmentById(R.id.fragment1));

/*------------------------------*/
        //Navigation Items ListView findByID
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout); //Parent layout
        // The drawer rows are filled in code below rather than in the layout.
        mDrawerList = (ListView) findViewById(R.id.navList); //List injected dynamically

        //Navigation List Items (in diesem Layout)
        items.add(getString(R.string.navigation_import));
        // Rows 0 to 2 are import, export all and trash bin, matching the first three branches of
        // onItemClick.
        icons.add(getResources().getDrawable(R.drawable.ic_import));

        items.add(getString(R.string.navigation_exportall));
        icons.add(getResources().getDrawable(R.drawable.ic_export));

        items.add(getString(R.string.trashbin));
        icons.add(getResources().getDrawable(R.drawable.ic_delete_black));

        // Position 3 is a blank spacer with a null icon; onItemClick has no branch for it, so
        // clicking it does nothing.
        items.add(""); // Abstaendhalter fuer optische Darstellung
        icons.add(null);

        // From here on, positions 4 to 10 are pro, rate, request, report, tutorial, website and
        // credits, in that order.
        items.add(getString(R.string.navigation_getpro));
        icons.add(getResources().getDrawable(R.drawable.ic_pro_dark));

        items.add(getString(R.string.navigation_rateapp));
        icons.add(getResources().getDrawable(R.drawable.ic_rate));

        items.add(getString(R.string.navigation_request));
        icons.add(getResources().getDrawable(R.drawable.ic_request));

        items.add(getString(R.string.navigation_report));
        icons.add(getResources().getDrawable(R.drawable.ic_bug));

        items.add("Tutorial");
        icons.add(getResources().getDrawable(R.drawable.ic_help));

        items.add("Website");
        icons.add(getResources().getDrawable(R.drawable.ic_website));

        items.add("Credits");
        icons.add(getResources().getDrawable(R.drawable.ic_credits));


        /**wird nur hinzugefuegt, falls in Meta Testmode eingeschaltet wurde**/
        if (Meta.TESTMODE) {
            // These three rows exist only in test mode and take positions 11 to 13; without test
            // mode those positions never occur.
            items.add("Test");
            icons.add(getResources().getDrawable(R.drawable.ic_bug));
            items.add("Delete all");
            icons.add(getResources().getDrawable(R.drawable.ic_bug));
            items.add("Consume Pro");
            icons.add(getResources().getDrawable(R.drawable.ic_bug));
        }

        //ListView Adapter for the navigation items
        NavigationAdapter adapter = new NavigationAdapter(this, R.layout.drawer_list_item, items);

        //set the Adapter to the ListView
        mDrawerList.setAdapter(adapter);
        //Set the onClickListener on the items within the ListView
        mDrawerList.setOnItemClickListener(this);

        //Initialization of ActionDrawerToggle (responsible for Drawer's animations)
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            //called, when Drawer is opened
            @Override
            public void onDrawerOpened(View drawerView) {
                // The super call keeps the toggle's open animation; invalidateOptionsMenu then
                // rebuilds the menu for the drawer state.
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("Navigation");
                invalidateOptionsMenu();
            }

            //called, when Drawer is closed
            @Override
            public void onDrawerClosed(View drawerView) {
                // Puts back the title saved in mActivityTitle that the open handler replaced.
                super.onDrawerClosed(drawerView);
                getSupportActionBar().setTitle(mActivityTitle);
                invalidateOptionsMenu();
            }
        };
        //Enable the drawable icon within the left corner of the screen
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        //Adding of the defined DrawerToggle item to the DrawerLayout set attribute
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        /*------------------------------*/

        /***TUTORIAL: Drag & Drop***/
        if(!DataManager.existFile(Meta.getContext(), TutorialManager.TUTORIAL_DRAG_N_DROP)){
            // Shown while the marker file named by TUTORIAL_DRAG_N_DROP is missing, so its
            // presence decides whether the hint appears on each start.
            TutorialManager.getTutorial_DragnDrop().show(getSupportFragmentManager(), "Dragndrop");
        }
        /*------------------------*/

        // Check for Pro-Version
        Meta.checkProVersion();
    }

    @Override
    protected void onResume() {
        // Reset on every return to this screen, so the folder picked in a subscreen no longer
        // applies here.
        Meta.folder_chosen = Meta.FOLDER_MAIN; //Nur im Gruppen- und Datenmodus wichtig, also im Startmenu
        Log.d("Chartmaker", "Activity_Chartlist: onResume called");
        super.onResume();
        // Rebuilds the options menu, since state such as the pro flag may have changed in another
        // screen.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        /***NAVIGATION***/
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            // Lets the toggle open or close the drawer on the home button; any other item falls
            // through and returns false, so it is not marked as handled here.
            return true;
        }
        /*------------------------------*/

        return false;
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // Runs for any result, including a cancelled picker, so the pro check below happens even
        // when nothing is imported.
        Log.d("Chartmaker", "OnActivityResult aufgerufen: " + result + "requestcode: " + request);
        //Check for Pro-Version (ansonsten wird ProVersion ausgeschaltet)
        Meta.checkProVersion();

        // Only a successful pick is handled; a cancelled one leaves the list unchanged and shows
        // no dialog.
        if (result == RESULT_OK) {

            try {
                // The picked file's Uri path is used directly as a file system path; a null data
                // Intent or Uri throws here and ends in the catch below.
                Uri datei = data.getData();
                File file = new File(datei.getPath());

                //SYSTEM_CHART
                if(ExportImportManager.getCurrentMode()==ExportImportManager.MODE_IMPORT_CHART)
                ExportImportManager.importChartFile(file, this);

                //SYSTEM_CSV
                if(ExportImportManager.getCurrentMode()==ExportImportManager.MODE_IMPORT_DATA||
                ExportImportManager.getCurrentMode()==ExportImportManager.MODE_IMPORT_DATA_TO_CHART)
                ExportImportManager.importCSVFile(file, this);


                // Which importer runs depends only on the mode that ExportImportManager holds when
                // the result arrives.
                Log.d("Chartmaker", "ExportImportManager.NEED_PRO_FOR_IMPORT: " + ExportImportManager.isNeedProForImport() + "...");
                Log.d("Chartmaker", "ExportImportManager.CURRENT_MODE: " + ExportImportManager.getCurrentMode() + "...");

                //Import von SYSTEM-FILE abgeschlossen
                //Falls bei Import-Durchfuehrung Proversion gebraucht wurde, Dialog anzeigen
                /***PRO***/
                if (ExportImportManager.isNeedProForImport()&&!Meta.PROVERSION) {

                    //NEED_PRO_FOR_IMPORT WIEDERHERSTELLEN
                    ExportImportManager.setNeedProForImport(false);

                    // The reason is a static field set before the dialog is built and shown,
                    // telling it that it was opened by an import that needs pro.
                    Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_IMPORT;
                    Dialog_Billing dialog_proversion = new Dialog_Billing();
                    dialog_proversion.show(this.getSupportFragmentManager(), "choosename");
                }else if(ExportImportManager.getCurrentMode()==ExportImportManager.MODE_IMPORT_CHART) {
                    // A chart file with the pro check passed is read and the returned chart is
                    // added to the list through the fragment.
                    Log.d("Chartmaker", "Chart-File wird importiert...");

                    //Adding Datafile in Folder
                    fragment_chartlist.addImportChart(ExportImportManager.importChartFile(file, this));
                }else if(ExportImportManager.getCurrentMode()==ExportImportManager.MODE_IMPORT_DATA||
                        ExportImportManager.getCurrentMode()==ExportImportManager.MODE_IMPORT_DATA_TO_CHART) {
                    // Both CSV modes go through importCSVFile, and its result is added to the list
                    // the same way as a chart.
                    Log.d("Chartmaker", "CSV-File wird importiert...");

                    //Adding Datafile in Folder
                    fragment_chartlist.addImportChart(ExportImportManager.importCSVFile(file, this));
                }

            } catch (Exception e) {
                // Any exception from the import steps ends here, is logged and ends in the log
                // dialog with an error.
                Log.d("Chartmaker", "Exception catched in OnActivityResult - Proversion Dialog ggf.");
                // Adds an error entry to the shared message list, so the dialog shows it together
                // with any messages the import already collected.
                ExportImportManager.mMessages.add(new LogMessage("Error", "File could not be imported", LogMessage.TYPE_NEGATIVE));
                new Dialog_ShowCSVLogfile(ExportImportManager.mMessages).show(getSupportFragmentManager(), "choosename");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity, so no
        // screen below it in the task, such as the start screen, is shown again.
        moveTaskToBack(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nav item clicked at position

        //IMPORT
        if (position == 0) {
            // The import mode is stored now, and onActivityResult reads it when the picked file
            // comes back.
            Log.d("Chartmaker", "Navigation: Import Chart aufgerufen");
            ExportImportManager.showImportDialog(this, ExportImportManager.MODE_IMPORT_CHART);

            mDrawerLayout.closeDrawers();
        }
        //EXPORT ALL
        else if (position == 1) {
            Log.d("Chartmaker", "Navigation: Export all Charts aufgerufen");
            // Every chart in Meta.chart_list is exported separately; with an empty list nothing is
            // written, but the drawer still closes.
            for (int i = 0; i < Meta.chart_list.size(); i++) {
                ExportImportManager.exportChartFile(Meta.chart_list.get(i), this);
            }
            mDrawerLayout.closeDrawers();

        }
        //TRASHBIN
        else if (position == 2){
            // Unlike import and export, this branch leaves the drawer open while the trash bin
            // screen starts.
            Intent intent_trash = new Intent(this, Activity_Trashbin.class);
            //start the activity
            startActivity(intent_trash);
        }

        //GET PRO
        else if (position == 4) {
            Log.d("Chartmaker", "Navigation: Get ProVersion aufgerufen");

            /***PRO***/
            if (Meta.PROVERSION) {
                // When pro is already active, only a short toast is shown and no billing dialog
                // opens.
                Toast.makeText(this, getString(R.string.proversion_enabled), Toast.LENGTH_SHORT).show();
            } else {
                // The reason is set before the dialog is created, marking a plain open from the
                // menu rather than a blocked import.
                Dialog_Billing.openingReason = Dialog_Billing.MODE_JUST_OPEN;
                Dialog_Billing dialog_proversion = new Dialog_Billing();
                dialog_proversion.show(this.getSupportFragmentManager(), "choosename");
            }
            /*------------------------------*/

        }
        //RATE APP
        else if (position == 5) {
            // Opens the store page through ACTION_VIEW with whichever app handles the link.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=obranor.chartmakerpro&hl=de"));
            startActivity(i);
            Log.d("Chartmaker", "Navigation: Rate the App aufgerufen");

        }
        //REQUEST FEATURE
        else if (position == 6) {
            Log.d("Chartmaker", "Navigation: Request Feature aufgerufen");

            // ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle email; the
            // subject marks the message as a feature request.
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "sales@chartapp.example", null));
            i.putExtra(Intent.EXTRA_SUBJECT, "FEATURE REQUEST:");
            // The body ends with the app name and version from string resources, so each message
            // names the build it came from.
            i.putExtra(Intent.EXTRA_TEXT, "Please enter your request here in english or german.\n\n\nVersion: " + this.getString(R.string.app_name) + " " + this.getString(R.string.app_version));
            startActivity(Intent.createChooser(i, "Send email..."));

            mDrawerLayout.closeDrawers();

        }
        //REPORT BUG
        else if (position == 7) {
            Log.d("Chartmaker", "Navigation: Report a Bug aufgerufen");

            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "sales@chartapp.example", null));
            i.putExtra(Intent.EXTRA_SUBJECT, "BUG REPORT:");
            // Uses the same address and version footer as the feature request, with a different
            // subject and prompt.
            i.putExtra(Intent.EXTRA_TEXT, "Please enter the bug you have detected here with a detailed description, so we can fix it faster.\n\n\nVersion: " + this.getString(R.string.app_name) + " " + this.getString(R.string.app_version));
            startActivity(Intent.createChooser(i, "Send email..."));

            mDrawerLayout.closeDrawers();

        }
        //TUTORIAL
        else if (position == 8) {
            // Starts the tutorial on demand, independent of the first-run marker that
            // Activity_Start checks.
            Intent intent_tutorial = new Intent(this, Activity_Tutorial.class);
            startActivity(intent_tutorial);
        }
        //WEBSITE
        else if (position == 9) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.chartapp.example"));
            startActivity(i);
        }
        //CREDITS
        else if (position == 10) {
            Log.d("Chartmaker", "Navigation: Credits aufgerufen");

            // The four lists run in parallel: index i in each gives the name, author, icon and
            // license of one credit entry, so every entry must add to all four.
            ArrayList<String> creditlist_name = new ArrayList<>();
            ArrayList<String> creditlist_author = new ArrayList<>();
            ArrayList<String> creditlist_license = new ArrayList<>();
            ArrayList<Drawable> creditlist_drawable = new ArrayList<>();

            creditlist_name.add("Graph Maker V3.8 #48");
            creditlist_author.add("Example Apps Ltd");
            creditlist_drawable.add(getResources().getDrawable(R.drawable.startscreen_icon));
            creditlist_license.add("All rights reserved. All intellectual property belongs to Example Apps Ltd.");

            creditlist_name.add("MPAndroidChart");
            creditlist_author.add("Alex Example");
            creditlist_drawable.add(getResources().getDrawable(R.drawable.ic_credits_mpandroid));
            creditlist_license.add("Licensed under the Apache License, Version 2.0 (the License); you may not use this file except in compliance with the License. You may obtain a copy of the License at http://www.apache.org/licenses/LICENSE-2.0)");

            creditlist_name.add("Android Holo ColorPicker");
            creditlist_author.add("Jordan Sample");
            creditlist_drawable.add(getResources().getDrawable(R.drawable.ic_credits_colorpicker));
            creditlist_license.add("Licensed under the Apache License, Version 2.0 (the License); you may not use this file except in compliance with the License. You may obtain a copy of the License at http://www.apache.org/licenses/LICENSE-2.0)");

            creditlist_name.add("HelloCharts for Android");
            creditlist_author.add("Casey Placeholder");
            creditlist_drawable.add(getResources().getDrawable(R.drawable.ic_credits_hellocharts));
            creditlist_license.add("Licensed under the Apache License, Version 2.0 (the License); you may not use this file except in compliance with the License. You may obtain a copy of the License at http://www.apache.org/licenses/LICENSE-2.0)");


            //Credits-Dialog anzeigen
            Dialog_Credits dialog_credits = new Dialog_Credits(creditlist_drawable, creditlist_name, creditlist_author, creditlist_license);
            // Shown through the platform fragment manager rather than the support one used by the
            // other dialogs here.
            dialog_credits.show(this.getFragmentManager(), "choosename");

        }
        //TEST
        else if (position == 11) {
            Log.d("Chartmaker", "Navigation: Test aufgerufen");

            Intent intent_test = new Intent(this, Activity_Test.class);
            //start the activity
            startActivity(intent_test);

        }
        //DELETE ALL
        else if (position == 12) {
            Log.d("Chartmaker", "Navigation: Delete all aufgerufen");
            // Test-mode only: clears the app's stored data through SpeicherLadeManager.
            SpeicherLadeManager.deleteStorage();

        }
        //CONSUME PRO
        else if (position == 13) {
            Log.d("Chartmaker", "Navigation: Consume Pro aufgerufen");

            // The client requires an update listener; here it only logs.
            PurchasesUpdatedListener mPurchaseUpdatedLstnr = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    Log.d("Chartmaker", "onPurchasesUpdated aufgerufen");
                }
            };

            // A fresh billing client is built for each click, and nothing happens until the
            // connection below finishes setting up.
            final BillingClient billingClient = BillingClient.newBuilder(Meta.getContext())
                    .setListener(mPurchaseUpdatedLstnr)
                    .enablePendingPurchases()
                    .build();


            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Only an OK setup goes on to query purchases; any other response code ends
                    // the action without a message.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d("Chartmaker", "onBillingSetupFinished aufgerufen");

                        // Queries in-app purchases; the first purchase returned is consumed, which
                        // lets that product be bought again.
                        billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                Log.d("Chartmaker", "onQueryPurchasesResponse aufgerufen: Number of found purchases - " + purchases.size());

                                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchases.get(0).getPurchaseToken())
                                        .build();

                                ConsumeResponseListener listener = new ConsumeResponseListener() {
                                    @Override
                                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                        // Only success is logged; a failed consume gives no
                                        // feedback.
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            Log.d("Chartmaker", "onConsumeResponse: ProVersion successfully consumed.");
                                        }
                                    }
                                };

                                billingClient.consumeAsync(consumeParams, listener);

                            }
                        });


                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    // The client is not reconnected here after losing the service.
                    Log.d("Chartmaker", "onBillingServiceDisconnected aufgerufen");
                }
            });


        }
    }

/***NAVIGATION***/
    /**
     * Sync state of Toggle after onRestoreInstanceState has occured.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after any saved state is restored, so the drawer icon matches whether the drawer is
        // open.
        mDrawerToggle.syncState();
    }

    /**
     * Pass any configuration change to the drawer toggles
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes, such as rotation, on to the toggle so its indicator stays
        // correct.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    /*------------------------------*/

    /***INTEGRATION***/
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    /**
     * The tab callbacks are empty and only satisfy ActionBar.TabListener.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }


    /*------------------------------*/

    private class NavigationAdapter extends ArrayAdapter<String> {
        /**
         * Holds the items list for row count; getView reads text and icons from the outer lists by
         * position.
         */
        public NavigationAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            // reuse views
            if (convertView == null) {
                // A recycled row is reused when given; only a missing one is inflated from
                // drawer_list_item.
                rowView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_list_item, null);
            }

            //Item TextView
            TextView item_text = (TextView) rowView.findViewById(R.id.navigation_item_text);
            ImageButton item_button = (ImageButton) rowView.findViewById(R.id.navigation_item_image);
            item_text.setText(items.get(position));
            // The icon at the spacer position is null, which leaves its image empty.
            item_button.setImageDrawable(icons.get(position));

            return rowView;
        }
    }

    /**
     * A FragmentPagerAdapter that returns a fragment corresponding to one of the
     * primary sections of the app.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Builds a page fragment for each position that getCount allows.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    // Each call creates a new fragment, separate from the one fragment_chartlist
                    // holds.
                    return new Fragment_Chartlist();
                case 1:
                    return new Bar_Fragment_Settings();
                case 2:
                    return new Pie_Fragment_Settings();
            }

            // A position with no case returns null.
            return null;
        }

        @Override
        public int getCount() {
            return number_of_tabs; //number of tabs
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets the same title, whatever its position.
            return "1";
        }
    }
}
