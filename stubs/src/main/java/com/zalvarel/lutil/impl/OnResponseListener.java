// Stands in for impl.OnResponseListener of the maker's library lutil (not served).
package com.zalvarel.lutil.impl;

import com.zalvarel.lutil.entity.LResponse;

/**
 * Gets the replies of an LRequestTool, on the main thread.
 */
public interface OnResponseListener {

    void onResponse(LResponse response);
}
