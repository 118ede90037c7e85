/*
 * Inflates the home lab screen and shows the text from a fragment-scoped view model in its one
 * text view, holding the binding only between view creation and destruction.
 */
package cn.evlatia.rhinoboss.ui.fragment.labs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import cn.evlatia.rhinoboss.databinding.FragmentLabsHomeBinding;
import cn.evlatia.rhinoboss.ui.base.FragmentBase;
import cn.evlatia.rhinoboss.ui.viewmodel.HomeViewModel;

public class HomeFragment extends FragmentBase {

  private HomeViewModel viewModel;
  private FragmentLabsHomeBinding binding;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState
  ) {
    // This lookup survives configuration changes, so a recreated view observes the same view
    // model.
    viewModel =
            new ViewModelProvider(this).get(HomeViewModel.class);

    binding = FragmentLabsHomeBinding.inflate(inflater, container, false);
    View root = binding.getRoot();

    final TextView textView = binding.textHome;
    // Tied to the view lifecycle, so observation stops with the view rather than the fragment.
    viewModel.getText().observe(getViewLifecycleOwner(), textView::setText);
    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the view hierarchy, which can be destroyed before the fragment.
    binding = null;
  }
}
