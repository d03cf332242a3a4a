package com.lanlano.carszm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.api.ServerConstants;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.Location;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * A tab of ActivityInquiries or ActivityOffers: the signed-in account's received or sent
 * inquiries or offers, newest first, a page at a time as the list scrolls to its end; pulling the
 * list down loads it again. The subclasses send the request, read the items and show each one
 * with its actions. A tap on an item opens its listing.
 */
public abstract class FragmentMessages<T> extends Fragment {

    protected CarsZMDatabase db;
    protected Account account;
    /** Every item loaded so far; the list shows the ones isShown accepts. */
    protected final ArrayList<T> items = new ArrayList<>();
    private final ArrayList<T> shownItems = new ArrayList<>();
    private RecyclerView.Adapter<ItemViewHolder> adapter;
    private SwipeRefreshLayout srl;
    private TextView emptyView;
    private int page = 1;
    private boolean isLoading, hasListReachedEnd;
    private DisplayImageOptions listingImageOptions, accountImageOptions;

    protected abstract int getLayout();

    /** The name of the items' array in the answer: "inquiries" or "offers". */
    protected abstract String getListKey();

    protected abstract void requestPage(Api api, int page);

    protected abstract T parseItem(JSONObject json) throws JSONException;

    protected abstract ItemViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindItem(ItemViewHolder holder, T item);

    protected boolean isShown(T item) {
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        db = new CarsZMDatabase(getContext());
        account = db.getCurrentAccount();

        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getContext()));
        }
        listingImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_grey)
                .showImageForEmptyUri(R.drawable.bg_grey)
                .showImageOnFail(R.drawable.bg_grey)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        accountImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.avatar_grey)
                .showImageOnFail(R.drawable.avatar_grey)
                .build();

        srl = view.findViewById(R.id.srl);
        emptyView = view.findViewById(R.id.emptyView);
        RecyclerView rv = view.findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(layoutManager);
        adapter = new RecyclerView.Adapter<ItemViewHolder>() {
            @NonNull
            @Override
            public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return createItemViewHolder(LayoutInflater.from(parent.getContext()), parent);
            }

            @Override
            public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
                bindItem(holder, shownItems.get(position));
            }

            @Override
            public int getItemCount() {
                return shownItems.size();
            }
        };
        rv.setAdapter(adapter);

        // The list also reports a scroll of 0 after each layout, so a page that doesn't fill the
        // screen asks for the next one too.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading && !hasListReachedEnd && layoutManager.findLastVisibleItemPosition() >= shownItems.size() - 2) {
                    loadPage(page + 1);
                }
            }
        });
        srl.setOnRefreshListener(() -> loadPage(1));

        loadPage(1);
        return view;
    }

    /** Page 1 starts the list again; a later page adds to it. */
    protected void loadPage(int page) {
        isLoading = true;
        srl.setRefreshing(true);
        new InternetCheck(requireContext(), isConnected -> {
            // The answers can come after the tab has gone
            if (!isAdded()) return;
            if (!isConnected) {
                showLoaded("No internet connection");
                return;
            }
            requestPage(new Api(getContext(), (isSuccessful, json) -> {
                if (!isAdded()) return;
                if (!isSuccessful) {
                    showLoaded("Error getting data from server.");
                    return;
                }
                try {
                    if (!json.getBoolean("successful")) {
                        showLoaded(json.getString("response"));
                        return;
                    }
                    JSONObject response = json.getJSONObject("response");
                    JSONArray array = response.getJSONArray(getListKey());
                    if (page == 1) items.clear();
                    for (int i = 0; i < array.length(); i++) {
                        items.add(parseItem(array.getJSONObject(i)));
                    }
                    hasListReachedEnd = response.getBoolean("is_end_of_list");
                    this.page = page;
                    showLoaded(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoaded(e.getMessage());
                }
            }), page);
        }).execute();
    }

    private void showLoaded(String error) {
        isLoading = false;
        srl.setRefreshing(false);
        if (error != null) {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        }
        showItems();
    }

    /** Shows the loaded items again, after one of them changed or was removed. */
    protected void showItems() {
        shownItems.clear();
        for (T item : items) {
            if (isShown(item)) shownItems.add(item);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(shownItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected void removeItem(T item) {
        items.remove(item);
        showItems();
    }

    /**
     * Fills what every item shows: the listing's photo and reference number, the other party
     * (the sender of a received item, the seller of a sent one), the message, its age and status.
     */
    protected void bindCommon(ItemViewHolder holder, int listingId, int imageId, String referenceNo, Account party,
                              String message, String dateAdded, String status) {
        ImageLoader.getInstance().displayImage(ServerConstants.LISTING_IMAGES_FOLDER_URL + imageId + ".jpg", holder.image, listingImageOptions);
        holder.title.setText("Listing: " + referenceNo);

        String imageUrl = (party.getAccountType().equals("dealer") ? ServerConstants.DEALERS_FOLDER_URL : ServerConstants.USERS_FOLDER_URL)
                + party.getId() + File.separator + CarsZM.PROFILE_IMAGE_FILE_NAME;
        ImageLoader.getInstance().displayImage(imageUrl, holder.accountImage, accountImageOptions);
        holder.accountName.setText(party.getName());
        Location location = party.getLocation();
        holder.location.setText(location.getArea() != null ? location.getArea() + ", " + location.getCity() : location.getCity());

        holder.message.setText(message);
        // Under a second old there is no elapsed text
        String elapsed = CarsZM.getAsTimeElapsed(dateAdded);
        holder.dateAdded.setText(elapsed != null ? elapsed : "Just now");

        holder.status.setText(status.substring(0, 1).toUpperCase() + status.substring(1));
        int color = R.color.appBlue;
        if (status.equals("pending")) color = R.color.appOrange;
        if (status.equals("accepted") || status.equals("completed")) color = R.color.green;
        if (status.equals("declined")) color = R.color.material_red;
        holder.status.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), color));

        holder.itemView.setOnClickListener(v -> CarsZM.viewListing(v.getContext(), listingId));
    }

    /** The views the four list items share; offer and price are null for inquiries. */
    protected static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView image, accountImage;
        final TextView title, accountName, location, message, dateAdded, status, options, offer, price;

        ItemViewHolder(View root, ImageView image, TextView title, ImageView accountImage, TextView accountName,
                       TextView location, TextView message, TextView dateAdded, TextView status, TextView options,
                       TextView offer, TextView price) {
            super(root);
            this.image = image;
            this.title = title;
            this.accountImage = accountImage;
            this.accountName = accountName;
            this.location = location;
            this.message = message;
            this.dateAdded = dateAdded;
            this.status = status;
            this.options = options;
            this.offer = offer;
            this.price = price;
        }
    }
}
