/*
 * Stand-in for the image cropper library com.theartofdev.edmodo.cropper (not served): shows the
 * picked image with its crop window (the middle of the image, a tenth of each side left out; an
 * oval for CropShape.OVAL) and, on "Crop", writes that part to a PNG file in the cache and returns
 * it as CropImage.ActivityResult.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    private Bitmap source;
    private CropImageView.CropShape shape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        shape = CropImageView.CropShape.valueOf(getIntent().getStringExtra(CropImage.EXTRA_SHAPE));
        source = load(uri);
        if (source == null) {
            Toast.makeText(this, "The image cannot be read", Toast.LENGTH_SHORT).show();
            // An unreadable image cancels, where the library finishes with its error result code
            // and the exception in its result.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView preview = new ImageView(this);
        // The window is fixed and the preview shows only the cropped part, unlike the library,
        // where the user drags and resizes the window over the whole image.
        preview.setImageBitmap(crop());
        root.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button button = new Button(this);
        button.setText("Crop");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver();
            }
        });
        root.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    private Bitmap load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = "file".equals(uri.getScheme())
                ? new java.io.FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The crop window's part of the image, masked to an oval for CropShape.OVAL. */
    Bitmap crop() {
        int w = source.getWidth();
        int h = source.getHeight();
        Rect window = new Rect(w / 10, h / 10, w - w / 10, h - h / 10);
        Bitmap out = Bitmap.createBitmap(Math.max(1, window.width()), Math.max(1, window.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Rect target = new Rect(0, 0, out.getWidth(), out.getHeight());
        // OVAL masks the output itself; in the library OVAL only shapes the window and the cropped
        // image stays rectangular.
        if (shape == CropImageView.CropShape.OVAL) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawOval(new RectF(target), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, window, target, paint);
        } else {
            canvas.drawBitmap(source, window, target, null);
        }
        return out;
    }

    private void deliver() {
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            crop().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "The image cannot be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(file))));
        finish();
    }
}
