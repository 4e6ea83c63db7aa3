package com.bytedance.ttgame.tob.optional.aweme.delegate.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/**
 * The aweme module's delegate API, registered by the module for other modules to look up.
 */
public interface AwemeDelegateApi extends IService {
}
