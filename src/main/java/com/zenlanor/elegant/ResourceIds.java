package com.zenlanor.elegant;

public final class ResourceIds {
    /**
     * Fixed resource id. It stays correct only while the generated resource ids keep this value.
     */
    public static final int defaultImageRes = 2131361794;
}
