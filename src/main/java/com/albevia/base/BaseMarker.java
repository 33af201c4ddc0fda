/*
 * Declares no methods; types implement it only to carry the marker.
 */
package com.albevia.base;

public interface BaseMarker {
}
