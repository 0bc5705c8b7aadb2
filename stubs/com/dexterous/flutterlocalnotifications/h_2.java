// Stand-in for the flutter_local_notifications plug-in's permission-request callback under its
// R8 name (a pub package, not served): the answer, or a request already in progress.
package com.dexterous.flutterlocalnotifications;

public interface h_2 {
    void p(boolean granted);

    void h();
}
