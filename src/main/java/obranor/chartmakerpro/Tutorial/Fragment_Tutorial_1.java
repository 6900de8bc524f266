/*
 * Shows the first tutorial slide by filling the shared tutorial layout with this slide's title,
 * picture and text; the other slides differ only in the resources they set.
 */
package obranor.chartmakerpro.Tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import obranor.chartmakerpro.R;

/**
 * Slide 1 of the tutorial: creating a chart.
 */
public class Fragment_Tutorial_1 extends Fragment {

    /**
     * Kept public and without arguments so the framework can recreate the fragment.
     */
    public Fragment_Tutorial_1() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);

        ((TextView) view.findViewById(R.id.tutorial_title)).setText(R.string.tutorial_slide1_title);
        ((ImageView) view.findViewById(R.id.tutorial_image)).setImageResource(R.drawable.tutorial_slide_1);
        ((TextView) view.findViewById(R.id.tutorial_text)).setText(R.string.tutorial_slide1_text);

        return view;
    }
}
