/*
 * Shows a colour wheel with linked saturation and value bars and reports the picked colour to an
 * OnColorChosenListener when OK is pressed. The starting colour and the listener come through the
 * two-argument constructor, and retaining the instance keeps them across configuration changes.
 * Cancel, or OK on a dialog built with the empty constructor, closes without a callback.
 */
package obranor.chartmakerpro.Dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

import obranor.chartmakerpro.R;

public class Dialog_Colorpicker extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the colour as the int returned by ColorPicker.getColor, in Android's packed ARGB
     * form.
     */
    public interface OnColorChosenListener{
        public void onColorChosen(int Color);
    }

    OnColorChosenListener myListener;
    ColorPicker picker;
    SaturationBar saturationBar;
    ValueBar valueBar;
    ImageButton btn_okay, btn_cancel;
    int startcolor;


    public Dialog_Colorpicker()
    {

    }

    public Dialog_Colorpicker(OnColorChosenListener colorchosen, int start_color)
    {
        super();
        startcolor = start_color;
        myListener = colorchosen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.meta_dialog_color, container);
        btn_okay = (ImageButton) v.findViewById(R.id.dialog_choosename_okay);
        btn_cancel = (ImageButton) v.findViewById(R.id.dialog_choosename_cancel);

        picker = (ColorPicker)v.findViewById(R.id.picker);
        saturationBar = (SaturationBar)v.findViewById(R.id.saturationbar);
        valueBar = (ValueBar)v.findViewById(R.id.valuebar);

        // Shows startcolor as the old colour in the picker's centre, for comparison with the
        // colour being chosen.
        picker.setOldCenterColor(startcolor);

        //To link the bars to the picker
        picker.addSaturationBar(saturationBar);
        picker.addValueBar(valueBar);

        btn_okay.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return v;
    }

    @Override
    public void onClick(View v) {
        if(v.equals(btn_okay))
        {
            if(myListener != null)
            {
                // Read only when OK is pressed, so the value includes any change made on the
                // saturation and value bars linked to the picker.
                myListener.onColorChosen(picker.getColor());
                System.out.println("Color: " + picker.getColor());
            }
            dismiss();
        }
        else
            dismiss();

    }
}
