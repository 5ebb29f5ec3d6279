// Stand-in for OkGo (com.lzy.okgo.cache.CacheMode): the cache policy. Only NO_CACHE is used, so
// the stand-in never caches responses.
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * The only value; OkGo's CacheMode also has DEFAULT and cache-fallback modes.
     */
    NO_CACHE
}
