/*
 * Hosts the trash bin screen: a fragment from the layout plus an action bar with an up button and
 * a remove-all entry. onCreate looks up the fragment and calls Meta.checkProVersion. Each onResume
 * sets Meta.folder_chosen back to the main folder and rebuilds the options menu. Choosing
 * remove-all opens a confirmation dialog that is handed the fragment, and the up button closes the
 * activity.
 */
package obranor.chartmakerpro;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import obranor.chartmakerpro.Dialogs.Dialog_Really_Clean_Trashbin;

public class Activity_Trashbin extends AppCompatActivity
{
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private String mActivityTitle;

    /**
     * Found by id in the inflated layout rather than added in code. It is passed to the
     * clean-trash dialog.
     */
    public Fragment_Trashbin fragment_trashbin;

    /***********************************************************************************************************************************
     *  MAIN METHODS *
     **********************************************************************************************************************************/
    //============================================================== On Creation ＼（＠＾０＾＠）／ ====================================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d("Chartmaker", "Activity_Trashbin: " + "onCreate called");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meta_activity_trashbin);
        initComponents();
    }


    //============================================================== On Restart ＼（＠＾０＾＠）／ ====================================================
    @Override
    protected void onRestart()
    {
        Log.d("Chartmaker", "Activity_Trashbin: " + "onRestart called");
        super.onRestart();
    }


    private void initComponents()
    {
        Log.d("Chartmaker", "Activity_Trashbin: " + "initComponents called");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true) ;
        getSupportActionBar().setHomeButtonEnabled(true);

        mActivityTitle = getTitle().toString();

        // The cast assumes the layout places a Fragment_Trashbin under fragment1. The result is
        // null if no fragment has that id.
        fragment_trashbin = (Fragment_Trashbin) getSupportFragmentManager().findFragmentById(R.id.fragment1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Meta.checkProVersion();
    }


    //============================================================== On Resume ＼（＠＾０＾＠）／ ====================================================
    @Override
    protected void onResume()
    {
        /*Resetting*/
        Meta.folder_chosen = Meta.FOLDER_MAIN;

        Log.d("Chartmaker", "Activity_Trashbin: " + "onResume called");
        super.onResume();
        // Makes the system call onCreateOptionsMenu again, so the menu is rebuilt on every return
        // to this screen.
        invalidateOptionsMenu();
    }


    //============================================================== Options Menu ＼（＠＾０＾＠）／ ====================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_trashbin, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.removeall:
                Log.d("Chartmaker","Remove all trashbin charts called");
                // The dialog only asks for confirmation here. It receives the fragment so that the
                // cleaning can be done on it.
                new Dialog_Really_Clean_Trashbin(getString(R.string.really_clean_trashbin_header), getString(R.string.really_clean_trashbin_detail),fragment_trashbin).show(getSupportFragmentManager(), "Dialog Trashbin");
                return true;
            case android.R.id.home:
                // The up arrow just closes this activity and returns to the screen below it.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
