/*
 * Asks MainActivity for the app data that changed once more than a day has passed since the last
 * check. Then shows the saved timeline and fetches a new one only when none is saved or it has
 * expired. fetchTimeline passes the server response to saveTimeline. saveTimeline stores the
 * listings through CarsZM and the carousel images in the database, sets a new expiry, then calls
 * displayTimeline and displayCarousel. displayCarousel reads the images back from the database
 * into carouselImages, which the carousel's image listener indexes by position. The popular-make
 * and budget grids build query maps that search sends to ActivitySearchResults.
 */
package com.lanlano.carszm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lanlano.carszm.adapters.ListingRvAdapter;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.api.ServerConstants;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.CarouselImage;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.models.ListingSectionDetails;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.synnapps.carouselview.CarouselView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The home tab: the timeline (carousel, new listings, listing sections) as last saved, asked of
 * the server again once it has expired or on a pull; popular makes and budgets that search.
 */
public class FragmentHome extends Fragment {

    /** How long a fetched timeline is shown before the tab asks the server again. */
    private static final long LISTING_DATA_LIFETIME_MILLIS = 30 * 60 * 1000L;
    /**
     * One day in milliseconds. Example: with the last check at 09:00, the first onCreate after
     * 09:00 the next day asks for updated data.
     */
    private static final long APP_DATA_CHECK_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;
    /** The top of the search tab's price seek bar (10,000 steps of 1,000). */
    private static final int PRICE_RANGE_MAX = 10000 * 1000;

    /**
     * The cast assumes the host is MainActivity, whose navView and fetchUpdatedAppData this tab
     * uses.
     */
    private MainActivity mainActivity;
    private SharedPreferences prefs;
    private CarsZMDatabase db;
    /**
     * Read once when the tab is created. When it is null, the timeline is asked for without an
     * account.
     */
    private Account account;
    private DisplayImageOptions options;

    private SwipeRefreshLayout srl;
    private CarouselView carouselView;
    private LinearLayout sectionNewListings, sectionListingSections;
    private RecyclerView rvNewListings, rvListingSections;
    /**
     * Only the visible images, in database order, so a carousel position indexes straight into
     * this list.
     */
    private final ArrayList<CarouselImage> carouselImages = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        db = new CarsZMDatabase(mainActivity);
        account = db.getCurrentAccount();

