/*
 * Shows the charts of one folder in a list fragment and wraps it with a navigation drawer and an
 * options menu for importing, exporting, buying the pro version, sending feedback mail, opening
 * the tutorial, a website and credits. The folder index, chosen chart, chart list and pro flag are
 * all static state in Meta that this activity reads and writes back. An import starts from
 * ExportImportManager.showImportDialog, which records a mode. The picked file then comes back
 * through onActivityResult, which uses that mode to choose the chart or CSV importer and hands the
 * result to the fragment. The drawer rows come from two parallel lists, items and icons, and
 * onItemClick matches clicks to them by position, so all three must stay in the same order.
 */
package obranor.chartmakerpro.Chart_Folder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import obranor.chartmakerpro.Activity_Test;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Dialogs.Dialog_Credits;
import obranor.chartmakerpro.Dialogs.Dialog_CrossSelling;
import obranor.chartmakerpro.Dialogs.Dialog_ShowCSVLogfile;
import obranor.chartmakerpro.Fragment_Chartlist;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.DataManager;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.TutorialManager;
import obranor.chartmakerpro.Tutorial.Activity_Tutorial;

/**
 * Listens for taps on the drawer list itself, so onItemClick receives raw row positions rather
 * than menu ids.
 */
public class Folder_Activity_Chartlist extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    /**
     * Taken from the static Meta.folder_chosen when the activity object is created, so each
     * instance remembers its own folder even after another screen changes the shared value.
     */
    private final int folder_to_display = Meta.folder_chosen;


    /**
     * The list fragment declared in the layout; onResume, the pro menu entry and both import
     * branches all call into it, so it must be found before any of them run.
     */
    public Fragment_Chartlist fragment_chartlist;


    //Navigation Drawer
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Used to close the drawer after some item clicks; the toggle below also listens to it.
     */
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * items and icons are parallel lists: row n shows items[n] with icons[n], and onItemClick
     * hard-codes the same indices, so an entry added or removed here shifts every branch there.
     */
    private ArrayList<String> items = new ArrayList<>();
    private ArrayList<Drawable> icons = new ArrayList<>();


    /**
     * Filled from the activity title in initComponents.
     */
    private String mActivityTitle;







    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initComponents, which looks up the fragment, drawer and
        // list by id.
        setContentView(R.layout.meta_activity_chartlist);
        initComponents();
    }




    /**
     * Methode, um alle Referenzen auf die GUI zu setzen, bzw. Listener
     */
    private void initComponents()
    {
        // Shows the home arrow that the drawer toggle later turns into the drawer indicator.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Meta.chart_chosen must hold a chart here, or reading its title throws before the screen
        // is set up. The drawer callbacks below read it again.
        getSupportActionBar().setTitle(Meta.chart_chosen.title);



        mActivityTitle = getTitle().toString();

        // Gets the fragment the layout already created instead of adding one, so its id must match
        // the layout.
        fragment_chartlist = (Fragment_Chartlist)getSupportFragmentManager().findFragmentById(R.id.fragment1);


        // Navigation Drawer
        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        mDrawerList = (ListView)findViewById(R.id.navList);

        // The insertion order here fixes the row positions: 0 import, 1 export all, 2 separator, 3
        // pro, 4 rate, 5 request, 6 report, 7 tutorial, 8 website, 9 credits, and 10 test when
        // enabled.
        items.add(getString(R.string.navigation_import));
        icons.add(getResources().getDrawable(R.drawable.ic_import));
        items.add(getString(R.string.navigation_exportall));
        icons.add(getResources().getDrawable(R.drawable.ic_export));
        // Empty separator entry
        items.add("");
        // The separator gets a null icon so the adapter clears the image on that row; onItemClick
        // has no branch for position 2, so tapping it does nothing.
        icons.add(null);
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
        // In test mode one more row is added at position 10, which onItemClick maps to the test
        // activity.
        if(Meta.TESTMODE)
        {
            items.add("Test");
            icons.add(getResources().getDrawable(R.drawable.ic_bug));
        }
        // The adapter is built on items for the row count and text, but getView also reads icons
        // at the same position, so icons must be at least as long as items.
        NavigationAdapter adapter = new NavigationAdapter(this, R.layout.drawer_list_item,items);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(this);

        // The toggle ties the drawer to the action bar home button and is reused in
        // onOptionsItemSelected, onPostCreate and onConfigurationChanged.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close)
        {
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
                // Puts the chosen chart title back in the bar and asks for the menu to be rebuilt,
                // which calls onCreateOptionsMenu again.
                Folder_Activity_Chartlist.this.getSupportActionBar().setTitle(Meta.chart_chosen.title);
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view)
            {
                super.onDrawerClosed(view);
                // Same as on open: restores the chart title and rebuilds the menu once the drawer
                // is closed.
                getSupportActionBar().setTitle(Meta.chart_chosen.title);
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registers the toggle so drawer slides drive its indicator and the open and close
        // callbacks above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        //Tutorial
        if(!DataManager.existFile(Meta.getContext(), TutorialManager.TUTORIAL_SWIPE_LEFT))
        {
            // The swipe hint dialog shows only while DataManager reports no file under the
            // swipe-left tutorial key.
            TutorialManager.getTutorial_SwipeLeft().show(getSupportFragmentManager(), "SwipeLeft");
        }

        Meta.checkProVersion();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Called on first start and on every return from another screen opened from here.
        Log.d("Chartmaker", "Folder_Activity_Chartlist: onResume called: My Folder to display: "+folder_to_display);
        // Writes this screen's folder back into the shared static, so code that reads
        // Meta.folder_chosen sees this folder again after a child screen changed it.
        Meta.folder_chosen = folder_to_display;
        // Reloads the list on each resume, so charts changed or imported elsewhere show up.
        fragment_chartlist.refresh();
        // Rebuilds the options menu so a pro status that changed while away picks the right menu
        // resource.
        invalidateOptionsMenu();

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        // Chooses between two menu resources by the pro flag; the flag is read each time the menu
        // is rebuilt.
        if(Meta.PROVERSION) inflater.inflate(R.menu.menu_main_pro, menu);
        else inflater.inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Menu clicks pass to the drawer toggle first, then are matched by item id; the drawer offers
     * the same actions by row position in onItemClick.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Activate the navigation drawer toggle
        if (mDrawerToggle.onOptionsItemSelected(item))
        {
            // While the drawer indicator is enabled, the toggle takes home button taps to open or
            // close the drawer, so the home case below is reached only when it does not.
            return true;
        }

        // Handle your other action bar items...
        switch(item.getItemId())
        {
            // The credits dialog takes four lists read by the same index, so each library needs
            // exactly one title, author, icon and license, added in the same order.
            case R.id.credits:
                ArrayList<String> credits_title = new ArrayList<String>();
                ArrayList<String> credits_author = new ArrayList<String>();
                ArrayList<String> credits_license = new ArrayList<String>();
                ArrayList<Drawable> credits_icon = new ArrayList<Drawable>();
                credits_title.add("MPAndroidChart");
                credits_author.add("Alex Example");
                credits_icon.add(getResources().getDrawable(R.drawable.ic_credits_mpandroid));
                credits_license.add("Licensed under the Apache License, Version 2.0 (the License); you may not use this file except in compliance with the License. You may obtain a copy of the License at http://www.apache.org/licenses/LICENSE-2.0)");
                credits_title.add("Android Holo ColorPicker");
                credits_author.add("Sam Sample");
                credits_icon.add(getResources().getDrawable(R.drawable.ic_credits_colorpicker));
                credits_license.add("Licensed under the Apache License, Version 2.0 (the License); you may not use this file except in compliance with the License. You may obtain a copy of the License at http://www.apache.org/licenses/LICENSE-2.0)");
                credits_title.add("HelloCharts for Android");
                credits_author.add("Robin Placeholder");
                credits_icon.add(getResources().getDrawable(R.drawable.ic_credits_hellocharts));
                credits_license.add("Licensed under the Apache License, Version 2.0 (the License); you may not use this file except in compliance with the License. You may obtain a copy of the License at http://www.apache.org/licenses/LICENSE-2.0)");
                new Dialog_Credits(credits_icon, credits_title, credits_author, credits_license).show(getFragmentManager(), "choosename");
                return true;
            case R.id.crossselling:
                new Dialog_CrossSelling().show(getFragmentManager(), "choosename");
                return true;
            case R.id.export:
                // Exports every chart in the shared list one at a time; an empty list exports
                // nothing.
                for(int i = 0; i<Meta.chart_list.size(); i++)
                {
                    ExportImportManager.exportChartFile(Meta.chart_list.get(i), this);
                }
                return true;
            case R.id.imported:
                // Records chart-import mode in ExportImportManager; the chosen file then arrives
                // in onActivityResult, which reads that mode back.
                ExportImportManager.showImportDialog(this, ExportImportManager.MODE_IMPORT_CHART);
                return true;
            case android.R.id.home:
                // Leaves the screen as a back press would, then still passes the item on to the
                // base class.
                this.onBackPressed();
                return super.onOptionsItemSelected(item);
            case R.id.proversion:
                // Pro users only get a toast; others get the billing dialog, with its opening
                // reason set first because it is read from a static field.
                if(Meta.PROVERSION) Toast.makeText(this, getString(R.string.proversion_enabled), Toast.LENGTH_SHORT).show();
                else
                {
                    Dialog_Billing.openingReason = Dialog_Billing.MODE_JUST_OPEN;
                    new Dialog_Billing().show(getSupportFragmentManager(), "choosename");
                }
                // Reloads the list after the pro dialog is started so that what the list shows
                // follows the pro state.
                fragment_chartlist.refresh();
                return true;
            case R.id.rate:
                // Opens the store page through any app that handles the view intent.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=obranor.chartmakerpro&hl=de"));
                startActivity(rateIntent);
                return true;
            case R.id.report:
                // SENDTO with a mailto URI is matched only by mail apps; the chooser lets the user
                // pick one.
                Intent sendReport = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@app.example", null));
                sendReport.putExtra(Intent.EXTRA_SUBJECT, "BUG REPORT:");
                // Adds the app name and version from resources to the mail body.
                sendReport.putExtra(Intent.EXTRA_TEXT, "Please enter the bug you have detected here with a detailed description, so we can fix it faster.\n\n\nVersion: "+getString(R.string.app_name)+" "+getString(R.string.app_version));
                startActivity(Intent.createChooser(sendReport, "Send email..."));
                return true;
            case R.id.request:
                Intent sendRequest = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@app.example", null));
                sendRequest.putExtra(Intent.EXTRA_SUBJECT, "FEATURE REQUEST:");
                sendRequest.putExtra(Intent.EXTRA_TEXT, "Please enter your request here in english or german.\n\n\nVersion: "+getString(R.string.app_name)+" "+getString(R.string.app_version));
                startActivity(Intent.createChooser(sendRequest, "Send email..."));
                return true;
            case R.id.tutorial:
                Intent tutorial = new Intent(this, Activity_Tutorial.class);
                startActivity(tutorial);
                return true;
            case R.id.website:
                Intent website = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.product.example"));
                startActivity(website);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Receives the file picked after showImportDialog and imports it by the mode
     * ExportImportManager recorded. Any result other than OK, such as a cancelled picker, does
     * nothing beyond re-checking pro status.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("Chartmaker", "OnActivityResult aufgerufen: " + resultCode + "requestcode: " + requestCode);
        // Re-checks pro status first, because a purchase may also come back through this callback
        // and the pro gate below depends on it.
        Meta.checkProVersion();
        if (resultCode == RESULT_OK)
        {
            try
            {
                // A null result intent or a URI without a path makes these lines throw, and the
                // catch below reports it as a failed import.
                Uri uri = data.getData();
                File file = new File(uri.getPath());
                // These mode checks run the importer for the current mode; isNeedProForImport is
                // read only after them.
                if(ExportImportManager.getCurrentMode() == ExportImportManager.MODE_IMPORT_CHART) ExportImportManager.importChartFile(file, this);
                if(ExportImportManager.getCurrentMode() == ExportImportManager.MODE_IMPORT_DATA || ExportImportManager.getCurrentMode() == ExportImportManager.MODE_IMPORT_DATA_TO_CHART) ExportImportManager.importCSVFile(file, this);

                Log.d("Chartmaker", "ExportImportManager.NEED_PRO_FOR_IMPORT: "+ExportImportManager.isNeedProForImport()+"...");
                Log.d("Chartmaker", "ExportImportManager.CURRENT_MODE: "+ExportImportManager.getCurrentMode()+"...");

                // If an import needs pro and the user lacks it, only the billing dialog is shown
                // and the fragment gets nothing.
                if(ExportImportManager.isNeedProForImport() && !Meta.PROVERSION)
                {
                    // Clears the flag before showing the dialog so a later import is not blocked
                    // by this one.
                    ExportImportManager.setNeedProForImport(false);
                    Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_IMPORT;
                    new Dialog_Billing().show(getSupportFragmentManager(), "choosename");
                }
                else if(ExportImportManager.getCurrentMode() == ExportImportManager.MODE_IMPORT_CHART)
                {
                    Log.d("Chartmaker", "Chart-File wird importiert...");
                    // Chart mode: the imported chart is added to the list fragment.
                    fragment_chartlist.addImportChart(ExportImportManager.importChartFile(file, this));
                }
                else if(ExportImportManager.getCurrentMode() == ExportImportManager.MODE_IMPORT_DATA || ExportImportManager.getCurrentMode() == ExportImportManager.MODE_IMPORT_DATA_TO_CHART)
                {
                    Log.d("Chartmaker", "CSV-File wird importiert...");
                    // Data modes share one CSV importer, whose result is added to the list the
                    // same way.
                    fragment_chartlist.addImportChart(ExportImportManager.importCSVFile(file, this));
                }

            }
            catch (Exception e)
            {
                // Every exception from the import steps ends here, is logged and ends in the log
                // dialog with an error.
                Log.d("Chartmaker", "Exception catched in OnActivityResult - Proversion Dialog ggf.");
                // The error is appended to the shared message list, and the whole list is shown,
                // so earlier import messages appear with it.
                ExportImportManager.mMessages.add(new LogMessage("Error", "File could not be imported", LogMessage.TYPE_NEGATIVE));
                new Dialog_ShowCSVLogfile(ExportImportManager.mMessages).show(getSupportFragmentManager(), "choosename");
            }

        }
    }

    @Override
    public void onBackPressed()
    {
        // Only delegates; the home menu entry routes through here.
        super.onBackPressed();
    }


    /**
     * Menu Navigation-Drawer Klicklistener
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions match the order items was filled in initComponents; 2 is the separator and has
        // no branch.
        if(position == 0) {
            Log.d("Chartmaker", "Navigation: Import Chart aufgerufen");
            // Same as the import menu entry; the result comes back in onActivityResult.
            ExportImportManager.showImportDialog(this, ExportImportManager.MODE_IMPORT_CHART);
            mDrawerLayout.closeDrawers();
        }
        else if(position==1) {
            Log.d("Chartmaker", "Navigation: Export all Charts aufgerufen");
            // Exports each chart in Meta.chart_list, as the export menu entry does.
            for (int i = 0; i < Meta.chart_list.size(); i++) {
                ExportImportManager.exportChartFile(Meta.chart_list.get(i), this);
            }
            mDrawerLayout.closeDrawers();
        }
        else if(position==3)
        {
            Log.d("Chartmaker", "Navigation: Get ProVersion aufgerufen");
            // The opening reason is set before the billing dialog is created, as in the menu
            // handler.
            if(Meta.PROVERSION) Toast.makeText(this, getString(R.string.proversion_enabled), Toast.LENGTH_SHORT).show();
            else
            {
                Dialog_Billing.openingReason = Dialog_Billing.MODE_JUST_OPEN;
                new Dialog_Billing().show(getSupportFragmentManager(), "choosename");
            }
        }
        else if(position==4)
        {
            // Same store link as the rate menu entry.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=obranor.chartmakerpro&hl=de"));
            startActivity(rateIntent);
            Log.d("Chartmaker", "Navigation: Rate the App aufgerufen");
        }
        else if(position==5) {
            Log.d("Chartmaker", "Navigation: Request Feature aufgerufen");
            // Builds the same feature-request mail as the menu entry.
            Intent sendRequest = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@app.example", null));
            sendRequest.putExtra(Intent.EXTRA_SUBJECT, "FEATURE REQUEST:");
            sendRequest.putExtra(Intent.EXTRA_TEXT, "Please enter your request here in english or german.\n\n\nVersion: "+getString(R.string.app_name)+" "+getString(R.string.app_version));
            startActivity(Intent.createChooser(sendRequest, "Send email..."));
            mDrawerLayout.closeDrawers();
        }
        else if(position==6) {
            Log.d("Chartmaker", "Navigation: Report a Bug aufgerufen");
            // Builds the same bug-report mail as the menu entry.
            Intent sendReport = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@app.example", null));
            sendReport.putExtra(Intent.EXTRA_SUBJECT, "BUG REPORT:");
            sendReport.putExtra(Intent.EXTRA_TEXT, "Please enter the bug you have detected here with a detailed description, so we can fix it faster.\n\n\nVersion: "+getString(R.string.app_name)+" "+getString(R.string.app_version));
            startActivity(Intent.createChooser(sendReport, "Send email..."));
            mDrawerLayout.closeDrawers();
        }
        else if(position==7)
        {
            // Opens the full tutorial screen, not the swipe hint dialog.
            Intent tutorial = new Intent(this, Activity_Tutorial.class);
            startActivity(tutorial);
        }
        else if(position==8)
        {
            // Opens the website in a browser app through a view intent.
            Intent website = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.product.example"));
            startActivity(website);
        }
        else if(position==9) {
            Log.d("Chartmaker", "Navigation: Credits aufgerufen");
            // Builds the same four index-matched credit lists as the menu entry.
            ArrayList<String> credits_title = new ArrayList<String>();
            ArrayList<String> credits_author = new ArrayList<String>();
            ArrayList<String> credits_license = new ArrayList<String>();
            ArrayList<Drawable> credits_icon = new ArrayList<Drawable>();
            credits_title.add("MPAndroidChart");
            credits_author.add("Alex Example");
            credits_icon.add(getResources().getDrawable(R.drawable.ic_credits_mpandroid));
            credits_license.add("Licensed under the Apache License, Version 2.0 (the License); you may not use this file except in compliance with the License. You may obtain a copy of the License at http://www.apache.org/licenses/LICENSE-2.0)");
            credits_title.add("Android Holo ColorPicker");
            credits_author.add("Sam Sample");
            credits_icon.add(getResources().getDrawable(R.drawable.ic_credits_colorpicker));
            credits_license.add("Licensed under the Apache License, Version 2.0 (the License); you may not use this file except in compliance with the License. You may obtain a copy of the License at http://www.apache.org/licenses/LICENSE-2.0)");
            credits_title.add("HelloCharts for Android");
            credits_author.add("Robin Placeholder");
            credits_icon.add(getResources().getDrawable(R.drawable.ic_credits_hellocharts));
            credits_license.add("Licensed under the Apache License, Version 2.0 (the License); you may not use this file except in compliance with the License. You may obtain a copy of the License at http://www.apache.org/licenses/LICENSE-2.0)");
            new Dialog_Credits(credits_icon, credits_title, credits_author, credits_license).show(getFragmentManager(), "choosename");
        }
        else if(position==10) {
            Log.d("Chartmaker", "Navigation: Test aufgerufen");
            // Row 10 exists only in test mode, so this branch is reached only then.
            Intent i = new Intent(this, Activity_Test.class);
            this.startActivity(i);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        // The toggle reads the drawer's restored open or closed state, which is only final once
        // the base class has finished this step.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Passes the configuration change to the toggle so its indicator stays right after a
        // rotation or similar change.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }




    /**
     * Inner class so it can read the activity's items and icons directly; the list passed to super
     * only sets the row count.
     */
    private class NavigationAdapter extends ArrayAdapter<String>
    {
        public NavigationAdapter(Context context, int textViewResourceId, List<String> objects)
        {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Inflates a row only when there is no recycled view to reuse.
            if(convertView == null)
            {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated without a parent, so the row is not attached here; the ListView adds
                // it.
                convertView = inflater.inflate(R.layout.drawer_list_item, null);
            }

            TextView tvText = (TextView)convertView.findViewById(R.id.navigation_item_text);
            ImageButton tvImage = (ImageButton)convertView.findViewById(R.id.navigation_item_image);

            // Both text and icon are set on every call because a recycled row may still show
            // another row's values; the null separator icon clears the image.
            tvText.setText(items.get(position));
            tvImage.setImageDrawable(icons.get(position));
            return convertView;
        }
    }
}
