package obranor.chartmakerpro.Support;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

/**
 * Keeps an EditText readable by Float.parseFloat: a comma becomes the decimal point, only the
 * first decimal point is kept and a minus is allowed only at the start.
 */
public class DecimalTextWatcher implements TextWatcher {

    // True while afterTextChanged edits the text itself, so its own changes are not handled again
    private boolean editing = false;

    public DecimalTextWatcher() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing) return;
        editing = true;
        // The field's own filters (its number key listener) would refuse or drop these edits, so
        // they are off while the text is tidied.
        InputFilter[] filters = s.getFilters();
        s.setFilters(new InputFilter[0]);

        boolean point_found = false;
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == ',') {
                s.replace(i, i + 1, ".");
                c = '.';
            }
            if (c == '.') {
                if (point_found) {
                    // Only the first decimal point stays
                    s.delete(i, i + 1);
                    continue;
                }
                point_found = true;
            } else if (c == '-' && i > 0) {
                // A minus only at the beginning
                s.delete(i, i + 1);
                continue;
            }
            i++;
        }

        s.setFilters(filters);
        editing = false;
    }
}
