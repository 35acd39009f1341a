/*
 * Turns the stored settings into a stamp on a photo. Lines builds the text lines from the saved
 * order and the FastSave values. Stamp draws those lines and the optional logo on a mutable copy,
 * scaled to the photo's width. StampAndSave saves the copy, keeps it in CommonResources.finalimage
 * and opens FinalActivity. Callers must store DATETIME, and ADDRESS and DEGREE if wanted, before
 * calling StampAndSave, because nothing here reads location itself.
 */
package com.jalmevan.location.camera.classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.jalmevan.location.camera.CommonResources;
import com.jalmevan.location.camera.FinalActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Draws the stamp on a photo as SettingsActivity and StampOrderActivity saved it, and saves the
 * result, for both the camera and the gallery flow.
 */
public class PhotoStamp {
    /**
     * The asset behind each PREF_FONT key, font1 to font11, as Dialog_Font previews them.
     */
    private static final String[] FONTS = {"alice.ttf", "quantico.ttf", "pontano_sans.ttf",
            "biryani_extralight.ttf", "sofia.ttf", "space_mono.ttf", "graduate.ttf",
            "happy_monkey.ttf", "open_sans.ttf", "voces.ttf", "yanone_kaffeesatz.ttf"};

    /**
     * Shown instead of the live address while the settings' sample address switch is on.
     */
    private static final String SAMPLE_ADDRESS_TEXT = "Sample Address";

