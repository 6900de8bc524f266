/*
 * Shows the fourth tutorial slide by putting this slide's title, picture and text resources into
 * the common tutorial layout.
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
 * Slide 4 of the tutorial: sharing and exporting.
 */
public class Fragment_Tutorial_4 extends Fragment {

    /**
     * Needed as a public no-argument constructor so the framework can restore the fragment.
     */
    public Fragment_Tutorial_4() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false since attaching the returned view is left to the fragment manager.
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);

        ((TextView) view.findViewById(R.id.tutorial_title)).setText(R.string.tutorial_slide4_title);
        ((ImageView) view.findViewById(R.id.tutorial_image)).setImageResource(R.drawable.tutorial_slide_4);
        ((TextView) view.findViewById(R.id.tutorial_text)).setText(R.string.tutorial_slide4_text);

        return view;
    }
}
