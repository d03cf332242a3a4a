/*
 * Keeps a list shared with its hosting activity in step with the screen. The constructor appends a
 * null add slot while there is room, and the row types, the click dispatch and the removal logic
 * all treat a null element as that slot. On removal the adapter edits the activity's public fields
 * directly: the upload and deletion lists, the photo counter and the choice between the strip and
 * its empty view. ImageLoader is a process-wide singleton that is set up on first use and shared
 * with other adapters.
 */
package com.lanlano.carszm.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlano.carszm.ActivityEditListing;
import com.lanlano.carszm.ActivitySell;
import com.lanlano.carszm.R;
import com.lanlano.carszm.api.ServerConstants;
import com.lanlano.carszm.databinding.SellImageItemAddBinding;
import com.lanlano.carszm.databinding.SellImageItemBinding;
import com.lanlano.carszm.models.DImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo strip of ActivitySell and ActivityEditListing. It shows the activity's own list
 * (dImages), whose trailing null is the "add photo" slot while fewer than 18 photos are held
 * (isListComplete false). Removing a photo updates the activity's counter and upload lists: a
 * server photo ("url") goes to ActivityEditListing.deletionImageIds, and a cropped file ("file")
 * leaves additionImageFilePaths.
 */
public class ListingImagesRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The capacity that decides whether the add slot exists; the counter text in removeImage
     * writes the same figure as a literal.
     */
    public static final int MAX_IMAGES = 18;
    private static final int VIEW_TYPE_IMAGE = 0;
    private static final int VIEW_TYPE_ADD = 1;

    private AppCompatActivity activity;
    /**
     * Public and shared with the activity, which reads and appends to the same list object.
     */
    public ArrayList<DImage> dImages;
    /**
     * True exactly when the list holds no trailing null slot.
     */
    public boolean isListComplete;
    private DisplayImageOptions options;

    /**
     * Keeps the given list itself, so the activity and the adapter share it, and appends the add
     * slot when there is room.
     */
    public ListingImagesRvAdapter(AppCompatActivity activity, ArrayList<DImage> images) {
        this.activity = activity;
        this.dImages = images;
        // The list must not be null. With 5 photos a null is appended, giving 6 rows; with 18
        // photos nothing is added and the strip has no add slot.
        if (dImages.size() < MAX_IMAGES) {
            dImages.add(null);
            isListComplete = false;
        } else {
            isListComplete = true;
        }

        // Initialises the singleton with defaults only if nothing has done so yet, so an existing
        // configuration is kept.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        }
        // A grey placeholder covers loading, empty URIs and failures; only the disk cache is
        // enabled here.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_grey)
                .showImageForEmptyUri(R.drawable.bg_grey)
                .showImageOnFail(R.drawable.bg_grey)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getItemViewType(int position) {
        // The null slot gets its own view type so it is never cast to ImageViewHolder.
        return dImages.get(position) == null ? VIEW_TYPE_ADD : VIEW_TYPE_IMAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_ADD) {
            // The add slot has no fields to hold, so an anonymous plain ViewHolder is enough.
            return new RecyclerView.ViewHolder(SellImageItemAddBinding.inflate(inflater, parent, false).getRoot()) {};
        }
        return new ImageViewHolder(SellImageItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DImage dImage = dImages.get(position);
        if (dImage == null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picker requests go to whichever of the two activities hosts the strip; any
                    // other host ignores the tap.
                    if (activity instanceof ActivitySell) {
                        ((ActivitySell) activity).openImagePicker();
                    } else if (activity instanceof ActivityEditListing) {
                        ((ActivityEditListing) activity).openImagePicker();
                    }
                }
            });
            return;
        }

        SellImageItemBinding binding = ((ImageViewHolder) holder).binding;
        String uri;
        // "url" photos load from the server folder by image id; every other source is read as a
        // local cropped file.
        if ("url".equals(dImage.getSource())) {
            uri = ServerConstants.LISTING_IMAGES_FOLDER_URL + dImage.getImage().getId() + ".jpg";
        } else {
            uri = Uri.fromFile(new File(getFilePath(dImage))).toString();
        }
        ImageLoader.getInstance().displayImage(uri, binding.image, options);

        binding.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because earlier removals shift rows;
                // NO_POSITION means the holder is already leaving the list.
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    removeImage(pos);
                }
            }
        });
    }

    /** The path the activities build for a cropped file: images/<id>.jpg under external files. */
    private String getFilePath(DImage dImage) {
        // Must build exactly the string the activities stored, because List.remove(Object) below
        // matches paths by equality.
        return activity.getExternalFilesDir("images").getPath() + File.separator + dImage.getImage().getId() + ".jpg";
    }

    private void removeImage(int position) {
        // Removing from the shared list updates the activity's view of the photos too.
        DImage dImage = dImages.remove(position);
        boolean isFile = "file".equals(dImage.getSource());

        TextView imagesCount = null;
        RecyclerView imagesRv = null;
        LinearLayout imagesEmptyView = null;
        if (activity instanceof ActivitySell) {
            ActivitySell sell = (ActivitySell) activity;
            if (isFile && sell.additionImageFilePaths != null) {
                sell.additionImageFilePaths.remove(getFilePath(dImage));
            }
            imagesCount = sell.imagesCount;
            imagesRv = sell.imagesRv;
            imagesEmptyView = sell.imagesEmptyView;
        } else if (activity instanceof ActivityEditListing) {
            ActivityEditListing edit = (ActivityEditListing) activity;
            if (isFile) {
                if (edit.additionImageFilePaths != null) {
                    edit.additionImageFilePaths.remove(getFilePath(dImage));
                }
            } else {
                // Server photos are queued for deletion instead of being dropped; the list is
                // created on the first removal.
                if (edit.deletionImageIds == null) {
                    edit.deletionImageIds = new ArrayList<>();
                }
                edit.deletionImageIds.add(dImage.getImage().getId());
            }
            imagesCount = edit.imagesCount;
            imagesRv = edit.imagesRv;
            imagesEmptyView = edit.imagesEmptyView;
        }

        // A full list gets its add slot back.
        if (isListComplete) {
            // Example: with 18 photos and no slot, removing one leaves 17 photos plus a new add
            // slot.
            dImages.add(null);
            isListComplete = false;
        }
        // A full rebind, since the positions shift and a slot may have appeared.
        notifyDataSetChanged();

        // After the step above the list always ends with the slot, so size minus one is the photo
        // count; for 17 photos plus the slot, a removal leaves size 17 and a count of 16.
        int count = dImages.size() - 1;
        if (imagesCount != null) {
            imagesCount.setText("Photos: " + count + "/18");
        }
        // At zero photos the strip is hidden and the empty view shown; this method never switches
        // them back.
        if (count == 0 && imagesRv != null && imagesEmptyView != null) {
            imagesRv.setVisibility(View.GONE);
            imagesEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dImages.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        SellImageItemBinding binding;

        ImageViewHolder(SellImageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