    /**
     * Day/month/year, then 12-hour time with an AM/PM marker, in the device locale.
     */
    public static String Now() {
        return new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault()).format(new Date());
    }

    /**
     * The stamp lines in the saved order; remark and degree only when switched on, empty values
     * left out.
     */
    public static ArrayList<String> Lines(Context context) {
        // Null when no order has been saved, which the default below then covers.
        ArrayList<String> order = PrefManager.getOrderType("PREF_ORDER_INFO_TYPE", context);
        if (order == null) {
            // The same default order as StampOrderActivity.
            order = new ArrayList<>(Arrays.asList("degree", "address", "datetime", "remark"));
        }
        ArrayList<String> lines = new ArrayList<>();
        // A type that is not one of the four stays "", so unknown entries are dropped along with
        // empty values.
        for (String type : order) {
            String line = "";
            switch (type) {
                case "address":
                    line = FastSave.getInstance().getBoolean(PrefManager.SAMPLE_ADDRESS, false)
                            ? SAMPLE_ADDRESS_TEXT : FastSave.getInstance().getString(PrefManager.ADDRESS, "");
                    break;
                case "datetime":
                    line = FastSave.getInstance().getString(PrefManager.DATETIME, "");
                    break;
                case "degree":
                    if (PrefManager.getPrefDegreeOnOff("PREF_DEGREE_ONOFF", context)) {
                        line = FastSave.getInstance().getString(PrefManager.DEGREE, "");
                    }
                    break;
                case "remark":
                    if (PrefManager.getPrefRemarkOnOff("PREF_REMARK_ONOFF", context)) {
                        line = PrefManager.getPrefRemarkText("PREF_REMARK_TEXT", context);
                    }
                    break;
            }
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Returns a stamped copy of the photo.
     */
    public static Bitmap Stamp(Context context, Bitmap photo) {
        // The copy is mutable and ARGB_8888, so the caller's bitmap is never drawn on and a Canvas
        // can wrap the copy.
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        int width = result.getWidth();
        int height = result.getHeight();

        // PREF_TEXT_SIZE is read as sp on a 360 dp wide screen, so the stamp keeps its share of
        // the photo's width whatever the photo's resolution.
        float text_size = PrefManager.getPrefTextSize("PREF_TEXT_SIZE", context) * width / 360f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(text_size);
        paint.setColor(FastSave.getInstance().getInt(PrefManager.FS_TEXT_COLOR, Color.parseColor("#FFFFFF")));
        // A shadow one eighth of the text size keeps light text readable on bright parts of the
        // photo.
        paint.setShadowLayer(text_size / 8, 1, 1, Color.BLACK);
        String font = PrefManager.getPrefFont("PREF_FONT", context);
        // Any value that does not start with "font" keeps the default typeface.
        if (font.startsWith("font")) {
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), FONTS[Integer.parseInt(font.substring(4)) - 1]));
        }

        ArrayList<String> lines = Lines(context);
        // A line height of 1.25 times the text size leaves a gap of a quarter size between lines.
        float line_height = text_size * 1.25f;
        float margin = text_size;
        // block_width is measured but not used in the placement below, since each line is aligned
        // on its own.
        float block_width = 0;
        for (String line : lines) {
            block_width = Math.max(block_width, paint.measureText(line));
        }
        float block_height = line_height * lines.size();

        String position = PrefManager.getPrefPosition("PREF_POSITION", context);
        // The position's prefix sets the vertical place: a "top" or "bottom" prefix puts the block
        // at the margin from that edge, and anything else centres it.
        float top = position.startsWith("top") ? margin
                : position.startsWith("bottom") ? height - margin - block_height
                : (height - block_height) / 2;
        for (int i = 0; i < lines.size(); i++) {
            float line_width = paint.measureText(lines.get(i));
            // The suffix aligns each line on its own, so lines of different lengths line up at the
            // left or right edge, or are each centred.
            float x = position.endsWith("left") ? margin
                    : position.endsWith("right") ? width - margin - line_width
                    : (width - line_width) / 2;
            // drawText takes the baseline, so text_size is added to reach the first line's
            // baseline below the block top.
            canvas.drawText(lines.get(i), x, top + line_height * i + text_size, paint);
        }

        String logo_url = PrefManager.getPrefLogoUri("PREF_LOGO_URL", context);
        if (FastSave.getInstance().getBoolean(PrefManager.LOGO_ON, false) && !logo_url.isEmpty()) {
            // The stored value is decoded as Base64 image bytes; bytes that do not decode give a
            // null logo, which is skipped.
            byte[] bytes = Base64.decode(logo_url, Base64.DEFAULT);
            Bitmap logo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (logo != null) {
                // The logo is square and one sixth of the photo width, for example 600 px on a
                // 3600 px photo, whatever its own size.
                int size = width / 6;
                String logo_position = PrefManager.getPrefLogoPosition("PREF_LOGO_POSITION", context);
                // The logo position is matched with capitalised "Left" and "Top"; anything else
                // puts it at the right or at the bottom.
                int left = logo_position.endsWith("Left") ? (int) margin : width - (int) margin - size;
                int logo_top = logo_position.startsWith("Top") ? (int) margin : height - (int) margin - size;
                Paint logo_paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                // The stored opacity is parsed as an int and used as the paint's alpha.
                logo_paint.setAlpha(Integer.parseInt(PrefManager.getPrefLogoOp("PREF_LOGO_OP", context)));
                canvas.drawBitmap(logo, null, new Rect(left, logo_top, left + size, logo_top + size), logo_paint);
            }
        }
        return result;
    }

    /**
     * Stamps the photo, saves it as a JPEG in DCIM/My Photo Stamp and opens FinalActivity with
     * the given activity_type and the saved file's path.
     */
    public static void StampAndSave(Activity activity, Bitmap photo, String activity_type) {
        Bitmap stamped = Stamp(activity, photo);
        File destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/My Photo Stamp/");
        // The result of mkdirs is ignored; if the directory cannot be made, the write below fails
        // and the IOException branch reports it.
        destination.mkdirs();
        // The millisecond time stamp in the name keeps each save in its own file.
        File file = new File(destination, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            stamped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "The photo could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only after a successful write, so FinalActivity never gets a bitmap for a file that
        // was not saved.
        CommonResources.finalimage = stamped;

        Intent intent = new Intent(activity, FinalActivity.class);
        intent.putExtra("activity_type", activity_type);
        intent.putExtra("path", file.getAbsolutePath());
        activity.startActivity(intent);
    }
}
