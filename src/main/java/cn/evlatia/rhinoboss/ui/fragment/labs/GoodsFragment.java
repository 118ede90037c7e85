/*
 * Inflates the goods lab screen and binds its one text view to text published by a view model
 * scoped to this fragment. The binding is kept only while the view exists.
 */
package cn.evlatia.rhinoboss.ui.fragment.labs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import cn.evlatia.rhinoboss.databinding.FragmentLabsGoodsBinding;
import cn.evlatia.rhinoboss.ui.base.FragmentBase;
import cn.evlatia.rhinoboss.ui.viewmodel.GoodsViewModel;

public class GoodsFragment extends FragmentBase {

    private GoodsViewModel viewModel;
    private FragmentLabsGoodsBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Scoping the view model to this fragment returns the same instance after a configuration
        // change, so the text is not rebuilt.
        viewModel =
                new ViewModelProvider(this).get(GoodsViewModel.class);

        binding = FragmentLabsGoodsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        final TextView textView = binding.textHome;
        // Using the view lifecycle owner removes this observer when the view is destroyed, so
        // setText never reaches a discarded TextView.
        viewModel.getText().observe(getViewLifecycleOwner(), textView::setText);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view hierarchy is not held while the fragment instance itself
        // lives on.
        binding = null;
    }
}
