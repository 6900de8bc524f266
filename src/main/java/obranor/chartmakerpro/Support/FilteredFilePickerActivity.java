package obranor.chartmakerpro.Support;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's own file picker for the imports started by Dialog_ExportImport. It lists the folders to
 * walk into and the files the current ExportImportManager mode imports (.chart for
 * MODE_IMPORT_CHART, .csv otherwise) and returns the chosen file as a file:// Uri in the result
 * Intent's data. It picks a single file and offers no folder creation, as the callers ask with
 * ALLOW_MULTIPLE and ALLOW_CREATE_DIR set to false.
 */
public class FilteredFilePickerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    // Extra keys used by Dialog_ExportImport
    public static final String EXTRA_START_PATH = "nononsense.intent.START_PATH";
    public static final String EXTRA_MODE = "nononsense.intent.MODE";
    public static final String EXTRA_ALLOW_CREATE_DIR = "nononsense.intent.ALLOW_CREATE_DIR";
    public static final String EXTRA_ALLOW_MULTIPLE = "android.intent.extra.ALLOW_MULTIPLE";

    // Value of EXTRA_MODE: files are picked
    public static final int MODE_FILE = 0;

    private static final String PARENT_ENTRY = "..";

    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private final ArrayList<File> mEntries = new ArrayList<>();
    private File mCurrentDir;
    private int mMode = MODE_FILE;
    private String mExtension;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mListView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        setContentView(mListView);

        mMode = getIntent().getIntExtra(EXTRA_MODE, MODE_FILE);
        mExtension = ExportImportManager.getCurrentMode() == ExportImportManager.MODE_IMPORT_CHART ? ".chart" : ".csv";

        String start_path = getIntent().getStringExtra(EXTRA_START_PATH);
        if (savedInstanceState != null && savedInstanceState.getString(EXTRA_START_PATH) != null) {
            start_path = savedInstanceState.getString(EXTRA_START_PATH);
        }
        if (start_path == null) {
            start_path = Environment.getExternalStorageDirectory().getPath();
        }
        showDirectory(new File(start_path));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_START_PATH, mCurrentDir.getPath());
    }

    /**
     * Lists the parent entry, the folders and then the matching files of dir, each sorted by name
     */
    private void showDirectory(File dir) {
        mCurrentDir = dir;
        setTitle(dir.getPath());

        mEntries.clear();
        mAdapter.clear();

        if (dir.getParentFile() != null) {
            mEntries.add(dir.getParentFile());
            mAdapter.add(PARENT_ENTRY);
        }

        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory() && !file.isHidden()) {
                    mEntries.add(file);
                    mAdapter.add(file.getName() + "/");
                }
            }
            if (mMode == MODE_FILE) {
                for (File file : files) {
                    if (file.isFile() && file.getName().toLowerCase().endsWith(mExtension)) {
                        mEntries.add(file);
                        mAdapter.add(file.getName());
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File chosen = mEntries.get(position);
        if (chosen.isDirectory()) {
            showDirectory(chosen);
        } else {
            Intent result = new Intent();
            result.setData(Uri.fromFile(chosen));
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
