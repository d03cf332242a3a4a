/*
 * Wraps the search screen layout so callers reach each of its views through a typed final field
 * instead of repeated lookups. Callers either call inflate, which builds the layout and hands the
 * new view tree to bind, or pass an already inflated tree straight to bind. bind looks up every
 * required child by id in a fixed order. Only when all are found does it call the private
 * constructor, which stores them. The first absent id aborts with a NullPointerException naming
 * that id. No state is kept beyond the view references, each set once at construction.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lanlano.carszm.R;

import it.sephiroth.android.library.rangeseekbar.RangeSeekBar;

/**
 * Instances come only from bind, because the constructor is private, so every field of a returned
 * binding has already passed a null check.
 */
public final class FragmentSearchBinding implements ViewBinding {
  /**
   * The view given to bind, cast to RelativeLayout there, so a layout whose root is another class
   * fails in bind with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout byProvinceCity;

  @NonNull
  public final TextView byProvinceCityText;

  @NonNull
  public final CoordinatorLayout cl;

  @NonNull
  public final CardView clear;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final EditText keyword;

  @NonNull
  public final TextView mileageRangeEnd;

  @NonNull
  public final RangeSeekBar mileageRangeSeekBar;

  @NonNull
  public final TextView mileageRangeStart;

  @NonNull
  public final TextView priceRangeEnd;

  @NonNull
  public final RangeSeekBar priceRangeSeekBar;

  @NonNull
  public final TextView priceRangeStart;

  @NonNull
  public final TextView sAudi;

  @NonNull
  public final TextView sCb;

  @NonNull
  public final CardView search;

  @NonNull
  public final RelativeLayout selectBodyType;

  @NonNull
  public final TextView selectBodyTypeText;

  @NonNull
  public final RelativeLayout selectColor;

  @NonNull
  public final TextView selectColorText;

  @NonNull
  public final RelativeLayout selectLocation;

  @NonNull
  public final TextView selectLocationText;

  @NonNull
  public final TextView selectLocationText1;

  @NonNull
  public final RelativeLayout selectMakeModel;

  @NonNull
  public final TextView selectMakeModelText;

  @NonNull
  public final TextView selectionFTDiesel;

  @NonNull
  public final TextView selectionFTElectric;

  @NonNull
  public final TextView selectionFTHybrid;

  @NonNull
  public final TextView selectionFTPetrol;

  @NonNull
  public final TextView selectionSteeringL;

  @NonNull
  public final TextView selectionSteeringR;

  @NonNull
  public final TextView selectionTxAuto;

  @NonNull
  public final TextView selectionTxManual;

  @NonNull
  public final TextView selectionWD2;

  @NonNull
  public final TextView selectionWD4;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView yearRangeEnd;

  @NonNull
  public final RangeSeekBar yearRangeSeekBar;

  @NonNull
  public final TextView yearRangeStart;

  /**
   * Only assigns, with no checks, since bind has already rejected every null. The argument order
   * must match the call in bind exactly: many parameters share the type TextView, so a swap would
   * still compile and silently cross the fields.
   */
  private FragmentSearchBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout byProvinceCity, @NonNull TextView byProvinceCityText,
      @NonNull CoordinatorLayout cl, @NonNull CardView clear, @NonNull LinearLayout footer,
      @NonNull EditText keyword, @NonNull TextView mileageRangeEnd,
      @NonNull RangeSeekBar mileageRangeSeekBar, @NonNull TextView mileageRangeStart,
      @NonNull TextView priceRangeEnd, @NonNull RangeSeekBar priceRangeSeekBar,
      @NonNull TextView priceRangeStart, @NonNull TextView sAudi, @NonNull TextView sCb,
      @NonNull CardView search, @NonNull RelativeLayout selectBodyType,
      @NonNull TextView selectBodyTypeText, @NonNull RelativeLayout selectColor,
      @NonNull TextView selectColorText, @NonNull RelativeLayout selectLocation,
      @NonNull TextView selectLocationText, @NonNull TextView selectLocationText1,
      @NonNull RelativeLayout selectMakeModel, @NonNull TextView selectMakeModelText,
      @NonNull TextView selectionFTDiesel, @NonNull TextView selectionFTElectric,
      @NonNull TextView selectionFTHybrid, @NonNull TextView selectionFTPetrol,
      @NonNull TextView selectionSteeringL, @NonNull TextView selectionSteeringR,
      @NonNull TextView selectionTxAuto, @NonNull TextView selectionTxManual,
      @NonNull TextView selectionWD2, @NonNull TextView selectionWD4, @NonNull Toolbar toolbar,
      @NonNull TextView yearRangeEnd, @NonNull RangeSeekBar yearRangeSeekBar,
      @NonNull TextView yearRangeStart) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.byProvinceCity = byProvinceCity;
    this.byProvinceCityText = byProvinceCityText;
    this.cl = cl;
    this.clear = clear;
    this.footer = footer;
    this.keyword = keyword;
    this.mileageRangeEnd = mileageRangeEnd;
    this.mileageRangeSeekBar = mileageRangeSeekBar;
    this.mileageRangeStart = mileageRangeStart;
    this.priceRangeEnd = priceRangeEnd;
    this.priceRangeSeekBar = priceRangeSeekBar;
    this.priceRangeStart = priceRangeStart;
    this.sAudi = sAudi;
    this.sCb = sCb;
    this.search = search;
    this.selectBodyType = selectBodyType;
    this.selectBodyTypeText = selectBodyTypeText;
    this.selectColor = selectColor;
    this.selectColorText = selectColorText;
    this.selectLocation = selectLocation;
    this.selectLocationText = selectLocationText;
    this.selectLocationText1 = selectLocationText1;
    this.selectMakeModel = selectMakeModel;
    this.selectMakeModelText = selectMakeModelText;
    this.selectionFTDiesel = selectionFTDiesel;
    this.selectionFTElectric = selectionFTElectric;
    this.selectionFTHybrid = selectionFTHybrid;
    this.selectionFTPetrol = selectionFTPetrol;
    this.selectionSteeringL = selectionSteeringL;
    this.selectionSteeringR = selectionSteeringR;
    this.selectionTxAuto = selectionTxAuto;
    this.selectionTxManual = selectionTxManual;
    this.selectionWD2 = selectionWD2;
    this.selectionWD4 = selectionWD4;
    this.toolbar = toolbar;
    this.yearRangeEnd = yearRangeEnd;
    this.yearRangeSeekBar = yearRangeSeekBar;
    this.yearRangeStart = yearRangeStart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the real parent with attach false still lets the inflater build the root's layout
    // params from parent. Attaching is then done by hand below, so that root, not parent, is what
    // gets bound. With attach true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding right after inflation means a layout lacking a required id fails here, at inflation
    // time, rather than later on first use of the field.
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The label and the String missingId declared after the block share a name without conflict,
    // because Java keeps statement labels apart from variables. Every lookup must set id before
    // searching, so that a break reports the resource that was actually missing.
    missingId: {
      id = R.id.appBar;
      // findChildViewById infers its return type from the assignment. A child that has this id but
      // is of another class therefore fails here with a ClassCastException rather than yielding
      // null.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.byProvinceCity;
      LinearLayout byProvinceCity = ViewBindings.findChildViewById(rootView, id);
      if (byProvinceCity == null) {
        break missingId;
      }

      id = R.id.byProvinceCityText;
      TextView byProvinceCityText = ViewBindings.findChildViewById(rootView, id);
      if (byProvinceCityText == null) {
        break missingId;
      }

      id = R.id.cl;
      CoordinatorLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.clear;
      CardView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.keyword;
      // EditText extends TextView, but the field requires the narrower class, so a plain TextView
      // with this id fails the cast at this assignment.
      EditText keyword = ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      id = R.id.mileageRangeEnd;
      TextView mileageRangeEnd = ViewBindings.findChildViewById(rootView, id);
      if (mileageRangeEnd == null) {
        break missingId;
      }

      id = R.id.mileageRangeSeekBar;
      RangeSeekBar mileageRangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mileageRangeSeekBar == null) {
        break missingId;
      }

      id = R.id.mileageRangeStart;
      TextView mileageRangeStart = ViewBindings.findChildViewById(rootView, id);
      if (mileageRangeStart == null) {
        break missingId;
      }

      id = R.id.priceRangeEnd;
      TextView priceRangeEnd = ViewBindings.findChildViewById(rootView, id);
      if (priceRangeEnd == null) {
        break missingId;
      }

      id = R.id.priceRangeSeekBar;
      RangeSeekBar priceRangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (priceRangeSeekBar == null) {
        break missingId;
      }

      id = R.id.priceRangeStart;
      TextView priceRangeStart = ViewBindings.findChildViewById(rootView, id);
      if (priceRangeStart == null) {
        break missingId;
      }

      id = R.id.sAudi;
      TextView sAudi = ViewBindings.findChildViewById(rootView, id);
      if (sAudi == null) {
        break missingId;
      }

      id = R.id.sCb;
      TextView sCb = ViewBindings.findChildViewById(rootView, id);
      if (sCb == null) {
        break missingId;
      }

      id = R.id.search;
      CardView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.selectBodyType;
      RelativeLayout selectBodyType = ViewBindings.findChildViewById(rootView, id);
      if (selectBodyType == null) {
        break missingId;
      }

      id = R.id.selectBodyTypeText;
      TextView selectBodyTypeText = ViewBindings.findChildViewById(rootView, id);
      if (selectBodyTypeText == null) {
        break missingId;
      }

      id = R.id.selectColor;
      RelativeLayout selectColor = ViewBindings.findChildViewById(rootView, id);
      if (selectColor == null) {
        break missingId;
      }

      id = R.id.selectColorText;
      TextView selectColorText = ViewBindings.findChildViewById(rootView, id);
      if (selectColorText == null) {
        break missingId;
      }

      id = R.id.selectLocation;
      RelativeLayout selectLocation = ViewBindings.findChildViewById(rootView, id);
      if (selectLocation == null) {
        break missingId;
      }

      id = R.id.selectLocationText;
      TextView selectLocationText = ViewBindings.findChildViewById(rootView, id);
      if (selectLocationText == null) {
        break missingId;
      }

      id = R.id.selectLocationText1;
      // Checked separately from selectLocationText; both ids must exist, and neither lookup stands
      // in for the other.
      TextView selectLocationText1 = ViewBindings.findChildViewById(rootView, id);
      if (selectLocationText1 == null) {
        break missingId;
      }

      id = R.id.selectMakeModel;
      RelativeLayout selectMakeModel = ViewBindings.findChildViewById(rootView, id);
      if (selectMakeModel == null) {
        break missingId;
      }

      id = R.id.selectMakeModelText;
      TextView selectMakeModelText = ViewBindings.findChildViewById(rootView, id);
      if (selectMakeModelText == null) {
        break missingId;
      }

      id = R.id.selectionFTDiesel;
      TextView selectionFTDiesel = ViewBindings.findChildViewById(rootView, id);
      if (selectionFTDiesel == null) {
        break missingId;
      }

      id = R.id.selectionFTElectric;
      TextView selectionFTElectric = ViewBindings.findChildViewById(rootView, id);
      if (selectionFTElectric == null) {
        break missingId;
      }

      id = R.id.selectionFTHybrid;
      TextView selectionFTHybrid = ViewBindings.findChildViewById(rootView, id);
      if (selectionFTHybrid == null) {
        break missingId;
      }

      id = R.id.selectionFTPetrol;
      TextView selectionFTPetrol = ViewBindings.findChildViewById(rootView, id);
      if (selectionFTPetrol == null) {
        break missingId;
      }

      id = R.id.selectionSteeringL;
      TextView selectionSteeringL = ViewBindings.findChildViewById(rootView, id);
      if (selectionSteeringL == null) {
        break missingId;
      }

      id = R.id.selectionSteeringR;
      TextView selectionSteeringR = ViewBindings.findChildViewById(rootView, id);
      if (selectionSteeringR == null) {
        break missingId;
      }

      id = R.id.selectionTxAuto;
      TextView selectionTxAuto = ViewBindings.findChildViewById(rootView, id);
      if (selectionTxAuto == null) {
        break missingId;
      }

      id = R.id.selectionTxManual;
      TextView selectionTxManual = ViewBindings.findChildViewById(rootView, id);
      if (selectionTxManual == null) {
        break missingId;
      }

      id = R.id.selectionWD2;
      TextView selectionWD2 = ViewBindings.findChildViewById(rootView, id);
      if (selectionWD2 == null) {
        break missingId;
      }

      id = R.id.selectionWD4;
      TextView selectionWD4 = ViewBindings.findChildViewById(rootView, id);
      if (selectionWD4 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the AndroidX Toolbar, not android.widget.Toolbar, so the layout must use this
      // class for the id or the assignment cast fails.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.yearRangeEnd;
      TextView yearRangeEnd = ViewBindings.findChildViewById(rootView, id);
      if (yearRangeEnd == null) {
        break missingId;
      }

      id = R.id.yearRangeSeekBar;
      RangeSeekBar yearRangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (yearRangeSeekBar == null) {
        break missingId;
      }

      id = R.id.yearRangeStart;
      // Last step of the chain. A new required view needs its own step here, a field and a
      // constructor parameter, all kept in the same order.
      TextView yearRangeStart = ViewBindings.findChildViewById(rootView, id);
      if (yearRangeStart == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's root element to
      // be a RelativeLayout.
      return new FragmentSearchBinding((RelativeLayout) rootView, appBar, byProvinceCity,
          byProvinceCityText, cl, clear, footer, keyword, mileageRangeEnd, mileageRangeSeekBar,
          mileageRangeStart, priceRangeEnd, priceRangeSeekBar, priceRangeStart, sAudi, sCb, search,
          selectBodyType, selectBodyTypeText, selectColor, selectColorText, selectLocation,
          selectLocationText, selectLocationText1, selectMakeModel, selectMakeModelText,
          selectionFTDiesel, selectionFTElectric, selectionFTHybrid, selectionFTPetrol,
          selectionSteeringL, selectionSteeringR, selectionTxAuto, selectionTxManual, selectionWD2,
          selectionWD4, toolbar, yearRangeEnd, yearRangeSeekBar, yearRangeStart);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name; for
    // example R.id.toolbar gives "com.lanlano.carszm:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Both inflate overloads end in bind, so their callers can get this exception too. It is
    // unchecked, so nothing forces a caller to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
