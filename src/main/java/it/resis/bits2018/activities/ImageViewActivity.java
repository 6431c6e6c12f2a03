/*
 * Shows one image, whose URL comes in the "image_url" intent extra, with pinch zoom: Picasso loads
 * it into the ImageView and a PhotoViewAttacher adds zooming. The activity closes itself when the
 * URL is missing or empty, or when setup throws.
 */
package it.resis.bits2018.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.squareup.picasso.Picasso;

import it.resis.bits2018.R;
import it.resis.bits2018.utilities.Logger;

public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        try {
            ImageView imageView = findViewById(R.id.photo_view);
            String imageURL = getIntent().getStringExtra("image_url");

            // check if image URL is valid
            if(imageURL == null || imageURL.isEmpty()) {
                finish();
                return;
            }

            Picasso.get().load(imageURL).into(imageView);
            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
            // Lets the user zoom out to a tenth of the fitted size.
            photoViewAttacher.setMinimumScale(0.1f);
        } catch (Exception e) {
            Logger.log(this.getClass(), e);
            finish();
        }
    }
}
