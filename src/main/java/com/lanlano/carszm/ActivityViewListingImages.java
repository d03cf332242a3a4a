/*
 * Deserialises the image list from the intent and gives a ViewPager2 an inner adapter. The adapter
 * loads each page's URL through Universal Image Loader with shared display options, and a
 * page-change callback keeps the counter in step. Saving loads the current page's image again
 * through the same loader and options, then hands the bitmap to SaveImageTask. onSaved restores
 * the save button whatever the outcome. The images and options fields are set in onCreate before
 * the adapter is attached, and both the pages and the save path read them.
 */
package com.lanlano.carszm;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlano.carszm.api.ServerConstants;
import com.lanlano.carszm.databinding.ActivityViewListingImagesBinding;
import com.lanlano.carszm.databinding.ActivityViewListingImagesFragmentBinding;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.tasks.SaveImageTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * A listing's images full screen, one pinch-zoomable page each, from the "images" extra (the Gson
 * list of Listing.Image) starting at "initialPosition". The top bar shows "n / N", closes the
 * screen and saves the shown image to the device's pictures.
 */
public class ActivityViewListingImages extends AppCompatActivity {

    private ActivityViewListingImagesBinding binding;
    private ArrayList<Listing.Image> images;
    /**
     * These options are shared by page display and saving, so a save can reuse a copy the loader
     * has already cached.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityViewListingImagesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The loader is a process-wide singleton that another screen may already have set up, so
        // it is initialised only when it has not been.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        // Grey shows while loading, for an empty URI and on failure. Memory and disk caching let
        // the save reload find the image just shown.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_grey)
                .showImageForEmptyUri(R.drawable.bg_grey)
                .showImageOnFail(R.drawable.bg_grey)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Gson returns null for a missing extra. The empty list below then keeps the adapter,
        // counter and save button from touching null.
        images = new Gson().fromJson(getIntent().getStringExtra("images"), new TypeToken<ArrayList<Listing.Image>>() {}.getType());
        if (images == null) images = new ArrayList<>();

        binding.viewPager.setAdapter(new ImagesAdapter());
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // Passing false jumps straight to the page with no scroll animation.
        binding.viewPager.setCurrentItem(getIntent().getIntExtra("initialPosition", 0), false);
        // Sets the counter directly, because no page change is reported when the pager is already
        // at the requested page, as with position 0.
        showPosition(binding.viewPager.getCurrentItem());

        binding.remove.setOnClickListener(v -> finish());
        binding.save.setOnClickListener(v -> saveShownImage());
    }

    private void showPosition(int position) {
        // Example: position 2 of 5 images shows "3 / 5". With no images the counter is blank.
        binding.total.setText(images.isEmpty() ? "" : (position + 1) + " / " + images.size());
    }

    private static String imageUrl(Listing.Image image) {
        // Display and save both build the URL here, so the save asks the loader for the same key
        // the page was shown under.
        return ServerConstants.LISTING_IMAGES_FOLDER_URL + image.getId() + ".jpg";
    }

    /** Gets the full image (from the cache when it was shown) and writes it as a JPEG to the pictures. */
    private void saveShownImage() {
        // With no images there is nothing to get, and get(0) would throw.
        if (images.isEmpty()) return;
        Listing.Image image = images.get(binding.viewPager.getCurrentItem());
        // Disabling the button blocks a second save while one runs, and the spinner replaces the
        // icon until onSaved swaps them back.
        binding.save.setEnabled(false);
        binding.saveIcon.setVisibility(View.GONE);
        binding.saveProgress.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(imageUrl(image), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The file name comes from the image id. Example: id 57 is saved as
                // "CarsZM_57.jpg".
                new SaveImageTask(ActivityViewListingImages.this, loadedImage, Bitmap.CompressFormat.JPEG,
                        "CarsZM_" + image.getId() + ".jpg", true,
                        (result, imagePath) -> onSaved(result == SaveImageTask.SUCCESSFUL)).execute();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A load failure also goes through onSaved, so the button and icon are restored
                // either way.
                onSaved(false);
            }
        });
    }

    private void onSaved(boolean saved) {
        binding.save.setEnabled(true);
        binding.saveProgress.setVisibility(View.GONE);
        binding.saveIcon.setVisibility(View.VISIBLE);
        Toast.makeText(this, saved ? "Image saved" : "Failed to save image", Toast.LENGTH_SHORT).show();
    }

    private class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.PageHolder> {

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page inflates its own binding, and the holder keeps it so binding a page can
            // reach its image view.
            return new PageHolder(ActivityViewListingImagesFragmentBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            // Loading is asynchronous, so a page can show the grey placeholder before its image
            // arrives.
            ImageLoader.getInstance().displayImage(imageUrl(images.get(position)), holder.binding.image, options);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        class PageHolder extends RecyclerView.ViewHolder {
            final ActivityViewListingImagesFragmentBinding binding;

            PageHolder(ActivityViewListingImagesFragmentBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
