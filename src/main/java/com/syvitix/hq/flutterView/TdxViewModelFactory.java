/*
 * Supplies the ViewModel provider with TdxFlutterCacheViewModel instances built with no arguments;
 * a requested class that fails the assignability check gets an IllegalArgumentException.
 */
package com.syvitix.hq.flutterView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

class TdxViewModelFactory implements ViewModelProvider.Factory{

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(TdxFlutterCacheViewModel.class)) {
            return (T) new TdxFlutterCacheViewModel();
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
