// Stand-in for RxCache's EvictProvider: tells the cache to drop the stored value and load anew.
package io.rx_cache2;

public class EvictProvider {

    private final boolean evict;

    public EvictProvider(boolean evict) {
        this.evict = evict;
    }

    public boolean evict() {
        return evict;
    }
}
