/*
 * Loads a picture sampled to the screen size, lets the user tint it with a swatch or stamp text on
 * it, and writes the result as a PNG. Each edit builds a new bitmap from the current one and
 * passes it to show, which makes it current and marks the picture as edited. The colour and text
 * buttons only switch which tool bar is visible. save writes to the output path from the start
 * intent, then returns that path and the edited flag with RESULT_OK.
 */
package com.galvolin.idskin_cut.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.imageeditlibrary.editimage.utils.BitmapUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Edits a picture in two modes: colour (a swatch tints the picture) and text (typed words drawn
 * on it). Save writes a PNG to the output path and returns it; back returns cancelled.
 */
public class EditImageActivity extends BaseActivity {

    /**
     * The current picture; each edit starts from it, so edits stack.
     */
    private Bitmap bitmap;
    /**
     * Becomes true at the first edit and is never cleared; returned as image_is_edit.
     */
    private boolean edited;
    private ImageView picture;
    private View swatches, textBar;

    /**
     * initView reads file_path and save reads extra_output; decorations and picture travel along
     * as extras too.
     */
    public static void start(Activity context, String path, String outputPath, int requestCode, String decorationsJson, String pictureJson) {
        Intent intent = new Intent(context, EditImageActivity.class)
                .putExtra("file_path", path).putExtra("extra_output", outputPath)
                .putExtra("decorations", decorationsJson).putExtra("picture", pictureJson);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_edit_image;
    }

    @Override
    public void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sampled to fit the screen; e.g. a 4000x3000 file on a 1080x1920 screen gets sample 4 and
        // decodes to 1000x750.
        Bitmap source = BitmapUtils.getSampledBitmap(getIntent().getStringExtra("file_path"), dm.widthPixels, dm.heightPixels);
        // An undecodable file closes the screen without a result, so the caller sees a cancelled
        // result.
        if (source == null) {
            finish();
            return;
        }
        picture = findViewById(R.id.edit_picture);
        swatches = findViewById(R.id.edit_swatches);
        textBar = findViewById(R.id.edit_text_bar);
        // Uses a mutable ARGB_8888 copy, shown with edit false so the untouched picture does not
        // count as edited.
        show(source.copy(Bitmap.Config.ARGB_8888, true), false);
        ViewGroup group = (ViewGroup) swatches;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each swatch's colour is read from its background, so every child of the swatch group
            // needs a ColorDrawable background for the cast to succeed.
            group.getChildAt(i).setOnClickListener(v -> tint(((ColorDrawable) v.getBackground()).getColor()));
        }
        findViewById(R.id.edit_colour).setOnClickListener(v -> showMode(ModuleConfig.INDEX_MAIN));
        findViewById(R.id.edit_text).setOnClickListener(v -> showMode(ModuleConfig.INDEX_STICKER));
        findViewById(R.id.edit_add).setOnClickListener(v -> addText());
        findViewById(R.id.edit_save).setOnClickListener(v -> save());
    }

    private void showMode(int mode) {
        swatches.setVisibility(mode == ModuleConfig.INDEX_MAIN ? View.VISIBLE : View.GONE);
        textBar.setVisibility(mode == ModuleConfig.INDEX_STICKER ? View.VISIBLE : View.GONE);
    }

    private void show(Bitmap b, boolean edit) {
        bitmap = b;
        picture.setImageBitmap(b);
        // |= keeps the flag true once any edit has been shown.
        edited |= edit;
    }

    private void tint(int color) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // MULTIPLY scales each channel by the swatch's; e.g. a pure red swatch keeps only each
        // pixel's red channel, so white becomes red and black stays black.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        show(out, true);
    }

    private void addText() {
        EditText words = findViewById(R.id.edit_words);
        String text = words.getText().toString().trim();
        // Blank or whitespace-only input leaves the picture and the edited flag unchanged.
        if (text.isEmpty()) return;
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // Text size follows the picture width; e.g. a 1000 px wide picture gives 100 px text,
        // centred on x 500.
        paint.setTextSize(out.getWidth() / 10f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The y value is the baseline, so the text sits just above the vertical centre.
        new Canvas(out).drawText(text, out.getWidth() / 2f, out.getHeight() / 2f, paint);
        words.setText("");
        show(out, true);
    }

    /**
     * A failed write shows a toast and keeps the screen open, so the user can try again.
     */
    private void save() {
        String output = getIntent().getStringExtra("extra_output");
        try (FileOutputStream out = new FileOutputStream(output)) {
            // The quality value of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, R.string.details_edit_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // The caller gets back the path it passed and whether anything was changed.
        setResult(RESULT_OK, new Intent().putExtra("extra_output", output).putExtra("image_is_edit", edited));
        finish();
    }
}
