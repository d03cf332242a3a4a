/*
 * Holds typed references to the views of the sign-up layout so callers can reach each one without
 * looking it up by ID. A caller either calls inflate, which builds the view tree from
 * R.layout.activity_sign_up and hands it to bind, or calls bind directly on a tree it already has.
 * bind looks up twenty-three child views in a fixed order, and only when every one is found does
 * it pass them with the root to the private constructor. The first missing ID ends bind with a
 * NullPointerException naming that ID. All fields are final, so a binding keeps pointing at the
 * same view objects.
 */
package com.lanlano.carszm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlano.carszm.R;

public final class ActivitySignUpBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the passed view to ScrollView after
   * all lookups succeed, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView agreementStatement;

  @NonNull
  public final EditText area;

  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final TextView city;

  @NonNull
  public final EditText companyRegNo;

  @NonNull
  public final LinearLayout companyRegNoContainer;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final LinearLayout firstNameContainer;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final LinearLayout lastNameContainer;

  @NonNull
  public final LinearLayout locationAreaContainer;

  @NonNull
  public final EditText mobileNumber;

  @NonNull
  public final EditText name;

  @NonNull
  public final LinearLayout nameContainer;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText passwordC;

  @NonNull
  public final TextView passwordCMsgView;

  @NonNull
  public final TextView passwordMsgView;

  @NonNull
  public final TextView province;

  @NonNull
  public final TextView typeDealer;

  @NonNull
  public final TextView typeUser;

  /**
   * Private so instances come only from bind, which has already checked every argument for null;
   * the constructor stores each reference as given without checking again.
   */
  private ActivitySignUpBinding(@NonNull ScrollView rootView, @NonNull TextView agreementStatement,
      @NonNull EditText area, @NonNull Button btnSignUp, @NonNull TextView city,
      @NonNull EditText companyRegNo, @NonNull LinearLayout companyRegNoContainer,
      @NonNull LinearLayout content, @NonNull EditText email, @NonNull EditText firstName,
      @NonNull LinearLayout firstNameContainer, @NonNull EditText lastName,
      @NonNull LinearLayout lastNameContainer, @NonNull LinearLayout locationAreaContainer,
      @NonNull EditText mobileNumber, @NonNull EditText name, @NonNull LinearLayout nameContainer,
      @NonNull EditText password, @NonNull EditText passwordC,
      @NonNull TextView passwordCMsgView, @NonNull TextView passwordMsgView,
      @NonNull TextView province, @NonNull TextView typeDealer, @NonNull TextView typeUser) {
    this.rootView = rootView;
    this.agreementStatement = agreementStatement;
    this.area = area;
    this.btnSignUp = btnSignUp;
    this.city = city;
    this.companyRegNo = companyRegNo;
    this.companyRegNoContainer = companyRegNoContainer;
    this.content = content;
    this.email = email;
    this.firstName = firstName;
    this.firstNameContainer = firstNameContainer;
    this.lastName = lastName;
    this.lastNameContainer = lastNameContainer;
    this.locationAreaContainer = locationAreaContainer;
    this.mobileNumber = mobileNumber;
    this.name = name;
    this.nameContainer = nameContainer;
    this.password = password;
    this.passwordC = passwordC;
    this.passwordCMsgView = passwordCMsgView;
    this.passwordMsgView = passwordMsgView;
    this.province = province;
    this.typeDealer = typeDealer;
    this.typeUser = typeUser;
  }

  /**
   * Returns the same root view that bind received, narrowed to ScrollView through the covariant
   * return type.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, LayoutInflater ignores the layout
   * parameters declared on the XML root, and nothing is attached.
   */
  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always passed as false so LayoutInflater returns the inflated root itself
    // rather than the parent; parent only supplies layout parameters here, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_sign_up, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so a layout that lacks any required ID fails during
    // inflation rather than when a field is first used.
    return bind(root);
  }

  /**
   * Example: if the tree holds every view except btnSignUp, the lookups for agreementStatement and
   * area succeed, id is set to R.id.btnSignUp, and the search returns null. The break then leaves
   * id at that value, so the exception names btnSignUp and no later view is searched.
   */
  @NonNull
  public static ActivitySignUpBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it is still readable after a break; each step assigns
    // it before searching, which keeps it equal to the ID whose lookup failed.
    int id;
    missingId: {
      id = R.id.agreementStatement;
      // ViewBindings.findChildViewById searches among rootView's children, not rootView itself,
      // and returns null instead of throwing when no view matches.
      TextView agreementStatement = ViewBindings.findChildViewById(rootView, id);
      if (agreementStatement == null) {
        break missingId;
      }

      id = R.id.area;
      EditText area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = R.id.btnSignUp;
      Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.city;
      TextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.companyRegNo;
      EditText companyRegNo = ViewBindings.findChildViewById(rootView, id);
      if (companyRegNo == null) {
        break missingId;
      }

      id = R.id.companyRegNoContainer;
      LinearLayout companyRegNoContainer = ViewBindings.findChildViewById(rootView, id);
      if (companyRegNoContainer == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.firstName;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.firstNameContainer;
      LinearLayout firstNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstNameContainer == null) {
        break missingId;
      }

      id = R.id.lastName;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.lastNameContainer;
      LinearLayout lastNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (lastNameContainer == null) {
        break missingId;
      }

      id = R.id.locationAreaContainer;
      LinearLayout locationAreaContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationAreaContainer == null) {
        break missingId;
      }

      id = R.id.mobileNumber;
      EditText mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameContainer;
      LinearLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordC;
      EditText passwordC = ViewBindings.findChildViewById(rootView, id);
      if (passwordC == null) {
        break missingId;
      }

      id = R.id.passwordCMsgView;
      TextView passwordCMsgView = ViewBindings.findChildViewById(rootView, id);
      if (passwordCMsgView == null) {
        break missingId;
      }

      id = R.id.passwordMsgView;
      TextView passwordMsgView = ViewBindings.findChildViewById(rootView, id);
      if (passwordMsgView == null) {
        break missingId;
      }

      id = R.id.province;
      TextView province = ViewBindings.findChildViewById(rootView, id);
      if (province == null) {
        break missingId;
      }

      id = R.id.typeDealer;
      TextView typeDealer = ViewBindings.findChildViewById(rootView, id);
      if (typeDealer == null) {
        break missingId;
      }

      id = R.id.typeUser;
      TextView typeUser = ViewBindings.findChildViewById(rootView, id);
      if (typeUser == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups returned non-null; the cast of rootView to
      // ScrollView happens here, after the searches.
      return new ActivitySignUpBinding((ScrollView) rootView, agreementStatement, area, btnSignUp,
          city, companyRegNo, companyRegNoContainer, content, email, firstName, firstNameContainer,
          lastName, lastNameContainer, locationAreaContainer, mobileNumber, name, nameContainer,
          password, passwordC, passwordCMsgView, passwordMsgView, province, typeDealer, typeUser);
    }
    // Reached only through a break; getResourceName turns the numeric ID left in id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