        // The splash screen loads all the app data; later, what changed since the last check is
        // fetched once a day has passed.
        if (prefs.contains(CarsZM.APP_DATA_LAST_CHECK_TIME_MILLIS)) {
            // The default of 0 is never used, since the key's presence was checked just above.
            long lastCheck = prefs.getLong(CarsZM.APP_DATA_LAST_CHECK_TIME_MILLIS, 0);
            if (System.currentTimeMillis() - lastCheck > APP_DATA_CHECK_INTERVAL_MILLIS) {
                // The last-check time is sent formatted with CarsZM.DATE_FORMAT, the same format
                // fetchTimeline uses for its request time.
                mainActivity.fetchUpdatedAppData(CarsZM.DATE_FORMAT.format(new Date(lastCheck)));
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        srl = view.findViewById(R.id.srl);
        carouselView = view.findViewById(R.id.carouselView);
        sectionNewListings = view.findViewById(R.id.sectionNewListings);
        sectionListingSections = view.findViewById(R.id.sectionListingSections);
        rvNewListings = view.findViewById(R.id.rvNewListings);
        rvListingSections = view.findViewById(R.id.rvListingSections);
        RecyclerView rvPopularMakes = view.findViewById(R.id.rvPopularMakes);
        RecyclerView rvBudget = view.findViewById(R.id.rvBudget);

        // The loader is shared across screens, so it is initialised only when no other screen has
        // done so.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mainActivity));
        }
        // Grey shows for an empty URI or a failed load. Both caches keep carousel images across
        // timeline refreshes.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_grey)
                .showImageOnFail(R.drawable.bg_grey)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The listener reads carouselImages by position, so displayCarousel has to fill that list
        // before it sets the page count.
        carouselView.setImageListener((position, imageView) -> ImageLoader.getInstance().displayImage(
                ServerConstants.CAROUSEL_IMAGES_FOLDER_URL + carouselImages.get(position).getId() + ".png", imageView, options));

        rvNewListings.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        rvListingSections.setLayoutManager(new LinearLayoutManager(mainActivity));

        // Popular makes are laid out four to a row, and budgets two to a row below.
        rvPopularMakes.setLayoutManager(new GridLayoutManager(mainActivity, 4));
        rvPopularMakes.setAdapter(new TextItemsAdapter(CarsZM.getListingPopularMakes(mainActivity), R.layout.list_item_popular_makes, make -> {
            HashMap<String, Object> queryParams = new HashMap<>();
            ArrayList<String> makes = new ArrayList<>();
            // A make tap searches for a "makes" list holding only that make.
            makes.add(make);
            queryParams.put("makes", makes);
            search(queryParams);
        }));
        rvBudget.setLayoutManager(new GridLayoutManager(mainActivity, 2));
        rvBudget.setAdapter(new TextItemsAdapter(CarsZM.getListingBudget(mainActivity), R.layout.list_item_budget, budget -> {
            HashMap<String, Object> queryParams = new HashMap<>();
            // The budget text becomes a price_range map with "start" and "end".
            queryParams.put("price_range", parseBudget(budget));
            search(queryParams);
        }));

        // An empty query map opens the search results with no filter.
        view.findViewById(R.id.btnViewAllN).setOnClickListener(v -> search(new HashMap<>()));
        // These buttons switch the bottom navigation tab instead of starting an activity.
        view.findViewById(R.id.btnBuyCar).setOnClickListener(v -> mainActivity.navView.setSelectedItemId(R.id.tabSearch));
        view.findViewById(R.id.btnSellCar).setOnClickListener(v -> mainActivity.navView.setSelectedItemId(R.id.tabSell));
        // A pull fetches whether or not the saved timeline has expired.
        srl.setOnRefreshListener(this::fetchTimeline);

        // The saved timeline shows at once, even when it has expired and is being fetched again
        if (CarsZM.hasSavedNewListings(mainActivity) && CarsZM.hasSavedListingSectionDetailsArray(mainActivity)) {
            displayTimeline(CarsZM.getSavedNewListings(mainActivity), CarsZM.getSavedListingSectionDetailsArray(mainActivity));
            displayCarousel();
            // An expiry that was never saved reads as 0, which counts as expired.
            if (System.currentTimeMillis() < prefs.getLong(CarsZM.APP_LISTING_DATA_EXPIRY_TIME_MILLIS, 0)) {
                return view;
            }
        }
        // Reached when nothing is saved or the saved timeline has expired.
        fetchTimeline();
        return view;
    }

    /** The price range a budget of R.array.budgetArray stands for: "Under a", "a - b" or "Over a". */
    static HashMap<String, Integer> parseBudget(String budget) {
        ArrayList<Integer> amounts = new ArrayList<>();
        // A match is a digit followed by digits or commas, so "1,000,000" is one number once its
        // commas are removed.
        Matcher matcher = Pattern.compile("\\d[\\d,]*").matcher(budget);
        while (matcher.find()) {
            amounts.add(Integer.parseInt(matcher.group().replace(",", "")));
        }
        HashMap<String, Integer> priceRange = new HashMap<>();
        // Examples: "50,000 - 100,000" gives 50000 to 100000, "Under 50,000" gives 0 to 50000, and
        // "Over 1,000,000" gives 1000000 to PRICE_RANGE_MAX, 10,000,000. Each budget text needs at
        // least one number.
        priceRange.put("start", budget.startsWith("Under") ? 0 : amounts.get(0));
        priceRange.put("end", budget.startsWith("Over") ? PRICE_RANGE_MAX : amounts.get(amounts.size() - 1));
        return priceRange;
    }

