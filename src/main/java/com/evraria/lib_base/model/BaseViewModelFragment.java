package com.evraria.lib_base.model;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * A fragment whose view is the view binding it creates; initView(view) runs once the view exists.
 * Written in Java so that subclasses can read the binding both as `binding` and as getBinding().
 */
public abstract class BaseViewModelFragment<VB extends ViewBinding, VM extends BaseViewModel> extends Fragment {

    private VB binding;
    protected VM viewModel;

    protected abstract VM createViewModel();

    protected abstract VB createViewBinding();

    protected abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createViewBinding();
        viewModel = createViewModel();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public VB getBinding() {
        return binding;
    }

    public void toastShort(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }
}
