/*
 * Reads Glob.shareuri twice: once on create to show the image, and again on each share tap to
 * build the content URI. The path must therefore be set before the activity starts. Home and back
 * both return to Act_Option.
 */
package com.rallaro.beautycamerafilter.name.Share;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.rallaro.beautycamerafilter.R;
import com.rallaro.beautycamerafilter.name.accessories.Act_Option;
import com.rallaro.beautycamerafilter.start.Glob;

import java.io.File;

/**
 * Shows the saved image at Glob.shareuri and shares it.
 */
public class ShareNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.imgShare)).setImageBitmap(BitmapFactory.decodeFile(Glob.shareuri));
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The authority is the package name plus ".fileprovider", so it must match the
                // app's declared provider. The file must also sit in a path that provider exposes,
                // or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(ShareNewActivity.this, getPackageName() + ".fileprovider", new File(Glob.shareuri));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the receiving app read the content URI for this share.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
        findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Act_Option.class));
        finish();
    }
}
