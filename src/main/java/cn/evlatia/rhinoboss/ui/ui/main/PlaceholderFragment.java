package cn.evlatia.rhinoboss.ui.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.evlatia.rhinoboss.R;

/**
 * A placeholder fragment containing a simple view: the page's section number.
 */
public class PlaceholderFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * The section number goes into the arguments, so it survives the fragment being recreated.
     */
    public static PlaceholderFragment newInstance(int sectionNumber) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_labs_tabed, container, false);
        TextView textView = root.findViewById(R.id.section_label);
        textView.setText(String.format("第 %d 页", requireArguments().getInt(ARG_SECTION_NUMBER)));
        return root;
    }
}
