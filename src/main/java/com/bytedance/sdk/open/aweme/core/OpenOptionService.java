package com.bytedance.sdk.open.aweme.core;

import java.util.Map;

/**
 * The host's common query parameters for the open SDK's requests; null for none.
 */
public interface OpenOptionService {
    Map<String, CharSequence> getCommonParams();
}