    /** Opens the search results with the extras the search tab sends for these query parameters. */
    private void search(HashMap<String, Object> queryParams) {
        Intent searchIntent = new Intent(mainActivity, ActivitySearchResults.class);
        // Gson writes the makes list as a JSON array and the price range as an object with start
        // and end.
        searchIntent.putExtra("queryParams", new Gson().toJson(queryParams));
        searchIntent.putExtra("keyword", "");
        searchIntent.putExtra("hasKeyword", false);
        startActivity(searchIntent);
    }

    private void fetchTimeline() {
        // The spinner is also shown on the first load, not only when the user pulls.
        srl.setRefreshing(true);
        new InternetCheck(mainActivity, hasInternet -> {
            if (!hasInternet) {
                srl.setRefreshing(false);
                Toast.makeText(mainActivity, "No internet connection", Toast.LENGTH_SHORT).show();
                return;
            }
            Api api = new Api(mainActivity, (isSuccessful, json) -> {
                // The spinner stops before parsing, whatever the outcome.
                srl.setRefreshing(false);
                try {
                    if (isSuccessful && json.getBoolean("successful")) {
                        // A JSONException from saveTimeline also ends in the error toast. The
                        // saved listings and expiry are written after all parsing, so they stay as
                        // before.
                        saveTimeline(json.getJSONObject("response"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(mainActivity, "Error getting data from server.", Toast.LENGTH_SHORT).show();
            });
            // The current device time, formatted with DATE_FORMAT, goes with either form of the
            // request.
            String dateTime = CarsZM.DATE_FORMAT.format(new Date());
            if (account != null) {
                api.getHomeTimeLine(account.getAccountType(), account.getId(), dateTime);
            } else {
                api.getHomeTimeLine(dateTime);
            }
        }).execute();
    }

    /** Keeps the timeline (listings in the preferences, carousel images in their table) and shows it. */
    private void saveTimeline(JSONObject timeline) throws JSONException {
        // Listings and sections are fully parsed before anything is stored.
        ArrayList<Listing> newListings = parseListings(timeline.getJSONArray("new_listings"));
        ArrayList<ListingSectionDetails> sections = new ArrayList<>();
        JSONArray sectionsJson = timeline.getJSONArray("listing_sections");
        for (int i = 0; i < sectionsJson.length(); i++) {
            JSONObject sectionJson = sectionsJson.getJSONObject(i);
            ListingSectionDetails section = new ListingSectionDetails();
            section.setId(sectionJson.getInt("id"));
            section.setTitle(sectionJson.getString("title"));
            section.setWhich(sectionJson.getString("which"));
            section.setListings(parseListings(sectionJson.getJSONArray("listings")));
            sections.add(section);
        }
        JSONArray imagesJson = timeline.getJSONArray("carousel_images");
        // Clearing first leaves the table holding only this response's images, hidden ones
        // included.
        db.clearCarouselImagesTable();
        for (int i = 0; i < imagesJson.length(); i++) {
            JSONObject imageJson = imagesJson.getJSONObject(i);
            CarouselImage image = new CarouselImage();
            image.setId(imageJson.getInt("id"));
            // Only an is_visible of 1 makes an image visible. displayCarousel skips the rest.
            image.setVisible(imageJson.getInt("is_visible") == 1);
            image.setSortOrder(imageJson.getInt("sort_order"));
            image.setDateAdded(imageJson.getString("date_added"));
            db.addCarouselImage(image);
        }
        CarsZM.saveNewListings(mainActivity, newListings);
        CarsZM.saveListingSectionDetailsArray(mainActivity, sections);
        // The expiry is set to now plus 30 minutes. Example: a timeline saved at 10:00 is shown
        // without fetching until 10:30.
        prefs.edit().putLong(CarsZM.APP_LISTING_DATA_EXPIRY_TIME_MILLIS, System.currentTimeMillis() + LISTING_DATA_LIFETIME_MILLIS).apply();

        displayTimeline(newListings, sections);
        displayCarousel();
    }

    private static ArrayList<Listing> parseListings(JSONArray listingsJson) throws JSONException {
        ArrayList<Listing> listings = new ArrayList<>();
        for (int i = 0; i < listingsJson.length(); i++) {
            listings.add(CarsZM.parseListingJson(listingsJson.getJSONObject(i)));
        }
        return listings;
    }

    private void displayTimeline(ArrayList<Listing> newListings, ArrayList<ListingSectionDetails> sections) {
        boolean hasNewListings = newListings != null && !newListings.isEmpty();
        // A null or empty list hides the whole new-listings block, heading included.
        sectionNewListings.setVisibility(hasNewListings ? View.VISIBLE : View.GONE);
        rvNewListings.setAdapter(new ListingRvAdapter(mainActivity, newListings, ListingRvAdapter.VIEW_TYPE_GRID, account));

        boolean hasSections = sections != null && !sections.isEmpty();
        sectionListingSections.setVisibility(hasSections ? View.VISIBLE : View.GONE);
        // An empty list stands in for null, so the adapter's count never reads a null list.
        rvListingSections.setAdapter(new ListingSectionsAdapter(hasSections ? sections : new ArrayList<>()));
    }

    private void displayCarousel() {
        carouselImages.clear();
        for (CarouselImage image : db.getCarouselImages()) {
            if (image.isVisible()) carouselImages.add(image);
        }
        // The page count is set after the list is filled, so every position the carousel asks for
        // exists.
        carouselView.setPageCount(carouselImages.size());
        carouselView.setVisibility(carouselImages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Each section: its title, its listings in a strip, and "View all", which opens its full list. */
    private class ListingSectionsAdapter extends RecyclerView.Adapter<ListingSectionsAdapter.ViewHolder> {
        private final ArrayList<ListingSectionDetails> sections;

        ListingSectionsAdapter(ArrayList<ListingSectionDetails> sections) {
            this.sections = sections;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_listing_sections_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ListingSectionDetails section = sections.get(position);
            holder.title.setText(section.getTitle());
            // Each bind builds a new adapter from this section's listings, so a recycled row never
            // shows another section's listings.
            holder.listings.setAdapter(new ListingRvAdapter(mainActivity, section.getListings(), ListingRvAdapter.VIEW_TYPE_GRID, account));
            holder.btnViewAll.setOnClickListener(v -> {
                Intent intent = new Intent(mainActivity, ActivityViewListings.class);
                // ActivityViewListings reads "which" to choose between the deals, the recently
                // viewed and a whole section, and reads "title" for its bar.
                intent.putExtra("which", section.getWhich());
                intent.putExtra("title", section.getTitle());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView title, btnViewAll;
            RecyclerView listings;

            ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                btnViewAll = itemView.findViewById(R.id.btnViewAll);
                listings = itemView.findViewById(R.id.listings);
                // The horizontal layout manager is set once per holder, while the adapter is
                // replaced on each bind.
                listings.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            }
        }
    }

    /** Rows that are one text each (popular makes, budgets); a tap hands the text on. */
    private static class TextItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<String> items;
        private final int layout;
        private final Consumer<String> onItemClick;

        TextItemsAdapter(ArrayList<String> items, int layout, Consumer<String> onItemClick) {
            this.items = items;
            this.layout = layout;
            this.onItemClick = onItemClick;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String item = items.get(position);
            ((TextView) holder.itemView).setText(item);
            // The listener is set again on each bind, so a recycled row hands on its current text.
            holder.itemView.setOnClickListener(v -> onItemClick.accept(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
