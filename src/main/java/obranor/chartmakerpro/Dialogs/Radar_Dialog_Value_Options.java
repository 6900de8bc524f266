/*
 * Shows a dialog for editing one radar value's title and weight, seeded from
 * Meta.radar_value_chosen, and passes both to OnValueSetListener when okay is tapped. Plus and
 * minus step the weight by 1 through onClick. A long press instead sets mAutoIncrement or
 * mAutoDecrement and starts an RptUpdater chain on repeatUpdateHandler, which keeps stepping until
 * the touch listener sees the finger lift. Outside master mode the title is read-only, and tapping
 * it only shows a toast. Weights are parsed with Float.parseFloat; in onClick a parse failure
 * shows the nonvalid_float toast instead of changing anything.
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

public class Radar_Dialog_Value_Options extends DialogFragment implements View.OnClickListener {
    private ImageButton btn_okay;

    private ImageButton btn_cancel;

    private Button btn_plus;
    /**
     * Milliseconds between auto-repeat steps; 50 gives about 1000/50 = 20 steps per second while
     * held. It is static, so a change affects every instance.
     */
    public static int REP_DELAY = 50;
    private Button btn_minus;

    private EditText edit_title; //String title
    private EditText edit_weight; //float value
    /**
     * False unless set through the listener constructor; false makes the title read-only.
     */
    private Boolean mastermode = false;

    /**
     * Created on the thread that creates the fragment, normally the main thread, so RptUpdater
     * runs there and may touch edit_weight.
     */
    private  Handler repeatUpdateHandler = new Handler();

    /**
     * Set by a long press and cleared on release, on cancel or on a parse failure; RptUpdater
     * keeps posting only while one of them is true.
     */
    private boolean mAutoIncrement = false;
    private boolean mAutoDecrement = false;


    OnValueSetListener myListener;

    public Radar_Dialog_Value_Options(){}

    public Radar_Dialog_Value_Options(OnValueSetListener listener, Boolean mastermode) {
        this.myListener = listener;
        this.mastermode = mastermode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.radar_dialog_value_options, container);

        edit_title = (EditText) v.findViewById(R.id.dialog_value_options_line_edit_title);
        edit_weight = (EditText) v.findViewById(R.id.dialog_value_options_line_edit_weight);
        btn_plus = (Button) v.findViewById(R.id.dialog_value_options_radar_btn_plus);
        btn_minus = (Button) v.findViewById(R.id.dialog_value_options_radar_btn_minus);
        btn_okay = (ImageButton) v.findViewById(R.id.dialog_value_okay);
        btn_cancel = (ImageButton) v.findViewById(R.id.dialog_value_cancel);

        /** onClick Listener */
        btn_okay.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_plus.setOnClickListener(this);
        btn_minus.setOnClickListener(this);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // In non-master mode the title can't take focus, is tinted grey, and a tap goes to
        // onClick's only_in_masterdata toast.
        if (!mastermode){
            edit_title.setFocusable(false);

            edit_title.getBackground().setColorFilter(getActivity().getResources().getColor(R.color.sms_grey_light), PorterDuff.Mode.MULTIPLY);
            edit_title.setOnClickListener(this);
        }

        // Loaded before the DecimalTextWatcher is added, so the watcher sees only later edits.
        edit_weight.setText(Meta.radar_value_chosen.weight+"");
        edit_weight.addTextChangedListener(new DecimalTextWatcher());


        edit_title.setText(Meta.radar_value_chosen.getTitle());


        btn_plus.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                mAutoIncrement = true;
                repeatUpdateHandler.post( new RptUpdater() );
                // Returning false lets the button still deliver its normal click on release, which
                // adds one more step after the repeat ends.
                return false;
            }
        });

        btn_plus.setOnTouchListener( new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the repeat on lift or cancel. Returning false keeps the button's own
                // press, long-press and click handling.
                if( (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
                        && mAutoIncrement ){
                    Log.d("Chartmaker", "Abbrechen des increments");
                    mAutoIncrement = false;
                }
                return false;
            }
        });

        btn_minus.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                mAutoDecrement = true;
                repeatUpdateHandler.post( new RptUpdater() );
                return false;
            }
        });

        btn_minus.setOnTouchListener( new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( (event.getAction()==MotionEvent.ACTION_UP || event.getAction()== MotionEvent.ACTION_CANCEL)
                        && mAutoDecrement ){
                    Log.d("Chartmaker","Abbrechen des decrements");
                    mAutoDecrement = false;
                }
                return false;
            }
        });

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain this fragment
        setRetainInstance(true);
    }


    //Result delivered when okay is pressed.
    public interface OnValueSetListener {
        /**
         * Called on okay with the title text and the parsed weight; it is never called when
         * parsing fails.
         */
        public void onValueSet(String title, float weight);
    }


    @Override
    public void onClick(View view) {
        if (view.equals(btn_okay) && myListener != null){
            try{
                // An empty or non-numeric weight throws here, before dismiss, so the dialog stays
                // open with a toast.
                myListener.onValueSet(edit_title.getText().toString(), Float.parseFloat(edit_weight.getText().toString()));
                dismiss();
            }catch (Exception e){
                System.out.println(e.getMessage());
                Toast toast = Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float), Toast.LENGTH_SHORT);
                toast.show();
            }
        }else if (view.equals(btn_plus)){
                try{
                    // Same step as increment, but a bad number shows a toast instead of silently
                    // stopping. For example, text 3 becomes 4.0 because a float is concatenated.
                    float weight = Float.parseFloat(edit_weight.getText().toString()) +1 ;
                    edit_weight.setText(""+weight);
                }catch (Exception e){
                    System.out.println(e.getMessage());
                    Toast toast = Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float), Toast.LENGTH_SHORT);
                    toast.show();
                }
        }else if (view.equals(btn_minus)){
                try{
                    float weight = Float.parseFloat(edit_weight.getText().toString()) -1 ;
                    edit_weight.setText(""+weight);
                }catch (Exception e){
                    System.out.println(e.getMessage());
                    Toast toast = Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float), Toast.LENGTH_SHORT);
                    toast.show();
                }
        }else if (view.equals(edit_title)){
            // Reachable only in non-master mode, where onCreateView registered this click.
            Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.only_in_masterdata), Toast.LENGTH_SHORT).show();
        }else{
            // Cancel and any other click close the dialog without calling the listener, including
            // okay when myListener is null.
            dismiss();
        }
    }


    /**
     * Steps the typed weight like a tap on minus; Meta.radar_value_chosen changes only on okay.
     * Text that is no number ends the repeat, and the click on release shows the toast.
     */
    public void decrement(){
        try{
            float weight = Float.parseFloat(edit_weight.getText().toString()) -1 ;
            edit_weight.setText(""+weight);
        }catch (Exception e){
            mAutoDecrement = false;
        }
    }

    /**
     * Plus-side twin of decrement: a parse failure clears mAutoIncrement, so RptUpdater stops
     * posting.
     */
    public void increment(){
        try{
            float weight = Float.parseFloat(edit_weight.getText().toString()) +1 ;
            edit_weight.setText(""+weight);
        }catch (Exception e){
            mAutoIncrement = false;
        }
    }

    /**
     * Each run takes one step and, while its flag holds, posts a fresh instance after REP_DELAY.
     * Once the flag is false, the next run posts nothing and the chain ends. Increment wins if
     * both flags are set.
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
}
