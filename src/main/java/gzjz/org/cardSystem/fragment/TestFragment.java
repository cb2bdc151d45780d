/*
 * Shows the static text layout: inflates it through BaseFragment's inflate and returns the
 * resulting contentView, with no views looked up and no listeners set.
 */
package gzjz.org.cardSystem.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.baseapplib.fragment.BaseFragment;

import gzjz.org.cardSystem.R;

public class TestFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate(R.layout.text);
        return contentView;
    }
}
