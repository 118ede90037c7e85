/*
 * Binds the dialog_status layout, a ConstraintLayout holding a Guideline, an ImageView, a
 * ProgressBar and a prompt TextView. inflate creates the tree, and bind fetches the four children
 * in a fixed order. The guideline is required like the visible views, so a layout without it
 * cannot be bound even though a Guideline draws nothing.
 */
package cn.evlatia.rhinoboss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.evlatia.rhinoboss.R;

public final class DialogStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline is a ConstraintLayout helper that is never drawn; holding it lets callers change its
   * position at run time, for example with setGuidelinePercent.
   */
  @NonNull
  public final Guideline glDialogStatusLine;

  @NonNull
  public final ImageView imgDialogStatusShow;

  @NonNull
  public final ProgressBar pbDialogStatusShow;

  @NonNull
  public final TextView tvDialogStatusPrompt;

  private DialogStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glDialogStatusLine, @NonNull ImageView imgDialogStatusShow,
      @NonNull ProgressBar pbDialogStatusShow, @NonNull TextView tvDialogStatusPrompt) {
    this.rootView = rootView;
    this.glDialogStatusLine = glDialogStatusLine;
    this.imgDialogStatusShow = imgDialogStatusShow;
    this.pbDialogStatusShow = pbDialogStatusShow;
    this.tvDialogStatusPrompt = tvDialogStatusPrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached; it must be added to a window or container before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_status, parent, false);
    if (attachToParent) {
      // addView runs on parent, so attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStatusBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If both the image and the progress bar are absent, the message names img_dialog_status_show
    // because it is checked earlier.
    missingId: {
      id = R.id.gl_dialog_status_line;
      Guideline glDialogStatusLine = ViewBindings.findChildViewById(rootView, id);
      if (glDialogStatusLine == null) {
        break missingId;
      }

      id = R.id.img_dialog_status_show;
      ImageView imgDialogStatusShow = ViewBindings.findChildViewById(rootView, id);
      if (imgDialogStatusShow == null) {
        break missingId;
      }

      id = R.id.pb_dialog_status_show;
      ProgressBar pbDialogStatusShow = ViewBindings.findChildViewById(rootView, id);
      if (pbDialogStatusShow == null) {
        break missingId;
      }

      id = R.id.tv_dialog_status_prompt;
      TextView tvDialogStatusPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogStatusPrompt == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new DialogStatusBinding((ConstraintLayout) rootView, glDialogStatusLine,
          imgDialogStatusShow, pbDialogStatusShow, tvDialogStatusPrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
