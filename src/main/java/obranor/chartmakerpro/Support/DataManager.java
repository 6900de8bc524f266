package obranor.chartmakerpro.Support;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Speichern und laden von Objekten im internen Speicher der App (getFilesDir), mit Java-Serialisierung.
 * Marker files such as "tutorial" or "proversion" count only by their existence.
 */
public class DataManager {

    /**
     * True if a file with this name exists in the internal storage of the app
     */
    public static boolean existFile(Context context, String name) {
        return new File(context.getFilesDir(), name).exists();
    }

    /**
     * Writes the object as file "name" into the internal storage of the app, replacing an older
     * file of that name. Errors are logged, never thrown.
     */
    public static void dateiSpeichernIntern(Context context, Object data, String name) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
            oos.writeObject(data);
        } catch (Exception e) {
            Log.e("Chartmaker", "DataManager - saving " + name + " failed", e);
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (Exception e) {
                Log.e("Chartmaker", "DataManager - closing " + name + " failed", e);
            }
        }
    }

    /**
     * Reads the object stored as file "name" in the internal storage of the app, or null if it
     * cannot be read.
     */
    public static Object dateiLadenIntern(Context context, String name) {
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(context.openFileInput(name));
            return ois.readObject();
        } catch (Exception e) {
            Log.e("Chartmaker", "DataManager - loading " + name + " failed", e);
            return null;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (Exception e) {
                Log.e("Chartmaker", "DataManager - closing " + name + " failed", e);
            }
        }
    }
}
