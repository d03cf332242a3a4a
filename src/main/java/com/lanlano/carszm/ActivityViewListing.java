/*
 * Shows one car listing, fetched from the server by the id in the launching intent, and lets the
 * viewer favourite, share, inquire about or make an offer on it; the seller instead gets boost and
 * edit actions. onCreate binds the views and sets up the image loader, carousel and collapsing
 * toolbar. It then wires the click listeners and calls getListingDetails, which checks
 * connectivity, requests the listing through Api and hands the parsed Listing to
 * displayInformation. displayInformation stores the listing and the ownership flag in fields that
 * the click listeners and onActivityResult read later. Results from the inquiry and offer screens
 * update the buttons in place, while an edit result reloads the listing.
 */
package com.lanlano.carszm;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;
import com.lanlano.carszm.adapters.ExtraFeaturesRvAdapter;
import com.lanlano.carszm.adapters.ListingRvAdapter;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.api.ServerConstants;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.Currency;
import com.lanlano.carszm.models.Listing;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityViewListing extends AppCompatActivity {

    /**
     * Read from the "listingId" extra. It stays at the int default of 0 when the intent has no
     * extras, and is -1 when extras exist without that key. Every load and reload passes this
     * value to getListingDetails.
     */
    int listingId;
    Intent intent;
    /**
     * Set only by displayInformation, so it is null until the first successful load. The click
     * listeners and onActivityResult read their state from it.
     */
    Listing listing;
    /**
     * Images of the displayed listing. The carousel listener indexes it by page position, and the
     * full-screen image viewer receives it as JSON.
     */
    ArrayList<Listing.Image> listingImages;
    /**
     * Becomes true when the displayed listing's seller id equals the signed-in account's id. It is
     * only ever assigned true, so once set it holds for the rest of the activity. It switches the
     * two footer buttons from inquiry/offer to boost/edit.
     */
    boolean isMyListing = false;

    private CarsZMDatabase db;
    private SharedPreferences prefs;
    /**
     * Signed-in account, read once in onCreate. Null here hides the favourite icon and makes the
     * listing request go out with a null account type and an id of -1.
     */
    private Account account;

    private DisplayImageOptions options;
    private ImageListener carouselImageListener;
    /**
     * Request codes that onActivityResult matches to tell which launched screen returned. The
     * edit-listing result uses a code defined in CarsZM instead.
     */
    static final int SEND_INQUIRY_REQUEST_CODE = 110;
    static final int SEND_OFFER_REQUEST_CODE = 111;

    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private CarouselView carouselView;
    private RelativeLayout tagContainer;
    private TextView tag;
    private SwipeRefreshLayout srl;
    private LinearLayout content, progressView, emptyView;
    private ImageView shareIcon;
    private RelativeLayout favouriteIconContainer;
    private ImageView favouriteIcon;
    private ProgressBar favouriteIconPb;
    private TextView makeModelVariant, mileageTransFuel, pPrice, price, status, location, refNo, chassisNo, make, model, variant, engineCode, engineSize, mileage, mYear, rYear,
            bodyType, color, transmission, wheelDrive, fuelType, steering, dateListed;
    private LinearLayout extraFeaturesContainer;
    private RecyclerView rvExtraFeatures;
    private GridLayoutManager lmExtraFeatures;
    private ExtraFeaturesRvAdapter extraFeaturesRvAdapter;
    private LinearLayout remarksContainer;
    private TextView remarks;
    private LinearLayout sellerContainer;
    private TextView sellerName;
    private ImageView icVerified;
    private TextView sellerLocation, btnViewProfile, views, inquiries, offers;
    private LinearLayout similarListingsContainer;
    private RecyclerView rvSimilarListings;
    private LinearLayoutManager lmSimilarListings;
    private ListingRvAdapter similarListingsRvAdapter;
    private CardView btnInquiry;
    private TextView btnInquiryText;
    private CardView btnOffer;
    private TextView btnOfferText;
    private LinearLayout footer;
    private LinearLayout signInContainer;
    private TextView signIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_listing);

        db = new CarsZMDatabase(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        account = db.getCurrentAccount();

        // The image loader is a process-wide singleton. Initialising it only when it isn't yet
        // inited lets this screen work whether or not an earlier screen already configured it.
        if(!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }

        // Every state (loading, empty URI, failure) shows the same grey drawable. Images are
        // cached in memory and on disk, so swiping back through the carousel or reopening the
        // listing reuses downloaded images.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_grey) // resource or drawable
                .showImageForEmptyUri(R.drawable.bg_grey) // resource or drawable
                .showImageOnFail(R.drawable.bg_grey) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Turns off the image loader's own log output.
        L.writeLogs(false);

        intent = getIntent();
        if(intent.getExtras() != null) {
            listingId = intent.getIntExtra("listingId", -1);
        }

        appBar = findViewById(R.id.appBar);
        collapsingToolbar = findViewById(R.id.collapsingToolbar);
        toolbar = findViewById(R.id.toolbar);
        carouselView = findViewById(R.id.carouselView);
        tagContainer = findViewById(R.id.tagContainer);
        tag = findViewById(R.id.tag);
        srl = findViewById(R.id.srl);
        content = findViewById(R.id.content);
        progressView = findViewById(R.id.progressView);
        emptyView = findViewById(R.id.emptyView);
        shareIcon = findViewById(R.id.shareIcon);
        favouriteIconContainer = findViewById(R.id.favouriteIconContainer);
        favouriteIcon = findViewById(R.id.favouriteIcon);
        favouriteIconPb = findViewById(R.id.favouriteIconPb);
        makeModelVariant = findViewById(R.id.makeModelVariant);
        mileageTransFuel = findViewById(R.id.mileageTransFuel);
        pPrice = findViewById(R.id.pPrice);
        price = findViewById(R.id.price);
        status = findViewById(R.id.status);
        location = findViewById(R.id.location);
        refNo = findViewById(R.id.refNo);
        chassisNo = findViewById(R.id.chassisNo);
        make = findViewById(R.id.make);
        model = findViewById(R.id.model);
        variant = findViewById(R.id.variant);
        engineCode = findViewById(R.id.engineCode);
        engineSize = findViewById(R.id.engineSize);
        mileage = findViewById(R.id.mileage);
        mYear = findViewById(R.id.mYear);
        rYear = findViewById(R.id.rYear);
        bodyType = findViewById(R.id.bodyType);
        color = findViewById(R.id.color);
        transmission = findViewById(R.id.transmission);
        wheelDrive = findViewById(R.id.wheelDrive);
        fuelType = findViewById(R.id.fuelType);
        steering = findViewById(R.id.steering);
        dateListed = findViewById(R.id.dateListed);

        extraFeaturesContainer = findViewById(R.id.extraFeaturesContainer);
        rvExtraFeatures = findViewById(R.id.rvExtraFeatures);

        remarksContainer = findViewById(R.id.remarksContainer);
        remarks = findViewById(R.id.remarks);

        sellerContainer = findViewById(R.id.sellerContainer);
        sellerName = findViewById(R.id.sellerName);
        icVerified = findViewById(R.id.icVerified);
        sellerLocation = findViewById(R.id.sellerLocation);
        btnViewProfile = findViewById(R.id.btnViewProfile);

        views = findViewById(R.id.views);
        inquiries = findViewById(R.id.inquiries);
        offers = findViewById(R.id.offers);

        similarListingsContainer = findViewById(R.id.similarListingsContainer);
        rvSimilarListings = findViewById(R.id.rvSimilarListings);

        btnInquiry = findViewById(R.id.btnInquiry);
        btnInquiryText = findViewById(R.id.btnInquiryText);
        btnOffer = findViewById(R.id.btnOffer);
        btnOfferText = findViewById(R.id.btnOfferText);
        footer = findViewById(R.id.footer);
        signInContainer = findViewById(R.id.signInContainer);
        signIn = findViewById(R.id.signIn);

        // setSupportActionBar must run before getSupportActionBar, or there is no bar to
        // configure. The up arrow enabled here is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Fixes the carousel height at 200 dp converted to pixels; on a screen density of 2 that
        // is 400 px. The cast requires the carousel's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) carouselView.getLayoutParams();
        lp.height = CarsZM.dpToPx(ActivityViewListing.this, 200);
        carouselView.setLayoutParams(lp);

        // Extra features are laid out in a three-column grid, and similar listings scroll
        // horizontally in one row.
        lmExtraFeatures = new GridLayoutManager(this, 3);
        lmSimilarListings = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        rvExtraFeatures.setLayoutManager(lmExtraFeatures);
        rvSimilarListings.setLayoutManager(lmSimilarListings);

        // The features adapter is filled up front with every "car_extra_features" entry from the
        // local database. displayInformation later only marks which of them the listing has.
        extraFeaturesRvAdapter = new ExtraFeaturesRvAdapter(this, db.getCarDetails("car_extra_features"));
        rvExtraFeatures.setAdapter(extraFeaturesRvAdapter);

        // After the first layout pass the carousel has a measured height, and the collapsing
        // toolbar is resized to match it. The listener removes itself first, so the resize it
        // triggers does not run it again.
        collapsingToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                collapsingToolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams params = collapsingToolbar.getLayoutParams();
                params.height = carouselView.getHeight();
                collapsingToolbar.setLayoutParams(params);
            }
        });

        // The offset grows more negative as the app bar collapses. When its absolute value equals
        // the total scroll range, for example an offset of -300 with a range of 300, the bar is
        // fully collapsed and the toolbar shows the title. At any other offset both titles are
        // cleared so no text overlays the carousel.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if(Math.abs(offset) - appBar.getTotalScrollRange() == 0) {
                    toolbar.setTitle("View Listing");
                } else {
                    toolbar.setTitle("");
                    collapsingToolbar.setTitle("");
                }
            }
        });

        // Called by the carousel for each page. displayInformation sets the page count only when
        // images exist, so position always indexes listingImages. The URL is the images folder URL
        // plus the image id and ".jpg". Tapping opens the full-screen viewer with the whole list
        // and the tapped position, so it starts on that image.
        carouselImageListener = new ImageListener() {
            @Override
            public void setImageForPosition(final int position, ImageView imageView) {
                if(listingImages != null && listingImages.size() > 0) {
                    String imageUrl = ServerConstants.LISTING_IMAGES_FOLDER_URL + listingImages.get(position).getId() + ".jpg";
                    ImageLoader.getInstance().displayImage(imageUrl, imageView, options);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), ActivityViewListingImages.class);
                            intent.putExtra("images", new Gson().toJson(listingImages));
                            intent.putExtra("initialPosition", position);
                            startActivity(intent);
                        }
                    });
                }
            }
        };

        carouselView.setImageListener(carouselImageListener);

        // The swipe spinner stops at once because getListingDetails shows its own progress view
        // instead. The reply callback stops the spinner again.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl.setRefreshing(false);
                getListingDetails(listingId);
            }
        });

        // The icon is switched optimistically before the server call and hidden behind a progress
        // bar until the reply, so it can't be tapped twice. On success the local flag is flipped
        // and the toast reads the new value. On failure the flag was never changed, so the icon is
        // restored from it. For example, tapping a favourited listing shows the outline at once;
        // if the request fails, isFavourited is still true and the filled orange icon returns.
        favouriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(account != null) {
                    favouriteIconPb.setVisibility(View.VISIBLE);
                    favouriteIcon.setVisibility(View.GONE);
                    if(listing.isFavourited()) {
                        favouriteIcon.setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.ic_favorite_outline));
                        favouriteIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(v.getContext(), R.color.iconGrey)));
                    } else {
                        favouriteIcon.setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.ic_favorite));
                        favouriteIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(v.getContext(), R.color.appOrange)));
                    }
                    CarsZM.toggleListingAsAccountFavourite(v.getContext(), account, listing, new CarsZM.TaskCompletionListener() {
                        @Override
                        public void OnTaskComplete(boolean successful) {
                            if(successful) {
                                listing.setFavourited(!listing.isFavourited());
                                if(listing.isFavourited()) Toast.makeText(ActivityViewListing.this, "Added to favorites", Toast.LENGTH_SHORT).show();
                                else Toast.makeText(ActivityViewListing.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
                            } else {
                                if(listing.isFavourited()) {
                                    favouriteIcon.setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.ic_favorite));
                                    favouriteIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(v.getContext(), R.color.appOrange)));
                                    Toast.makeText(ActivityViewListing.this, "Failed to removed from favorites", Toast.LENGTH_SHORT).show();
                                } else {
                                    favouriteIcon.setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.ic_favorite_outline));
                                    favouriteIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(v.getContext(), R.color.iconGrey)));
                                    Toast.makeText(ActivityViewListing.this, "Failed to add to favorites", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Both outcomes hide the progress bar and bring the icon back, so the
                            // next tap is possible.
                            favouriteIconPb.setVisibility(View.GONE);
                            favouriteIcon.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    Toast.makeText(v.getContext(), "Log in to be able to add to favourites", Toast.LENGTH_SHORT).show();
                }
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarsZM.shareListing(v.getContext(), listing);
            }
        });

        // Opens the seller's profile, passing the seller's account id as the "id" extra.
        btnViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int accountId = listing.getSeller().getId();
                Intent intent = new Intent(v.getContext(), ActivityViewProfile.class);
                intent.putExtra("id", accountId);
                startActivity(intent);
            }
        });

        // For the seller this button boosts the listing. For anyone else it opens the inquiry form
        // with the listing as JSON and waits for a result under SEND_INQUIRY_REQUEST_CODE.
        btnInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMyListing) {
                    CarsZM.boostListing(ActivityViewListing.this, listing);
                } else {
                    Intent intent = new Intent(v.getContext(), ActivitySendInquiry.class);
                    intent.putExtra("listing", new Gson().toJson(listing));
                    startActivityForResult(intent, SEND_INQUIRY_REQUEST_CODE);
                }
            }
        });

        // For the seller this button edits the listing. For anyone else, an existing offer leads
        // to a two-item dialog choosing what to revise; otherwise the offer form opens and its
        // result comes back under SEND_OFFER_REQUEST_CODE.
        btnOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(isMyListing) {
                    CarsZM.editListing(ActivityViewListing.this, listing);
                } else {
                    if(listing.isOffered()) {
                        final String[] options = new String[]{
                                "Revise Offer Amount", "Edit Offer Message"};

                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                        builder.setItems(options, new DialogInterface.OnClickListener() {
                            // which is the index into options: 0 sends "offer" and 1 sends
                            // "message". The edit-offer screen gets only the listing id and is not
                            // started for a result, so nothing on this screen changes when it
                            // returns.
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(v.getContext(), ActivityEditOffer.class);
                                intent.putExtra("listingId", listing.getId());
                                if(which == 0) intent.putExtra("which", "offer");
                                if(which == 1) intent.putExtra("which", "message");
                                startActivity(intent);
                            }
                        });
                        builder.create().show();
                    } else {
                        Intent intent = new Intent(v.getContext(), ActivitySendOffer.class);
                        intent.putExtra("listing", new Gson().toJson(listing));
                        startActivityForResult(intent, SEND_OFFER_REQUEST_CODE);
                    }
                }
            }
        });

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), ActivityLogin.class));
            }
        });

        getListingDetails(listingId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEND_INQUIRY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The disabled, greyed button with "Inquiry Sent" prevents a second inquiry.
                listing.setInquired(true);
                btnInquiry.setCardBackgroundColor(ContextCompat.getColor(this, R.color.lightGrey));
                btnInquiryText.setTextColor(ContextCompat.getColor(this, R.color.grey));
                btnInquiryText.setText("Inquiry Sent");
                btnInquiry.setEnabled(false);
            }
        }
        if (requestCode == SEND_OFFER_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Because isOffered is now true, the next tap on the offer button opens the revise
                // dialog instead of the offer form.
                listing.setOffered(true);
                btnOffer.setCardBackgroundColor(ContextCompat.getColor(this, R.color.appBlue));
                btnOfferText.setText("Revise Offer");
            }
        }
        // A RESULT_OK from the edit listing screen reloads the whole listing from the server.
        if (requestCode == CarsZM.EDIT_LISTING_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                getListingDetails(listingId);
            }
        }
    }

    /**
     * Hides the content and empty views and shows progress before the connectivity check. The
     * screen ends on either the content (through displayInformation) or the empty view with a
     * toast. The empty-view cases are no connection, a transport error, a server-reported failure,
     * or a reply that can't be read.
     */
    public void getListingDetails(final int listingId) {
        Log.e("Getting", "Listing details");
        content.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);

        new InternetCheck(ActivityViewListing.this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean connected) {
                if(connected) {
                    Api api = new Api(ActivityViewListing.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean successful, JSONObject result) {
                            // Runs on every reply, whatever the outcome, so a pull-to-refresh
                            // spinner never stays on.
                            srl.setRefreshing(false);
                            if(successful) {
                                try {
                                    // The reply carries a boolean "successful". When it is true,
                                    // the listing object sits under response.listing. When it is
                                    // false, "response" holds a message that is shown as a toast.
                                    // A missing key in either case throws JSONException and lands
                                    // in the catch below.
                                    if (result.getBoolean("successful")) {
                                        JSONObject responseObject = result.getJSONObject("response");
                                        JSONObject responseListingObject = responseObject.getJSONObject("listing");
                                        Listing listing = CarsZM.parseListingJson(responseListingObject);
                                        // displayInformation hides the progress view itself, so
                                        // this branch doesn't.
                                        displayInformation(listing);
                                    } else {
                                        progressView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                        Toast.makeText(ActivityViewListing.this, result.getString("response"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    Toast.makeText(ActivityViewListing.this, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progressView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                Toast.makeText(ActivityViewListing.this, "Error getting data from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Guests send a null account type and an id of -1. Signed-in viewers send
                    // their own type and id.
                    if(account != null) api.getListing(account.getAccountType(), account.getId(), listingId);
                    else api.getListing(null, -1, listingId);
                } else {
                    progressView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    Toast.makeText(ActivityViewListing.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Renders a Listing into the views, stores it as the current listing and switches from
     * progress to content. It then sets the footer and records the view, based on guest status and
     * ownership. It runs on the first load and on each reload.
     */
    private void displayInformation(Listing listing) {
        this.listing = listing;

        if(this.account != null) {
            // Ownership compares the seller id with the signed-in account id. The owner can't
            // favourite their own listing. The inquiry button becomes "Boost Listing", hidden once
            // getIsSponsored returns 1, and the offer button becomes "Edit Listing".
            if (listing.getSeller() != null && listing.getSeller().getId() == this.account.getId()) {
                isMyListing = true;
                favouriteIcon.setVisibility(View.GONE);
                if(!(listing.getIsSponsored() == 1)) {
                    btnInquiryText.setText("Boost Listing");
                    btnInquiry.setVisibility(View.VISIBLE);
                } else {
                    btnInquiry.setVisibility(View.GONE);
                }
                btnOfferText.setText("Edit Listing");
            }
            // Sets the filled orange or outlined grey icon from the server's favourited flag,
            // matching what the favourite click listener expects.
            if (listing.isFavourited()) {
                favouriteIcon.setImageDrawable(ContextCompat.getDrawable(ActivityViewListing.this, R.drawable.ic_favorite));
                favouriteIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityViewListing.this, R.color.appOrange)));
            } else {
                favouriteIcon.setImageDrawable(ContextCompat.getDrawable(ActivityViewListing.this, R.drawable.ic_favorite_outline));
                favouriteIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityViewListing.this, R.color.iconGrey)));
            }
        } else {
            favouriteIcon.setVisibility(View.GONE);
        }

        // The page count is set only when images exist. With none, setPageCount is not called and
        // the image listener's guard leaves the pages alone.
        listingImages = listing.getImages();
        if(listingImages != null && listingImages.size() > 0) {
            carouselView.setPageCount(listingImages.size());
        }

        // A promo tag takes precedence. "Sponsored" is set here, and the price branch below
        // overwrites the tag with "DEAL" or hides it only when no promo is active.
        if(listing.isPromoActive()){
            tagContainer.setBackgroundColor(Color.parseColor("#59000000"));
            tag.setText("Sponsored");
            tagContainer.setVisibility(View.VISIBLE);
        } else {
            tagContainer.setVisibility(View.GONE);
        }

        // The variant is appended only when it is non-null and non-empty, so a missing variant
        // leaves no trailing space.
        String makeModel = listing.getMake()+" "+listing.getModel();
        if(listing.getVariant() != null && !listing.getVariant().isEmpty()) {
            makeModel += " "+listing.getVariant();
        }
        makeModelVariant.setText(makeModel);
        // "%,d" groups thousands with the default locale's separator; a mileage of 125000 becomes
        // "125,000km" in an English locale. The year, mileage, transmission and fuel are joined
        // with bullets.
        String mileageTransFuelStr = listing.getmYear()+" • "+String.format("%,d", listing.getMileage())+"km • "+listing.getTransmission()+" • "+listing.getFuelType();
        mileageTransFuel.setText(mileageTransFuelStr);

        // The listing's currency code is used, or a fixed default code when none is given. The
        // local database is tried first, then the copy CarsZM stores locally. The price lines
        // below read currency's symbol.
        Currency currency = null;
        String currencyCode;
        if(listing.getCurrency() != null) {
            currencyCode = listing.getCurrency();
        } else {
            currencyCode = "ZMW";
        }
        currency = db.getCurrency_ByCode(currencyCode);
        if(currency == null) currency = CarsZM.getLocallyStoredCurrency(ActivityViewListing.this, currencyCode);

        // A dPrice of -1 means no discount, and a discount counts only when it is below the price.
        // For example, a price of 150000 with a dPrice of 135000 shows the symbol plus "150,000"
        // struck through and "135,000" as the price. The DEAL tag then appears unless a promo is
        // active. "%,.0f" rounds to whole units.
        if (listing.getdPrice() != -1 && listing.getdPrice() < listing.getPrice()){
            pPrice.setText(currency.getSymbol() + String.format("%,.0f", listing.getPrice()));
            // The strike-through flag is OR-ed in so the view's other paint flags are kept.
            pPrice.setPaintFlags(pPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            pPrice.setVisibility(View.VISIBLE);
            price.setText(currency.getSymbol() + String.format("%,.0f", listing.getdPrice()));

            if(!listing.isPromoActive()) {
                tagContainer.setBackgroundColor(getColor(R.color.material_red));
                tag.setText("DEAL");
                tagContainer.setVisibility(View.VISIBLE);
            }
        } else {
            pPrice.setVisibility(View.GONE);
            price.setText(currency.getSymbol() + String.format("%,.0f", listing.getPrice()));

            if(!listing.isPromoActive()) {
                tagContainer.setVisibility(View.GONE);
            }
        }

        // Only the exact value "sold" shows the status label. The same value hides the footer for
        // non-owners further down.
        if(listing.getPurchaseStatus().equals("sold")) {
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }

        // With an area the text reads "Area, City"; without one it is just the city.
        String locationText = "";
        if(listing.getLocation().getArea() != null) locationText += listing.getLocation().getArea()+", ";
        locationText += listing.getLocation().getCity();
        location.setText(locationText);

        refNo.setText(listing.getReferenceNo());
        chassisNo.setText(listing.getChassisNo());
        make.setText(listing.getMake());
        model.setText(listing.getModel());
        // Missing text values are shown as "-", and the years use -1 for missing. The engine size
        // is a string parsed to an int so it can be grouped; "1800" becomes "1,800", and a
        // non-numeric value would throw NumberFormatException.
        variant.setText(listing.getVariant() != null ? listing.getVariant() : "-");
        engineCode.setText(listing.getEngineCode() != null ? listing.getEngineCode() : "-");
        engineSize.setText(listing.getEngineSize() != null ? String.format("%,d", Integer.parseInt(listing.getEngineSize())) : "-");
        mileage.setText(String.format("%,d", listing.getMileage())+"km");
        mYear.setText(listing.getmYear() != -1 ? listing.getmYear()+"" : "-");
        rYear.setText(listing.getrYear() != -1 ? listing.getrYear()+"" : "-");
        bodyType.setText(listing.getBodyType());
        color.setText(listing.getColor());
        transmission.setText(listing.getTransmission());
        wheelDrive.setText(listing.getWheelDrive());
        fuelType.setText(listing.getFuelType());
        steering.setText(listing.getSteering());
        dateListed.setText(listing.getDateListedText());

        // The adapter already holds every feature from the database; here it only receives the
        // listing's selected features. With no features the whole section is hidden.
        if(listing.getFeatures() != null) {
            if(extraFeaturesRvAdapter != null) extraFeaturesRvAdapter.setSelectedItems(listing.getFeatures());
            extraFeaturesContainer.setVisibility(View.VISIBLE);
        } else {
            extraFeaturesContainer.setVisibility(View.GONE);
        }

        if(listing.getRemarks() != null) {
            remarks.setText(listing.getRemarks() != null ? listing.getRemarks() : "-");
            remarksContainer.setVisibility(View.VISIBLE);
        } else {
            remarksContainer.setVisibility(View.GONE);
        }

        // Without a seller, placeholder dashes are set and the seller section is hidden. Otherwise
        // the verified icon shows only when getIsVerified returns 1. The location reads "City,
        // Province Province"; a city X in province Y gives "X, Y Province".
        Account seller = listing.getSeller();
        if(seller != null) {
            sellerName.setText(seller.getName());
            if(seller.getIsVerified() == 1) {
                icVerified.setVisibility(View.VISIBLE);
            } else {
                icVerified.setVisibility(View.GONE);
            }
            sellerLocation.setText(seller.getLocation().getCity()+", "+seller.getLocation().getProvince()+" Province");
        } else {
            sellerName.setText("-");
            sellerLocation.setText("-");
            sellerContainer.setVisibility(View.GONE);
        }

        // The counts are turned into text by concatenation with an empty string.
        views.setText(listing.getNoOfViews()+"");
        inquiries.setText(listing.getNoOfInquiries()+"");
        offers.setText(listing.getNoOfOffers()+"");

        // A new adapter is built on each display with the grid item type and the current account.
        // With no similar listings the section is hidden.
        if(listing.getSimilarListings() != null){
            similarListingsRvAdapter = new ListingRvAdapter(ActivityViewListing.this, listing.getSimilarListings(), ListingRvAdapter.VIEW_TYPE_GRID, account);
            rvSimilarListings.setAdapter(similarListingsRvAdapter);
            similarListingsContainer.setVisibility(View.VISIBLE);
        } else {
            similarListingsContainer.setVisibility(View.GONE);
        }

        // An inquired listing gets a greyed, disabled inquiry button reading "Inquiry Sent".
        if(listing.isInquired()) {
            btnInquiry.setCardBackgroundColor(ContextCompat.getColor(this, R.color.lightGrey));
            btnInquiryText.setTextColor(ContextCompat.getColor(this, R.color.grey));
            btnInquiryText.setText("Inquiry Sent");
            btnInquiry.setEnabled(false);
        }
        // An offered listing gets a blue "Revise Offer" button. If no inquiry was sent, the
        // inquiry button is also greyed and disabled but keeps its text, so a viewer can't inquire
        // after making an offer.
        if(listing.isOffered()) {
            btnOffer.setCardBackgroundColor(ContextCompat.getColor(this, R.color.appBlue));
            btnOfferText.setText("Revise Offer");

            if(!listing.isInquired()) {
                btnInquiry.setCardBackgroundColor(ContextCompat.getColor(this, R.color.lightGrey));
                btnInquiryText.setTextColor(ContextCompat.getColor(this, R.color.grey));
                btnInquiry.setEnabled(false);
            }
        }

        // The content is shown before the footer and view-recording logic, which doesn't touch
        // these three views.
        progressView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);

        // Guest status comes from CarsZM, not from the account field. A signed-in non-owner sees
        // no footer on a sold listing. The view is reported through CarsZM.updateListingViews, and
        // local history gets a new entry the first time the listing is seen today, or only an
        // updated time after that. The owner always gets the footer and records no view.
        if(!CarsZM.isGuestUser(this)) {
            if(!isMyListing) {

                if(listing.getPurchaseStatus().equals("sold")) {
                    footer.setVisibility(View.GONE);
                } else {
                    footer.setVisibility(View.VISIBLE);
                }

                CarsZM.updateListingViews(ActivityViewListing.this, listing, account);
                if(!db.hasViewedListingToday(listing.getId())) {
                    Log.e("Listing", "Hasn't been viewed today");
                    db.addListingToViewHistory(listing);
                } else {
                    Log.e("Listing", "Has been viewed today");
                    db.updateListingViewedTime(listing.getId());
                }
                Log.e("Listing", new Gson().toJson(listing));
            } else {
                footer.setVisibility(View.VISIBLE);
            }
        } else {
            // Guests get both buttons greyed and disabled, plus a visible sign-in prompt. Their
            // view is reported by UUID, and only when CarsZM reports that one is stored.
            btnOffer.setCardBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.lightGrey)));
            btnOfferText.setTextColor(ContextCompat.getColor(this, R.color.iconGrey));

            btnInquiry.setCardBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.lightGrey)));
            btnInquiryText.setTextColor(ContextCompat.getColor(this, R.color.iconGrey));

            btnOffer.setEnabled(false);
            btnInquiry.setEnabled(false);

            signInContainer.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);

            if(CarsZM.hasUUID(ActivityViewListing.this)) {
                CarsZM.updateListingViews_UUID(ActivityViewListing.this, listing, CarsZM.getUUID(ActivityViewListing.this));
            }
        }
    }
}
