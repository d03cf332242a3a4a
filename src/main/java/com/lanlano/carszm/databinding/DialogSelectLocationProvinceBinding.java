/*
 * Binds the dialog_select_location_province layout, which holds a cancel card and a done card, a
 * footer, a title and ten province rows, each row a LinearLayout paired with a TextView. Callers
 * inflate through either inflate method or pass an existing root to bind, and bind resolves all
 * twenty-four children before calling the private constructor. Because the rows are fixed fields
 * rather than a list, adding or removing a province means editing the fields, the constructor, the
 * lookups and the constructor call together, keeping their order aligned. A missing child stops
 * construction with an exception that names its id.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class DialogSelectLocationProvinceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cancel;

  @NonNull
  public final CardView done;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout provinceCentral;

  @NonNull
  public final TextView provinceCentralText;

  @NonNull
  public final LinearLayout provinceCopperbelt;

  @NonNull
  public final TextView provinceCopperbeltText;

  @NonNull
  public final LinearLayout provinceEastern;

  @NonNull
  public final TextView provinceEasternText;

  @NonNull
  public final LinearLayout provinceLuapula;

  @NonNull
  public final TextView provinceLuapulaText;

  @NonNull
  public final LinearLayout provinceLusaka;

  @NonNull
  public final TextView provinceLusakaText;

  @NonNull
  public final LinearLayout provinceMuchinga;

  @NonNull
  public final TextView provinceMuchingaText;

  @NonNull
  public final LinearLayout provinceNorthWestern;

  @NonNull
  public final TextView provinceNorthWesternText;

  @NonNull
  public final LinearLayout provinceNorthern;

  @NonNull
  public final TextView provinceNorthernText;

  @NonNull
  public final LinearLayout provinceSouthern;

  @NonNull
  public final TextView provinceSouthernText;

  @NonNull
  public final LinearLayout provinceWestern;

  @NonNull
  public final TextView provinceWesternText;

  @NonNull
  public final TextView title;

  /**
   * Takes twenty-five positional arguments: the root, then each child in field order. Since most
   * arguments share a type, swapping two of the same type still compiles but binds the wrong view,
   * so the call in bind must list them in exactly this order.
   */
  private DialogSelectLocationProvinceBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cancel, @NonNull CardView done, @NonNull LinearLayout footer,
      @NonNull LinearLayout provinceCentral, @NonNull TextView provinceCentralText,
      @NonNull LinearLayout provinceCopperbelt, @NonNull TextView provinceCopperbeltText,
      @NonNull LinearLayout provinceEastern, @NonNull TextView provinceEasternText,
      @NonNull LinearLayout provinceLuapula, @NonNull TextView provinceLuapulaText,
      @NonNull LinearLayout provinceLusaka, @NonNull TextView provinceLusakaText,
      @NonNull LinearLayout provinceMuchinga, @NonNull TextView provinceMuchingaText,
      @NonNull LinearLayout provinceNorthWestern, @NonNull TextView provinceNorthWesternText,
      @NonNull LinearLayout provinceNorthern, @NonNull TextView provinceNorthernText,
      @NonNull LinearLayout provinceSouthern, @NonNull TextView provinceSouthernText,
      @NonNull LinearLayout provinceWestern, @NonNull TextView provinceWesternText,
      @NonNull TextView title) {
    // Each field is assigned once here and, being final, never again; bind is the only caller, so
    // every instance holds all twenty-four views non-null.
    this.rootView = rootView;
    this.cancel = cancel;
    this.done = done;
    this.footer = footer;
    this.provinceCentral = provinceCentral;
    this.provinceCentralText = provinceCentralText;
    this.provinceCopperbelt = provinceCopperbelt;
    this.provinceCopperbeltText = provinceCopperbeltText;
    this.provinceEastern = provinceEastern;
    this.provinceEasternText = provinceEasternText;
    this.provinceLuapula = provinceLuapula;
    this.provinceLuapulaText = provinceLuapulaText;
    this.provinceLusaka = provinceLusaka;
    this.provinceLusakaText = provinceLusakaText;
    this.provinceMuchinga = provinceMuchinga;
    this.provinceMuchingaText = provinceMuchingaText;
    this.provinceNorthWestern = provinceNorthWestern;
    this.provinceNorthWesternText = provinceNorthWesternText;
    this.provinceNorthern = provinceNorthern;
    this.provinceNorthernText = provinceNorthernText;
    this.provinceSouthern = provinceSouthern;
    this.provinceSouthernText = provinceSouthernText;
    this.provinceWestern = provinceWestern;
    this.provinceWesternText = provinceWesternText;
    this.title = title;
  }

  /**
   * Returns the RelativeLayout stored by bind, the top of the view tree that every field belongs
   * to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectLocationProvinceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectLocationProvinceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, not parent; the root is
    // then added by hand when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_select_location_province, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectLocationProvinceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A missing child breaks out of this block straight to the throw, and id still holds that
    // child's id. Lookups run cancel, done, footer, then the ten province pairs, then title, and
    // they stop at the first miss; for example, if provinceLusakaText and title were both absent,
    // the message would name provinceLusakaText only.
    missingId: {
      id = R.id.cancel;
      CardView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.done;
      CardView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // Each row is checked before its matching text view, so a missing row is reported even if
      // its text view is also absent.
      id = R.id.provinceCentral;
      LinearLayout provinceCentral = ViewBindings.findChildViewById(rootView, id);
      if (provinceCentral == null) {
        break missingId;
      }

      id = R.id.provinceCentralText;
      TextView provinceCentralText = ViewBindings.findChildViewById(rootView, id);
      if (provinceCentralText == null) {
        break missingId;
      }

      id = R.id.provinceCopperbelt;
      LinearLayout provinceCopperbelt = ViewBindings.findChildViewById(rootView, id);
      if (provinceCopperbelt == null) {
        break missingId;
      }

      id = R.id.provinceCopperbeltText;
      TextView provinceCopperbeltText = ViewBindings.findChildViewById(rootView, id);
      if (provinceCopperbeltText == null) {
        break missingId;
      }

      id = R.id.provinceEastern;
      LinearLayout provinceEastern = ViewBindings.findChildViewById(rootView, id);
      if (provinceEastern == null) {
        break missingId;
      }

      id = R.id.provinceEasternText;
      TextView provinceEasternText = ViewBindings.findChildViewById(rootView, id);
      if (provinceEasternText == null) {
        break missingId;
      }

      id = R.id.provinceLuapula;
      LinearLayout provinceLuapula = ViewBindings.findChildViewById(rootView, id);
      if (provinceLuapula == null) {
        break missingId;
      }

      id = R.id.provinceLuapulaText;
      TextView provinceLuapulaText = ViewBindings.findChildViewById(rootView, id);
      if (provinceLuapulaText == null) {
        break missingId;
      }

      id = R.id.provinceLusaka;
      LinearLayout provinceLusaka = ViewBindings.findChildViewById(rootView, id);
      if (provinceLusaka == null) {
        break missingId;
      }

      id = R.id.provinceLusakaText;
      TextView provinceLusakaText = ViewBindings.findChildViewById(rootView, id);
      if (provinceLusakaText == null) {
        break missingId;
      }

      id = R.id.provinceMuchinga;
      LinearLayout provinceMuchinga = ViewBindings.findChildViewById(rootView, id);
      if (provinceMuchinga == null) {
        break missingId;
      }

      id = R.id.provinceMuchingaText;
      TextView provinceMuchingaText = ViewBindings.findChildViewById(rootView, id);
      if (provinceMuchingaText == null) {
        break missingId;
      }

      id = R.id.provinceNorthWestern;
      LinearLayout provinceNorthWestern = ViewBindings.findChildViewById(rootView, id);
      if (provinceNorthWestern == null) {
        break missingId;
      }

      id = R.id.provinceNorthWesternText;
      TextView provinceNorthWesternText = ViewBindings.findChildViewById(rootView, id);
      if (provinceNorthWesternText == null) {
        break missingId;
      }

      id = R.id.provinceNorthern;
      LinearLayout provinceNorthern = ViewBindings.findChildViewById(rootView, id);
      if (provinceNorthern == null) {
        break missingId;
      }

      id = R.id.provinceNorthernText;
      TextView provinceNorthernText = ViewBindings.findChildViewById(rootView, id);
      if (provinceNorthernText == null) {
        break missingId;
      }

      id = R.id.provinceSouthern;
      LinearLayout provinceSouthern = ViewBindings.findChildViewById(rootView, id);
      if (provinceSouthern == null) {
        break missingId;
      }

      id = R.id.provinceSouthernText;
      TextView provinceSouthernText = ViewBindings.findChildViewById(rootView, id);
      if (provinceSouthernText == null) {
        break missingId;
      }

      id = R.id.provinceWestern;
      LinearLayout provinceWestern = ViewBindings.findChildViewById(rootView, id);
      if (provinceWestern == null) {
        break missingId;
      }

      id = R.id.provinceWesternText;
      TextView provinceWesternText = ViewBindings.findChildViewById(rootView, id);
      if (provinceWesternText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The arguments follow the constructor's order exactly; the cast here is where a root that
      // is not a RelativeLayout would fail.
      return new DialogSelectLocationProvinceBinding((RelativeLayout) rootView, cancel, done,
          footer, provinceCentral, provinceCentralText, provinceCopperbelt, provinceCopperbeltText,
          provinceEastern, provinceEasternText, provinceLuapula, provinceLuapulaText, provinceLusaka,
          provinceLusakaText, provinceMuchinga, provinceMuchingaText, provinceNorthWestern,
          provinceNorthWesternText, provinceNorthern, provinceNorthernText, provinceSouthern,
          provinceSouthernText, provinceWestern, provinceWesternText, title);
    }
    // getResourceName turns the numeric id into a package:id/name string, so a miss reads as, for
    // instance, an id ending in provinceWesternText rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
