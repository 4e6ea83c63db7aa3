package com.bytedance.sdk.open.aweme.commonbase.net.mime;

import java.nio.charset.StandardCharsets;

/**
 * A url-encoded form body.
 */
public class FormRequestBody extends JsonRequestBody {
    private final String form;

    public FormRequestBody(String form) {
        super(null);
        this.form = form;
    }

    @Override
    public String mimeType() {
        return "application/x-www-form-urlencoded; charset=utf-8";
    }

    @Override
    public byte[] bytes() {
        return form.getBytes(StandardCharsets.UTF_8);
    }
}
