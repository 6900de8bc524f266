/*
 * Lets the user change the title and weight of the value in Meta.line_value_chosen and reports
 * both through OnValueSetListener when OK is tapped. The weight field starts from the stored
 * weight, and plus and minus step it by one. A long press sets an auto flag and starts a chain of
 * RptUpdater runs on repeatUpdateHandler, each stepping once and reposting itself after REP_DELAY
 * milliseconds until a touch listener clears the flag on release. The title is editable only in
 * master mode; otherwise it is greyed out and tapping it shows a hint toast.
 */
package obranor.chartmakerpro.Dialogs;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.DecimalTextWatcher;

public class Line_Dialog_Value_Options extends DialogFragment implements View.OnClickListener {


    private ImageButton btn_cancel, btn_okay;
    private Button btn_plus, btn_minus;
    private EditText edit_title;
    private EditText edit_weight;
    private Boolean mastermode=false;

    /**
     * Pause in milliseconds between repeated steps while plus or minus is held; for example,
     * holding for one second gives about 20 steps. Being static and non-final, a change applies to
     * every instance.
     */
    public static int REP_DELAY = 50;
    private Handler repeatUpdateHandler = new Handler();
    /**
     * Set by a long press and cleared on release, on cancel or when the text fails to parse;
     * RptUpdater reads them to decide whether to keep reposting.
     */
    private boolean mAutoIncrement = false;
    private boolean mAutoDecrement = false;

    OnValueSetListener myListener;

    /**
     * Leaves the listener null and master mode off, so OK just closes the dialog and the title
     * stays read-only.
     */
    public Line_Dialog_Value_Options()
    {
    }

    public Line_Dialog_Value_Options(OnValueSetListener listener, Boolean mastermode)
    {
        this.myListener=listener;
        this.mastermode=mastermode;
    }


    public interface OnValueSetListener {
        void onValueSet(String title, float weight);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.line_dialog_value_options, container);

        edit_title =(EditText)view.findViewById(R.id.dialog_value_options_line_edit_title);
        edit_weight=(EditText)view.findViewById(R.id.dialog_value_options_line_edit_weight);
        btn_plus=(Button)view.findViewById(R.id.dialog_value_options_line_btn_plus);
        btn_minus=(Button)view.findViewById(R.id.dialog_value_options_line_btn_minus);
        btn_okay = (ImageButton) view.findViewById(R.id.dialog_value_okay);
        btn_cancel = (ImageButton) view.findViewById(R.id.dialog_value_cancel);

        btn_okay.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_plus.setOnClickListener(this);
        btn_minus.setOnClickListener(this);

        //wichtig: View-Hintergrund in Dialog durchsichtig machen!
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Without master mode the title cannot take focus, so a tap reaches onClick and shows the
        // toast instead of opening the keyboard.
        if (!mastermode)
        {
            edit_title.setFocusable(false);//Textfeld kann nicht beschrieben werden
            edit_title.getBackground().setColorFilter(getActivity().getResources().getColor(R.color.sms_grey_light), PorterDuff.Mode.MULTIPLY);//Hintergrund des Textfeldes hellgrau machen
            edit_title.setOnClickListener(this);
        }

        //Fertige Daten eintragen:
        edit_weight.setText(Meta.line_value_chosen.weight+"");
        edit_weight.addTextChangedListener(new DecimalTextWatcher());
        edit_title.setText(Meta.line_value_chosen.getTitle());


        btn_plus.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mAutoIncrement = true;
                repeatUpdateHandler.post( new RptUpdater() );

                // Returning true consumes the long press, so releasing the button adds no click
                // step on top of the repeated ones.
                return true;
            }
        });

        btn_plus.setOnTouchListener( new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Release or cancel ends the repeat started by the long press. Returning false
                // below leaves the event to the button, so its normal click and long-press
                // handling still run.
                if( (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) && mAutoIncrement ){
                    Log.d("Chartmaker","Abbrechen des increments");
                    mAutoIncrement = false;
                }
                return false;
            }
        });

        btn_minus.setOnLongClickListener( new View.OnLongClickListener() {

            @Override
            public boolean onLongClick( View v ) {
                mAutoDecrement = true;
                repeatUpdateHandler.post( new RptUpdater() );
                return true;
            }
        });

        btn_minus.setOnTouchListener( new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same stop rule as for plus, applied to the decrement chain.
                if( (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) && mAutoDecrement ){
                    Log.d("Chartmaker","Abbrechen des decrements");
                    mAutoDecrement = false;
                }
                return false;
            }
        });


        return view;
    }

    @Override
    public void onClick(View v) {

        if (v.equals(btn_okay) && myListener != null) {

                try {
                // Empty or non-numeric weight text makes parseFloat throw, so the toast shows and
                // the dialog stays open.
                myListener.onValueSet(edit_title.getText().toString(),Float.parseFloat(edit_weight.getText().toString()));
                dismiss();}

                catch(Exception e)
                {System.out.println(e.getMessage());
                Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float),Toast.LENGTH_SHORT).show();};
        }

        else if (v.equals(btn_plus)) {
            // A single tap adds exactly one to the typed value, for example 1.5 becomes 2.5; bad
            // text shows a toast and leaves the field unchanged.
            try {float weight = Float.parseFloat(edit_weight.getText().toString())+1f;
                edit_weight.setText(weight+"");}

            catch(Exception e){
                System.out.println(e.getMessage());
                Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float),Toast.LENGTH_SHORT).show();
            };
        }


        else if (v.equals(btn_minus)) {
            try {float weight = Float.parseFloat(edit_weight.getText().toString())-1f;
                edit_weight.setText(weight+"");}

            catch(Exception e){
                System.out.println(e.getMessage());
                Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float),Toast.LENGTH_SHORT).show();
            };
        }


        else if (v.equals(edit_title))
        {
            Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.only_in_masterdata),Toast.LENGTH_SHORT).show();
        }
        else {
            // Reached by cancel, and by OK when no listener was given.
            dismiss();
        }
    }

    /**
     * Each run makes one step and posts a fresh runner, so the chain lives only while a flag is
     * true, and the first false check ends it with nothing left queued. If both flags were set,
     * incrementing wins.
     */
    class RptUpdater implements Runnable {
        @Override
        public void run() {
            if( mAutoIncrement ){
                increment();
                repeatUpdateHandler.postDelayed( new RptUpdater(), REP_DELAY );
            } else if( mAutoDecrement ){
                decrement();
                repeatUpdateHandler.postDelayed( new RptUpdater(), REP_DELAY );
            }
        }
    }

    /**
     * Steps the typed weight like a tap on minus; the stored weight changes only on OK. For
     * example, 1.5 becomes 0.5. Text that is no number ends the repeat with a toast.
     */
    public void decrement()
    {
        try {float weight = Float.parseFloat(edit_weight.getText().toString())-1f;
            edit_weight.setText(weight+"");}
        catch(Exception e){
            mAutoDecrement = false;
            Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirror of decrement: adds one, and on text that is no number clears mAutoIncrement so the
     * next RptUpdater run stops the chain.
     */
    public void increment()
    {
        try {float weight = Float.parseFloat(edit_weight.getText().toString())+1f;
            edit_weight.setText(weight+"");}
        catch(Exception e){
            mAutoIncrement = false;
            Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Keeping the instance across configuration changes preserves the listener and master
        // mode, which only the constructor sets.
        setRetainInstance(true);
    }



}
