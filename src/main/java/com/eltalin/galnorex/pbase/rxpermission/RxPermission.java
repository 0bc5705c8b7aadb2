/*
 * Runtime permissions asked for as an RxJava Observable (through the app's PermissionHelper): one
 * answer, true when every permission is granted.
 */
package com.eltalin.galnorex.pbase.rxpermission;

import android.content.Context;

import com.eltalin.base.permission.PermissionHelper;

import java.util.List;

import io.reactivex.Observable;

public class RxPermission {
    private final Context context;

    public RxPermission(Context context) {
        this.context = context;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> PermissionHelper.getInstance().request(context, permissions, "", new PermissionHelper.PermissionCallback() {
            @Override
            public void open(List<String> granted) {
                emitter.onNext(true);
                emitter.onComplete();
            }

            @Override
            public void notOpen(List<String> denied, String title) {
                emitter.onNext(false);
                emitter.onComplete();
            }
        }));
    }
}
