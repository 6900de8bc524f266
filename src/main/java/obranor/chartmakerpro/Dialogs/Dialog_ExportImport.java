/*
 * Offers a choice between a CSV button and a chart-file button whose effect depends on the mode
 * passed in: export writes the currently chosen chart, and the two import modes launch a file
 * picker. onCreateView sets the header text and icon for the mode and hides the chart card for
 * data import. onClick then branches on the same mode and on the pressed button. Export relies on
 * Meta.chart_chosen and on a hosting Activity_Chartlist for feedback, while import relies on the
 * activity passed to the constructor.
 */
package obranor.chartmakerpro.Dialogs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import java.io.File;

import obranor.chartmakerpro.Activity_Chartlist;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.FilteredFilePickerActivity;

public class Dialog_ExportImport extends DialogFragment implements View.OnClickListener{

    CardView cardview_csv;
    CardView cardview_chart;

    TextView lbl_header_top;
    TextView lbl_header_bottom;

    Button btn_csv;
    Button btn_chart;

    ImageButton	img_header;

    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves it null and
     * mMode at MODE_EXPORT.
     */
    AppCompatActivity mActivity;
    /**
     * Decides both the header shown in onCreateView and what each button does in onClick.
     */
    Integer mMode = ExportImportManager.MODE_EXPORT;

    public Dialog_ExportImport(){

    }

    public Dialog_ExportImport(Integer mode, AppCompatActivity activity){
        this.mActivity = activity;
        this.mMode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meta_dialog_export_import, container);

        cardview_csv = view.findViewById(R.id.dialog_import_card_csv);
        cardview_chart = view.findViewById(R.id.dialog_import_card_chart);

        lbl_header_top = view.findViewById(R.id.dialog_import_header1);
        lbl_header_bottom = view.findViewById(R.id.dialog_import_header2);

        btn_csv = view.findViewById(R.id.dialog_import_btn_csv);
        btn_chart = view.findViewById(R.id.dialog_import_btn_chart);

        img_header = view.findViewById(R.id.dialog_import_btn_header);

        // Only the two buttons get click handlers; the cards and the header image do not react to
        // taps.
        btn_csv.setOnClickListener(this);
        btn_chart.setOnClickListener(this);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // If the mode matches none of the three constants, the header keeps the layout's own texts
        // and icon.
        if(mMode == ExportImportManager.MODE_EXPORT){
            lbl_header_top.setText("EXPORT");
            lbl_header_bottom.setText("CHART AS");
            img_header.setImageResource(R.drawable.ic_export);
        }else if(mMode == ExportImportManager.MODE_IMPORT_DATA){
            lbl_header_top.setText("IMPORT");
            lbl_header_bottom.setText("DATA FROM");
            img_header.setImageResource(R.drawable.ic_import);

            //hide chart import
            cardview_chart.setVisibility(View.INVISIBLE);
            // The card is invisible but keeps its space, so the CSV card does not shift. The chart
            // button inside it still has its handler, but onClick ignores it in this mode.
            cardview_chart.setEnabled(false);

        }else if(mMode == ExportImportManager.MODE_IMPORT_CHART){
            img_header.setImageResource(R.drawable.ic_import);
            lbl_header_top.setText("IMPORT");
            lbl_header_bottom.setText("CHART FROM");
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onClick(View view) {
        if(mMode == ExportImportManager.MODE_EXPORT){
            if(view.equals(btn_csv)){
                // A null result shows no snackbar; the dialog is still dismissed below.
                File mCsvFile = ExportImportManager.exportCSVFile(Meta.chart_chosen, getActivity());
                if(mCsvFile != null){
                    // The cast only succeeds when the host is Activity_Chartlist. Any other host,
                    // or a null fragment_chartlist, throws, and the exception is caught, so the
                    // export finishes without feedback.
                    try{
                        ((Activity_Chartlist)getActivity()).fragment_chartlist.showExportSnackbar(mCsvFile);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }else if(view.equals(btn_chart)){
                File mChartFile = ExportImportManager.exportChartFile(Meta.chart_chosen, getActivity());
                if(mChartFile != null){
                    try{
                        ((Activity_Chartlist)getActivity()).fragment_chartlist.showExportSnackbar(mChartFile);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // Reached for any click in export mode, including when the export returned null.
            dismiss();
        }
        else if(mMode == ExportImportManager.MODE_IMPORT_CHART){
            if(view.equals(btn_chart)){
                // Records in ExportImportManager which kind of import was picked before the picker
                // starts, since the picker intent itself carries no such hint.
                ExportImportManager.setCurrentMode(ExportImportManager.MODE_IMPORT_CHART);
                final Intent mFilePicker = new Intent(mActivity, FilteredFilePickerActivity.class);
                // The picker is limited to choosing one existing file, with no directory creation,
                // starting at the external storage root.
                mFilePicker.putExtra(FilteredFilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
                mFilePicker.putExtra(FilteredFilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
                mFilePicker.putExtra(FilteredFilePickerActivity.EXTRA_MODE, FilteredFilePickerActivity.MODE_FILE);
                mFilePicker.putExtra(FilteredFilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());
                // Started from this fragment with request code 0, and the dialog is dismissed
                // right after launching.
                startActivityForResult(mFilePicker, 0);
                dismiss();
            }if(view.equals(btn_csv)){
                // This check is a separate if rather than an else-if, but a view cannot equal both
                // buttons, so at most one picker starts. In chart-import mode the CSV button
                // switches the stored mode to data import, so this dialog can import either kind.
                ExportImportManager.setCurrentMode(ExportImportManager.MODE_IMPORT_DATA);
                final Intent mFilePicker = new Intent(mActivity, FilteredFilePickerActivity.class);
                mFilePicker.putExtra(FilteredFilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
                mFilePicker.putExtra(FilteredFilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
                mFilePicker.putExtra(FilteredFilePickerActivity.EXTRA_MODE, FilteredFilePickerActivity.MODE_FILE);
                mFilePicker.putExtra(FilteredFilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());
                startActivityForResult(mFilePicker, 0);
                dismiss();
            }
        }
        else if(mMode == ExportImportManager.MODE_IMPORT_DATA){
            // In data-import mode only the CSV button is handled; a click on the hidden chart
            // button does nothing and leaves the dialog open.
            if(view.equals(btn_csv)){
                ExportImportManager.setCurrentMode(ExportImportManager.MODE_IMPORT_DATA);
                final Intent mFilePicker = new Intent(mActivity, FilteredFilePickerActivity.class);
                mFilePicker.putExtra(FilteredFilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
                mFilePicker.putExtra(FilteredFilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
                mFilePicker.putExtra(FilteredFilePickerActivity.EXTRA_MODE, FilteredFilePickerActivity.MODE_FILE);
                mFilePicker.putExtra(FilteredFilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());
                startActivityForResult(mFilePicker, 0);
                dismiss();
            }
        }
    }
}
