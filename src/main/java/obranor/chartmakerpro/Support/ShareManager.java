package obranor.chartmakerpro.Support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import obranor.chartmakerpro.Chart_Bar.Bar_Activity_Screenshot;
import obranor.chartmakerpro.Chart_Bubble.Bubble_Activity_Screenshot;
import obranor.chartmakerpro.Chart_Line.Line_Activity_Screenshot;
import obranor.chartmakerpro.Chart_Pie.Pie_Activity_Screenshot;
import obranor.chartmakerpro.Chart_Radar.Radar_Activity_Screenshot;
import obranor.chartmakerpro.Chart_XY.XY_Activity_Screenshot;
import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dataobjects.Chart_XY;
import obranor.chartmakerpro.Dialogs.Dialog_ListChoose;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

/**
 * Handle the exporting of charts to the device and the sharing of the chart graphic to other apps.
 */
public class ShareManager {

    /**
     * Export modes for share(). Their values match the item order built in showShareDialog: save,
     * share, screenshot.
     */
    public static int GALLERY = 0;
    public static int SHARE = 1;
    public static int SCREENSHOT = 2;

    /**
     * @param v       The View to capture as a screenshot
     * @param context Needed to display a success toast after storing the screenshot to the gallery.
     */
    public static void share(View v, int exportMode, Activity context) {
        Meta.verifyStoragePermissions(context);

        Bitmap bitmap = screenShot(v);


        Log.d("Chartmaker", "Exportmode: " + exportMode);

        if (exportMode == GALLERY) {

            // Name is <date>_<chart title>.png in the root of external storage.
            String image_name = Environment.getExternalStorageDirectory().toString() + "/" + Meta.getDateString(new GregorianCalendar()) + "_" + Meta.chart_chosen.title + ".png";

            File savePath = new File(image_name);
            System.out.println("Speicherort: " + savePath.getAbsolutePath());
            try {
                OutputStream fout = new FileOutputStream(savePath);
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);

                fout.flush();
                fout.close();

                //Now add bitmap to the users gallery.
                addImageToGallery(savePath.getAbsolutePath(), context);

                Toast toast = Toast.makeText(context, context.getString(R.string.saving_success) + " " + savePath.getAbsolutePath(), Toast.LENGTH_LONG);
                toast.show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (exportMode == SHARE) {

            try {
                // Written under cache/images. The FileProvider authority used below must expose
                // this directory, or getUriForFile throws.
                File file = new File(context.getCacheDir(), "images");
                file.mkdirs();
                // This file name must match the one rebuilt for the URI below; both come from
                // getNameforExport().
                FileOutputStream fos = new FileOutputStream(file + "/" + Meta.chart_chosen.getNameforExport() + ".png");
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;

            }


            // The URI is derived from the path alone; a failed write above has already returned,
            // so no missing or old picture is sent.
            File imagePath = new File(context.getCacheDir(), "images");
            Uri uri = FileProvider.getUriForFile(context, "obranor.chartmakerpro.fileprovider", new File(imagePath, Meta.chart_chosen.getNameforExport() + ".png"));

            if (uri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Temp permission for receiving app to read this file
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Only the MIME type is set here; the file itself travels in EXTRA_STREAM, where
                // ACTION_SEND receivers look for it.
                shareIntent.setDataAndType(null, context.getContentResolver().getType(uri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
            }
        }else if(exportMode == SCREENSHOT){
            // Opens the screenshot screen that matches the class of Meta.chart_chosen.
            Intent intent;
            if(Meta.chart_chosen instanceof Chart_Pie) {
                intent = new Intent(context, Pie_Activity_Screenshot.class);
            }else if(Meta.chart_chosen instanceof Chart_Bar) {
                intent = new Intent(context, Bar_Activity_Screenshot.class);
            }else if(Meta.chart_chosen instanceof Chart_Radar) {
                intent = new Intent(context, Radar_Activity_Screenshot.class);
            }else if(Meta.chart_chosen instanceof Chart_Line) {
                intent = new Intent(context, Line_Activity_Screenshot.class);
            }else if(Meta.chart_chosen instanceof Chart_Bubble) {
                intent = new Intent(context, Bubble_Activity_Screenshot.class);
            }else if(Meta.chart_chosen instanceof Chart_XY) {
                intent = new Intent(context, XY_Activity_Screenshot.class);
            }else{
                //Fallback for any other chart type: open the radar screenshot screen.
                intent = new Intent(context, Radar_Activity_Screenshot.class);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Use this to provide a list choose Dialog, where the "share" or "export to gallery" method can be chosen.
     */
    public static Dialog_ListChoose showShareDialog(Dialog_ListChoose.OnListChooseListener listener) {
        // Titles and icons are index-aligned; positions 0, 1 and 2 correspond to GALLERY, SHARE
        // and SCREENSHOT.
        Context context = Meta.getContext();

        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<Drawable> icons = new ArrayList<Drawable>();

        titles.add(context.getString(R.string.save_gallery));
        titles.add(context.getString(R.string.send_share));
        titles.add(context.getString(R.string.screenshot_mode));

        icons.add(context.getResources().getDrawable(R.drawable.ic_save));
        icons.add(context.getResources().getDrawable(R.drawable.ic_share2));
        icons.add(context.getResources().getDrawable(R.drawable.ic_frame));


        return new Dialog_ListChoose(listener, icons, titles);
    }

    /**
     * This creates a bitmap from a view, to export it to the gallery.
     * It takes a View, creates a bitmap from it, and returns the bitmap.
     */
    private static Bitmap screenShot(View v) {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw. ARGB_8888 with alpha keeps transparent parts of the view transparent in the PNG.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        b.setHasAlpha(true);
        // Laid out again at its size first, so that views changed just before (such as a legend
        // given a new adapter) are in the picture.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Add an image to the gallery.
     *
     * @param path    = This is the path, where the image to include is stored.
     * @param context = This is a context to get access to the contentresolver.
     */
    public static void addImageToGallery(final String path, Context context) {
        // The media scanner adds the existing file to the gallery; the file is not copied. (A
        // MediaStore row with a DATA path is refused on newer Android versions.)
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/png"}, null);
    }


}
