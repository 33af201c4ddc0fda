// Stand-in for RxCache's EvictDynamicKeyGroup: an eviction request for one key and group.
package io.rx_cache2;

public class EvictDynamicKeyGroup extends EvictProvider {

    public EvictDynamicKeyGroup(boolean evict) {
        super(evict);
    }
}
