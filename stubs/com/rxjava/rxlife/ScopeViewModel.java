// Stand-in for com.rxjava.rxlife.ScopeViewModel (RxLife library, not served): an AndroidViewModel that view
// models extend to tie their work to their own life; the caller uses nothing beyond the base.
package com.rxjava.rxlife;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class ScopeViewModel extends AndroidViewModel {

    public ScopeViewModel(@NonNull Application application) {
        super(application);
    }
}
