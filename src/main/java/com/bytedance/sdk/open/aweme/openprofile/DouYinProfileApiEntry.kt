/*
 * Concrete profile API that inherits all of its behaviour from DouYinProfileApiImpl.
 */
package com.bytedance.sdk.open.aweme.openprofile

import com.bytedance.sdk.open.aweme.openprofile.api.DouYinProfileApi

class DouYinProfileApiEntry : DouYinProfileApiImpl(), DouYinProfileApi
