/*
 * onCreate fixes the order subclasses depend on: it creates the binding and sets it as the content
 * view, then creates the view model, and only then runs initView, so initView may use both.
 * getBinding returns null before onCreate. toastShort shows a short toast from this activity, and
 * getSerializable reads the intent that started it.
 */
package com.evraria.lib_base.model;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.io.Serializable;

/**
 * An activity that shows the view binding it creates, then hands over to initView().
 */
public abstract class BaseViewModelActivity<VB extends ViewBinding, VM extends BaseViewModel> extends AppCompatActivity {

    private VB binding;
    protected VM viewModel;

    protected abstract VM createViewModel();

    protected abstract VB createViewBinding();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = createViewBinding();
        setContentView(binding.getRoot());
        viewModel = createViewModel();
        initView();
    }

    public VB getBinding() {
        return binding;
    }

    public void toastShort(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** The intent's extra under key, or null. */
    public Serializable getSerializable(String key) {
        return getIntent().getSerializableExtra(key);
    }
}
