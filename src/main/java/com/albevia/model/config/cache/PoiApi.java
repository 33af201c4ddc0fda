/*
 * Empty interface that ApiClient passes to RxCache to create a provider.
 */
package com.albevia.model.config.cache;

public interface PoiApi {
}
