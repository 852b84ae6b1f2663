/*
 * Builds a list of saved JPEG files and shows the empty message only when that list is empty. The
 * same list is bound to a grid through an ArrayAdapter that makes its own image cells. A tap
 * copies the chosen file's path into Glob.shareuri before starting ShareNewActivity, which reads
 * it from there. Back leads to Act_Option rather than to the previous screen.
 */
package com.rallaro.beautycamerafilter.name.My_Creation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.rallaro.beautycamerafilter.R;
import com.rallaro.beautycamerafilter.adapter.base.Global;
import com.rallaro.beautycamerafilter.adapter.base.ResizeImage;
import com.rallaro.beautycamerafilter.name.Share.ShareNewActivity;
import com.rallaro.beautycamerafilter.name.accessories.Act_Option;
import com.rallaro.beautycamerafilter.start.Glob;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A grid of the images that FilterActivity saved, newest first. A tap opens one in the share
 * screen.
 */
public class MyCreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // The same list backs the adapter and the click handler, so a grid position always indexes
        // the file shown there.
        final List<File> files = savedImages();
        findViewById(R.id.txtNoCreation).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        GridView grid = findViewById(R.id.gridCreation);
        // Resource id 0 is never inflated, because getView builds every cell itself.
        grid.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                // Only new cells get a size and scale type; recycled cells keep theirs and just
                // get a new bitmap.
                if (imageView == null) {
                    int size = Global.dpToPx(getContext(), 100);
                    imageView = new ImageView(getContext());
                    imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                imageView.setImageBitmap(new ResizeImage().getScaledBitamp(getItem(position).getAbsolutePath(), 200));
                return imageView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Glob.shareuri = files.get(position).getAbsolutePath();
                startActivity(new Intent(MyCreationActivity.this, ShareNewActivity.class));
                finish();
            }
        });
    }

    private List<File> savedImages() {
        // listFiles gives null when the folder is missing or is not a folder; the loop then runs
        // over an empty array.
        File[] all = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name).listFiles();
        List<File> files = new ArrayList<>();
        for (File file : all == null ? new File[0] : all) {
            // Lower-casing makes "A.JPG" match, while other extensions, such as a text file, are
            // skipped.
            String name = file.getName().toLowerCase();
            if (name.endsWith(".jpeg") || name.endsWith(".jpg")) {
                files.add(file);
            }
        }
        // Comparing b before a sorts descending: a file modified at 2,000,000 ms comes before one
        // at 1,000,000 ms.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return files;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Act_Option.class));
        finish();
    }
}
