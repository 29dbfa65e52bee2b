// Stand-in for Play services' Result: anything returned through a PendingResult.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
