/*
 * Walks the public Pictures and DCIM folders recursively, lists every .png, .jpg and .jpeg path
 * found, and returns the tapped path as imgPath with RESULT_OK. The scan runs in initView, on the
 * main thread, before the list is shown.
 */
package com.galvolin.idskin_cut.imageeditlibrary.picchooser;

import android.content.Intent;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pictures in the device's picture and camera folders; a tap returns its path as imgPath.
 */
public class SelectPictureActivity extends BaseActivity {

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_select_picture;
    }

    @Override
    public void initView() {
        List<String> paths = new ArrayList<>();
        // Pictures paths come before DCIM paths, each in listFiles order, which is unsorted.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);
        ListView list = findViewById(R.id.picture_list);
        // When no picture is found, the empty view is shown in place of the list.
        list.setEmptyView(findViewById(R.id.picture_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("imgPath", paths.get(position)));
            finish();
        });
    }

    /**
     * Depth-first: a subfolder's pictures are inserted where that subfolder appears in its
     * parent's listing.
     */
    private static void collect(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable folder, which is then skipped.
        if (files == null) return;
        for (File f : files) {
            // Lower-cased so that "IMG.JPG" matches too.
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f, paths);
            } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                paths.add(f.getAbsolutePath());
            }
        }
    }
}
