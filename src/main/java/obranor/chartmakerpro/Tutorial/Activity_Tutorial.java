/*
 * Runs a five-slide introduction on the AppIntro2 base and then opens the chart list screen,
 * whether the user skips or reaches the end. onCreate must run first, because it builds the single
 * Intent that both the skip and done handlers launch.
 */
package obranor.chartmakerpro.Tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro2;

import obranor.chartmakerpro.Activity_Chartlist;

public class Activity_Tutorial extends AppIntro2 {

    /**
     * Null until onCreate assigns it; both exit handlers start this same target.
     */
    Intent intent_main;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        intent_main = new Intent(Activity_Tutorial.this, Activity_Chartlist.class);


        // Slides appear in the order they are added, so this sequence sets the page order.
        addSlide(new Fragment_Tutorial_1());
        addSlide(new Fragment_Tutorial_2());
        addSlide(new Fragment_Tutorial_3());
        addSlide(new Fragment_Tutorial_4());
        addSlide(new Fragment_Tutorial_5());

        // Shows the skip control on every slide before the last, so onSkipPressed can fire from
        // any of them.
        showSkipButton(true);

    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);

        Log.d("Chartmaker", "Activity_Tutorial: onSkipPressed called");

        startActivity(intent_main);


    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        startActivity(intent_main);
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
